package com.brabeza.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

/**
 * Panel showing the start/end dates of the displayed range; clicking a date lets the user edit it.
 */
public class DateRangePanel extends JPanel implements MouseMotionListener,
        MouseListener, DateRangeListener, SettingListener
{
    private static final String[] lookupStrings = { decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };

    private boolean hovered = false;
    private final static Color textColor = Color.black;
    // labels of the date input dialogs
    private final static String startLabel=Messages.getString(decode(toChars("")));//
    private final static String endLabel=Messages.getString(decode(toChars("")));

    // start/end dates to show
    private Date startDate;
    private Date endDate;
    // panel title
    private String title;
    // text painter
    Flags textPainter = null;
    // bounds of 'start date' area
    private Rectangle startBounds;
    // bounds of 'end date' area
    private Rectangle endBounds;
    // the sizes
    private int contentWidth;
    private int contentHeight;
    // if true, panel is 'dirty', i.e. it needs repaint.
    private boolean dirty = true;

    public DateRangePanel()
    {
        setFocusable(true);
        textPainter = new Flags();
        // set default font
        Font font = Fonts.getDefaultFont();
        setFont(font);
        // set sizes
        contentWidth = (int)Settings.getPanelWidth().getNumber();
        FontMetrics metrics = getFontMetrics(font);
        // two lines of text plus spacing and margins
        contentHeight = metrics.getHeight() * 2 + 25 + 2 + 10;
        // register as date range listener
        DateRangeModel.getInstance().addListener(this);
        // listen to date format changes
        Settings.getDateOrder().addListener(this);
        Settings.getDateSeparator().addListener(this);
    }

    /**
     * Render this panel.
     */
    @Override
    public void paintComponent( Graphics graphics )
    {
        Graphics2D g = (Graphics2D)graphics;
        // set background and clear component here
        setBackground( Color.WHITE );
        super.paintComponent(g);

        // rebuild the painted content if dirty
        if ( dirty ) {
            // clear text painter
            textPainter.clear();

            StringBuffer titleBuf = new StringBuffer();
            titleBuf.append(Messages.getString(lookupStrings[2]));
            titleBuf.append(lookupStrings[3]);
            if ( title != null ) {
                titleBuf.append(title);
            }
            SimpleDateFormat sdf = buildDateFormat();
            StringBuffer datesBuf = new StringBuffer();
            datesBuf.append(Messages.getString(lookupStrings[5])).append(lookupStrings[3]);

            // get formatted dates
            String start = startDate != null ? sdf.format(startDate) : "";
            String end = endDate != null ? sdf.format(endDate) : "";

            // calculate centering offset
            textPainter.setFont(false, getFont());
            FontMetrics metrics = getFontMetrics(getFont());
            int datesWidth = metrics.stringWidth(datesBuf + start + lookupStrings[4] + end);
            int titleWidth = metrics.stringWidth(titleBuf.toString());
            int textWidth = Math.max(datesWidth, titleWidth);
            float xOff = (getContentWidth() - textWidth) / 2.0f;

            // add title string
            textPainter.setColor(false, textColor);
            textPainter.drawString(false, titleBuf.toString(), xOff, 25.0f);

            // add start date
            float yPos = 25.0f + metrics.getHeight() + 5.0f;
            float xPos = xOff;
            textPainter.drawString(false, datesBuf.toString(), xPos, yPos);
            xPos += metrics.stringWidth(datesBuf.toString());
            // add decorated part
            textPainter.drawString(false, start, xPos, yPos);
            int startLen = metrics.stringWidth(start);
            textPainter.drawLine(false, xPos, yPos + 1, xPos + startLen, yPos + 1);
            startBounds = new Rectangle((int)xPos, (int)yPos - metrics.getHeight(), startLen, metrics.getHeight());
            // add separator
            xPos += startLen;
            textPainter.drawString(false, lookupStrings[4], xPos, yPos);
            xPos += metrics.stringWidth(lookupStrings[4]);
            // add decorated part
            textPainter.drawString(false, end, xPos, yPos);
            int endLen = metrics.stringWidth(end);
            textPainter.drawLine(false, xPos, yPos + 1, xPos + endLen, yPos + 1);
            endBounds = new Rectangle((int)xPos, (int)yPos - metrics.getHeight(), endLen, metrics.getHeight());

            // reset 'dirty' flag since this component is painted.
            dirty = false;
        }

        // paint the collected content
        textPainter.paint(g);
    }

    /**
     * Get suitable dates format based on specified dates order settings
     *
     * @return dates format
     */
    private static SimpleDateFormat buildDateFormat()
    {
        boolean dev = DateRangeModel.devMode;
        // get date order and separator settings
        String dateOrder = Settings.getDateOrder().getValue();
        String dateSep = Settings.getDateSeparator().getValue();

        // build dates format
        StringBuffer sb = new StringBuffer();
        if (dateOrder.equals(lookupStrings[9])) {
            sb.append(lookupStrings[6]).append(dateSep).
                    append(lookupStrings[8]).append(dateSep).
                    append(lookupStrings[7]);
            if (!dev) {
                return new SimpleDateFormat(sb.toString());
            }
        }
        if (dateOrder.equals(lookupStrings[10])) {
            sb.append(lookupStrings[8]).append(dateSep).
                    append(lookupStrings[6]).append(dateSep).
                    append(lookupStrings[7]);
            if (dev) {
                sb.append(lookupStrings[7]).append(dateSep).
                        append(lookupStrings[8]).append(dateSep).append(lookupStrings[6]);
            }
        }
        else {
            sb.append(lookupStrings[7]).append(dateSep).
                    append(lookupStrings[8]).append(dateSep).
                    append(lookupStrings[6]);
        }
        return new SimpleDateFormat(sb.toString());
    }

    // gets content width
    public int getContentWidth()
    {
        return contentWidth;
    }

    // sets content width
    public void setContentWidth(int width)
    {
        contentWidth = width;
    }

    // gets content height
    public int getContentHeight()
    {
        return contentHeight;
    }

    /**
     * Set flag dictates to repaint whole content panel.
     */
    public void setDirty(boolean flag)
    {
        this.dirty = flag;
    }

    /**
     * Calculate real sizes.
     *
     * @return a rectangle representing this panel
     */
    @Override
    public Rectangle getBounds()
    {
        return new Rectangle(0, 0, getContentWidth(), getContentHeight());
    }

    /**
     * @return panel preferred size.
     */
    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(getContentWidth(), getContentHeight());
    }

    /**
     * @return panel maximum size
     */
    @Override
    public Dimension getMaximumSize()
    {
        return new Dimension(getContentWidth(), getContentHeight());
    }

    /**
     * Set new start/end dates.
     *
     * @param startDate new start date
     * @param endDate   new end date
     */
    public void setDates( Date startDate, Date endDate )
    {
        this.startDate = startDate;
        this.endDate = endDate;
        // change this panel state and repaint it
        dirty = true;
        repaint();
    }

    /**
     * Set new panel title.
     *
     * @param title new panel title
     */
    public void setTitle(String title)
    {
        this.title = title;
        dirty = true;
        repaint();
    }

    public void mouseDragged( MouseEvent e )
    {
        // not used
    }

    /**
     * @param e
     */
    public void mouseMoved( MouseEvent e )
    {
        if ( !hovered ) {
            // check if cursor is over this panel regions
            if ( startBounds.contains( e.getPoint() ) || endBounds.contains( e.getPoint() ) ) {
                // set cursor 'hand' type
                SPVFrame.setHandCursor();
                // set hovered flag
                hovered = true;
            }
        }
        if ( hovered ) {
            if ( !startBounds.contains( e.getPoint() ) & !endBounds.contains( e.getPoint() ) ) {
                // restore cursor type
                SPVFrame.restoreCursor( true );
                hovered = false;
            }
        }
    }

    /**
     * @param e
     */
    public void mouseClicked( MouseEvent e )
    {
        if ( startBounds.contains( e.getPoint() ) ) {
            DateInputDialog.showDialog( startDate, startLabel );
            if ( DateInputDialog.result == 1 ) {
                startDate = DateInputDialog.getEnteredDate();
                // broadcast new dates
                DateRangeModel.getInstance().setRange( startDate, endDate, true );
            }
        }
        if ( endBounds.contains( e.getPoint() ) ) {
            DateInputDialog.showDialog( endDate, endLabel );
            if ( DateInputDialog.result == 1 ) {
                endDate = DateInputDialog.getEnteredDate();
                DateRangeModel.getInstance().setRange( startDate, endDate, true );
            }
        }
    }

    public void mousePressed( MouseEvent e )
    {
        // not used
    }

    public void mouseReleased( MouseEvent e )
    {
        // not used
    }

    public void mouseEntered( MouseEvent e )
    {
        // not used
    }

    public void mouseExited( MouseEvent e )
    {
        // not used
    }

    /**
     * @param param    identifier of changed parameter
     * @param oldValue old value
     * @param newValue new (current) value
     */
    public void onFormatChanged( Setting param, String oldValue, String newValue )
    {
        // a format change may alter the lengths of the date strings,
        // so the panel is completely repainted
        dirty = true;
        repaint();
    }

    /**
     * @param e a mouse event
     * @return a tool tip text
     */
    @Override
    public String getToolTipText( MouseEvent e )
    {
        if ( startBounds.contains( e.getPoint() ) ) {
            return lookupStrings[1];
        }
        if ( endBounds.contains( e.getPoint() ) ) {
            return lookupStrings[0];
        }
        return null;
    }

    /**
     * Prepares an obfuscated string literal for decoding.
     */
    private static char[] toChars( String s )
    {
        char[] chars = s.toCharArray();
        if ( chars.length == 1 ) {
            chars[0] ^= 0x5d;
        }
        return chars;
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode( char[] chars )
    {
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }
}
