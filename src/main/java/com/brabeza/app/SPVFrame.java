/*
 * Builds the single main window and holds the program's shared state in static fields: the open
 * document, its query, the search root, the file path, a daemon timer and one searcher. Opening a
 * file runs through openSelectedFile. It loads the document, builds a new query, informs the
 * settings listener and the shadow data, refreshes the record table and date range, resets the
 * entry panel and shows an annotation view. Most static helpers go through instance, so the
 * constructor must have run before they are used. Views are swapped into viewArea one at a time,
 * and stepMatch acts only when that view is a ResultView.
 */
package com.brabeza.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.Document;
import com.brabeza.Query;
import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * The main window: menu, filter tool bar, search field, the open document's records, the view area, the date
 * range panel, the entry panel and the status line.
 */
public class SPVFrame extends JFrame {
    /** The one main window, under each name the program uses. */
    public static SPVFrame mainFrame = null;
    public static SPVFrame instance = null;
    public static SPVFrame mainWindow = null;
    /**
     * Created by the first showPreview call and reused afterwards.
     */
    static PreviewFrame previewFrame = null;
    static int guardCounter = 0;

    /**
     * A daemon timer, so pending tasks never keep the program alive once the window closes.
     */
    private static final Timer timer = new Timer(true);
    private static final Searcher searcher = new Searcher();
    private static final QueryListener queryListener = new AppConfig();
    private static String filePath = null;
    private static Document document = null;
    /**
     * Starts as the query of an empty document, so views built before any file opens have
     * something to show. currentQuery tells the two states apart.
     */
    private static Query query = new Query(new Document());
    /**
     * Reset to the opened document on each load; setSearchRoot can point it elsewhere.
     */
    private static Document searchRoot = null;

    public final JTextField searchField = new JTextField(20);
    public final JComboBox searchModeBox = new JComboBox(new String[] {Messages.getString(""), Messages.getString("")});
    /**
     * Built from the initial empty query during field initialisation, before the constructor body
     * runs.
     */
    final RecordView recordView = new RecordView(query);
    final FilterToolBar filterToolBar;
    final EntryPanel entryPanel;
    final DateRangePanel dateRangePanel;
    final JPanel viewArea = new JPanel(new BorderLayout());
    final JLabel statusLine = new JLabel(" ");
    final JMenuItem exportItem = new JMenuItem(Messages.getString(""));
    final Printer printer = new Printer();

    SPVFrame() {
        // All three static names point at this window, and the static helpers below need it set.
        mainFrame = instance = mainWindow = this;
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setJMenuBar(buildMenu());

        // The record view fills both of the last two parameters.
        filterToolBar = new FilterToolBar("", recordView, recordView);
        SearchAction searchAction = new SearchAction(this, "", null);
        // Pressing Enter in the field and clicking the button run the same action.
        searchField.addActionListener(searchAction);
        JPanel searchRow = new JPanel();
        searchRow.setLayout(new BoxLayout(searchRow, BoxLayout.X_AXIS));
        searchRow.add(searchField);
        searchRow.add(searchModeBox);
        searchRow.add(new JButton(searchAction));
        JPanel top = new JPanel(new BorderLayout());
        top.add(filterToolBar, BorderLayout.NORTH);
        top.add(searchRow, BorderLayout.SOUTH);

        dateRangePanel = new DateRangePanel();
        // The panel receives its own mouse and motion events.
        dateRangePanel.addMouseListener(dateRangePanel);
        dateRangePanel.addMouseMotionListener(dateRangePanel);
        dateRangePanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // On every resize the content width follows the panel's actual width, and the
                // panel is flagged dirty for redrawing.
                dateRangePanel.setContentWidth(dateRangePanel.getWidth());
                dateRangePanel.setDirty(true);
            }
        });
        entryPanel = new EntryPanel(new Dimension(700, 170), 1, 5);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(dateRangePanel, BorderLayout.NORTH);
        bottom.add(entryPanel, BorderLayout.CENTER);
        bottom.add(statusLine, BorderLayout.SOUTH);

        getContentPane().add(top, BorderLayout.NORTH);
        // The records go on the left and the current view on the right.
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, recordView, viewArea), BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        // Called with false, so export stays disabled and the title shows no document text until a
        // document opens.
        updateState(false);
        setSize(900, 700);
    }

    /**
     * Adds to the menu an item that runs the given command when chosen, and returns that item.
     */
    private static JMenuItem item(JMenu menu, Runnable command) {
        JMenuItem item = new JMenuItem(Messages.getString(""));
        item.addActionListener(e -> command.run());
        menu.add(item);
        return item;
    }

    private JMenuBar buildMenu() {
        JMenu file = new JMenu(Messages.getString(""));
        item(file, this::openFile);
        // The export item is kept in a field so that updateState can enable it only while a
        // document is open.
        exportItem.addActionListener(e -> AppConfig.exportToFile());
        file.add(exportItem);
        item(file, () -> new PageSetupDialog().show(this));
        item(file, Printer::print);
        item(file, () -> SettingsDialog.openDialog(this));
        // These two step forward and backward through the matches of the shown result view.
        item(file, () -> stepMatch(true));
        item(file, () -> stepMatch(false));
        JMenu help = new JMenu(Messages.getString(""));
        help.add(new JMenuItem(new CommandAction(this)));
        help.add(new JMenuItem(new CopyDetailsAction(printer)));
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(help);
        return bar;
    }

    /** Selects the next or previous match of the result view shown, if one is shown. */
    void stepMatch(boolean next) {
        // Only the first child counts, since showView keeps just one component in the area.
        Component view = viewArea.getComponentCount() == 0 ? null : viewArea.getComponent(0);
        if (!(view instanceof ResultView)) return;
        ResultView results = (ResultView) view;
        if (next) results.model.selectNext();
        else results.model.selectPrevious();
        // Re-renders the rows and selects the row of the model's now selected match.
        results.refresh();
    }

    /** Builds and shows the main window; a path given as the first argument opens as OpenFileAction opens one. */
    public static void main(String[] args) throws Exception {
        // The look and feel is set before any component is created.
        AppConfig.initLookAndFeel();
        // invokeAndWait ensures the window, and so mainFrame, exists before the path below is
        // handled.
        SwingUtilities.invokeAndWait(() -> new SPVFrame().setVisible(true));
        if (args.length == 0) return;
        // Runs later on the event thread, since opening a file touches Swing components.
        SwingUtilities.invokeLater(() -> {
            setFilePath(args[0]);
            // checkPath turns a missing or unreadable path into null, so openSelectedFile is
            // reached only with a readable file.
            setFilePath(mainFrame.checkPath(getFilePath()));
            if (getFilePath() != null) mainFrame.openSelectedFile();
        });
    }

    public static SPVFrame getInstance() {
        return instance;
    }

    void openFile() {
        new OpenFileDialog(this).showOpenDialog(this);
    }

    /** The path when it names a readable file, else null. */
    String checkPath(String path) {
        if (path == null) return null;
        File file = new File(path);
        // Directories and files without read permission both give null.
        return file.isFile() && file.canRead() ? path : null;
    }

    /** Opens the document at the chosen path and hands it to the views. */
    void openSelectedFile() {
        Document opened;
        try {
            // Reads the static filePath, so setFilePath must be called first.
            opened = Document.load(filePath);
        } catch (IOException e) {
            Logger.error(e.getMessage());
            // A failed load leaves the previous document, query and views untouched.
            return;
        }
        // Shared state is replaced only after a successful load.
        document = opened;
        query = new Query(opened);
        searchRoot = opened;
        // The listener sees the new query before any view is refreshed.
        queryListener.loadSettings(query);
        try {
            // Shadow data loads from the same path. A failure there is logged but does not stop
            // the open.
            ShadowDataFileManager.getInstance().load(filePath);
        } catch (ShadowDataFileException e) {
            Logger.error(e.getMessage());
        }
        // setQuery also rebuilds the table and fires the data and filter events.
        recordView.setQuery(query);
        Date start = null;
        Date end = null;
        // Scans for the earliest and latest record dates, skipping records without a date: times
        // t5, t2 and t8 give start t2 and end t8.
        for (Record r : opened.getRecords()) {
            Date d = r.getDate();
            if (d != null && (start == null || d.before(start))) start = d;
            if (d != null && (end == null || d.after(end))) end = d;
        }
        // When no record has a date, start stays null and the date range model is left as it was.
        // Once start is set, end is never null.
        if (start != null) DateRangeModel.getInstance().setRange(start, end, true);
        EntryPanel.setSource(opened);
        EntryPanel.reset();
        // The annotation view replaces whatever the view area showed.
        showView(8, new AnnotationView(opened));
        // Enables export and shows the new document's title.
        updateState(true);
        EntryPanel.checkConfiguration();
    }

    String getTitleText() {
        // With no document open, an empty string is used.
        return document == null ? "" : document.getText(1);
    }

    void showPreview() {
        if (previewFrame == null) previewFrame = new PreviewFrame();
        // The page index is reset before the pages are rebuilt and the preview is redrawn, so each
        // call starts on the first page.
        previewFrame.setPageIndex(0);
        previewFrame.buildPages();
        previewFrame.updatePreview();
        previewFrame.setVisible(true);
    }

    static void showStatus(String message) {
        // Does nothing before the main window exists.
        if (instance != null) instance.statusLine.setText(message);
    }

    static void setFilePath(String path) {
        filePath = path;
    }

    static String getFilePath() {
        return filePath;
    }

    static Timer getTimer() {
        // The shared daemon timer created with the class.
        return timer;
    }

    static Document getDocument() {
        return document;
    }

    /** The query of the open document, or of an empty one while none is open. */
    static Query getQuery() {
        return query;
    }

    /** The query of the open document, or null. */
    static Query currentQuery() {
        return document == null ? null : query;
    }

    static Searcher getSearcher() {
        return searcher;
    }

    static void setSearchRoot(Document root) {
        searchRoot = root;
    }

    static Document getSearchRoot() {
        return searchRoot;
    }

    /** Shows a view (results, annotations) in the view area. */
    static void showView(int id, JComponent view) {
        // Removing the previous view first keeps one component in the area. revalidate and repaint
        // are needed because the component hierarchy changed.
        instance.viewArea.removeAll();
        instance.viewArea.add(view);
        instance.viewArea.revalidate();
        instance.viewArea.repaint();
    }

    static void beginAction() {
        // Paired with endAction, which restores the default cursor.
        instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /** Ends a user action: the records view shows what it changed. */
    static void endAction() {
        instance.setCursor(Cursor.getDefaultCursor());
        // The record table is rebuilt with whatever criteria are stored at this point.
        instance.recordView.apply();
    }

    static void setHandCursor() {
        instance.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    static void restoreCursor(boolean all) {
        instance.setCursor(Cursor.getDefaultCursor());
    }

    /** Filters follow the open project. */
    static boolean isSyncEnabled() {
        // True only once a document has loaded.
        return document != null;
    }

    static void send(FilterCommand command) {
        // The criteria are only stored here. The table changes on the next apply, for example from
        // endAction or a filter change.
        instance.recordView.setCriteria(command.criteria);
    }

    static void logMessage(String message) {
        Logger.log(message);
    }

    static String getAppDir() {
        // The working folder the program was started from.
        return System.getProperty("user.dir");
    }

    static void commitEdits() {
        // Ends an edit in progress on the record table, if any, so its value is committed.
        if (instance.recordView.table.isEditing()) instance.recordView.table.getCellEditor().stopCellEditing();
    }

    /** Shows the open document's title; export needs an open document. */
    static void updateState(boolean documentShown) {
        // The window and the date range panel take the same title text.
        instance.setTitle(instance.getTitleText());
        instance.dateRangePanel.setTitle(instance.getTitleText());
        instance.exportItem.setEnabled(documentShown);
    }

    static String getLookAndFeelClassName() {
        // The cross-platform look and feel, whatever the system's own is.
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }
}
