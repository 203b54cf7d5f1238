/*
 * A modal Swing dialog that lets the user view and edit application settings on four pages
 * (general, display, date format, and a name/path/size/password page) picked from a category list.
 * All state is static. loadSettings copies values from Settings into static fields, the build
 * methods and refreshControls push those fields into the controls, and saveSettings reads the
 * controls back, validates and clamps them, then writes everything to Settings. openDialogAt ties
 * the calls together: load, build once or refresh, show the page, then block until a button hides
 * the dialog and sets result. Many branches also test Flags2.flags; when it is zero, each branch
 * takes its first matching case and stops there.
 */
package com.brabeza.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormat;
import com.brabeza.Query;

/**
 * One instance is built lazily and reused, and every control and cached value lives in static
 * fields, so the static methods can work on the controls directly.
 */
public class SettingsDialog extends JDialog implements ActionListener,
		ListSelectionListener {

	/**
	 * Created by the first successful openDialogAt and kept afterwards, so later opens only
	 * refresh the controls instead of rebuilding them.
	 */
	private static SettingsDialog dialog;

	private static JList categoryList;

	/**
	 * Outcome flag: 0 while the dialog is showing, 1 after OK, 2 after Cancel, a window close, or
	 * a failed load; the static block sets it to 2 so the first open passes the guard in
	 * openDialogAt.
	 */
	public static int result;

	/**
	 * The text of each button also serves as its action command (see createButton), so
	 * actionPerformed matches against these same strings.
	 */
	private static final String cancelCommand;

	private static final String okCommand;

	private static final String resetCommand;
	private static final String choiceOneText;
	private static final String choiceTwoText;
	private static final String choiceThreeText;
	/**
	 * The page currently attached to the content pane; selectPage removes it before attaching the
	 * next one.
	 */
	private static JPanel contentPanel;

	private static FormPanel generalPanel;

	private static FormPanel displayPanel;

	private static FormPanel formatPanel;

	private static FormPanel settingsPanel;

	private static FormPanel leftColumn;

	private static FormPanel rightColumn;

	private static FormPanel rowPanel;

	/**
	 * Index 0 to 3 of the shown page, in the same order as the entries of categoryList; resetGroup
	 * uses it for the single-page reset.
	 */
	private static int currentPage;

	private static NumberField limitField;

	private static JRadioButton firstRadio;

	private static JRadioButton secondRadio;

	private static NumberField countField;

	private static JComboBox unitCombo;

	private static ButtonGroup modeGroup;

	private static JCheckBox enabledBox;

	private static JComboBox typeCombo;

	private static JCheckBox flagBox;

	private static JLabel iconLabel;

	private static JRadioButton choiceNone;

	private static JRadioButton choiceOne;

	private static JRadioButton choiceTwo;

	private static JRadioButton choiceThree;

	private static ButtonGroup choiceGroup;

	private static JComboBox separatorCombo;

	private static JComboBox dateCombo;

	private static JRadioButton shortRadio;

	private static JRadioButton longRadio;

	private static JRadioButton customRadio;

	private static ButtonGroup formatGroup;

	private static JCheckBox indentBox;

	private static JCheckBox colorBox;

	private static JCheckBox visibleBox;

	private static TextField nameField;

	private static TextField pathField;

	private static TextField sizeField;

	private static JPasswordField passwordField;

	private static JCheckBox passwordCheck;

	private static JLabel passwordLabel;

	private static Dimension fieldSize;

	/**
	 * The cached setting values below are filled by loadSettings, shown by refreshControls and the
	 * build methods, and written back by saveSettings.
	 */
	private static String mode;

	private static int limit;

	private static int count;

	private static int altCount;

	private static String typeValue;

	private static boolean flagValue;

	private static boolean enabledValue;

	private static String modeCommand;

	private static boolean colorValue;

	private static boolean visibleValue;

	private static String dateFormatValue;

	private static String dateKey;

	private static String separatorValue;

	private static boolean indentValue;

	private static String nameValue;

	private static String pathValue;

	private static int sizeValue;

	private static String passwordValue;

	/**
	 * Set when the dialog is opened on page 3; while it is set, saveSettings refuses to save
	 * incomplete name or path entries. Every button press clears it.
	 */
	private static boolean pending;

	private static final String shortKey;

	private static final String longKey;

	private static final String customKey;

	/**
	 * Opens the dialog on the first page.
	 */
	public static boolean openDialog(Frame frame) {
		return openDialogAt(frame, 0);
	}

	/**
	 * Returns true at once while result is 0, which means the dialog is already showing, so a
	 * nested call does not load or show anything again. Otherwise setVisible blocks, because the
	 * dialog is modal, until a button handler hides it.
	 */
	public static boolean openDialogAt(Frame frame, int page) {
		if (result == 0)
			return true;

		if (loadSettings()) {
			result = 0;

			// The constructor builds its controls from the values just loaded, so only a reused
			// dialog needs refreshControls to show fresh values.
			if (null == dialog) {
				dialog = new SettingsDialog(frame);

				if (Flags2.flags != 0) {
					refreshControls();
				}
			} else {
				refreshControls();
			}

			// Opening straight on page 3 turns on the name and path validation in saveSettings.
			if (page == 3)
				pending = true;

			// selectPage also sets the list selection, which fires valueChanged; that second call
			// shows the same page and stops because the selection no longer changes.
			dialog.selectPage(page);
			dialog.setLocationRelativeTo(frame);
			dialog.setVisible(true);
			// closed by the window's close button
			if (result == 0)
				result = 2;
			return true;
		}

		result = 2;
		return false;
	}

	/**
	 * Modal dialog titled with the message for labels[23]; the UI is built here.
	 */
	private SettingsDialog(Frame frame) {
		super(frame, Messages.getString(labels[23]), true);

		buildUi();
	}

	/**
	 * Copies each stored setting into its static field. The date format fields come either from
	 * Settings or, when indentValue is on and a query is open, from that query's own date format.
	 */
	private static boolean loadSettings() {
		int flags = Flags2.flags;

		mode = Settings.mode().getValue();
		limit = Settings.limit().get();
		count = Settings.count().get();
		altCount = Settings.altCount().get();
		typeValue = Settings.typeValue().getValue();
		flagValue = Settings.flagValue().get();
		enabledValue = Settings.enabledValue().get();
		modeCommand = Settings.modeCommand().getValue();
		colorValue = Settings.colorValue().get();
		visibleValue = Settings.visibleValue().get();

		indentValue = Settings.indentValue().get();

		Query query = SPVFrame.currentQuery();

		// FormatMap.map turns the ordinal of the query's first format part into a case number.
		// With Flags2.flags at zero, 1 picks shortKey and labels[4], 2 picks longKey and
		// labels[5], and anything else picks customKey and labels[3].
		if (indentValue && query != null) {
			DateFormat format = query.getDateFormat();
			String formatKey;

			switch (FormatMap.map[format.getFormatFirst().ordinal()]) {
			case 1:
				formatKey = shortKey;
				dateKey = labels[4];

				if (flags == 0)
					break;
			case 2:
				formatKey = longKey;
				dateKey = labels[5];

				if (flags == 0)
					break;
			default:
				formatKey = customKey;
				dateKey = labels[3];
			}

			// The query's format value is converted into the combo's format text for the chosen
			// key, and the query's own separator is used instead of the stored one.
			dateFormatValue = DateFormats.toDateFormat(format.getValue(),
					formatKey);

			separatorValue = format.getDateSeparator();

			if (flags != 0) {
				dateFormatValue = Settings.dateFormatValue().getValue();
				separatorValue = Settings.separatorValue().getValue();
				dateKey = Settings.dateKey().getValue();
			}
		} else {
			dateFormatValue = Settings.dateFormatValue().getValue();
			separatorValue = Settings.separatorValue().getValue();
			dateKey = Settings.dateKey().getValue();
		}

		nameValue = Settings.nameValue().getValue();
		pathValue = Settings.pathValue().getValue();
		sizeValue = Settings.sizeValue().get();
		passwordValue = Settings.passwordValue().getValue();

		// Rebuilds the date combo for the selected format radio. On the very first load the combo
		// does not exist yet, and the call does nothing.
		refreshDateList();
		return true;
	}

	/**
	 * Reads every control back into the static fields, checks and clamps them, and stores them in
	 * Settings. A false return leaves the dialog open and result at 0.
	 */
	private static boolean saveSettings() {
		int flags = Flags2.flags;

		nameValue = nameField.getText();
		pathValue = pathField.getText();
		try {
			sizeValue = Integer.parseInt(sizeField.getText());
		} catch (NumberFormatException e) {
			// keep the size loaded with the settings
		}
		// Only when opened on page 3: saving fails if the stored name is empty, the typed name has
		// fewer than 6 characters, or the path has fewer than 3. For example, a name of "abcde" (5
		// characters) logs labels[6] at level 20 and returns false.
		if (pending
				&& (Settings.nameValue().isEmpty() || nameValue.length() < 6
						|| pathValue.length() < 3)) {
			Logger.log(20, labels[6]);
			return false;
		}

		// The typed password is taken only when its checkbox is ticked; otherwise the stored
		// password is kept unchanged.
		if (passwordCheck.isSelected()) {
			passwordValue = new String(passwordField.getPassword());
			if (flags != 0)
				passwordValue = Settings.passwordValue().get();
		} else {
			passwordValue = Settings.passwordValue().get();
		}

		// The selected radio's action command replaces mode. When it matches the second option,
		// mode is rewritten below into labels[2] or labels[1], depending on the unit combo.
		mode = modeGroup.getSelection().getActionCommand();

		// Example with Flags2.flags at zero: unit labels[0] and entry "5" give count 5 and mode
		// labels[2]. The other unit gives altCount 5 and mode labels[1]. An empty entry gives 1.
		if (mode.equals(Messages.getString(labels[7]))) {
			String unit = (String) unitCombo.getSelectedItem();
			String entry = countField.getText();

			if (unit.equals(Messages.getString(labels[0]))) {
				count = (entry.length() > 0) ? Integer.parseInt(entry) : 1;

				mode = labels[2];

				if (flags != 0) {
					altCount = (entry.length() > 0) ? Integer.parseInt(entry)
							: 1;

					mode = labels[1];
				}
			} else {
				altCount = (entry.length() > 0) ? Integer.parseInt(entry) : 1;

				mode = labels[1];
			}
		}

		// An empty limit field counts as 1 before the clamp below.
		limit = (limitField.getText().length() > 0) ? Integer.parseInt(limitField.getText()) : 1;
		typeValue = (String) typeCombo.getSelectedItem();
		flagValue = flagBox.isSelected();
		enabledValue = enabledBox.isSelected();
		modeCommand = choiceGroup.getSelection().getActionCommand();
		colorValue = colorBox.isSelected();
		visibleValue = visibleBox.isSelected();
		dateKey = formatGroup.getSelection().getActionCommand();
		String key;

		// Maps the selected format radio (shortKey, longKey or customKey) to the stored key
		// labels[4], labels[5] or labels[3]. That key is written to Settings at once, ahead of the
		// other values.
		select: {
			if (dateKey.equals(shortKey)) {
				key = labels[4];
				if (flags == 0)
					break select;
			}
			if (dateKey.equals(longKey)) {
				key = labels[5];
				if (flags != 0)
					key = labels[3];
			} else {
				key = labels[3];
			}
		}
		Settings.dateKey().set(key);

		// The stored format comes from the combo position combined with the key, not from the
		// combo text.
		dateFormatValue = DateFormats
				.toDateFormat(dateCombo.getSelectedIndex(), key);
		separatorValue = (String) separatorCombo.getSelectedItem();
		indentValue = indentBox.isSelected();

		// Keeps limit within 1 to 100 when Flags2.flags is zero: 0 becomes 1 and skips the upper
		// check, and 250 becomes 100.
		clamp: {
			if (limit < 1) {
				limit = 1;
				if (flags == 0)
					break clamp;
			}
			if (limit > 100)
				limit = 100;
		}

		// Both counts are stored as at least 1, even though buildGeneralPanel displays values
		// below 1 as 0.
		count = (count < 1) ? 1 : count;
		altCount = (altCount < 1) ? 1 : altCount;

		// Only mode, the date key (already written above) and the page 3 values come from this
		// method's own processing; the rest come straight from the controls, apart from the clamp
		// above.
		Settings.mode().set(mode);

		Settings.limit().set(limit);
		Settings.count().set(count);
		Settings.altCount().set(altCount);
		Settings.typeValue().set(typeValue);
		Settings.flagValue().set(flagValue);
		Settings.enabledValue().set(enabledValue);
		Settings.modeCommand().set(modeCommand);
		Settings.dateFormatValue().set(dateFormatValue);
		Settings.separatorValue().set(separatorValue);
		Settings.separatorValue().set(separatorValue);
		Settings.indentValue().set(indentValue);
		Settings.colorValue().set(colorValue);
		Settings.visibleValue().set(visibleValue);
		Settings.nameValue().set(nameValue);
		Settings.pathValue().set(pathValue);
		Settings.sizeValue().set(sizeValue);
		Settings.passwordValue().set(passwordValue);
		return true;
	}

	/**
	 * Handles the Reset, Cancel and OK buttons and the color checkbox. With Flags2.flags at zero,
	 * each button branch returns once it has handled its command.
	 */
	public void actionPerformed(ActionEvent event) {
		int flags = Flags2.flags;
		String command = event.getActionCommand();

		// Hiding the modal dialog lets openDialogAt return; result 2 marks the dialog as
		// cancelled.
		if (command.equals(cancelCommand)) {
			pending = false;
			setVisible(false);
			result = 2;

			if (flags == 0)
				return;
		}

		// Saving comes first, so a failed validation keeps the dialog open with result still 0.
		if (command.equals(okCommand)) {
			if (!saveSettings())
				return;
			pending = false;
			setVisible(false);
			result = 1;

			if (flags == 0)
				return;
		}

		// pending is cleared before the prompt, so later saves skip the page 3 validation. Yes
		// resets all four pages, No resets only the current page, and Cancel or closing the prompt
		// changes nothing.
		if (command.equals(resetCommand)) {
			int option;
			pending = false;

			option = JOptionPane.showConfirmDialog(this,
					Messages.getString(labels[49])
							+ Messages.getString(labels[47]),
					Messages.getString(labels[46]), JOptionPane.YES_NO_CANCEL_OPTION);

			switch (option) {
			case JOptionPane.YES_OPTION:
				// Each resetGroup call reloads all values and refreshes every control, so this
				// runs the full reload four times.
				resetGroup(0);
				resetGroup(1);
				resetGroup(2);
				resetGroup(3);
				contentPanel.revalidate();
				contentPanel.repaint();
				if (flags != 0) {
					resetGroup(currentPage);
					contentPanel.revalidate();
					contentPanel.repaint();
				}

				break;
			case JOptionPane.NO_OPTION:
				resetGroup(currentPage);
				contentPanel.revalidate();
				contentPanel.repaint();
				break;
			}

			if (flags == 0)
				return;
		}

		// colorBox has this dialog as its listener and is labelled with the message for
		// labels[45]. A click updates which choice radios are enabled and logs labels[48] at level
		// 10 when the box becomes ticked.
		if (command.equals(Messages.getString(labels[45]))) {
			updateEnabled();

			if (colorBox.isSelected()) {
				Logger.log(10, labels[48]);
			}
		}
	}

	/**
	 * The four choice radios stay enabled only while the color checkbox is unticked.
	 */
	private static void updateEnabled() {
		boolean enabled = !colorBox.isSelected();

		choiceNone.setEnabled(enabled);
		choiceOne.setEnabled(enabled);
		choiceTwo.setEnabled(enabled);
		choiceThree.setEnabled(enabled);
	}

	/**
	 * Replaces the shown page and keeps the category list in step with it. An index outside 0 to 3
	 * matches no case, so the old panel is attached again.
	 */
	private void selectPage(int page) {
		int flags = Flags2.flags;

		if (null != contentPanel) {
			getContentPane().remove(contentPanel);

		}

		currentPage = page;

		switch (currentPage) {
		case 0:
			contentPanel = generalPanel;
			if (flags == 0)
				break;
		case 1:
			contentPanel = displayPanel;
			if (flags == 0)
				break;
		case 2:
			contentPanel = formatPanel;
			if (flags == 0)
				break;
		case 3:
			contentPanel = settingsPanel;
			break;
		}

		getContentPane().add(contentPanel);
		categoryList.setSelectedIndex(currentPage);
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	/**
	 * Keeps the shown page in step with the category the user clicks.
	 */
	public void valueChanged(ListSelectionEvent event) {
		selectPage(categoryList.getSelectedIndex());
	}

	/**
	 * Restores defaults for the settings of one page: 0 general, 1 display, 2 date format and
	 * indent, 3 name, path, size and password. It then reloads the fields and refreshes the
	 * controls. The separator and the date key are not part of any group.
	 */
	private void resetGroup(int page) {
		int flags = Flags2.flags;

		switch (page) {
		case 0:
			Settings.mode().reset();

			Settings.limit().reset();
			Settings.count().reset();
			Settings.altCount().reset();
			Settings.typeValue().reset();
			Settings.flagValue().reset();
			Settings.enabledValue().reset();
			if (flags == 0) {
				loadSettings();
				refreshControls();
				return;
			}
		case 1:
			Settings.modeCommand().reset();

			Settings.colorValue().reset();
			Settings.visibleValue().reset();
			if (flags == 0) {
				loadSettings();
				refreshControls();
				return;
			}
		case 2:
			Settings.dateFormatValue().reset();

			Settings.indentValue().reset();
			if (flags == 0) {
				loadSettings();
				refreshControls();
				return;
			}
		case 3:
			Settings.nameValue().reset();

			Settings.pathValue().reset();

			Settings.sizeValue().reset();
			Settings.passwordValue().reset();
			loadSettings();
			refreshControls();
			return;
		}

		// Reached only for a page number outside 0 to 3 (or when Flags2.flags is nonzero and a
		// case falls through), so nothing is reset, but the values are still reloaded.
		loadSettings();
		refreshControls();
	}

	/**
	 * Pushes the static values into existing controls, so it needs buildUi to have run first. It
	 * is called after every load except the one before the dialog is first built.
	 */
	private static void refreshControls() {
		int flags = Flags2.flags;

		// The first mode radio is selected exactly when mode equals the message for labels[18];
		// the second one takes the opposite state.
		boolean selected = mode.equals(Messages.getString(labels[18]));

		firstRadio.setSelected(selected);
		secondRadio.setSelected(!selected);
		limitField.setText(Integer.toString(limit));

		// Mirrors saveSettings: mode labels[1] shows altCount with unit labels[27], and any other
		// mode shows count with unit labels[0].
		if (mode.equals(labels[1])) {
			countField.setText(Integer.toString(altCount));
			unitCombo.setSelectedItem(Messages.getString(labels[27]));
			if (flags != 0) {
				countField.setText(Integer.toString(count));
				unitCombo.setSelectedItem(Messages.getString(labels[0]));
			}
		} else {
			countField.setText(Integer.toString(count));
			unitCombo.setSelectedItem(Messages.getString(labels[0]));
		}

		typeCombo.setSelectedItem(typeValue);
		flagBox.setSelected(flagValue);
		enabledBox.setSelected(enabledValue);

		// With Flags2.flags at zero, the first choice whose message equals modeCommand is
		// selected, and a modeCommand that matches none selects choiceNone.
		choose: {
			if (modeCommand.equals(Messages.getString(labels[19]))) {
				choiceOne.setSelected(true);
				if (flags == 0)
					break choose;
			}
			if (modeCommand.equals(Messages.getString(labels[17]))) {
				choiceTwo.setSelected(true);
				if (flags == 0)
					break choose;
			}
			if (modeCommand.equals(Messages.getString(labels[16]))) {
				choiceThree.setSelected(true);
				if (flags != 0)
					choiceNone.setSelected(true);
			} else {
				choiceNone.setSelected(true);
			}
		}

		// The format radios follow the key stored in Settings, not the static dateKey field set by
		// loadSettings.
		String key = Settings.dateKey().getValue();

		shortRadio.setSelected(key.equals(labels[4]));
		longRadio.setSelected(key.equals(labels[5]));
		customRadio.setSelected(key.equals(labels[3]));

		// A result of -1 from DateFormats.currentIndex means no index is known, so the combo entry
		// is picked by the label for the stored key instead.
		int dateIndex = DateFormats.currentIndex();

		if (dateIndex != -1) {
			dateCombo.setSelectedIndex(dateIndex);
			if (flags != 0) {
				dateCombo.setSelectedItem(DateFormats
						.labelFor(Settings.dateKey().getValue()));
			}
		} else {
			dateCombo.setSelectedItem(DateFormats.labelFor(Settings.dateKey()
					.getValue()));
		}

		separatorCombo.setSelectedItem(Settings.separatorValue().getValue());

		colorBox.setSelected(colorValue);
		updateEnabled();

		visibleBox.setSelected(visibleValue);

		nameField.setText(nameValue);
		pathField.setText(pathValue);
		sizeField.setText(Integer.toString(sizeValue));

		// The password checkbox is ticked only when a non-empty password is stored;
		// refreshPasswordRow then shows or hides the password row to match.
		if (Settings.passwordValue().isEmpty())
			passwordValue = "";
		passwordCheck.setSelected(!passwordValue.equals(""));
		passwordField.setText(passwordValue);

		refreshPasswordRow();
	}

	/**
	 * Builds the whole dialog with a fixed size scaled by AppConfig.applyScale. It reads the
	 * static values, so loadSettings must run before construction, which openDialogAt ensures.
	 */
	private void buildUi() {
		setResizable(false);
		setSize((int) AppConfig.applyScale(430.0F),
				(int) AppConfig.applyScale(320.0F));

		// The order of these four entries must match page indexes 0 to 3 in selectPage and
		// resetGroup.
		Vector categories = new Vector();

		categories.add(Messages.getString(labels[11]));
		categories.add(Messages.getString(labels[14]));
		categories.add(Messages.getString(labels[12]));
		categories.add(Messages.getString(labels[10]));
		categoryList = new JList(categories);

		JScrollPane categoryScroll = new JScrollPane(categoryList);
		categoryScroll.setPreferredSize(new Dimension(120, 40));
		categoryScroll.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel navigationPanel = new JPanel();
		navigationPanel.setLayout(new BoxLayout(navigationPanel, BoxLayout.PAGE_AXIS));

		JLabel categoryLabel = new JLabel(Messages.getString(labels[15]));
		categoryLabel.setLabelFor(categoryList);

		navigationPanel.add(categoryLabel);
		navigationPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		navigationPanel.add(categoryScroll);
		navigationPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
				10));

		// The pages must exist before selectPage(0) picks generalPanel.
		buildPanels();
		selectPage(0);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());

		JButton resetButton = createButton(resetCommand);
		JButton cancelButton = createButton(cancelCommand);
		JButton okButton = createButton(okCommand);

		buttonPanel.add(resetButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);

		Container container = getContentPane();
		container.add(navigationPanel);
		// contentPanel is already on the content pane from selectPage; adding it again moves it
		// after the navigation panel.
		container.add(contentPanel);
		container.add(buttonPanel);

		// The listener is attached after the first selectPage, so building the dialog does not
		// fire valueChanged.
		categoryList.addListSelectionListener(this);
		getRootPane().setDefaultButton(okButton);
		// Runs after all controls exist so each one shows the loaded values, including the
		// password row.
		refreshControls();
	}

	/**
	 * Row width is the scaled 220 multiplied by 1.3 for locales AppConfig supports. For example,
	 * if applyScale returns 220, rows are 286 pixels wide and 30 high.
	 */
	private void buildPanels() {
		double scale = AppConfig.isSupportedLocale() ? 1.3D : 1.0D;
		Dimension rowSize = new Dimension((int) (AppConfig.applyScale(220.0F) * scale),
				30);

		int spacing = 12;
		buildGeneralPanel(rowSize, spacing);
		buildDisplayPanel(rowSize, spacing);
		buildFormatPanel(rowSize, spacing);
		buildSettingsPanel(rowSize, spacing);
	}

	/**
	 * Labels go in leftColumn and fields in rightColumn, side by side in rowPanel. The password
	 * label and field are created here but only placed by refreshPasswordRow.
	 */
	private void buildSettingsPanel(Dimension rowSize, int spacing) {
		settingsPanel = createPanel();

		int labelColumnWidth = (int) AppConfig.applyScale(65.0F);
		int fieldColumnWidth = (int) AppConfig.applyScale(160.0F);
		int columnHeight = (int) AppConfig.applyScale(150.0F);
		int spacerHeight = (int) AppConfig.applyScale(15.0F);

		leftColumn = new FormPanel(new Dimension(labelColumnWidth,
				columnHeight), 1);
		rightColumn = new FormPanel(new Dimension(fieldColumnWidth,
				columnHeight), 1);
		rowPanel = new FormPanel(new Dimension(rowSize.width, 200), 0);

		leftColumn.addComponent(
				AppConfig.verticalSpacer((int) AppConfig.applyScale(4.0F)));
		leftColumn.addLabel(Messages.getString(labels[40]));
		leftColumn.addComponent(AppConfig.verticalSpacer(spacerHeight));

		nameField = new TextField(this, null);
		rightColumn.addComponent(nameField);
		rightColumn.addComponent(AppConfig.verticalSpacer());

		leftColumn.addLabel(Messages.getString(labels[38]));
		leftColumn.addComponent(AppConfig.verticalSpacer(spacerHeight));

		pathField = new TextField(this, null);
		rightColumn.addComponent(pathField);
		rightColumn.addComponent(AppConfig.verticalSpacer());

		leftColumn.addLabel(Messages.getString(labels[39]));
		leftColumn.addComponent(AppConfig.verticalSpacer(spacerHeight));

		sizeField = new TextField(this, null);
		rightColumn.addComponent(sizeField);
		rightColumn.addComponent(AppConfig.verticalSpacer());

		passwordField = new PasswordField(this, null);
		passwordField.enableInputMethods(true);

		passwordCheck = new JCheckBox(Messages.getString(labels[37]));
		passwordCheck.addActionListener(new PasswordToggleListener(this));

		passwordLabel = new JLabel(Messages.getString(labels[36])
				+ labels[32]);

		rowPanel.addComponent(leftColumn);
		rowPanel.addComponent(rightColumn);

		settingsPanel.addComponents(new Component[] { createLabel(Messages
				.getString(labels[10])),
				Box.createVerticalStrut(spacing), rowPanel, passwordCheck });
	}

	/**
	 * Adds or removes the password row at the end of the two columns. AWT's add moves a component
	 * that is already present instead of duplicating it, and removing a missing component does
	 * nothing, so repeated calls are harmless.
	 */
	private static void refreshPasswordRow() {
		if (passwordCheck.isSelected()) {
			leftColumn.addComponent(passwordLabel);
			rightColumn.addComponent(passwordField);
			if (Flags2.flags != 0) {
				leftColumn.remove(passwordLabel);
				rightColumn.remove(passwordField);
			}
		} else {
			leftColumn.remove(passwordLabel);
			rightColumn.remove(passwordField);
		}

		leftColumn.revalidate();
		leftColumn.repaint();
		rowPanel.revalidate();
		rowPanel.repaint();
	}

	/**
	 * Builds page 0 from the current static values: the two mode radios with the limit and count
	 * fields, the unit combo, and the status, type and confirm rows.
	 */
	private void buildGeneralPanel(Dimension rowSize, int spacing) {
		generalPanel = createPanel();

		FormPanel modeRow = new FormPanel(rowSize, 0);
		FormPanel historyRow = new FormPanel(rowSize, 0);
		FormPanel statusRow = new FormPanel(rowSize, 0);
		FormPanel restoreRow = new FormPanel(rowSize, 0);
		FormPanel confirmRow = new FormPanel(rowSize, 0);

		firstRadio = modeRow.addRadio(
				Messages.getString(labels[18]),
				mode.equals(Messages.getString(labels[18])));

		// labels[32] is appended to the first radio's text; the second radio and the password
		// label get the same suffix.
		StringBuffer sb = new StringBuffer(firstRadio.getText());
		sb.append(labels[32]);
		firstRadio.setText(sb.toString());

		modeRow.addLabel(Messages.getString(labels[34]));
		limitField = modeRow.addNumberField(Integer.toString(limit),
				1, 100, 3);
		modeRow.addLabel(Messages.getString(labels[30]));
		modeRow.setLayout(new BoxLayout(modeRow, BoxLayout.X_AXIS));

		// Counts below 1 are shown as 0 here; saveSettings raises them back to 1.
		if (count < 1)
			count = 0;

		if (altCount < 1)
			altCount = 0;

		secondRadio = historyRow
				.addRadio(
						Messages.getString(labels[7]),
						mode.equals(labels[2]) || mode.equals(labels[1]));

		StringBuffer sb2 = new StringBuffer(secondRadio.getText());
		sb2.append(labels[32]);
		secondRadio.setText(sb2.toString());

		historyRow.addLabel(Messages.getString(labels[29]));

		Vector<String> units = new Vector<String>();

		units.add(Messages.getString(labels[0]));
		units.add(Messages.getString(labels[27]));

		String entry;
		String unit;

		// Same choice of count or altCount, with the matching unit, as refreshControls makes.
		if (mode.equals(labels[1])) {
			entry = Integer.toString(altCount);
			unit = Messages.getString(labels[27]);
			if (Flags2.flags != 0) {
				entry = Integer.toString(count);
				unit = Messages.getString(labels[0]);
			}
		} else {
			entry = Integer.toString(count);
			unit = Messages.getString(labels[0]);
		}

		countField = historyRow.addNumberField(entry, 1, 100, 3);
		historyRow.addLabel(" ");

		unitCombo = historyRow.addComboBox(units, unit);

		unitCombo.addItemListener(new UnitListener(this));

		boolean selected = mode.equals(Messages.getString(labels[18]));

		firstRadio.setSelected(selected);
		secondRadio.setSelected(!selected);

		// The ButtonGroup makes the two mode radios exclusive, and saveSettings reads the selected
		// one's action command from it.
		modeGroup = new ButtonGroup();
		modeGroup.add(firstRadio);
		modeGroup.add(secondRadio);

		enabledBox = statusRow.addCheckBox(
				Messages.getString(labels[26]), enabledValue);

		Vector<String> types = new Vector<String>();
		types.add(Messages.getString(labels[33]));
		types.add(Messages.getString(labels[25]));

		restoreRow.addLabel(Messages.getString(labels[31]));
		typeCombo = restoreRow.addComboBox(types, typeValue);
		restoreRow.addLabel(Messages.getString(labels[28]));

		flagBox = confirmRow.addCheckBox(
				Messages.getString(labels[35]), flagValue);

		generalPanel.addComponents(new Component[] {
				createLabel(Messages.getString(labels[24])),
				Box.createVerticalStrut(spacing), modeRow, historyRow,
				statusRow, restoreRow, confirmRow });
	}

	/**
	 * Builds page 1: an icon label whose text follows the current choice, four exclusive choice
	 * radios with their own listeners, and the color and visible checkboxes.
	 */
	private void buildDisplayPanel(Dimension rowSize, int spacing) {
		int flags = Flags2.flags;

		displayPanel = createPanel();

		FormPanel iconRow = new FormPanel(rowSize, 0);
		FormPanel colorRow = new FormPanel(rowSize, 0);
		FormPanel visibleRow = new FormPanel(rowSize, 0);

		String noneText = Messages.getString(labels[44]);
		String oneText = Messages.getString(labels[19]);
		String twoText = Messages.getString(labels[17]);
		String threeText = Messages.getString(labels[16]);
		String iconText = "";

		// With Flags2.flags at zero, the first message equal to modeCommand picks the icon text;
		// if none matches, the text stays empty.
		select: {
			if (modeCommand.equals(noneText)) {
				iconText = "";
				if (flags == 0)
					break select;
			}
			if (modeCommand.equals(oneText)) {
				iconText = choiceOneText;
				if (flags == 0)
					break select;
			}
			if (modeCommand.equals(twoText)) {
				iconText = choiceTwoText;
				if (flags == 0)
					break select;
			}
			if (modeCommand.equals(threeText)) {
				iconText = choiceThreeText;
			}
		}

		iconLabel = iconRow.addIconLabel(iconText, new ImageIcon(AppConfig
				.getBaseDir() + labels[43]));
		choiceNone = iconRow.addRadio(noneText, modeCommand.equals(noneText));
		choiceOne = iconRow.addRadio(oneText, modeCommand.equals(oneText));
		choiceTwo = iconRow.addRadio(twoText, modeCommand.equals(twoText));
		choiceThree = iconRow.addRadio(threeText, modeCommand.equals(threeText));

		choiceGroup = new ButtonGroup();
		choiceGroup.add(choiceNone);
		choiceGroup.add(choiceOne);
		choiceGroup.add(choiceTwo);
		choiceGroup.add(choiceThree);

		choiceNone.addActionListener(new NoneChoiceListener(this));
		choiceOne.addActionListener(new OneChoiceListener(this));
		choiceTwo.addActionListener(new TwoChoiceListener(this));
		choiceThree.addActionListener(new ThreeChoiceListener(this));

		colorBox = colorRow.addCheckBox(Messages.getString(labels[45]),
				colorValue);
		colorBox.addActionListener(this);

		visibleBox = visibleRow.addCheckBox(
				Messages.getString(labels[41]), visibleValue);

		displayPanel.addComponents(new Component[] {
				createLabel(Messages.getString(labels[42])),
				Box.createVerticalStrut(spacing), iconLabel, choiceNone,
				choiceOne, choiceTwo, choiceThree, colorRow, visibleRow });
	}

	/**
	 * Builds page 2: three exclusive format radios titled with the format keys, whose selected
	 * action command saveSettings compares with those same keys, plus the separator and date
	 * combos and the indent checkbox.
	 */
	private void buildFormatPanel(Dimension rowSize, int spacing) {
		formatPanel = createPanel();

		formatPanel.add(createLabel(Messages.getString(labels[12])));
		formatPanel.add(Box.createVerticalStrut(spacing));

		formatPanel.addLabel(Messages.getString(labels[22]));
		shortRadio = formatPanel.addRadio(shortKey, false);
		longRadio = formatPanel.addRadio(longKey, false);
		customRadio = formatPanel.addRadio(customKey, false);

		FormatListener formatListener = new FormatListener(this);

		shortRadio.addActionListener(formatListener);
		longRadio.addActionListener(formatListener);
		customRadio.addActionListener(formatListener);

		formatGroup = new ButtonGroup();
		formatGroup.add(shortRadio);
		formatGroup.add(longRadio);
		formatGroup.add(customRadio);

		String format = Settings.dateFormatValue().getValue();
		String separator = Settings.separatorValue().getValue();

		// The date combo lists the formats for the current date and the stored key;
		// refreshDateList later refills it for another key.
		Vector formats = DateFormats.formatList(Calendar
				.getInstance().getTime(), Settings.dateKey().getValue());

		FormPanel dateRow = new FormPanel(rowSize, 0);
		dateCombo = dateRow.addComboBox(formats, format);

		FormPanel separatorRow = new FormPanel(rowSize, 0);
		separatorRow.addLabel(labels[21]);
		separatorCombo = separatorRow
				.addComboBox(Messages.messages, separator);

		// The separator listener is given the separator that was stored when the page was built.
		separatorCombo.addItemListener(new SeparatorListener(this, separator));

		formatPanel.add(separatorRow);
		formatPanel.add(dateRow);
		formatPanel.add(Box.createVerticalStrut(spacing));

		// The checkbox is created inside a temporary row, and adding it to formatPanel moves it
		// out of that row.
		indentBox = new FormPanel(rowSize, 0).addCheckBox(
				labels[20], indentValue);
		formatPanel.add(indentBox);
	}

	/**
	 * Every page uses the same 240 by 200 FormPanel with an empty border.
	 */
	private FormPanel createPanel() {
		FormPanel panel = new FormPanel(new Dimension(240, 200), 1);
		panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
		return panel;
	}

	private JButton createButton(String text) {
		JButton button = new JButton(text);
		button.setActionCommand(text);
		button.addActionListener(this);
		return button;
	}

	/**
	 * Heading label in the bold version of the default label font, at the same size.
	 */
	private JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont()
				.getSize()));
		return label;
	}

	/**
	 * Refills the date combo with the formats for the key of the selected format radio, then
	 * restores the previous position. If nothing was selected before, the entry labelled for the
	 * key is picked instead. It does nothing before the format page is built.
	 */
	private static void refreshDateList() {
		int flags = Flags2.flags;

		if (null != dateCombo) {
			String key;

			select: {
				if (shortRadio.isSelected()) {
					key = labels[4];
					if (flags == 0)
						break select;
				}
				if (longRadio.isSelected()) {
					key = labels[5];
					if (flags != 0)
						key = labels[3];
				} else {
					key = labels[3];
				}
			}

			// The old position is read before removeAllItems clears the combo, so it can be
			// selected again in the new list.
			int selected = dateCombo.getSelectedIndex();
			dateCombo.removeAllItems();

			Iterator iter = DateFormats.formatList(Calendar
					.getInstance().getTime(), key).iterator();

			fill: while (true) {
				if (iter.hasNext()) {
					String item = (String) iter.next();

					dateCombo.addItem(item);
					if (flags != 0)
						break fill;
					continue;
				}

				if (selected != -1) {
					dateCombo.setSelectedIndex(selected);

					if (flags == 0)
						return;
				}
				break;
			}

			dateCombo.setSelectedItem(DateFormats.labelFor(key));
		}
	}

	/**
	 * These package-level accessors expose the dialog's static state and refresh methods.
	 */
	static void refreshPasswordField() {
		refreshPasswordRow();
	}

	static int getAltCount() {
		return altCount;
	}

	static NumberField getCountField() {
		return countField;
	}

	static int getCount() {
		return count;
	}

	static JLabel getIconLabel() {
		return iconLabel;
	}

	static String getChoiceOneText() {
		return choiceOneText;
	}

	static String getChoiceTwoText() {
		return choiceTwoText;
	}

	static String getChoiceThreeText() {
		return choiceThreeText;
	}

	static void refreshDates() {
		refreshDateList();
	}

	static JComboBox getSeparatorCombo() {
		return separatorCombo;
	}

	static Dimension getFieldSize() {
		return fieldSize;
	}

	/**
	 * The text table behind every labels[n] reference in this class. It is built while the class
	 * is initialised, before the static block below runs, which follows from Java's textual order
	 * for static initialisers.
	 */
	private static final String[] labels = { decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")) };

	static {
		// Starting at 2 lets the first openDialogAt get past its already-open check.
		result = 2;

		cancelCommand = Messages.getString(decode(prepare("")));
		okCommand = Messages.getString(decode(prepare("")));
		resetCommand = Messages.getString(decode(prepare("")));
		choiceOneText = Messages.getString(decode(prepare("")));
		choiceTwoText = Messages.getString(decode(prepare("")));
		choiceThreeText = Messages.getString(decode(prepare("")));

		contentPanel = null;

		generalPanel = null;

		displayPanel = null;

		formatPanel = null;

		settingsPanel = null;

		leftColumn = null;

		rightColumn = null;

		rowPanel = null;

		currentPage = 0;

		limitField = null;

		firstRadio = null;

		secondRadio = null;

		countField = null;

		unitCombo = null;

		modeGroup = null;

		enabledBox = null;

		typeCombo = null;

		flagBox = null;

		iconLabel = null;

		choiceNone = null;

		choiceOne = null;

		choiceTwo = null;

		choiceThree = null;

		choiceGroup = null;

		separatorCombo = null;

		dateCombo = null;

		shortRadio = null;

		longRadio = null;

		customRadio = null;

		formatGroup = null;

		indentBox = null;

		colorBox = null;

		visibleBox = null;

		nameField = null;

		pathField = null;

		sizeField = null;

		passwordField = null;

		passwordCheck = null;

		passwordLabel = null;

		// A fixed field size, exposed only through getFieldSize.
		fieldSize = new Dimension(180, 20);

		pending = false;
		shortKey = Messages.getString(decode(prepare("")));
		longKey = Messages.getString(decode(prepare("")));
		customKey = Messages.getString(decode(prepare("")));
	}

	// First step of the string literal decoding: a single-character text gets its
	// character masked, longer texts are passed through unchanged.
	private static char[] prepare(String text) {
		// Any array whose length is not 1 is returned at the first check. A one-character array
		// leaves the loop after one pass, because its length is not 0, and has its only character
		// XORed. The array comes from toCharArray, so the argument string itself is not changed.
		char[] chars = text.toCharArray();
		char[] current = chars;
		int length;
		char[] out;
		do {
			length = current.length;
			out = chars;
			if (length != 1) {
				return out;
			}
			chars = out;
			current = out;
		} while (length == 0);
		out = chars;
		current[0] ^= 0x16;
		return out;
	}

	// Second step of the string literal decoding: XORs every character with a
	// repeating five-value key and interns the result.
	private static String decode(char[] chars) {
		// Each pass of the outer loop XORs one character in place, chosen by pos modulo 5, then
		// advances pos, until pos reaches the length. An empty array returns on the first check,
		// and a one-character array goes through the inner loop once.
		int length = chars.length;
		int pos = 0;
		int end = length;
		char[] source = chars;
		int done;
		if (length == 1) {
			done = 0;
		} else {
			done = 1;
		}
		while (true) {
			if (done != 0) {
				if (end <= pos) {
					// The string is interned, so equal results share one instance.
					return new String(source).intern();
				}
				done = 0;
				continue;
			}
			char[] target = source;
			int index = pos;
			while (true) {
				char ch = target[index];
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 16;
					break;
				default:
					mask = 22;
					break;
				}
				target[index] = (char) (ch ^ mask);
				pos++;
				if (end != 0) {
					done = 1;
					break;
				}
				target = source;
				index = end;
			}
		}
	}

}
