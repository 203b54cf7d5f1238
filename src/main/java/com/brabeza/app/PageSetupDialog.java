/*
 * Builds and runs a three-tab Swing window for paper size, orientation, margins, scaling and
 * header/footer choices, keeping its working values in plain fields that mirror entries in
 * Preferences. loadSettings fills those fields from Preferences and refreshes the shared paper
 * list from an XML file, updateFields copies the fields into the widgets, and readFields copies
 * the widgets back, converting inches to points and saving to Preferences only when every number
 * parsed. show builds the frame once, refreshes it on every call, and then takes a snapshot
 * instance so that cancelling can write the earlier values back. The apply, preview and print
 * actions each run readFields first and go on only when it returns 0.
 */
package com.brabeza.app;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Print setup dialog window.
 */
public class PageSetupDialog {
    /**
     * Resolved once, when the class loads, by appending a decrypted suffix to the configuration
     * directory, and opened again by every loadPaperSizes call. decrypt reads no static fields, so
     * calling it here works even though encryptedStrings further down has not been initialised
     * yet.
     */
    private static final String configPath = AppConfig.getConfigDir() + decrypt(prepareChars(""));
    /**
     * Page orientation: PageFormat.LANDSCAPE or PageFormat.PORTRAIT.
     */
    private int orientation = 0;
    /**
     * Snapshot of page settings while the dialog is open for a possible restore on cancel.
     */
    private PageSetupDialog snapshot = null;

    /**
     * Width of the printable area in points, at 72 per inch. updateFields divides it by 72 to show
     * inches, and readFields multiplies the typed inches by 72 to get it back.
     */
    private double contentWidth = 0.0;
    /**
     * Height of the printable area in points. It is converted between points and inches in the
     * same way as contentWidth.
     */
    private double contentHeight = 0.0;
    /**
     * A bottom margin is stored in place of a top one. The top margin shown in the dialog is
     * derived as pageHeight minus marginBottom minus contentHeight, all in points.
     */
    private double marginBottom = 0.0;
    /**
     * A right margin is stored in place of a left one. The left margin shown in the dialog is
     * pageWidth minus marginRight minus contentWidth, in points.
     */
    private double marginRight = 0.0;
    /**
     * Paper size in points after orientation has been applied, so a landscape page has its width
     * greater than its height. updateFields depends on that comparison to decide which orientation
     * button to select.
     */
    private double pageWidth = 0.0;
    private double pageHeight = 0.0;
    /**
     * Position in both the shared paper list and the paper combo. It is loaded from Preferences
     * and must lie inside the combo's item range when updateFields runs.
     */
    private int paperIndex = 0;
    /**
     * Holds one of the three mode strings assigned in readFields: percent, fit horizontally or fit
     * vertically. updateFields compares it against those same values to restore the radio buttons
     * and the fit-direction combo.
     */
    private String scaleMode = ""; //$NON-NLS-1$
    private int scalePercent = 0;
    /**
     * Page counts for fitting across and down. readFields parses only the one that belongs to the
     * chosen direction, and the other keeps whatever value it had before.
     */
    private int fitWidth = 0;
    private int fitHeight = 0;
    /**
     * Text of the selected header-format combo item. It is selected again by equality, so it has
     * to match one of the combo texts exactly.
     */
    private String headerFormat = ""; //$NON-NLS-1$
    private boolean useFooter = false;
    private boolean useHeader = false;

    /**
     * frame is created on the first show and afterwards is only hidden and shown again.
     * parentFrame is the window that closeDialog revalidates and repaints.
     */
    private JFrame frame = null, parentFrame = null;

    /**
     * Static, so every instance shares it, including the snapshot instance made by show. Each
     * loadPaperSizes call replaces this list.
     */
    private static ArrayList<PaperSize> paperSizes = null;
    /**
     * Updated only after a load produces at least one entry, so a later failed or empty load never
     * clears it.
     */
    private static ArrayList<PaperSize> cachedPaperSizes = null; // used when the config file is missing

    /**
     * Widget fields are assigned in buildPanel and read by updateFields and readFields. They
     * remain null until the first show, so neither of those methods may run before buildPanel.
     */
    JComboBox paperSizeCombo;
    JTextField widthField, heightField, marginLeftField, marginTopField;
    JRadioButton portraitButton, landscapeButton, scaleByPercentButton, fitToPagesButton;
    JTextField scaleField, fitPagesField;
    JComboBox fitDirectionCombo, headerFormatCombo;
    JCheckBox headerCheckBox, footerCheckBox;

    /**
     * Only loads values from Preferences and the paper list; no widgets are built. That lets show
     * use a fresh instance as a record of the stored settings.
     */
    public PageSetupDialog() {
        loadSettings();
    }

    /**
     * Reads the paper list from the XML file at configPath, creating one PaperSize from each
     * matching child of the root, each with name, unit and integer width and height attributes.
     * The result is never null: the list starts empty, and exceptions are caught and logged rather
     * than thrown. When the file cannot be opened and an earlier load succeeded, the cached list
     * is returned without any parsing.
     */
    public static ArrayList<PaperSize> loadPaperSizes() {
        // The list is replaced before reading, so an exception part way through leaves only the
        // entries added up to that point.
        paperSizes = new ArrayList<PaperSize>();
        try {
            FileReader fileReader = null;
            // clear and read settings
            try {
                fileReader = new FileReader(configPath);
            } catch (FileNotFoundException e) {
                // Falls back to the last non-empty list. Without one, the missing file is logged
                // both to the Logger and to the main frame's log, and execution goes on to the
                // parsing below.
                if (null != cachedPaperSizes && cachedPaperSizes.size() > 0) {
                    paperSizes = cachedPaperSizes;
                    return paperSizes;
                } else {
                    String msg = configPath + encryptedStrings[56];
                    Logger.error(msg);
                    logMessage(encryptedStrings[48], msg);
                }
            }
            InputSource source = new InputSource(fileReader);
            SAXBuilder builder = new SAXBuilder();
            // External general and parameter entities are switched off, so the parser does not
            // pull in entity content from outside this file.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            Document doc = builder.build(source);
            fileReader.close();

            // traverse the config file elements and save paper size settings
            Element root = doc.getRootElement();
            // Only root children with this element name are read; any other elements are ignored.
            // An empty list yields an empty paperSizes, and the cache is left unchanged.
            List settingsList = root.getChildren(encryptedStrings[54]);
            int size = settingsList.size(); // how many settings to read
            for (int i = 0; i < size; i++) { // read all settings
                // Attributes that are absent leave these values as empty strings. An empty name or
                // unit is accepted, but an empty width or height makes Integer.parseInt throw.
                String name = "", unit = "", widthStr = "", heightStr = ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                Element setting = (Element) settingsList.get(i);
                Attribute nameAttr = setting.getAttribute(encryptedStrings[52]);
                if (null != nameAttr) {
                    name = nameAttr.getValue();
                }
                Attribute unitAttr = setting.getAttribute(encryptedStrings[50]);
                if (null != unitAttr) {
                    unit = unitAttr.getValue();
                }
                Attribute widthAttr = setting.getAttribute(encryptedStrings[55]);
                if (null != widthAttr) {
                    widthStr = widthAttr.getValue();
                }
                // A NumberFormatException here leaves the loop through the outer catch, so later
                // entries are never read. For example, with five entries and a bad width in the
                // third, only the first two stay in the list.
                int width = Integer.parseInt(widthStr);
                Attribute heightAttr = setting.getAttribute(encryptedStrings[51]);
                if (null != heightAttr) {
                    heightStr = heightAttr.getValue();
                }
                int height = Integer.parseInt(heightStr);
                PaperSize paperSize = new PaperSize(name, unit, width, height);
                paperSizes.add(paperSize);
            }
            // Reports how many entries were read, for example 12 after a full file. The count
            // comes from the list that will be cached and returned.
            String msg = encryptedStrings[53] + paperSizes.size();
            logMessage(encryptedStrings[48], msg);
        } catch (Exception e) {
            // Any failure in opening, parsing or converting lands here. The message and the
            // exception class name go to both the Logger and the main frame's log.
            Logger.error(e.getMessage());
            String msg = encryptedStrings[49]
                    + e.getMessage() + encryptedStrings[11] + e.getClass().getName();
            logMessage(encryptedStrings[48], msg);
        }
        // Caches only a non-empty result, so an empty or partly failed load after a good one still
        // leaves the good list ready for the file-missing fallback.
        if (null != paperSizes && paperSizes.size() > 0) {
            cachedPaperSizes = paperSizes;
        }
        return paperSizes;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * These getters expose the current working values. restoreSnapshot reads the snapshot instance
     * through them.
     */
    public double getContentWidth() {
        return contentWidth;
    }

    public double getContentHeight() {
        return contentHeight;
    }

    public double getMarginBottom() {
        return marginBottom;
    }

    public double getMarginRight() {
        return marginRight;
    }

    public double getPageHeight() {
        return pageHeight;
    }

    public double getPageWidth() {
        return pageWidth;
    }

    public int getPaperIndex() {
        return paperIndex;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public int getScalePercent() {
        return scalePercent;
    }

    public int getFitWidth() {
        return fitWidth;
    }

    public int getFitHeight() {
        return fitHeight;
    }

    public String getHeaderFormat() {
        return headerFormat;
    }

    public boolean isUseFooter() {
        return useFooter;
    }

    public boolean isUseHeader() {
        return useHeader;
    }

    /**
     * Hides the frame rather than disposing it, so show can reuse the same widgets. The parent is
     * then revalidated and repainted so it redraws the area the window covered.
     */
    public void closeDialog() {
        if (null != frame) {
            frame.setVisible(false);
        }
        if (null != parentFrame) {
            parentFrame.validate();
            parentFrame.repaint();
        }
    }

    /**
     * Show print setup dialog.
     *
     * @param parent SPV main frame
     * @return always 0
     */
    public int show(JFrame parent) {
        // The parent is stored on every call, while the frame and its widgets are built only on
        // the first call.
        parentFrame = parent;
        if (frame == null) {
            frame = new JFrame(Messages.getString(encryptedStrings[0]));
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.setIconImage(new ImageIcon(AppConfig.getIcon()).getImage());
            frame.addWindowListener(new DialogWindowListener(this));
            // buildPanel needs paperSizes filled, which the constructor's loadSettings has already
            // done. It ends with updateFields, using the values loaded at that point.
            frame.setContentPane(buildPanel());

            // place the frame slightly offset from the program's main window
            double offset = 35;
            // Offsets the window 35 pixels right and down from the main frame. For example, a main
            // frame at (100, 50) places this window at (135, 85).
            Point loc = SPVFrame.mainFrame.getLocation();
            double dx = loc.getX();
            double dy = loc.getY();
            frame.setLocation((int) (dx + offset), (int) (dy + offset));

            // possibly localized frame size
            double scaleExtra = AppConfig.isSupportedLocale() ? 1.2 : 1.0;
            // Worked case: with a font scale of 1.0 and a supported locale, the width is 350 × 1.0
            // × 1.2 = 420 and the height is 290 × 1.0 = 290. The extra factor applies to the width
            // only.
            int frameW = (int) (350 * AppConfig.getFontScale() * scaleExtra); // extra width for some localizations
            int frameH = (int) (290 * AppConfig.getFontScale());
            frame.setSize(frameW, frameH);
        }
        // Reloads Preferences each time the window opens, so edits left in the widgets from an
        // earlier session are replaced by what is actually stored, and then copies those values
        // into the widgets.
        loadSettings();
        updateFields();
        frame.setVisible(true);
        frame.validate();
        // remember page settings for restoring if cancelled
        snapshot = new PageSetupDialog();
        return 0;
    }

    /**
     * Extract paper sizes names.
     *
     * @return names of all paper sizes
     */
    private Vector<String> getPaperSizeNames() {
        // Names are added in list order, so a combo index equals a paperSizes index. readFields
        // relies on this when it looks up the chosen size.
        Vector<String> names = new Vector<String>();
        int size = paperSizes.size();
        for (int i = 0; i < size; i++) {
            PaperSize paperSize = paperSizes.get(i);
            names.add(paperSize.getName());
        }
        return names;
    }

    /**
     * Build the whole panel.
     *
     * @return built panel
     */
    @SuppressWarnings("unchecked")
    private JPanel buildPanel() {
        // The outer panel is a single GridBagLayout column, with the tab pane in row 0 and the
        // button row in row 1.
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();
        panel.setLayout(layout);
        JTabbedPane tabs = new JTabbedPane();

        // Paper Setup tab and its widgets
        JPanel paperTab = new JPanel();
        // Groups the percent and fit-to-pages radio buttons so that selecting one clears the
        // other.
        ButtonGroup group = new ButtonGroup();
        GridBagLayout paperLayout = new GridBagLayout();
        GridBagConstraints paperCons = new GridBagConstraints();
        paperTab.setLayout(paperLayout);
        JLabel paperLabel = new JLabel(Messages.getString(encryptedStrings[45]));
        // Paper tab grid: column 1 holds the three labels in rows 1 to 3 and the two scaling radio
        // buttons in rows 4 and 5. Column 2 holds the paper combo, the orientation panel, the
        // percent panel and the fit panel beside the matching rows.
        paperCons.gridx = 1;
        paperCons.gridy = 1;
        paperCons.gridwidth = 1;
        paperCons.gridheight = 1;
        paperCons.fill = GridBagConstraints.NONE;
        paperCons.weightx = 0;
        paperCons.weighty = 0;
        paperCons.anchor = GridBagConstraints.WEST;
        paperCons.insets = new Insets(15, 5, 0, 0);
        paperLayout.setConstraints(paperLabel, paperCons);
        paperTab.add(paperLabel);

        JLabel sizeLabel = new JLabel(Messages.getString(encryptedStrings[29]));
        paperCons.gridx = 1;
        paperCons.gridy = 2;
        paperCons.gridwidth = 1;
        paperCons.gridheight = 1;
        paperCons.fill = GridBagConstraints.NONE;
        paperCons.weightx = 0;
        paperCons.weighty = 0;
        paperCons.anchor = GridBagConstraints.WEST;
        paperCons.insets = new Insets(10, 5, 0, 0);
        paperLayout.setConstraints(sizeLabel, paperCons);
        paperTab.add(sizeLabel);

        JLabel scalingLabel = new JLabel(Messages.getString(encryptedStrings[42]));
        paperCons.gridx = 1;
        paperCons.gridy = 3;
        paperCons.gridwidth = 1;
        paperCons.gridheight = 1;
        paperCons.fill = GridBagConstraints.NONE;
        paperCons.weightx = 0;
        paperCons.weighty = 0;
        paperCons.anchor = GridBagConstraints.WEST;
        paperCons.insets = new Insets(10, 5, 0, 0);
        paperLayout.setConstraints(scalingLabel, paperCons);
        paperTab.add(scalingLabel);

        // Filled from the shared paper list as it is when the panel is built. getPaperSizeNames
        // returns a new Vector, so later reloads of the list do not change these items.
        paperSizeCombo = new JComboBox(getPaperSizeNames());
        paperCons.gridx = 2;
        paperCons.gridy = 1;
        paperCons.gridwidth = 1;
        paperCons.gridheight = 1;
        paperCons.fill = GridBagConstraints.NONE;
        paperCons.weightx = 0;
        paperCons.weighty = 0;
        paperCons.anchor = GridBagConstraints.WEST;
        paperCons.insets = new Insets(15, 0, 0, 0);
        paperLayout.setConstraints(paperSizeCombo, paperCons);
        paperTab.add(paperSizeCombo);

        scaleByPercentButton = new JRadioButton(Messages.getString(encryptedStrings[31]) + " "); //$NON-NLS-1$
        group.add(scaleByPercentButton);
        paperCons.gridx = 1;
        paperCons.gridy = 4;
        paperCons.gridwidth = 1;
        paperCons.gridheight = 1;
        paperCons.fill = GridBagConstraints.NONE;
        paperCons.weightx = 0;
        paperCons.weighty = 0;
        paperCons.anchor = GridBagConstraints.WEST;
        paperCons.insets = new Insets(10, 15, 0, 0);
        paperLayout.setConstraints(scaleByPercentButton, paperCons);
        paperTab.add(scaleByPercentButton);
        fitToPagesButton = new JRadioButton(Messages.getString(encryptedStrings[40]));
        // Fit-to-pages starts selected, but updateFields sets both radio buttons from scaleMode
        // before the window is shown.
        fitToPagesButton.setSelected(true);
        group.add(fitToPagesButton);
        paperCons.gridx = 1;
        paperCons.gridy = 5;
        paperCons.gridwidth = 1;
        paperCons.insets = new Insets(3, 15, 20, 0);
        paperCons.gridheight = 1;
        paperCons.fill = GridBagConstraints.NONE;
        paperCons.weightx = 0;
        paperCons.weighty = 0;
        paperCons.anchor = GridBagConstraints.WEST;
        paperLayout.setConstraints(fitToPagesButton, paperCons);
        paperTab.add(fitToPagesButton);

        // paper orientation
        JPanel orientationPanel = new JPanel();
        ButtonGroup orientationGroup = new ButtonGroup();
        GridBagLayout orientationLayout = new GridBagLayout();
        GridBagConstraints orientationCons = new GridBagConstraints();
        orientationPanel.setLayout(orientationLayout);
        portraitButton = new JRadioButton(Messages.getString(encryptedStrings[28]));
        // Portrait starts selected, but updateFields picks the orientation from the stored page
        // size before the window is shown.
        portraitButton.setSelected(true);
        orientationGroup.add(portraitButton);
        // Inside the orientation panel, portrait spans columns 0 to 2 and landscape spans columns
        // 3 and 4. Both have weightx 1.0, so they share any extra width.
        orientationCons.gridx = 0;
        orientationCons.gridy = 0;
        orientationCons.gridwidth = 3;
        orientationCons.gridheight = 1;
        orientationCons.fill = GridBagConstraints.NONE;
        orientationCons.weightx = 1.0;
        orientationCons.weighty = 0;
        orientationCons.anchor = GridBagConstraints.WEST;
        orientationLayout.setConstraints(portraitButton, orientationCons);
        orientationPanel.add(portraitButton);
        landscapeButton = new JRadioButton(Messages.getString(encryptedStrings[32]));
        orientationGroup.add(landscapeButton);
        orientationCons.gridx = 3;
        orientationCons.gridy = 0;
        orientationCons.gridwidth = 2;
        orientationCons.gridheight = 1;
        orientationCons.fill = GridBagConstraints.NONE;
        orientationCons.weightx = 1.0;
        orientationCons.weighty = 0;
        orientationCons.anchor = GridBagConstraints.WEST;
        // Only landscape gets a left inset, which separates it from portrait. The portrait button
        // keeps the default zero insets.
        orientationCons.insets = new Insets(0, 15, 0, 0);
        orientationLayout.setConstraints(landscapeButton, orientationCons);
        orientationPanel.add(landscapeButton);

        // paper orientation panel relative to paper setup tab
        paperCons.gridx = 2;
        paperCons.gridy = 2;
        paperCons.gridwidth = 1;
        paperCons.gridheight = 1;
        paperCons.fill = GridBagConstraints.NONE;
        paperCons.weightx = 0;
        paperCons.weighty = 0;
        paperCons.anchor = GridBagConstraints.NORTHWEST;
        paperCons.insets = new Insets(10, 0, 0, 0);
        paperLayout.setConstraints(orientationPanel, paperCons);
        paperTab.add(orientationPanel);

        // Scaling dialog
        JPanel scaleByPercentPanel = new JPanel();
        GridBagLayout scaleByPercentLayout = new GridBagLayout();
        GridBagConstraints scaleByPercentCons = new GridBagConstraints();
        scaleByPercentPanel.setLayout(scaleByPercentLayout);
        // Shows and accepts the scale percentage as an integer. A verifier is attached at the end
        // of buildPanel.
        scaleField = new JTextField();
        scaleByPercentCons.gridx = 0;
        scaleByPercentCons.gridy = 0;
        scaleByPercentCons.gridwidth = 1;
        scaleByPercentCons.gridheight = 1;
        scaleByPercentCons.fill = GridBagConstraints.HORIZONTAL;
        scaleByPercentCons.weightx = 1.0;
        scaleByPercentCons.weighty = 0.0;
        scaleByPercentCons.anchor = GridBagConstraints.WEST;
        scaleByPercentCons.insets = new Insets(0, 5, 0, 0);
        scaleByPercentLayout.setConstraints(scaleField, scaleByPercentCons);
        scaleByPercentPanel.add(scaleField);
        JLabel percentLabel = new JLabel(Messages.getString(encryptedStrings[37]));
        scaleByPercentCons.gridx = 1;
        scaleByPercentCons.gridy = 0;
        scaleByPercentCons.gridwidth = 1;
        scaleByPercentCons.gridheight = 1;
        scaleByPercentCons.fill = GridBagConstraints.NONE;
        scaleByPercentCons.weightx = 0.0;
        scaleByPercentCons.weighty = 0.0;
        scaleByPercentCons.anchor = GridBagConstraints.WEST;
        scaleByPercentCons.insets = new Insets(0, 5, 0, 0);
        scaleByPercentLayout.setConstraints(percentLabel, scaleByPercentCons);
        scaleByPercentPanel.add(percentLabel);

        // scaling panel relative to paper setup tab
        paperCons.gridx = 2;
        paperCons.gridy = 4;
        paperCons.gridwidth = 1;
        paperCons.gridheight = 1;
        // Horizontal fill lets the percent panel stretch to the width of column 2, which the
        // percent text field, with weightx 1.0, takes up.
        paperCons.fill = GridBagConstraints.HORIZONTAL;
        paperCons.weightx = 0;
        paperCons.weighty = 0;
        paperCons.anchor = GridBagConstraints.NORTHWEST;
        paperCons.insets = new Insets(10, 0, 0, 0);
        paperLayout.setConstraints(scaleByPercentPanel, paperCons);
        paperTab.add(scaleByPercentPanel);

        // fit to pages dialog
        JPanel fitToPagesPanel = new JPanel();
        GridBagLayout fitToPagesLayout = new GridBagLayout();
        GridBagConstraints fitToPagesCons = new GridBagConstraints();
        fitToPagesPanel.setLayout(fitToPagesLayout);
        fitPagesField = new JTextField();
        fitToPagesCons.gridx = 0;
        fitToPagesCons.gridy = 0;
        fitToPagesCons.gridwidth = 1;
        fitToPagesCons.gridheight = 1;
        fitToPagesCons.fill = GridBagConstraints.HORIZONTAL;
        fitToPagesCons.weightx = 1.0;
        fitToPagesCons.weighty = 0.0;
        fitToPagesCons.anchor = GridBagConstraints.WEST;
        fitToPagesCons.insets = new Insets(0, 5, 20, 0);
        fitToPagesLayout.setConstraints(fitPagesField, fitToPagesCons);
        fitToPagesPanel.add(fitPagesField);
        // Index 0 of this combo means fitting horizontally and index 1 fitting vertically. Both
        // updateFields and readFields depend on this order.
        String[] comboItems = { Messages.getString(encryptedStrings[35]), Messages.getString(encryptedStrings[39]) };
        fitDirectionCombo = new JComboBox(comboItems);
        fitToPagesCons.gridx = 1;
        fitToPagesCons.gridy = 0;
        fitToPagesCons.gridwidth = 1;
        fitToPagesCons.gridheight = 1;
        fitToPagesCons.fill = GridBagConstraints.HORIZONTAL;
        fitToPagesCons.weightx = 1.0;
        fitToPagesCons.weighty = 0.0;
        fitToPagesCons.anchor = GridBagConstraints.WEST;
        fitToPagesCons.insets = new Insets(0, 5, 20, 0);
        fitToPagesLayout.setConstraints(fitDirectionCombo, fitToPagesCons);
        fitToPagesPanel.add(fitDirectionCombo);

        // fit pages panel relative to paper setup tab
        paperCons.gridx = 2;
        paperCons.gridy = 5;
        paperCons.gridwidth = 1;
        paperCons.gridheight = 1;
        paperCons.fill = GridBagConstraints.HORIZONTAL;
        paperCons.weightx = 0;
        paperCons.weighty = 0;
        paperCons.anchor = GridBagConstraints.NORTHWEST;
        paperCons.insets = new Insets(3, 0, 0, 0);
        paperLayout.setConstraints(fitToPagesPanel, paperCons);
        paperTab.add(fitToPagesPanel);

        tabs.addTab(Messages.getString(encryptedStrings[26]), paperTab);

        // Margins tab and its widgets
        JPanel marginsTab = new JPanel();
        GridBagLayout marginsLayout = new GridBagLayout();
        GridBagConstraints marginsCons = new GridBagConstraints();
        marginsTab.setLayout(marginsLayout);
        // Margins tab grid: labels sit in column 2, the width and height fields span columns 4 to
        // 6, the margin labels are in column 7, and the left and top margin fields are in column
        // 9. The units label spans the top row.
        JLabel measureUnitsLabel = new JLabel(Messages.getString(encryptedStrings[30]));
        marginsCons.gridx = 2;
        marginsCons.gridy = 1;
        marginsCons.gridwidth = 5;
        marginsCons.gridheight = 1;
        marginsCons.fill = GridBagConstraints.NONE;
        marginsCons.weightx = 0;
        marginsCons.weighty = 0;
        marginsCons.anchor = GridBagConstraints.WEST;
        marginsCons.insets = new Insets(10, 10, 10, 0);
        marginsLayout.setConstraints(measureUnitsLabel, marginsCons);
        marginsTab.add(measureUnitsLabel);

        JLabel printAreaLabel = new JLabel(Messages.getString(encryptedStrings[20]));
        marginsCons.gridx = 2;
        marginsCons.gridy = 2;
        marginsCons.gridwidth = 2;
        marginsCons.gridheight = 1;
        marginsCons.fill = GridBagConstraints.NONE;
        marginsCons.weightx = 0;
        marginsCons.weighty = 0;
        marginsCons.anchor = GridBagConstraints.NORTH;
        marginsCons.insets = new Insets(10, 15, 0, 0);
        marginsLayout.setConstraints(printAreaLabel, marginsCons);
        marginsTab.add(printAreaLabel);

        JLabel sheetSizeLabel = new JLabel(Messages.getString(encryptedStrings[44]));
        marginsCons.gridx = 2;
        marginsCons.gridy = 3;
        marginsCons.gridwidth = 2;
        marginsCons.gridheight = 1;
        marginsCons.fill = GridBagConstraints.NONE;
        marginsCons.weightx = 0;
        marginsCons.weighty = 0;
        marginsCons.anchor = GridBagConstraints.WEST;
        marginsCons.insets = new Insets(10, 15, 0, 0);
        marginsLayout.setConstraints(sheetSizeLabel, marginsCons);
        marginsTab.add(sheetSizeLabel);

        // Shows the printable width in inches, formatted by updateFields. readFields parses it
        // back as a double.
        widthField = new JTextField();
        marginsCons.gridx = 4;
        marginsCons.gridy = 2;
        marginsCons.gridwidth = 3;
        marginsCons.gridheight = 1;
        marginsCons.fill = GridBagConstraints.HORIZONTAL;
        marginsCons.weightx = 1.0;
        marginsCons.weighty = 0.0;
        marginsCons.anchor = GridBagConstraints.WEST;
        marginsCons.insets = new Insets(10, 5, 0, 0);
        marginsLayout.setConstraints(widthField, marginsCons);
        marginsTab.add(widthField);

        heightField = new JTextField();
        marginsCons.gridx = 4;
        marginsCons.gridy = 3;
        marginsCons.gridwidth = 3;
        marginsCons.gridheight = 1;
        marginsCons.fill = GridBagConstraints.HORIZONTAL;
        marginsCons.weightx = 1.0;
        marginsCons.weighty = 0.0;
        marginsCons.anchor = GridBagConstraints.WEST;
        marginsCons.insets = new Insets(10, 5, 0, 0);
        marginsLayout.setConstraints(heightField, marginsCons);
        marginsTab.add(heightField);

        JLabel marginLeftLabel = new JLabel(Messages.getString(encryptedStrings[22]));
        marginsCons.gridx = 7;
        marginsCons.gridy = 2;
        marginsCons.gridwidth = 2;
        marginsCons.gridheight = 1;
        marginsCons.fill = GridBagConstraints.NONE;
        marginsCons.weightx = 0;
        marginsCons.weighty = 0;
        marginsCons.anchor = GridBagConstraints.WEST;
        marginsCons.insets = new Insets(10, 15, 0, 0);
        marginsLayout.setConstraints(marginLeftLabel, marginsCons);
        marginsTab.add(marginLeftLabel);

        JLabel marginTopLabel = new JLabel(Messages.getString(encryptedStrings[18]));
        marginsCons.gridx = 7;
        marginsCons.gridy = 3;
        marginsCons.gridwidth = 2;
        marginsCons.gridheight = 1;
        marginsCons.fill = GridBagConstraints.NONE;
        marginsCons.weightx = 0;
        marginsCons.weighty = 0;
        marginsCons.anchor = GridBagConstraints.WEST;
        marginsCons.insets = new Insets(10, 15, 0, 0);
        marginsLayout.setConstraints(marginTopLabel, marginsCons);
        marginsTab.add(marginTopLabel);

        // Only the left and top margins can be typed in. readFields derives the right and bottom
        // margins from the page size and the typed width and height.
        marginLeftField = new JTextField();
        marginsCons.gridx = 9;
        marginsCons.gridy = 2;
        marginsCons.gridwidth = 2;
        marginsCons.gridheight = 1;
        marginsCons.fill = GridBagConstraints.HORIZONTAL;
        marginsCons.weightx = 1.0;
        marginsCons.weighty = 0.0;
        marginsCons.anchor = GridBagConstraints.WEST;
        marginsCons.insets = new Insets(10, 5, 0, 0);
        marginsLayout.setConstraints(marginLeftField, marginsCons);
        marginsTab.add(marginLeftField);

        marginTopField = new JTextField();
        marginsCons.gridx = 9;
        marginsCons.gridy = 3;
        marginsCons.gridwidth = 2;
        marginsCons.gridheight = 1;
        marginsCons.fill = GridBagConstraints.HORIZONTAL;
        marginsCons.weightx = 1.0;
        marginsCons.weighty = 0.0;
        marginsCons.anchor = GridBagConstraints.WEST;
        marginsCons.insets = new Insets(10, 5, 0, 0);
        marginsLayout.setConstraints(marginTopField, marginsCons);
        marginsTab.add(marginTopField);

        tabs.addTab(Messages.getString(encryptedStrings[27]), marginsTab);

        // Header and Footer tab and its widgets
        JPanel headerFooterTab = new JPanel();
        GridBagLayout headerFooterLayout = new GridBagLayout();
        GridBagConstraints headerFooterCons = new GridBagConstraints();
        headerFooterTab.setLayout(headerFooterLayout);

        // whether to use header
        headerCheckBox = new JCheckBox(Messages.getString(encryptedStrings[21]));
        // Starts checked, but updateFields sets it from useHeader before the window is shown.
        headerCheckBox.setSelected(true);
        headerFooterCons.gridx = 2;
        headerFooterCons.gridy = 2;
        headerFooterCons.gridwidth = 1;
        headerFooterCons.gridheight = 1;
        headerFooterCons.fill = GridBagConstraints.NONE;
        headerFooterCons.weightx = 0;
        headerFooterCons.weighty = 0;
        headerFooterCons.anchor = GridBagConstraints.WEST;
        headerFooterCons.insets = new Insets(10, 20, 0, 0);
        headerFooterLayout.setConstraints(headerCheckBox, headerFooterCons);
        headerFooterTab.add(headerCheckBox);

        // header format
        JPanel headerFormatPanel = new JPanel();
        GridBagLayout headerFormatLayout = new GridBagLayout();
        GridBagConstraints headerFormatCons = new GridBagConstraints();
        headerFormatPanel.setLayout(headerFormatLayout);
        JLabel headerFormatLabel = new JLabel(Messages.getString(encryptedStrings[36]));
        // Header format row: a label, the combo, and a second label whose weightx of 1.0 takes up
        // any leftover width.
        headerFormatCons.gridx = 0;
        headerFormatCons.gridy = 0;
        headerFormatCons.gridwidth = 1;
        headerFormatCons.gridheight = 1;
        headerFormatCons.fill = GridBagConstraints.NONE;
        headerFormatCons.weightx = 0;
        headerFormatCons.weighty = 0;
        headerFormatCons.anchor = GridBagConstraints.WEST;
        headerFormatLayout.setConstraints(headerFormatLabel, headerFormatCons);
        headerFormatPanel.add(headerFormatLabel);
        // The two localized texts are the only values headerFormat can hold after readFields. Any
        // other stored text leaves the combo's selection unchanged when updateFields calls
        // setSelectedItem.
        String[] headerComboItems = { Messages.getString(encryptedStrings[23]), Messages.getString(encryptedStrings[25]) };
        headerFormatCombo = new JComboBox(headerComboItems);
        headerFormatCons.gridx = 1;
        headerFormatCons.gridy = 0;
        headerFormatCons.gridwidth = 1;
        headerFormatCons.gridheight = 1;
        headerFormatCons.fill = GridBagConstraints.NONE;
        headerFormatCons.weightx = 0;
        headerFormatCons.weighty = 0;
        headerFormatCons.anchor = GridBagConstraints.WEST;
        headerFormatCons.insets = new Insets(0, 10, 0, 0);
        headerFormatLayout.setConstraints(headerFormatCombo, headerFormatCons);
        headerFormatPanel.add(headerFormatCombo);
        JLabel customLabel = new JLabel(Messages.getString(encryptedStrings[19]));
        headerFormatCons.gridx = 2;
        headerFormatCons.gridy = 0;
        headerFormatCons.gridwidth = 1;
        headerFormatCons.gridheight = 1;
        headerFormatCons.fill = GridBagConstraints.HORIZONTAL;
        headerFormatCons.weightx = 1.0;
        headerFormatCons.weighty = 1.0;
        headerFormatCons.anchor = GridBagConstraints.NORTH;
        headerFormatCons.insets = new Insets(0, 10, 0, 0);
        headerFormatLayout.setConstraints(customLabel, headerFormatCons);
        headerFormatPanel.add(customLabel);
        headerFooterCons.gridx = 2;
        headerFooterCons.gridy = 4;
        headerFooterCons.gridwidth = 1;
        headerFooterCons.gridheight = 1;
        headerFooterCons.fill = GridBagConstraints.NONE;
        headerFooterCons.weightx = 0;
        headerFooterCons.weighty = 0;
        headerFooterCons.anchor = GridBagConstraints.NORTHWEST;
        // The format panel sits in row 4, below the footer checkbox.
        headerFooterCons.insets = new Insets(10, 22, 0, 0);
        headerFooterLayout.setConstraints(headerFormatPanel, headerFooterCons);
        headerFooterTab.add(headerFormatPanel);

        // whether to use footer
        footerCheckBox = new JCheckBox(Messages.getString(encryptedStrings[38]));
        // Placed in row 3, between the header checkbox in row 2 and the format panel in row 4,
        // even though it is added last. GridBagLayout positions components by gridy, not by the
        // order they are added.
        headerFooterCons.gridx = 2;
        headerFooterCons.gridy = 3;
        headerFooterCons.gridwidth = 1;
        headerFooterCons.gridheight = 1;
        headerFooterCons.fill = GridBagConstraints.HORIZONTAL;
        headerFooterCons.weightx = 1.0;
        headerFooterCons.weighty = 0;
        headerFooterCons.anchor = GridBagConstraints.NORTH;
        headerFooterCons.insets = new Insets(10, 20, 0, 0);
        headerFooterLayout.setConstraints(footerCheckBox, headerFooterCons);
        headerFooterTab.add(footerCheckBox);
        tabs.addTab(Messages.getString(encryptedStrings[34]), headerFooterTab);

        // add all tabs to the frame content
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.fill = GridBagConstraints.NONE;
        cons.weightx = 0;
        cons.weighty = 0;
        cons.anchor = GridBagConstraints.WEST;
        layout.setConstraints(tabs, cons);
        panel.add(tabs);

        // button row
        JPanel buttonPanel = new JPanel();
        GridBagLayout buttonLayout = new GridBagLayout();
        GridBagConstraints buttonCons = new GridBagConstraints();
        buttonPanel.setLayout(buttonLayout);
        // The buttons run left to right by gridx 0 to 3: cancel, apply, preview, print. They share
        // the same insets, giving 14 pixels between neighbours.
        JButton cancelButton = new JButton(Messages.getString(encryptedStrings[43]));
        buttonCons.gridx = 0;
        buttonCons.gridy = 0;
        buttonCons.gridwidth = 1;
        buttonCons.gridheight = 1;
        buttonCons.fill = GridBagConstraints.NONE;
        buttonCons.weightx = 0;
        buttonCons.weighty = 0;
        buttonCons.anchor = GridBagConstraints.NORTH;
        buttonCons.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(cancelButton, buttonCons);
        buttonPanel.add(cancelButton);

        JButton applyButton = new JButton(Messages.getString(encryptedStrings[41]));
        buttonCons.gridx = 1;
        buttonCons.gridy = 0;
        buttonCons.gridwidth = 1;
        buttonCons.gridheight = 1;
        buttonCons.fill = GridBagConstraints.NONE;
        buttonCons.weightx = 0;
        buttonCons.weighty = 0;
        buttonCons.anchor = GridBagConstraints.NORTH;
        buttonCons.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(applyButton, buttonCons);
        buttonPanel.add(applyButton);

        JButton previewButton = new JButton(Messages.getString(encryptedStrings[33]));
        buttonCons.gridx = 2;
        buttonCons.gridy = 0;
        buttonCons.gridwidth = 1;
        buttonCons.gridheight = 1;
        buttonCons.fill = GridBagConstraints.NONE;
        buttonCons.weightx = 0;
        buttonCons.weighty = 0;
        buttonCons.anchor = GridBagConstraints.NORTH;
        buttonCons.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(previewButton, buttonCons);
        buttonPanel.add(previewButton);

        JButton printButton = new JButton(Messages.getString(encryptedStrings[24]));
        buttonCons.gridx = 3;
        buttonCons.gridy = 0;
        buttonCons.gridwidth = 1;
        buttonCons.gridheight = 1;
        buttonCons.fill = GridBagConstraints.NONE;
        buttonCons.weightx = 0;
        buttonCons.weighty = 0;
        buttonCons.anchor = GridBagConstraints.NORTH;
        buttonCons.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(printButton, buttonCons);
        buttonPanel.add(printButton);

        // add buttons to the frame content
        cons.gridx = 0;
        cons.gridy = 1;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.weightx = 0;
        cons.weighty = 0;
        cons.anchor = GridBagConstraints.NORTH;
        layout.setConstraints(buttonPanel, cons);
        panel.add(buttonPanel);

        // listeners to the buttons
        previewButton.addActionListener(new PreviewListener(this));
        printButton.addActionListener(new PrintListener(this));
        applyButton.addActionListener(new ApplyListener(this));
        cancelButton.addActionListener(new RestoreListener(this));

        // input verifiers
        scaleField.setInputVerifier(new RangeInputVerifier(1, 100));

        // Every widget field must be assigned before this call, because updateFields touches each
        // one of them.
        updateFields();
        return panel;
    }

    /**
     * Update fields within the whole dialog according the stored page setup (all fields are the panel).
     */
    private void updateFields() {
        // paperIndex must be between -1 and the item count minus one, or JComboBox throws
        // IllegalArgumentException.
        paperSizeCombo.setSelectedIndex(paperIndex);
        // Points to inches: for example, 540 points / 72 = 7.5 inches.
        double width = contentWidth / 72.0; // convert to inches
        double height = contentHeight / 72.0;
        // Derives the left margin. Page 612, right margin 36 and content 540 give (612 − 36 − 540)
        // / 72 = 0.5 inch. A zero page width means no page is stored yet, so 0 is shown.
        double marginLeft = pageWidth == 0 ? 0.0 : (pageWidth - marginRight - contentWidth) / 72.0;
        // The same derivation for the top margin, without the zero guard. Page 792, bottom 36 and
        // content 720 give (792 − 36 − 720) / 72 = 0.5 inch.
        double marginTop = (pageHeight - marginBottom - contentHeight) / 72.0;

        // At most two decimals and no forced trailing zeros. For example, 7.5 shows as "7.5",
        // 0.3333 as "0.33" and 8.0 as "8".
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(0);
        String widthInches = format.format(width);
        String heightInches = format.format(height);
        String marginLeftInches = format.format(marginLeft);
        String marginTopInches = format.format(marginTop);

        widthField.setText(widthInches);
        heightField.setText(heightInches);
        marginLeftField.setText(marginLeftInches);
        marginTopField.setText(marginTopInches);
        // Orientation comes from the stored dimensions rather than the orientation field.
        // Landscape is selected only when the width is strictly greater, so a square or all-zero
        // page shows as portrait.
        if (pageWidth > pageHeight) {
            landscapeButton.setSelected(true);
            portraitButton.setSelected(false);
        } else {
            portraitButton.setSelected(true);
            landscapeButton.setSelected(false);
        }

        // Compared against the same localized string that readFields assigns in percent mode. Any
        // other mode selects fit-to-pages.
        boolean scaleByPercent = scaleMode.equals(Messages.getString(encryptedStrings[2]));
        scaleByPercentButton.setSelected(scaleByPercent);
        fitToPagesButton.setSelected(!scaleByPercent);

        scaleField.setText(Integer.toString(scalePercent));
        // Vertical fit is recognised by the raw array entry that readFields assigns, and selects
        // combo index 1. Every other mode shows fitWidth with index 0.
        if (scaleMode.equals(encryptedStrings[1])) {
            fitPagesField.setText(Integer.toString(fitHeight));
            fitDirectionCombo.setSelectedIndex(1);
        } else {
            fitPagesField.setText(Integer.toString(fitWidth));
            fitDirectionCombo.setSelectedIndex(0);
        }
        headerCheckBox.setSelected(useHeader);
        headerFormatCombo.setSelectedItem(headerFormat);
        footerCheckBox.setSelected(useFooter);
    }

    /**
     * Read all fields and check for correctness.
     * If some fields contain bad data, their values are not copied into persistent page settings.
     *
     * @return 0 if all valued were read successfully. -1 if some values contained incorrect data which
     *         were not saved into page settings
     */
    private int readFields() {
        // returnCode becomes -1 only on a NumberFormatException from the numeric fields. Other
        // exceptions are logged but leave it at 0, so the values are still saved.
        int returnCode = 0;
        // Written to Preferences at the end. The paperIndex field itself changes only when
        // loadSettings runs again.
        int selectedPaperIndex = 0;
        try {
            selectedPaperIndex = paperSizeCombo.getSelectedIndex();
            // An empty list skips this and keeps the previous page size. An index of -1 makes get
            // throw, and the catch below logs it.
            if (paperSizes.size() > 0) {
                PaperSize paperSize = paperSizes.get(selectedPaperIndex);
                pageWidth = paperSize.getWidth();
                pageHeight = paperSize.getHeight();
            }
        } catch (Exception e) {
            logMessage(encryptedStrings[13],
                    encryptedStrings[17]
                            + e.getClass().getName() + encryptedStrings[11]
                            + e.getMessage());
        }
        // parse whether it's landscape or not
        try {
            // Swaps the paper's dimensions for landscape, for example 612 × 792 becomes 792 × 612.
            // With no page width the dialog falls back to portrait.
            if (landscapeButton.isSelected() && pageWidth > 0) {
                // set it according to the selected layout
                double tmp = pageWidth;
                pageWidth = pageHeight;
                pageHeight = tmp;
                setOrientation(PageFormat.LANDSCAPE);
            } else {
                setOrientation(PageFormat.PORTRAIT);
            }
        } catch (Exception e) {
            logMessage(encryptedStrings[13],
                    encryptedStrings[4]
                            + e.getClass().getName() + encryptedStrings[11]
                            + e.getMessage());
        }
        // parse entered frame size and margins
        double width = 0.0, marginLeft = 0.0, height = 0.0, marginTop = 0.0;
        try {
            String widthStr = widthField.getText();
            String marginLeftStr = marginLeftField.getText();
            String heightStr = heightField.getText();
            String marginTopStr = marginTopField.getText();
            width = 0.0;
            marginLeft = 0.0;
            height = 0.0;
            marginTop = 0.0;
            // The four parses share one try, so the first bad value stops it and leaves that value
            // and every later one at 0.0. For example, a bad height keeps the parsed width and
            // left margin but zeroes the height and top margin.
            try {
                width = Double.parseDouble(widthStr);
                marginLeft = Double.parseDouble(marginLeftStr);
                height = Double.parseDouble(heightStr);
                marginTop = Double.parseDouble(marginTopStr);
            } catch (NumberFormatException e) {
                String msg = Messages.getString(encryptedStrings[7]);
                Logger.warning(msg);
                returnCode = -1;
            }
        } catch (Exception e) {
            logMessage(encryptedStrings[13],
                    encryptedStrings[14]
                            + e.getClass().getName() + encryptedStrings[11]
                            + e.getMessage());

        }
        // Runs even after a parse failure, so the fields then hold values derived from the zeros;
        // these stay in memory but are not saved. Example: page 612 with width 7.5 and left margin
        // 0.5 gives content 540 and right margin 612 − 540 − 36 = 36.
        try {
            // convert to points because page dimensions are in points
            double pointsPerInch = 72.0;
            this.contentWidth = width * pointsPerInch;
            this.contentHeight = height * pointsPerInch;
            // A page width of zero or less stores a zero right margin instead of a negative one.
            // The bottom margin has no such guard.
            this.marginRight = pageWidth <= 0 ? 0 : pageWidth - width * pointsPerInch - marginLeft * pointsPerInch;
            this.marginBottom = pageHeight - height * pointsPerInch - marginTop * pointsPerInch;
        } catch (Exception e) {
            logMessage(encryptedStrings[13],
                    encryptedStrings[6]
                            + e.getClass().getName() + encryptedStrings[11]
                            + e.getMessage());
        }

        // parse fields for fit pages / percent
        if (scaleByPercentButton.isSelected()) {
            try {
                // The mode is set before the number is parsed, so the mode still changes in memory
                // when the percentage is not a valid integer.
                scaleMode = Messages.getString(encryptedStrings[2]);
                String str = scaleField.getText();
                try {
                    scalePercent = Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    String msg = Messages.getString(encryptedStrings[8]);
                    Logger.warning(msg);
                    returnCode = -1;
                }
            } catch (Exception e) {
                logMessage(encryptedStrings[13],
                        encryptedStrings[10]
                                + e.getClass().getName() + encryptedStrings[11]
                                + e.getMessage());
            }
        } else {
            // Both fit directions read the same text field. The combo index chooses whether the
            // number goes into fitWidth or fitHeight.
            String str = fitPagesField.getText();
            if (fitDirectionCombo.getSelectedIndex() == 0) { // horizontal
                try {
                    scaleMode = encryptedStrings[3];
                    try {
                        fitWidth = Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        String msg = Messages.getString(encryptedStrings[15]);
                        Logger.warning(msg);
                        returnCode = -1;
                    }
                } catch (Exception e) {
                    logMessage(encryptedStrings[13],
                            encryptedStrings[12]
                                    + e.getClass().getName() + encryptedStrings[11]
                                    + e.getMessage());
                }
            } else { // vertical
                try {
                    scaleMode = encryptedStrings[1];
                    try {
                        fitHeight = Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        String msg = Messages.getString(encryptedStrings[9]);
                        Logger.warning(msg);
                        returnCode = -1;
                    }
                } catch (Exception e) {
                    logMessage(encryptedStrings[13],
                            encryptedStrings[16]
                                    + e.getClass().getName() + encryptedStrings[11]
                                    + e.getMessage());
                }
            }
        }
        // parse header and footer
        useHeader = headerCheckBox.isSelected();
        try {
            headerFormat = (String) headerFormatCombo.getSelectedItem();
            // The footer flag is read inside the same try as the combo. A failure in the cast
            // above leaves the footer flag unchanged.
            useFooter = footerCheckBox.isSelected();
        } catch (Exception e) {
            logMessage(encryptedStrings[13],
                    encryptedStrings[5]
                            + e.getClass().getName() + encryptedStrings[11]
                            + e.getMessage());
        }
        // save parameters of print setup in persistent store
        // but only in the case of no errors, but remember everything for a printout
        if (returnCode == 0) {
            // Written one entry at a time. The paper index comes from the local
            // selectedPaperIndex, not from the paperIndex field.
            Preferences.printScaleMode().setString(scaleMode);
            Preferences.printScalePercent().setValue(scalePercent);
            Preferences.printFitWidth().setValue(fitWidth);
            Preferences.printFitHeight().setValue(fitHeight);
            Preferences.printUseHeader().setValue(useHeader);
            Preferences.printHeaderFormat().setString(headerFormat);
            Preferences.printUseFooter().setValue(useFooter);
            // page sizes
            Preferences.printPageWidth().setValue(pageWidth);
            Preferences.printPageHeight().setValue(pageHeight);
            Preferences.printContentWidth().setValue(contentWidth);
            Preferences.printContentHeight().setValue(contentHeight);
            Preferences.printMarginRight().setValue(marginRight);
            Preferences.printMarginBottom().setValue(marginBottom);
            // page orientation
            Preferences.printOrientation().setValue(orientation);
            Preferences.printPaperIndex().setValue(selectedPaperIndex);
        }
        return returnCode;
    }

    /**
     * Save parameters of print setup in persistent store.
     */
    private void applyAndClose() {
        // save settings only when no errors, nothing otherwise
        if (readFields() == 0) {
            closeDialog();
            // An open preview restarts at page 0 and rebuilds its pages so it reflects the new
            // layout. A hidden or absent preview is left alone.
            if (null != SPVFrame.previewFrame && SPVFrame.previewFrame.isVisible()) {
                SPVFrame.previewFrame.setPageIndex(0);
                SPVFrame.previewFrame.buildPages();
                SPVFrame.previewFrame.updatePreview();
                SPVFrame.previewFrame.setVisible(true);
            }
        }
    }

    /**
     * Restore page setting to the snapshot taken while the dialog has been opened.
     */
    private void restoreSnapshot() {
        // Requires show to have run first, since snapshot stays null until then. Every working
        // value is copied from the snapshot before Preferences is rewritten.
        contentWidth = snapshot.getContentWidth();
        contentHeight = snapshot.getContentHeight();
        marginBottom = snapshot.getMarginBottom();
        marginRight = snapshot.getMarginRight();
        pageWidth = snapshot.getPageWidth();
        pageHeight = snapshot.getPageHeight();
        paperIndex = snapshot.getPaperIndex();
        scaleMode = snapshot.getScaleMode();
        scalePercent = snapshot.getScalePercent();
        fitWidth = snapshot.getFitWidth();
        fitHeight = snapshot.getFitHeight();
        headerFormat = snapshot.getHeaderFormat();
        useFooter = snapshot.isUseFooter();
        useHeader = snapshot.isUseHeader();
        orientation = snapshot.getOrientation();
        // a preview may have stored the fields: store the snapshot again
        Preferences.printScaleMode().setString(scaleMode);
        Preferences.printScalePercent().setValue(scalePercent);
        Preferences.printFitWidth().setValue(fitWidth);
        Preferences.printFitHeight().setValue(fitHeight);
        Preferences.printUseHeader().setValue(useHeader);
        Preferences.printHeaderFormat().setString(headerFormat);
        Preferences.printUseFooter().setValue(useFooter);
        Preferences.printPageWidth().setValue(pageWidth);
        Preferences.printPageHeight().setValue(pageHeight);
        Preferences.printContentWidth().setValue(contentWidth);
        Preferences.printContentHeight().setValue(contentHeight);
        Preferences.printMarginRight().setValue(marginRight);
        Preferences.printMarginBottom().setValue(marginBottom);
        Preferences.printOrientation().setValue(orientation);
        Preferences.printPaperIndex().setValue(paperIndex);
        // The widgets are not refreshed here. The next show reloads from Preferences and calls
        // updateFields.
        closeDialog();
    }

    /**
     * Save parameters of print setup in persistent store and show the preview window.
     */
    private void applyAndPreview() {
        // save settings only when no errors, otherwise no change in persistent store happens
        if (readFields() == 0) {
            // A visible preview is rebuilt in place from page 0; otherwise the main frame opens a
            // preview. Unlike applyAndClose, the dialog stays open either way.
            if (null != SPVFrame.previewFrame && SPVFrame.previewFrame.isVisible()) {
                SPVFrame.previewFrame.setPageIndex(0);
                SPVFrame.previewFrame.buildPages();
                SPVFrame.previewFrame.updatePreview();
                SPVFrame.previewFrame.setVisible(true);
            } else
                SPVFrame.mainFrame.showPreview();
        }
    }

    /**
     * Save parameters of print setup in persistent store and print the present file.
     */
    private void applyAndPrint() {
        // save settings only when no errors, otherwise no change in persistent store happens
        if (readFields() == 0) {
            // Printing starts only after the settings have been saved. The dialog stays open.
            Printer.print();
        }
    }

    /**
     * Load fields from the persistent store.
     */
    private void loadSettings() {
        // Reloads the shared paper list first, then every page value from Preferences. The widgets
        // are not touched, so updateFields must follow whenever the window is showing.
        paperSizes = loadPaperSizes();
        paperIndex = Preferences.printPaperIndex().getValue();
        pageWidth = Preferences.printPageWidth().getValue();
        pageHeight = Preferences.printPageHeight().getValue();
        contentWidth = Preferences.printContentWidth().getValue();
        contentHeight = Preferences.printContentHeight().getValue();
        marginRight = Preferences.printMarginRight().getValue();
        marginBottom = Preferences.printMarginBottom().getValue();
        scaleMode = Preferences.printScaleMode().getString();
        scalePercent = Preferences.printScalePercent().getValue();
        fitWidth = Preferences.printFitWidth().getValue();
        fitHeight = Preferences.printFitHeight().getValue();
        headerFormat = Preferences.printHeaderFormat().getString();
        useFooter = Preferences.printUseFooter().getValue();
        useHeader = Preferences.printUseHeader().getValue();
        orientation = Preferences.printOrientation().getValue();
    }

    /**
     * Passes a titled message to the main frame's log.
     */
    private static void logMessage(String title, String message) {
        // Wraps the title and message between two fixed pieces before passing the single string to
        // the main frame's log.
        SPVFrame.logMessage(encryptedStrings[47] + title + encryptedStrings[46] + message);
    }

    /**
     * Package-level static entry points that let other classes in the package trigger the private
     * actions on a given dialog.
     */
    static void accessApplyAndClose(PageSetupDialog dialog) {
        dialog.applyAndClose();
    }

    static void accessRestoreSnapshot(PageSetupDialog dialog) {
        dialog.restoreSnapshot();
    }

    static void accessApplyAndPreview(PageSetupDialog dialog) {
        dialog.applyAndPreview();
    }

    static void accessApplyAndPrint(PageSetupDialog dialog) {
        dialog.applyAndPrint();
    }

    /**
     * Turns an encrypted string into chars, pre-keying single-char strings.
     */
    private static char[] prepareChars(String s) {
        // toCharArray returns a new array, so decrypt can change it in place. Only one-character
        // input is altered here: it is xored with 0x72, and decrypt then applies its position-0
        // key of 106, a net xor of 24 (0x18). Longer input passes through unchanged.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x72;
        }
        return chars;
    }

    /**
     * Decrypts chars with a repeating five-value xor key.
     */
    private static String decrypt(char[] chars) {
        // The key cycles with the position. Index 0, 5, 10 and so on use 106, then 71, 45, 26 and
        // 114; for example index 7 gives 7 % 5 = 2 and key 45. Xor undoes itself, so applying the
        // same sequence twice returns the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 114;
                    break;
            }
            // Every key is below 128, so only the low seven bits of each char can change, and the
            // cast keeps the result within 16 bits.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal results share one String object. updateFields still compares modes
        // with equals, not identity.
        return new String(chars).intern();
    }

    /**
     * Built at class initialisation in index order, after configPath. The code above reads it by
     * fixed positions, so reordering the entries changes which text each call site gets.
     */
    private static final String[] encryptedStrings = { decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")),
            decrypt(prepareChars("")),
            decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")),
            decrypt(prepareChars("")),
            decrypt(prepareChars("")),
            decrypt(prepareChars("")),
            decrypt(prepareChars("")),
            decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")) };
}
