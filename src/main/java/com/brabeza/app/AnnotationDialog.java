/*
 * Shows one shared modal dialog in which the user picks an icon and writes a comment for an
 * annotation on a document. Callers call show, which binds the document and annotation, resets
 * result to 2 and blocks until a button or the window close hides the dialog. actionPerformed
 * records 1, 2 or 3 for the pressed button, and callers then read the choice through the static
 * getters. The icon combo, comment area, content panel and icon images live in static fields, so
 * they outlive each show, and getIcon can load the icons before any dialog exists.
 */
package com.brabeza.app;

import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener{

    /**
     * Shared dialog, created on the first call to show and reused after that.
     */
    private static AnnotationDialog instance = null;
    private static JPanel contentPanel = null;
    private static JComboBox iconCombo = null;
    private static JTextArea commentArea = null;
    /**
     * Outcome of the last show: 1 for OK, 2 for cancel or for closing the window, and 3 for
     * delete.
     */
    public static int result = 2;
    /**
     * Icon file names. Their order sets both the order of the combo items and the index into
     * icons, so getIcon depends on the two arrays staying parallel.
     */
    private static final String [] iconNames = {decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars(""))
};

    private com.brabeza.Document target;
    private Annotation annotation;
    private JButton deleteButton;
    /**
     * Images loaded by loadIcons, aligned by index with iconNames. The field is null until the
     * combo is first created.
     */
    private static ImageIcon[] icons = null;

    /**
     * Message keys passed to Messages.getString: 2 is delete, 4 cancel, 6 OK, 3 and 7 the field
     * labels, and 8 and 9 the titles.
     */
    private static final String[] strings = {decodeString(decodeChars("")), // 0
decodeString(decodeChars("")), // 1
decodeString(decodeChars("")), // 2
decodeString(decodeChars("")), // 3
decodeString(decodeChars("")), // 4
decodeString(decodeChars("")), // 5
decodeString(decodeChars("")), // 6
decodeString(decodeChars("")), // 7
decodeString(decodeChars("")), // 8
decodeString(decodeChars("")) // 9
};

    public AnnotationDialog() throws HeadlessException {
        super(SPVFrame.mainFrame);
        // Because the dialog is modal, setVisible(true) in show blocks until the dialog is hidden
        // again.
        setModal(true);
        setResizable(false);
        initLayout();
        getContentPane().add(contentPanel);
        pack();
        // Widens the packed size by 25 pixels and keeps its height.
        setSize((int)this.getSize().getWidth() + 25, (int)this.getSize().getHeight());
        // Hiding rather than disposing keeps the shared instance reusable, and closing the window
        // leaves result at the 2 that show set.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    private void initLayout(){
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel iconLabel = new JLabel(Messages.getString(strings[7]) + "");
        iconLabel.setAlignmentX(LEFT_ALIGNMENT);

        // The combo is static, so it is built only once; getIcon may already have created it.
        if (iconCombo == null) createIconCombo();
        iconCombo.setAlignmentX(LEFT_ALIGNMENT);

        JPanel iconPanel = new JPanel();
        iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.LINE_AXIS));
        iconPanel.setAlignmentX(LEFT_ALIGNMENT);
        iconPanel.add(iconLabel);
        iconPanel.add(Box.createHorizontalStrut(10));
        iconPanel.add(iconCombo);
        iconPanel.add(Box.createHorizontalGlue());
        contentPanel.add(Box.createVerticalStrut(10));
        contentPanel.add(iconPanel);
        contentPanel.add(Box.createVerticalStrut(10));

        // Also static and built once, at 5 rows by 40 columns, so it keeps its text between shows
        // until setAnnotation replaces it.
        if (commentArea == null) commentArea = new JTextArea(5, 40);
        JLabel commentLabel = new JLabel(Messages.getString(strings[3]));
        commentLabel.setAlignmentX(LEFT_ALIGNMENT);

        JScrollPane scrollPane = new JScrollPane(commentArea);
        scrollPane.setAlignmentX(LEFT_ALIGNMENT);

        JPanel commentPanel = new JPanel();
        commentPanel.setLayout(new BoxLayout(commentPanel, BoxLayout.Y_AXIS));
        commentPanel.setAlignmentX(LEFT_ALIGNMENT);
        commentPanel.add(commentLabel);
        commentPanel.add(Box.createVerticalStrut(5));
        commentPanel.add(scrollPane);
        contentPanel.add(commentPanel);
        contentPanel.add(Box.createVerticalStrut(10));

        // === dialog buttons ===

        JButton cancelButton = AppConfig.createButton(Messages.getString(strings[4]), this);
        // actionPerformed tells the buttons apart by comparing the action command with these same
        // looked-up labels, so the three labels must stay distinct.
        JButton okButton = AppConfig.createButton(Messages.getString(strings[6]), this);
        // Kept in a field so that setAnnotation can enable it only when an existing annotation is
        // being edited.
        deleteButton = AppConfig.createButton(Messages.getString(strings[2]), this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(deleteButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalGlue());

        Container contentPane = getContentPane();
        contentPane.add(contentPanel);
        contentPane.add(buttonPanel);

        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Gives the combo and its renderer a fixed 50 by 20 size. The items are icon name strings that
     * IconRenderer draws.
     */
    private static void createIconCombo(){
        iconCombo = new JComboBox();
        Dimension size = new Dimension(50, 20);
        iconCombo.setSize(size);
        iconCombo.setPreferredSize(size);
        iconCombo.setMaximumSize(size);
        IconRenderer renderer = new IconRenderer();
        renderer.setMaximumSize(size);
        renderer.setSize(size);
        renderer.setPreferredSize(size);
        iconCombo.setRenderer(renderer);
        // Loading here fills icons and the combo items together, keeping their indices aligned.
        loadIcons();
    }

    private static void loadIcons(){
        boolean breakLoops = Flags.breakLoops;
        String path = AppConfig.getDataDir();
        int index = 0;
        icons = new ImageIcon [iconNames.length];
        for(String iconName : iconNames){
            // The data directory is joined to the file name with no separator added between them.
            icons[index++] = new ImageIcon(path + iconName);
            iconCombo.addItem(iconName);
            // When Flags.breakLoops is set, only the first icon is loaded and listed.
            if (breakLoops) break;
        }
    }

    /**
     * With Flags.breakLoops set, the cancel and OK branches do not return early, so the later
     * comparisons still run before the final hide.
     */
    public void actionPerformed(ActionEvent event){
        boolean breakLoops = Flags.breakLoops;
        String command = event.getActionCommand();
        if (command.equals(Messages.getString(strings[4]))) {
            result = 2;
            if (!breakLoops) {
                setVisible(false);
                return;
            }
        }
        if (command.equals(Messages.getString(strings[6]))) {
            result = 1;
            if (!breakLoops) {
                setVisible(false);
                return;
            }
        }
        // Any other command leaves result unchanged and just hides the dialog.
        if (command.equals(Messages.getString(strings[2]))){
            result = 3;
        }
        setVisible(false);
    }

    /**
     * Because the dialog is modal, this returns only after the dialog is hidden, so result and the
     * static getters can be read right after the call.
     */
    public static void show(com.brabeza.Document doc, Annotation annotation){
        if (instance == null){
            instance = new AnnotationDialog();
        }
        instance.setTarget(doc);
        instance.setAnnotation(annotation);
        Frame owner = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(owner);
        // Reset first, so that closing the window through its frame counts as cancel.
        result = 2;
        instance.setVisible(true);
    }

    private void setTarget(com.brabeza.Document doc){
        target = doc;
    }
    
    /**
     * A null annotation means a new one: title strings[9], the first icon, an empty comment and
     * delete disabled. For an existing annotation, the combo item equal to its icon name is
     * selected (the selection stays unchanged if none matches), its comment is loaded and delete
     * is enabled.
     */
    private void setAnnotation(Annotation annotation){
        boolean breakLoops = Flags.breakLoops;
        this.annotation = annotation;
        setTitle(annotation == null ? Messages.getString(strings[9]) : Messages.getString(strings[8]));
        if (annotation != null){
            for(int i = 0; i < iconCombo.getItemCount(); i++){
                Object symbol = iconCombo.getItemAt(i);
                if (symbol.equals(annotation.getIconName())){
                    iconCombo.setSelectedIndex(i);
                }
                if (breakLoops) break;
            }
            commentArea.setText(annotation.getComment());
            deleteButton.setEnabled(true);
            if (!breakLoops) return;
        }
        iconCombo.setSelectedIndex(0);
        commentArea.setText("");
        deleteButton.setEnabled(false);
    }

    /**
     * Returns 0 when there is no annotation. It needs show to have run at least once, because
     * instance is read without a null check.
     */
    public static long getAnnotationId(){
        return instance.annotation == null ? 0L : instance.annotation.getId();
    }

    public static String getSelectedIcon(){
        // The combo items are entries of iconNames, so this returns one of those file names.
        return iconCombo.getSelectedItem().toString();
    }

    public static String getComment(){
        return commentArea.getText();
    }

    /**
     * Matches iconName against iconNames ignoring case and returns the image at the same index, or
     * null when nothing matches. On the first call it may build the static combo and load the
     * images.
     */
    public static ImageIcon getIcon(String iconName){
        boolean breakLoops = Flags.breakLoops;
        if (icons == null) createIconCombo();
        int j = 0;
        for (String name : iconNames){
            if (name.equalsIgnoreCase(iconName)){
                return icons[j];
            }
            j++;
            if (breakLoops) break;
        }
        return null;
    }

    static ImageIcon[] getIcons(){
        return icons;
    }

    static JComboBox getIconCombo(){
        return iconCombo;
    }



    // private methods

    // A single-character literal gets its only character XORed with a fixed key.
    private static char [] decodeChars(String encoded){
        // Input of any length other than one comes back unchanged as its char array. The loop body
        // runs exactly once, since reaching its condition means the length was one.
        char [] b_out = encoded.toCharArray();
        final int xor_key = 0x2b;
        int length;
        do {
            length = b_out.length;
            if (length != 1) return b_out;
        } while (length == 0);
        b_out[0] = (char)(b_out[0] ^ xor_key);
        return b_out;
    }

    // XORs every character with a repeating five-value key.
    private static String decodeString(char [] encoded){
        // The key cycles by position; for example, index 7 uses 7 % 5 = 2, which is 0x05. The
        // array passed in is changed in place, and the resulting string is interned.
        int key_len = 5;
        char [] s_out = encoded;
        int key_index = 0;
        if (s_out.length == 0) return "";
        do {
            int xor_key;
            switch (key_index % key_len){
                case 0: { xor_key = 0x5d; break; }
                case 1: { xor_key = 0x37; break; }
                case 2: { xor_key = 0x05; break; }
                case 3: { xor_key = 0x29; break; }
                default: { xor_key = 0x2b; }
            }
            s_out[key_index] = (char)(s_out[key_index] ^ xor_key);
            key_index++;
        } while (key_index < s_out.length);
        return new String(s_out).intern();
    }
    
}
