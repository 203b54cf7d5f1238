package com.brabeza.app;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateInputDialog extends JDialog implements ActionListener
{
    private static final String[] lookupStrings = { decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")) };

    private static DateInputDialog instance = null;

    // button commands
    private final static String cancelCommand=Messages.getString(decode(toChars("")));
    private final static String okCommand=Messages.getString(decode(toChars("")));

    // dialog result: 1 when a valid date was accepted, 2 when cancelled
    public static int result = 2;

    // message bad date format
    private static final String invalidMessage=Messages.getString(decode(toChars("")));
    // panel with controls.
    private JPanel contentPanel;
    // date text field
    private static JTextField dateField;
    private JLabel messageLabel;
    private JLabel hintLabel;
    private static SimpleDateFormat dateFormat;

    /**
     * Constructor.
     */
    public DateInputDialog()
        throws HeadlessException
    {
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);
        buildUi();
        getContentPane().add(contentPanel);
        pack();
        // widen the dialog a bit
        setSize((int)getSize().getWidth() + 25, (int)getSize().getHeight());
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    private void buildUi()
    {
        // panel with controls.
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // message label
        messageLabel = new JLabel();
        messageLabel.setAlignmentX(LEFT_ALIGNMENT);
        contentPanel.add(messageLabel);
        contentPanel.add(Box.createVerticalStrut(5));
        // date text field
        dateField = new JTextField();
        contentPanel.add(dateField);
        dateField.setAlignmentX(LEFT_ALIGNMENT);
        contentPanel.add(Box.createVerticalStrut(5));
        hintLabel = new JLabel(lookupStrings[3]);
        Font f = hintLabel.getFont();
        Font hintLabelFont = new Font(f.getName(),Font.ITALIC,f.getSize());
        hintLabel.setFont(hintLabelFont);
        contentPanel.add(hintLabel);
        contentPanel.add(Box.createVerticalStrut(15));

        // create control buttons panel
        JButton cancelButton = AppConfig.createButton(cancelCommand, this);
        JButton okButton = AppConfig.createButton(okCommand, this);
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(okButton);
        buttonPane.add(Box.createRigidArea( new Dimension(10, 0) ) );
        buttonPane.add(cancelButton);
        // add panels to content pane.
        Container container = getContentPane();
        container.add(contentPanel);
        container.add(buttonPane);

        // set default button
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Get entered date.
     *
     * @return date at current date format
     */
    public static Date getEnteredDate()
    {
        Date d=null;
        String text = dateField.getText();
        if ( text != null ) {
            // try to parse date
            try {
                d = dateFormat.parse(text);
            }
            catch( ParseException ex ) {
                // do nothing
            }
        }
        return d;
    }

    /**
     * Update the hint with a sample date in the current date format.
     */
    private void updateHint()
    {
        Calendar sampleDate = Calendar.getInstance();
        sampleDate.set(2007, 12, 30);
        hintLabel.setText( Messages.getString(lookupStrings[0])//
                + lookupStrings[1] + dateFormat.format(sampleDate.getTime()));
    }

    /**
     * Invoked when button is pressed.
     */
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        if (cmd.equals(cancelCommand)) {
            result = 2;
            if ( Flags.repeat == false ) {
                // close dialog (hide it)
                setVisible(false);
                return;
            }
        }
        if (cmd.equals(okCommand)) {
            if ( !isInputValid() ) {
                // cancel closing dialog since data is invalid
                JOptionPane.showMessageDialog(SPVFrame.mainFrame, invalidMessage);
                return;
            }
            result = 1;
        }
        // close dialog (hide it)
        setVisible(false);
    }

    /**
     * @return true if user input is valid one.
     */
    private boolean isInputValid()
    {
        try {
            dateFormat.parse(dateField.getText());
        }
        catch( Exception ex ) {
            return false;
        }
        return true;
    }

    /**
     * Show modal dialog.
     *
     * @param defaultDate default date value or null
     * @param message     optional message
     */
    public static void showDialog(Date defaultDate, String message )
    {
        if ( instance == null ) {
            instance = new DateInputDialog();
        }
        dateFormat = new SimpleDateFormat( Settings.getDateFormat().getValue() );

        // update the date format hint
        instance.updateHint();
        // set message
        instance.messageLabel.setText(message);
        // default input value
        dateField.setText(defaultDate == null ? "" : dateFormat.format(defaultDate));

        // get frame instance
        Frame parent = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        // set dialog relative to enclosing frame
        instance.setLocationRelativeTo(parent);
        // cancelled unless a valid date is accepted
        result = 2;
        // show the dialog (blocks until the modal dialog is closed)
        instance.setVisible(true);
    }

    /**
     * Prepares an obfuscated string literal for decoding.
     */
    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if ( chars.length == 1 ) {
            chars[0] ^= 0xe;
        }
        return chars;
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(char[] chars)
    {
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return new String(chars).intern();
    }
}
