/*
 * Builds a step-by-step Swing form. Step 0 picks one of three entry kinds with radio buttons, and
 * steps 1 to 3 show the date, number and unit fields for that kind. All state is static and
 * shared: the one panel instance, the reusable rows, the input fields and the current step.
 * Because of this, setStep rebuilds the view by emptying and refilling the same rows.
 * actionPerformed either moves from step 0 to the chosen step or hands the form to applyInput,
 * which builds an EntryRecord and inserts it into the Document given to setSource. The constructor
 * must run before any static method, because they all use the instance and rows it creates.
 */
package com.brabeza.app;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Document;
import com.brabeza.Duration;

/**
 * Step by step panel for entering the dates and durations of a new item.
 * The first step selects the kind of entry, the following steps show
 * only the input fields that belong to the selected kind.
 */

public class EntryPanel extends FormPanel implements ActionListener {
	
	public static int mode = 2;
	
	/**
	 * Each command string is resolved once at class load through Messages, after xorChars and
	 * decodeString. actionPerformed matches incoming action commands against these values with
	 * equals.
	 */
	private final static String optionOneCmd =			Messages.getString(decodeString(xorChars("")));
	private final static String optionTwoCmd =			Messages.getString(decodeString(xorChars("")));
	private final static String optionThreeCmd =		Messages.getString(decodeString(xorChars("")));
	private final static String resetCmd =				Messages.getString(decodeString(xorChars("")));
	private final static String nextCmd =				Messages.getString(decodeString(xorChars("")));
	private final static String helpCmd =				Messages.getString(decodeString(xorChars("")));
	
	/**
	 * The order in which these names go into unitNames defines the index that applyInput passes to
	 * DurationUnit.getInstance.
	 */
	private final static String unitNameA =				Messages.getString(decodeString(xorChars("")));
	private final static String unitNameB =				Messages.getString(decodeString(xorChars("")));
	private final static String unitNameC =				Messages.getString(decodeString(xorChars("")));
	private final static String unitNameD =				Messages.getString(decodeString(xorChars("")));
	private final static String unitNameE =				Messages.getString(decodeString(xorChars("")));
	
	private final static String toggleStartText = 		Messages.getString(decodeString(xorChars("")));
	private final static String toggleStopText = 	Messages.getString(decodeString(xorChars("")));
	
	/** list of available unit names */
	private static Vector<String> unitNames =			new Vector<String>();
	static {
		// Index 0 is unitNameA, which clearInputs selects. The build steps preselect unitNameB, at
		// index 1.
		unitNames.add(unitNameA);
		unitNames.add(unitNameB);
		unitNames.add(unitNameC);
		unitNames.add(unitNameD);
		unitNames.add(unitNameE);
	}

	/** instance of the entry panel */
	private static EntryPanel instance =				null;
		
	/** step panels for all steps */
	private static FormPanel titlePanel = 				null;
	private static FormPanel step2Panel = 				null;
	private static FormPanel step3Panel = 				null;
	private static FormPanel step4Panel = 				null;
	/** panel with buttons */
	private static FormPanel buttonPanel =				null;

	/** buttongroups for containing exclusive buttons */
	private static ButtonGroup optionGroup =			null;

	/** buttons for switching steps */
	private static JButton nextButton =					null;
	private static JButton resetButton =				null;
	private static JButton helpButton =					null;
	private static JButton toggleButton =				null;
	
	/**
	 * The Document that applyInput links each new entry to and inserts it into; it stays null
	 * until setSource is called.
	 */
	private static Document source =				null;
	/**
	 * 0 is the kind-selection step and 1 to 3 are the entry forms. applyInput and layoutButtons
	 * both switch on this value.
	 */
	private static int step =						1;

	/**
	 * Shared size for every row and for the button panel.
	 */
	private static Dimension fieldSize =		new Dimension(680, 22);
	
	// ROWS
	private static FormPanel dateRow =						null;
	/**
	 * The same six rows are reused by every step. setStep empties them before each build, so one
	 * step's components are not left in them when the next step is shown.
	 */
	private static FormPanel optionRow =						null;
	private static FormPanel valueRow =						null;
	private static FormPanel extraRow =						null;
	private static FormPanel buttonRow =					null;
	private static FormPanel titleRow =						null;
	
	// input fields
	private static DateField dateField =				null;
	/**
	 * Both date fields are created once in the constructor, so typed dates survive step rebuilds
	 * until clearInputs empties them.
	 */
	private static DateField secondDateField =			null;
	/**
	 * Each build step replaces these fields, so they refer to the fields of the last step built.
	 * They stay null until a step that creates them has run.
	 */
	private static NumberField firstValueField = 	null;
	private static NumberField secondValueField = 	null;
	/**
	 * Replaced by addComboBox in every entry step; this initial combo only exists so clearInputs
	 * has something to check before then.
	 */
	private static JComboBox unitCombo =				new JComboBox();
	private static JLabel dateLabel =						null;
	private static JLabel hintLabel =						null;
	

	/**
	 * Width is passed through AppConfig.applyScale; getButtonSize exposes buttonSize.
	 */
	private static final Dimension titleSize = 		new Dimension((int)AppConfig.applyScale(180.0f), 22);
	private static final Dimension buttonSize =		new Dimension((int)AppConfig.applyScale(60.0f), 22);
	private static final Dimension spacerSize =		new Dimension(0,3);

	/**
	 * When set, a step does not stop after its own work but also runs
	 * the work of the steps after it.
	 */
	public static boolean skipChecks = 			false;
		
	/**
	 * The title panel gets a fixed width of 1000 with the given height. instance is assigned
	 * before initComponents because initComponents calls refreshView, which goes through setStep
	 * and uses instance.
	 */
	public EntryPanel(Dimension size, int axis, int margin) {
		super(size,axis,margin);
		titlePanel = new FormPanel(new Dimension(1000, (int)size.getHeight()), axis, margin);
		step2Panel = new FormPanel(size, axis, margin);
		step3Panel = new FormPanel(size, axis, margin);
		step4Panel = new FormPanel(size, axis, margin);
		instance = this;
		dateField = new DateField(this, null);
		secondDateField = new DateField(this, null);
		initComponents();
	}
	
	/**
	 * Creates the rows and buttons, then shows step 0.
	 */
	private void initComponents() {
		// init the rows
		dateRow = new FormPanel(fieldSize, 0);
		optionRow = new FormPanel(fieldSize, 0);
		valueRow = new FormPanel(fieldSize, 0);
		extraRow = new FormPanel(fieldSize, 0);
		buttonRow = new FormPanel(fieldSize, 0);
		titleRow = new FormPanel(fieldSize, 0);

		// create the buttons
		nextButton = AppConfig.createButton(nextCmd, this);
		// control buttons
		buttonPanel = new FormPanel(fieldSize, 0);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
		
		// The toggle button's text is later switched by setToggleLabel and set back by
		// resetToggle.
		ToggleAction toggleAction = new ToggleAction(this,
				toggleStartText);
		toggleButton = new JButton(toggleAction);
		helpButton = AppConfig.createButton(helpCmd, this);
		resetButton = AppConfig.createButton(resetCmd, this);
		
		// refreshView rebuilds whatever step holds, so this sets the first view to the
		// kind-selection step.
		step=0;
		refreshView();
		buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
		buttonPanel.add(helpButton);

	}
	
    /**
     * @return the matching format string for the input field labels.
     */
	private static String getDatePattern() {
		
		// The date format pattern, lowercased, is put between labels[1] and labels[2]. For
		// example, the pattern dd.MM.yyyy shows as dd.mm.yyyy.
		String s = DateFormats.getDateFormat().toPattern();
		return labels[1] + s.toLowerCase() + labels[2];
	}
	
	
	/**
	 * Reset the UI to match the current step.  
	 */
	private static void refreshView() {

		// Passes the current step back into setStep, so the whole panel is rebuilt rather than
		// patched.
		setStep(step);
	}

	/**
	 * Entries are picked by fixed index. For example, 1 and 2 wrap the date pattern, and 0 is
	 * added to the locale directory to form the help link.
	 */
	private static final String labels[] = {
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
	};
	
	/**
	 * Rebuild the panel for the given step.
	 *
	 * @param howFar, define the currently required step to be shown.
	 */
	public static void setStep(int howFar) {
		// skipChecks is read once, so every case below uses the same value.
		boolean justInsert = skipChecks;
		step = howFar;
		// The panel is hidden while its children are removed and re-added; each exit path shows it
		// again.
		instance.setVisible(false);
		instance.removeAll();
		
		// regenerate date label format
		String s = DateFormats.getDateFormat().toPattern();
		// There are two separate labels with the same text because a Swing component can have only
		// one parent, and step 3 puts them in different rows.
		dateLabel = new JLabel(labels[1] + s.toLowerCase() + labels[2]);
		hintLabel = new JLabel(labels[1] + s.toLowerCase() + labels[2]);
		// remove all rows for re-adding them
		titleRow.removeAll();
		dateRow.removeAll();
		optionRow.removeAll();
		valueRow.removeAll();
		extraRow.removeAll();
		buttonRow.removeAll();

		// reset the toggle button
		resetToggle();
		
		// with skipChecks set, the following steps are built as well
		switch (step) {
			// startup step
			case 0:
				buildFirstStep();
	
				if (!justInsert) {
					layoutButtons();
					instance.add(buttonPanel);
					instance.setVisible(true);
					return;
				}

			case 1:
				buildSecondStep();

				if (!justInsert) {
					layoutButtons();
					instance.add(buttonPanel);
					instance.setVisible(true);
					return;
				}

			case 2:
				buildThirdStep();

				if (!justInsert) {
					layoutButtons();
					instance.add(buttonPanel);
					instance.setVisible(true);
					return;
				}

			case 3:
				buildFourthStep();

			// Steps above 3 build no form and only lay out the buttons.
			default:
					layoutButtons();
					instance.add(buttonPanel);
					instance.setVisible(true);
				break;
		}

	}
	
	/**
	 * Returns null after logging an error for empty or unparsable text; callers then move the
	 * focus to the field.
	 */
	private Date parseDate(String s) {

		if (null == s || s.length() == 0) {
			Logger.error(Messages.getString(labels[18]));
			return null;
		}
		
		// prepare formatter for the text to date parsing
		SimpleDateFormat sdf = DateFormats.getDateFormat();
		// With leniency off, an out-of-range day such as 32 fails to parse instead of rolling into
		// the next month.
		sdf.setLenient(false);
		
		try {
			return sdf.parse(s);
		} catch (ParseException e) {
			Logger.error(Messages.getString(labels[18]));

		}
		return null;
	
	}
	
	/**
	 * Set the toggle button back to its start text.
	 */
	private static void resetToggle( ) {
		
		// Also resets the shared Flags value that applyInput copies into each new entry.
		toggleButton.setText(toggleStartText);
		Flags.set("");
	}
	
	/**
	 * Check if the user configuration settings are already set or not.
	 */
	public static void checkConfiguration() {
		// The settings dialog opens when the settings report themselves incomplete or the user
		// name is empty; a log line at level 20 comes first.
		if (Settings.getInstance().isIncomplete() 
			|| Settings.getInstance().getUser().equals("")) {

			Logger.log(20, labels[19]);
			SettingsDialog.openDialogAt(SPVFrame.mainWindow, 3); 
		}
	}

	private static void buildFirstStep(){
		// titlePanel is emptied because this step runs again after each reset.
		titlePanel.removeAll();
		
		FormPanel row = titleRow;
		row.addLabel(Messages.getString(labels[23]));
		row.addFiller();
		Font f = row.getFont();
		
		// The bold and italic fonts keep the row font's name and size and change only the style.
		Font boldF = new Font(f.getName(), Font.BOLD, f.getSize());
	    String ti = SPVFrame.getInstance().getTitleText();
	    
		TitleLabel t = new TitleLabel( ti, titleSize, boldF);
		row.addTitle(t);
		Font italicF = new Font(f.getName(), Font.ITALIC, f.getSize());
		TitleLabel italicTitle = new TitleLabel( Messages.getString(labels[13]), titleSize, italicF);
		dateRow.addTitle(italicTitle);
		
		// The three kind choices go in separate rows. actionPerformed maps the selected one to
		// step 1, 2 or 3.
		JRadioButton option1 = optionRow.addRadioButton(optionOneCmd, false);
		JRadioButton option2 = valueRow.addRadioButton(optionTwoCmd, false);
		JRadioButton option3 = extraRow.addRadioButton(optionThreeCmd, false);
		

		// A new group on each build means no selection carries over from an earlier view.
		optionGroup = new ButtonGroup();
		optionGroup.add(option1);
		optionGroup.add(option2);
		optionGroup.add(option3);

		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));

		titlePanel.add(titleRow);
		titlePanel.add(dateRow);
		titlePanel.add(optionRow);
		titlePanel.add(valueRow);
		titlePanel.add(extraRow);
		
		nextButton.setText(Messages.getString(labels[22]));
		buttonPanel.add(resetButton);
		
		instance.add(titlePanel);
		

	}
	
	/**
	 * Step 2
	 */
	private static void buildSecondStep() {
		
		// Step 1 form: a date, then either an amount with a unit or a second value that applyInput
		// reads as an end date.
		FormPanel panel = EntryPanel.step2Panel; 
		panel.removeAll();
		
		dateRow.addLabel(Messages.getString(labels[20]));
		dateRow.add(AppConfig.horizontalSpacer());
		dateRow.add(dateField);
		dateRow.add(AppConfig.horizontalSpacer());
		dateRow.addLabel(getDatePattern());
		optionRow.addLabel(Messages.getString(labels[13]));

		JRadioButton option1 = valueRow.addRadioButton(Messages.getString(labels[6]), false);
		
		valueRow.add(AppConfig.horizontalSpacer());
		firstValueField =
			valueRow.addNumberField("",
					0, Short.MAX_VALUE, 3);
		valueRow.add(AppConfig.horizontalSpacer());
		// The combo's selected index later chooses the DurationUnit in applyInput.
		unitCombo = valueRow.addComboBox(unitNames, unitNameB);

		JRadioButton option2 = extraRow.addRadioButton(Messages.getString(labels[21]), false);

		secondValueField = new NumberField("",6);
		extraRow.add(AppConfig.horizontalSpacer());
		extraRow.add(secondValueField);
		extraRow.add(AppConfig.horizontalSpacer());
		// The date pattern hint sits next to secondValueField because applyInput parses that field
		// as a date in this step.
		extraRow.add(hintLabel);
		

		// applyInput treats the choice as the first option when the selected button's action
		// command equals the labels[6] message.
		optionGroup = new ButtonGroup();
		optionGroup.add(option1);
		optionGroup.add(option2);
		
		buttonRow.add(toggleButton);
		panel.add(dateRow);
		panel.add(optionRow);
		panel.add(valueRow);
		panel.add(extraRow);
		panel.add(Box.createRigidArea(spacerSize));
		panel.add(buttonRow);
		
		nextButton.setText(nextCmd);
		buttonPanel.remove(resetButton);
		instance.add(panel);
	}
	
	
	/**
	 * Step 3
	 */
	private static void buildThirdStep() {
		
		// Step 2 form: a start date, then either a count or a total duration made of an amount and
		// a unit.
		step3Panel.removeAll();
		dateRow.addLabel(Messages.getString(labels[12]));
		dateRow.add(AppConfig.horizontalSpacer());
		dateRow.add(dateField);
		dateRow.add(AppConfig.horizontalSpacer());
		dateRow.add(dateLabel);
		optionRow.addLabel(Messages.getString(labels[13]));
		
		// applyInput compares the selected command with the labels[10] message to pick the count
		// branch.
		JRadioButton option1 = valueRow.addRadioButton(Messages.getString(labels[10]), false);
		
		valueRow.add(AppConfig.horizontalSpacer());
		firstValueField =
			valueRow.addNumberField("",
					0,100,10);
		valueRow.add(AppConfig.horizontalSpacer());
		valueRow.addLabel(Messages.getString(labels[11]));

		JRadioButton option2 = extraRow.addRadioButton(Messages.getString(labels[16]), false);
		extraRow.add(AppConfig.horizontalSpacer());
		secondValueField =
			extraRow.addNumberField("",
					0, Short.MAX_VALUE,10);
		extraRow.add(AppConfig.horizontalSpacer());
		extraRow.addLabel(Messages.getString(labels[14]));
		extraRow.add(AppConfig.horizontalSpacer());
		unitCombo = extraRow.addComboBox(unitNames, unitNameB);
		extraRow.add(AppConfig.horizontalSpacer());
		extraRow.addLabel(Messages.getString(labels[15]));
		

		optionGroup = new ButtonGroup();
		optionGroup.add(option1);
		optionGroup.add(option2);
		buttonRow.add(toggleButton);
		
		step3Panel.add(dateRow);
		step3Panel.add(optionRow);
		step3Panel.add(valueRow);
		step3Panel.add(extraRow);
		step3Panel.add(Box.createRigidArea(spacerSize));
		step3Panel.add(buttonRow);

		nextButton.setText(nextCmd);
		buttonPanel.add(resetButton);
		instance.add(step3Panel);
		

	}
	
	
	/** Step 4
	 */
	private static void buildFourthStep() {
		
		// Step 3 form: a start date, then either a stop date in secondDateField or a remaining
		// duration made of an amount and a unit.
		step4Panel.removeAll();
		dateRow.addLabel(Messages.getString(labels[12]));
		dateRow.add(AppConfig.horizontalSpacer());
		dateRow.add(dateField);
		dateRow.add(AppConfig.horizontalSpacer());
		dateRow.add(dateLabel);
		optionRow.addLabel(Messages.getString(labels[13]));
		
		JRadioButton option1 = valueRow.addRadioButton(Messages.getString(labels[4]), false);
		
		valueRow.add(AppConfig.horizontalSpacer());
		// The second date field is reused here with the date pattern hint next to it.
		valueRow.add(secondDateField);
		valueRow.add(AppConfig.horizontalSpacer());
		valueRow.add(hintLabel);
		
		JRadioButton option2 = extraRow.addRadioButton(Messages.getString(labels[17]), false);
		extraRow.add(AppConfig.horizontalSpacer());
		secondValueField =
			extraRow.addNumberField("",
					0, Short.MAX_VALUE,10);
		extraRow.add(AppConfig.horizontalSpacer());
		
		unitCombo = extraRow.addComboBox(unitNames, unitNameB);
		

		optionGroup = new ButtonGroup();
		optionGroup.add(option1);
		optionGroup.add(option2);
		buttonRow.add(toggleButton);
		
		step4Panel.add(dateRow);
		step4Panel.add(optionRow);
		step4Panel.add(valueRow);
		step4Panel.add(extraRow);
		step4Panel.add(Box.createRigidArea(spacerSize));
		step4Panel.add(buttonRow);

		nextButton.setText(nextCmd);
		buttonPanel.add(resetButton);
		instance.add(step4Panel);

	}
	

	/**
	 *  Completely reset this display and restart from the first step.
	 */
	public static void reset() {
		
		// step is set to 0 before clearing and rebuilding, so refreshView shows the kind-selection
		// step.
		step=0;
		clearInputs();
		refreshView();
	}
	
	
	public static void setSource(Document document){
		source = document;
	}
	
	/**
	 *  Clear the input fields
	 */
	private static void clearInputs() {
		
		// The null checks cover fields that no build step has created yet.
		if (null != dateField) dateField.setText("");
		if (null != secondDateField) secondDateField.setText("");
		if (null != firstValueField) firstValueField.setText("");
		if (null != secondValueField) secondValueField.setText("");
		if (null != unitCombo) {
			// An empty combo is skipped, because setSelectedIndex(0) on it would throw.
			if (unitCombo.getItemCount()>0) {

				unitCombo.setSelectedIndex(0);
			}
		}
	}
	

    /**
     * Interprets the entered data and adds a new entry to the current Document.
     * @return true if the data was added
     */
	private boolean applyInput(){
		
		// skipChecks is read once, so the fall-through cases below use the same value.
		boolean justInsert = skipChecks;
		EntryRecord entry = 
			new EntryRecord();
		
		entry.setDocument(source);

		// at least the date and the allocation option must be selected. 
		Date date = parseDate(dateField.getText());
		ButtonModel model = optionGroup.getSelection();
		if (null == model) {
			Logger.warn(labels[5]);
			return false;
		}
		String action = model.getActionCommand();
		// A button with no action command ends the attempt without a message.
		if (null == action) return false;

		// date form error
		if (null == date) {
			dateField.requestFocusInWindow();
			return false;
		}

		// add current flags
		entry.setFlags(Flags.get());		
		// Each case fills the entry for one step. With justInsert set, a case does not stop at its
		// first branch and falls into the next.
		switch (step) {
			case 1:
				entry.setDate(date);
				
				// next value should not be empty
				if (action.equals(Messages.getString(labels[6]))) {
					
					// first option was selected
					com.brabeza.DurationUnit unit = com.brabeza.DurationUnit.getInstance(unitCombo.getSelectedIndex());
					// For example, with the first option, the text 3 and the second unit selected,
					// the entry gets a Duration of 3.0 in that unit.
					String str = firstValueField.getText();
					if (str.length() == 0) {
						Logger.warn(labels[8]);
						firstValueField.requestFocusInWindow();
						return false;
					}
					// Integer.parseInt accepts only whole numbers; text such as 2.5 throws
					// NumberFormatException.
					double amount =
						Integer.parseInt(str);
					
					entry.setDuration(new Duration(amount, unit, SPVFrame.getInstance()));
					if (!justInsert) {
						break;
					}
				}

				// with 2 option
				date = parseDate(secondValueField.getText());
				if (null == date) {
					secondValueField.requestFocusInWindow();
					return false;
				}
				entry.setEndDate(date);
				if (!justInsert) {
					break;
				}
				
			case 2:
				entry.setStartDate(date);
				// next value should not be empty
				
				if (action.equals(Messages.getString(labels[10]))) {
					
					// first option was selected
					String str = firstValueField.getText();
					if (str.length() == 0) {
						Logger.warn(labels[3]);
						firstValueField.requestFocusInWindow();
						return false;
					}
					// The count is parsed as an int, unlike the duration amounts, which use
					// Double.parseDouble.
					entry.setCount(Integer.parseInt(str));
					if (!justInsert) {
						break;
					}
				}

				// option 2
				com.brabeza.DurationUnit unit = com.brabeza.DurationUnit.getInstance(unitCombo.getSelectedIndex());
				String valText = secondValueField.getText();
				if (valText.length() == 0) {
					Logger.warn(labels[8]);
					secondValueField.requestFocusInWindow();
					return false;
				}
				// Double.parseDouble accepts a fraction, so 1.5 becomes a Duration of 1.5 units.
				double amount =
					Double.parseDouble(valText);
				
				entry.setTotalDuration(new Duration(amount, unit, SPVFrame.getInstance()));
				
				if (!justInsert) {
					break;
				}

			// custom stop date 
			case 3:
				entry.setStartDate(date);
				
				if (action.equals(Messages.getString(labels[4]))) {
					
					// first option was selected
					date = parseDate(secondDateField.getText());
					if (null == date) {
						secondDateField.requestFocusInWindow();
						return false;
					}
					entry.setStopDate(date);
					if (!justInsert) {
						break;
					}
				}

				// option 2
				unit = com.brabeza.DurationUnit.getInstance(unitCombo.getSelectedIndex());
				valText = secondValueField.getText();
				if (valText.length() == 0) {
					Logger.warn(labels[7]);
					secondValueField.requestFocusInWindow();
					return false;
				}
				amount =
					Double.parseDouble(valText);
				
				entry.setRemainingDuration(new Duration(amount, unit, SPVFrame.getInstance()));
				
				break;
		}
		
		// get the warnings and avoid adding anything.
		ArrayList errors = 
			entry.insertInto(source);
		if (errors.isEmpty()) {
			// On success the toggle is reset, and the true result makes actionPerformed clear the
			// form.
			Logger.report(10, Messages.getString(labels[9]) + " " + entry.describe());
			
			// re-start the toggle
			resetToggle();
			return true;
		} 
		
		// Only the first error is shown, even when several were returned.
		Logger.report(10, (String) errors.get(0));
		return false;

	}



	public void actionPerformed(ActionEvent e) {

		boolean justInsert = skipChecks;
		// beginAction and endAction bracket every path through this handler.
		SPVFrame.beginAction();
		String action = e.getActionCommand();
		if (action.equals(nextCmd)) {
			// Jump to the requested step
			switch (step) {
				case 0 :

					// If nothing is selected, the switch ends and the view stays on step 0.
					ButtonModel model = optionGroup.getSelection();
					if (null == model) break;
					String optionCommand = model.getActionCommand();
					
					// Without justInsert, the first matching command sets the step and leaves the
					// block. A command matching none of the three leaves the switch through the
					// unlabeled break, skipping refreshView.
					selected: {
						if (optionCommand.equals(optionOneCmd)) {
							step = 1;					
							if (!justInsert) break selected;
						}
						
						if (optionCommand.equals(optionTwoCmd)) {
							step = 2;					
							if (!justInsert) break selected;
						}
						
						if (!optionCommand.equals(optionThreeCmd)) break;
						step = 3;					
					}
					
					// Shows the form for the chosen step. Without justInsert, the form is filled
					// and submitted on a later click.
					refreshView();
					if (!justInsert) break;
					
				default:
					// validate, add the item information and do the insert, clear all fields and return to the first panel
					if (applyInput()) {
						reset();
					}
					break;
			}
			if (!justInsert) {
				SPVFrame.endAction();
				return;
			}

		}

		if (action.equals(resetCmd)) {
			// Unlike reset, this rebuilds step 0 without clearing the input fields.
			setStep(0);
			if (!justInsert) {
				SPVFrame.endAction();
				return;
			}
		}
		
		if (action.equals(helpCmd)) {
			// The help link is the locale directory followed by labels[0].
			AppConfig.openLink(AppConfig.getLocaleDir() + labels[0]);

		}
		SPVFrame.endAction();
	}
	
	/**
	 *  Create a layout for the buttons, depending on the step.
	 */
	private static void layoutButtons() {
		// Glue on the left pushes the buttons to the right edge. The reset button appears only in
		// steps 1 to 3, and next is always last.
		buttonPanel.removeAll();
		buttonPanel.add(Box.createHorizontalGlue());
		switch (step) {
			case 1:
			case 2:
			case 3:
				buttonPanel.add(resetButton);
				buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
			break;
		}
		buttonPanel.add(helpButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
		buttonPanel.add(nextButton);
	}

	/**
	 * true shows the stop text and false the start text.
	 */
	static void setToggleLabel(boolean stopped) {
		toggleButton.setText(stopped ? toggleStopText : toggleStartText);
	}

	static Dimension getButtonSize() {
		return buttonSize;
	}
	/**
	 * Turns the text into a char array. A string of exactly one char gets one extra XOR before
	 * decodeString.
	 */
	private static char[] xorChars(String s) {

		char[] chars = s.toCharArray();
		// single characters get an extra xor step
		if (chars.length == 1) {
			chars[0] ^= 100;
		}
		return chars;
	}
	/**
	 * XORs each char, in place, with one of five keys chosen by its index mod 5, so positions 0, 5
	 * and 10 share a key. The interned result is returned.
	 */
	private static String decodeString(char[] chars) {
	
		for (int j=0; j<chars.length; j++) {
			int i = j % 5;
			int k;
			switch (i) {
				case 0: k = 121; break;
				case 1: k = 32; break;
				case 2: k = 50; break;
				case 3: k = 75; break;
				default: k = 100;
			}
			
			chars[j] ^= k;
		}
		String s = new String(chars);
		return s.intern();

	}
}
