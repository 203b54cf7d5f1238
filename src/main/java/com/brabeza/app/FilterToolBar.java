/*
 * Builds a Swing toolbar of five filter combo boxes (status, type, date, level, resource) and
 * turns the user's picks into a FilterCriteria that is handed to a FilterOwner. Picks are held as
 * strings in selectedValues, one slot per FilterField ordinal. The combo listeners reach back in
 * through the static bridge methods at the end, and updateFilterValue rebuilds the filter, may
 * broadcast a FilterCommand, and notifies the owner. Date picks go through applyDateSelection,
 * which computes day, week, month, quarter and year bounds and maps the chosen label to a
 * TimeRange list. setFilter pushes an outside filter into the combos, while the data callbacks
 * refill the level and resource lists.
 */
package com.brabeza.app;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class FilterToolBar extends JToolBar implements ViewListener, DataListener
{
    /**
     * One string per filter field, indexed by FilterField ordinal; created in initToolBar and
     * seeded by resetValues. The same list object is passed to each new FilterCriteria and
     * returned by getSelectedValues.
     */
    private ArrayList<String> selectedValues= null;

    private JComboBox statusCombo;
    private JComboBox typeCombo;
    private JComboBox dateCombo;
    private JComboBox levelCombo;
    private JComboBox resourceCombo;
    /**
     * Receives filterChanged(false, this) from updateFilterValue after each change made outside
     * setFilter.
     */
    private FilterOwner owner= null;
    DateSelection dateSelection= null;
    /**
     * Index of the last accepted date option, restored into the date combo when the custom range
     * dialog is cancelled.
     */
    private int lastDateIndex= 0;
    /**
     * Returned by the isVisible override; when false, initToolBar adds ten more date options.
     */
    private boolean visibleFlag= false;
    MenuHelper menuHelper;
    /**
     * Default range list holding one IS_ANY_VALUE range; updateFilterValue falls back to it when
     * given null, and refreshValues formats it.
     */
    LinkedList<com.brabeza.TimeRange> timeRanges= null;
    /**
     * Current criteria; replaced by a new object on each change that happens while updating is
     * false.
     */
    FilterCriteria filter= null;
    /**
     * True only inside setFilter, so that combo changes made there store values without rebuilding
     * the filter or notifying the owner.
     */
    private boolean updating= false;
    /**
     * Both actions are kept so the bind methods can remove the previous listener before adding a
     * new one.
     */
    private Action levelAction= null;
    private Action resourceAction= null;
    /**
     * Set only by the three-argument constructor; onFilterChanged refills the level combo only
     * when it is non-null.
     */
    private DataSource dataSource= null;
    /**
     * True while a data callback refills a combo; listeners read it through isReloading.
     */
    private boolean reloading= false;

    /**
     * Each label is looked up through Messages when the class initialises, with its key passed
     * through decodeChars then decodeString. applyDateSelection and the listeners match options by
     * equals on these strings, so if two labels compared equal, the first matching branch would
     * win.
     */
    public final static String statusAnyLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String typeAnyLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String dateAnyLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String levelAnyLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String resourceAnyLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String dateThisWeekLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String weekExcludingLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String monthLabel= Messages.getString(decodeString(decodeChars(""))); 
    public final static String monthExcludingLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String dayLabel= Messages.getString(decodeString(decodeChars(""))); 
    public final static String dayExcludingLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String quarterLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String quarterExcludingLabel= Messages.getString(decodeString(decodeChars(""))); 
    public final static String yearLabel= Messages.getString(decodeString(decodeChars(""))); 
    public final static String yearExcludingLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String dayRangeLabel= Messages.getString(decodeString(decodeChars(""))); 
    public final static String weekRangeLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String monthRangeLabel= Messages.getString(decodeString(decodeChars(""))); 
    public final static String quarterRangeLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String yearRangeLabel= Messages.getString(decodeString(decodeChars(""))); 
    public final static String customRangeLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String specificDateLabel= Messages.getString(decodeString(decodeChars(""))); 
    public final static String customDayLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String todayLabel= Messages.getString(decodeString(decodeChars(""))); 
    public final static String yesterdayLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String lastSevenDaysLabel= Messages.getString(decodeString(decodeChars(""))); 
    public final static String lastThirtyDaysLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String lastNinetyDaysLabel= Messages.getString(decodeString(decodeChars(""))); 
    public final static String fifthStatusOption= Messages.getString(decodeString(decodeChars(""))); 
    public final static String fourthStatusOption= Messages.getString(decodeString(decodeChars("")));
    public final static String secondStatusOption= Messages.getString(decodeString(decodeChars("")));
    public final static String allTimeLabel= Messages.getString(decodeString(decodeChars(""))); 
    public final static String thirdStatusOption= Messages.getString(decodeString(decodeChars("")));
    public final static String eighthStatusOption= Messages.getString(decodeString(decodeChars(""))); 
    public final static String seventhStatusOption= Messages.getString(decodeString(decodeChars("")));
    public final static String sixthStatusOption= Messages.getString(decodeString(decodeChars("")));
    public final static String fourthTypeOption= Messages.getString(decodeString(decodeChars("")));
    public final static String secondTypeOption= Messages.getString(decodeString(decodeChars("")));;
    public final static String thirdTypeOption= Messages.getString(decodeString(decodeChars("")));;

    public final static String firstSpareLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String secondSpareLabel= Messages.getString(decodeString(decodeChars("")));
    public final static String thirdSpareLabel= Messages.getString(decodeString(decodeChars("")));

    public final static String levelNoneLabel= Messages.getString(decodeString(decodeChars("")));
    /**
     * Several methods copy this into a local guardValue on entry; the comments below describe the
     * paths taken when it is zero.
     */
    public static int guard;
    /**
     * Message keys and texts used by index: 0 is the named-range prefix, 1 the resource load
     * error, 2 the access log text, 3 the marker searched for in setFilter, 4 the toolbar caption.
     */
    private static final String[] labels= new String[] {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
    };

    /**
     * Toolbar without a data source, so onFilterChanged never refills the level combo; the visible
     * flag also decides how many date options are offered.
     */
    public FilterToolBar(String name, FilterOwner owner, boolean visible)
    {
        super(name);
        visibleFlag= visible;
        initToolBar(owner);

    }

    /**
     * Toolbar with a data source; it is marked visible, so the date combo gets only the thirteen
     * base options.
     */
    public FilterToolBar(String name,
                         FilterOwner owner,
                         DataSource ds)
    {
        super(name);
        visibleFlag= true;
        dataSource= ds;
        initToolBar(owner);
    }



    /**
     * Stores the formatted ranges in the field's slot and, unless setFilter is running,
     * republishes the filter. Requires initToolBar to have set filter and selectedValues, which
     * both constructors ensure.
     */
    private void updateFilterValue(FilterField field,
                                   LinkedList<com.brabeza.TimeRange> ranges)
    {
        // A null list, as the any-date branch passes, means no restriction and is formatted from
        // the default IS_ANY_VALUE range.
        if( null == ranges )
        {
            ranges= timeRanges;
        }
        String value= SPVFrame.getQuery().toFilterString(ranges);
        selectedValues.set(field.ordinal(), value);
        if( ! updating )
        {
            // The new criteria keeps the previous filter's name and wraps the updated list.
            filter= new FilterCriteria(filter.getName(),
                                       selectedValues);
            // The sync broadcast goes out before the owner is told, and is skipped in viewer mode.
            if( SPVFrame.isSyncEnabled() && ! ViewerMode.isActive() )
            {
                SPVFrame.send(new FilterCommand(
                    ProjectManager.getInstance().getCurrentProject().getId(),
                    new FilterCriteria(filter.getName(),
                    selectedValues)));

            }
            owner.filterChanged(false, this);
             
        }

    }


    /**
     * Order matters here: selectedValues and filter exist before any listener is attached. Each
     * combo is filled through its constructor before listeners are added, so building the toolbar
     * raises no filter updates.
     */
    public void initToolBar(FilterOwner owner)
    {
        int guardValue = guard;
        // Registers the toolbar for the ViewListener and DataListener callbacks defined further
        // down.
        ListenerRegistry.getInstance().register(this);
        this.owner= owner;

        setFloatable(false);
        add(new JLabel(Messages.getString(labels[4])));
        addSeparator();


        menuHelper = new MenuHelper(this);

        // resetValues adds five entries in STATUS, TYPE, DATE, LEVEL, RESOURCE order. Later set
        // and get calls by ordinal depend on FilterField declaring its fields in that same order.
        selectedValues= new ArrayList<String>(FilterField.values().length);
        resetValues();
        filter= new FilterCriteria("", selectedValues);

        // Index 0 of each combo holds its any label, which resetSelections and setFilter select to
        // mean no restriction.
        Vector options= new Vector();
        options.addElement(statusAnyLabel);
        options.addElement(secondStatusOption);
        options.addElement(thirdStatusOption);
        options.addElement(fourthStatusOption);
        options.addElement(fifthStatusOption);
        options.addElement(sixthStatusOption);
        options.addElement(seventhStatusOption);
        options.addElement(eighthStatusOption);
        statusCombo= new JComboBox(options);
        // The maximum is pinned to the preferred size so the toolbar layout does not stretch the
        // combo.
        statusCombo.setMaximumSize(statusCombo.getPreferredSize());
        add(statusCombo);

        addSeparator();

        options= new Vector();
        options.addElement(typeAnyLabel);
        options.addElement(secondTypeOption);
        options.addElement(thirdTypeOption);
        options.addElement(fourthTypeOption);
        typeCombo= new JComboBox(options);
        typeCombo.setMaximumSize(typeCombo.getPreferredSize());
        add(typeCombo);

        addSeparator();

        // Thirteen base date options. customDayLabel and allTimeLabel are never added, so
        // applyDateSelection reaches them only when the caller passes them as itemName.
        options= new Vector();
        options.addElement(dateAnyLabel);
        options.addElement(dayRangeLabel);
        options.addElement(customRangeLabel);
        options.addElement(dateThisWeekLabel);
        options.addElement(weekExcludingLabel);
        options.addElement(monthLabel);
        options.addElement(monthExcludingLabel);
        options.addElement(specificDateLabel);
        options.addElement(todayLabel);
        options.addElement(yesterdayLabel);
        options.addElement(lastSevenDaysLabel);
        options.addElement(lastThirtyDaysLabel);
        options.addElement(lastNinetyDaysLabel);
        // A toolbar built as not visible offers 23 date options: the 13 base ones plus ten day,
        // quarter, year and range variants.
        if( ! this.visibleFlag )
        {
            options.addElement(dayLabel);
            options.addElement(dayExcludingLabel);
            options.addElement(quarterLabel);
            options.addElement(quarterExcludingLabel);
            options.addElement(yearLabel);
            options.addElement(yearExcludingLabel);
            options.addElement(weekRangeLabel);
            options.addElement(monthRangeLabel);
            options.addElement(quarterRangeLabel);
            options.addElement(yearRangeLabel);

        }
        dateCombo= new JComboBox(options);
        dateCombo.setMaximumSize(dateCombo.getPreferredSize());
        add(dateCombo);

        addSeparator();

        timeRanges= new LinkedList<com.brabeza.TimeRange>();
        timeRanges.add(new com.brabeza.TimeRange(0, com.brabeza.MatchMode.IS_ANY_VALUE, null, null, true));

        options= new Vector();
        options.addElement(levelAnyLabel);
        options.addElement(levelNoneLabel);

        levelCombo= new JComboBox(options);

        // Width and height come from the preferred size while the combo holds its two initial
        // items; numbers added later by fillLevelCombo do not change this maximum.
        levelCombo.setMaximumSize(new Dimension(
            (int) levelCombo.getPreferredSize().getWidth(),
            (int) levelCombo.getPreferredSize().getHeight()));
        add(levelCombo);

        addSeparator();

        options= new Vector();
        options.addElement(resourceAnyLabel);
        resourceCombo= new JComboBox(options);

        // Width is capped at 200 pixels so long resource or named-range entries cannot widen the
        // toolbar, while the height follows the preferred size.
        resourceCombo.setMaximumSize(new Dimension(
            200,
            (int) resourceCombo.getPreferredSize().getHeight()));
        add(resourceCombo);
        addSeparator();

        statusCombo.addActionListener(new StatusComboListener(
                this, statusAnyLabel));
                     
        typeCombo.addActionListener(new TypeComboListener(
            this, typeAnyLabel));

        dateCombo.addActionListener(new DateComboListener(
            this, dateAnyLabel));


        // Level and resource listeners go through the bind helpers so that a repeated call
        // replaces the action instead of stacking a second one.
        bindLevelListener();
        bindResourceListener();
        if( guardValue != 0 ) SPVFrame.guardCounter++;



    }

    /**
     * Removing the stored action first means calling this twice leaves exactly one
     * LevelComboAction on the combo.
     */
    private void bindLevelListener()
    {
        if( null != levelAction )
        {
            levelCombo.removeActionListener(levelAction);
        }
        levelAction= new LevelComboAction(this);
        levelCombo.addActionListener(
             levelAction);

    }

    /**
     * Same replace-then-add pattern as bindLevelListener, applied to the resource combo.
     */
    private void bindResourceListener()
    {
        if( null != resourceAction )
        {
            resourceCombo.removeActionListener(resourceAction);
        }
        resourceAction= new ResourceComboAction(this);

        resourceCombo.addActionListener(
             resourceAction);

    }

    /**
     * Logs at level 10 when AppConfig is enabled and returns that flag; listeners call it through
     * checkAccessOf.
     */
    private boolean checkAccess()
    {
        if( AppConfig.isEnabled() )
        {
            Logger.log(10, labels[2]);
        }
        return AppConfig.isEnabled();
            
    }

    /**
     * applyDateSelection
     *
     * @param itemName String
     * @param customDate GregorianCalendar
     */
    public void applyDateSelection(String itemName, GregorianCalendar customDate)
    {
        int guardValue = guard;
        String selectedOption= "";
        // set when the ranges are built around a given date instead of now
        boolean fromCustomDate= false;
        // An empty itemName means the current date combo item is used; itemName must not be null
        // because equals is called on it.
        if( ! itemName.equals("") )
        {
            selectedOption= itemName;
        }
        else
        {
            selectedOption= (String) dateCombo.getSelectedItem();
        }

        // With no customDate the bounds are built around the current time and relative ranges are
        // produced; a given customDate switches every period branch to absolute ranges.
        GregorianCalendar base = new GregorianCalendar();
        if( null == customDate )
        {
            base.setTimeInMillis(System.currentTimeMillis());
            if( guardValue != 0 )
            {
                base.setTimeInMillis(customDate.getTimeInMillis());
                fromCustomDate= true;
            }
        }
        else
        {
            base.setTimeInMillis(customDate.getTimeInMillis());
            fromCustomDate= true;
        }
        GregorianCalendar dayStart;
        GregorianCalendar dayEnd;
        GregorianCalendar weekStart;
        GregorianCalendar weekEnd;
        GregorianCalendar monthStart;
        GregorianCalendar monthEnd;
        GregorianCalendar quarterStart;
        GregorianCalendar quarterEnd;
        GregorianCalendar yearStart;
        GregorianCalendar yearEnd;
        // dayEnd is one second before the next day's start; if dayStart is 00:00:00, dayEnd is
        // 23:59:59 of the same day.
        dayStart = (GregorianCalendar) base.clone();
        CalendarUtil.truncate(dayStart, false);
        dayEnd = (GregorianCalendar) dayStart.clone();
        CalendarUtil.truncate(dayEnd, false);
        dayEnd.add(Calendar.DAY_OF_YEAR, 1);
        dayEnd.add(Calendar.SECOND, -1);
        int firstDayOffset= 0;
        // The query's first day of week is applied before the offset is taken. With Monday (2) as
        // first day and a Sunday base (1), (1 - 2 + 7) % 7 = 6, so weekStart steps back six days;
        // the +7 keeps the left side non-negative before the modulo.
        base.setFirstDayOfWeek(SPVFrame.getQuery().getFirstDayOfWeek());
        firstDayOffset= (base.get(Calendar.DAY_OF_WEEK) - base.getFirstDayOfWeek() + 7) % 7;
        weekStart = (GregorianCalendar) base.clone();
        weekStart.add(Calendar.DAY_OF_MONTH, -firstDayOffset);
        CalendarUtil.truncate(weekStart, false);
        weekEnd = (GregorianCalendar) weekStart.clone();
        // The week covers seven days minus one second from weekStart.
        weekEnd.add(Calendar.DAY_OF_MONTH, 7);
        weekEnd.add(Calendar.SECOND, -1);

        monthStart = (GregorianCalendar) base.clone();
        CalendarUtil.truncate(monthStart, true);
        // monthEnd adds one calendar month and drops one second, so it handles months of any
        // length.
        monthEnd = (GregorianCalendar) monthStart.clone();
        monthEnd.add(Calendar.MONTH, 1);
        monthEnd.add(Calendar.SECOND, -1);

        // The quarter's first month index is 3*quarter - 3; for quarter 2 that is 3, the
        // zero-based Calendar index of April.
        int quarter= CalendarUtil.getQuarter(base.get(Calendar.MONTH));

        quarterStart= (GregorianCalendar) base.clone();
        quarterStart.set(Calendar.MONTH, 3*quarter - 3);
        CalendarUtil.truncate(quarterStart, true);
        quarterEnd = (GregorianCalendar) quarterStart.clone();
        quarterEnd.add(Calendar.MONTH, 3);
        quarterEnd.add(Calendar.SECOND, -1);

        yearStart = (GregorianCalendar) base.clone();
        yearStart.set(Calendar.MONTH, Calendar.JANUARY);
        CalendarUtil.truncate(yearStart, true);


        yearStart.set(Calendar.ERA, GregorianCalendar.AD);
        yearEnd= (GregorianCalendar) yearStart.clone();
        // yearEnd is one second before the start of the following year.
        yearEnd.add(Calendar.YEAR, 1);
        yearEnd.add(Calendar.SECOND, -1);
        LinkedList<com.brabeza.TimeRange> ranges= null;

        // The any option clears the date restriction: updateFilterValue receives null and formats
        // the default range.
        if( selectedOption.equals(dateAnyLabel) )
        {
            ranges= null;
            if( guardValue == 0 )
            {
                lastDateIndex= dateCombo.getSelectedIndex();
                updateFilterValue(FilterField.DATE, ranges);
                return;
            }
        }
        // The custom range dialog counts as accepted only when it returns 1. On cancel the combo
        // goes back to lastDateIndex and the filter is left unchanged.
        if( selectedOption.equals(customRangeLabel) )
        {
            DateRangeDialog.open(SPVFrame.mainFrame);
            if( DateRangeDialog.getResult() != 1 )
            {
                dateCombo.setSelectedIndex(
                    lastDateIndex);
                return;
            }
            ranges= com.brabeza.TimeRange.customRange(
                    DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
        }

        else if( selectedOption.equals(dayLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteRange(
                    dayStart.getTime(),
                    dayEnd.getTime(), true);
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeRange(2,
                    dayStart.getTime(),
                    dayEnd.getTime());
            }
        }
        else if( selectedOption.equals(dateThisWeekLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteRange(
                    weekStart.getTime(),
                    weekEnd.getTime(), true);
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeRange(2,
                    weekStart.getTime(),
                    weekEnd.getTime());
            }
        }
        else if( selectedOption.equals(monthLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteRange(
                    monthStart.getTime(),
                    monthEnd.getTime(), true);
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeRange(2,
                    monthStart.getTime(),
                    monthEnd.getTime());
            }
        }
        else if( selectedOption.equals(quarterLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteRange(
                    quarterStart.getTime(),
                    quarterEnd.getTime(), true);
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeRange(2,
                    quarterStart.getTime(),
                    quarterEnd.getTime());
            }
        }
        else if( selectedOption.equals(yearLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteRange(
                    yearStart.getTime(),
                    yearEnd.getTime(), true);
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeRange(2,
                    yearStart.getTime(),
                    yearEnd.getTime());
            }
        }
        else if( selectedOption.equals(dayExcludingLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteRange(
                    dayStart.getTime(),
                    dayEnd.getTime(), false);
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeRange(3,
                    dayStart.getTime(),
                    dayEnd.getTime());
            }
        }
        else if( selectedOption.equals(weekExcludingLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteRange(
                    weekStart.getTime(),
                    weekEnd.getTime(), false);
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeRange(3,
                    weekStart.getTime(),
                    weekEnd.getTime());
            }
        }
        else if( selectedOption.equals(monthExcludingLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteRange(
                    monthStart.getTime(),
                    monthEnd.getTime(), false);
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeRange(3,
                    monthStart.getTime(),
                    monthEnd.getTime());
            }
        }
        else if( selectedOption.equals(quarterExcludingLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteRange(
                    quarterStart.getTime(),
                    quarterEnd.getTime(), false);
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeRange(3,
                    quarterStart.getTime(),
                    quarterEnd.getTime());
            }
        }
        else if( selectedOption.equals(yearExcludingLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteRange(
                    yearStart.getTime(),
                    yearEnd.getTime(), false);
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeRange(3,
                    yearStart.getTime(),
                    yearEnd.getTime());
            }
        }


        else if( selectedOption.equals(dayRangeLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteSpan(
                    dayStart.getTime(), dayEnd.getTime());
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeSpan(
                    dayStart.getTime(), dayEnd.getTime());
            }
        }
        else if( selectedOption.equals(weekRangeLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteSpan(
                    weekStart.getTime(), weekEnd.getTime());
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeSpan(
                    weekStart.getTime(), weekEnd.getTime());
            }
        }
        else if( selectedOption.equals(monthRangeLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteSpan(
                    monthStart.getTime(), monthEnd.getTime());
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeSpan(
                    monthStart.getTime(), monthEnd.getTime());
            }
        }
        else if( selectedOption.equals(quarterRangeLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteSpan(
                    quarterStart.getTime(), quarterEnd.getTime());
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeSpan(
                    quarterStart.getTime(), quarterEnd.getTime());
            }
        }
        else if( selectedOption.equals(yearRangeLabel) )
        {
            if( fromCustomDate )
            {
                ranges= com.brabeza.TimeRange.absoluteSpan(
                    yearStart.getTime(), yearEnd.getTime());
            }
            else
            {
                ranges= com.brabeza.TimeRange.relativeSpan(yearStart.getTime(),
                    yearEnd.getTime());
            }
        }


        else if( selectedOption.equals(specificDateLabel) )
        {
            // Cancelling this dialog returns without touching the filter or lastDateIndex; an
            // accepted but null date leaves ranges null, which falls back to the any range.
            DateDialog.open(SPVFrame.mainFrame,
                                      DateDialogMode.DATE);
            if( DateDialog.getResult() != 1 )
            {
                return;
            }

            Date d= DateDialog.getDate();
            if( null != d )
            {
                ranges= com.brabeza.TimeRange.singleDay(d);
            }

        }
        else if( selectedOption.equals(customDayLabel) )
        {
            // Unlike the custom range branch, a cancelled dialog here does not return: ranges
            // stays null and the date filter is reset to the any range.
            DateRangeDialog.open(SPVFrame.mainFrame);
            if( DateRangeDialog.getResult() == 1 )
            {
                ranges= com.brabeza.TimeRange.customDays(
                    DateRangeDialog.getStartDate(),
                    DateRangeDialog.getEndDate());
            }
        }
        else if( selectedOption.equals(todayLabel) )
        {
            // These fixed options take no bounds from the calendars computed above.
            ranges= com.brabeza.TimeRange.today();
        }
        else if( selectedOption.equals(yesterdayLabel) )
        {
            ranges= com.brabeza.TimeRange.yesterday();
        }
        else if( selectedOption.equals(lastSevenDaysLabel) )
        {
            ranges= com.brabeza.TimeRange.lastSevenDays();
        }
        else if( selectedOption.equals(lastThirtyDaysLabel) )
        {
            ranges= com.brabeza.TimeRange.lastThirtyDays();
        }
        else if( selectedOption.equals(lastNinetyDaysLabel) )
        {
            ranges= com.brabeza.TimeRange.lastNinetyDays();
        }
        else if( selectedOption.equals(allTimeLabel) )
        {
            ranges= com.brabeza.TimeRange.allTime();

        }
        // A label that matches no branch also reaches this point with ranges null, so the date
        // filter falls back to the any range.
        lastDateIndex= dateCombo.getSelectedIndex();

        updateFilterValue(FilterField.DATE, ranges);

        return;
    }

    /**
     * getDateCombo
     *
     * @return JComboBox
     */
    public JComboBox getDateCombo()
    {
        return dateCombo;
    }

    /**
     * getLevelCombo
     *
     * @return JComboBox
     */
    public JComboBox getLevelCombo()
    {
        return levelCombo;
    }

    /**
     * getResourceCombo
     *
     * @return JComboBox
     */
    public JComboBox getResourceCombo()
    {
        return resourceCombo;
    }

    /**
     * getStatusCombo
     *
     * @return JComboBox
     */
    public JComboBox getStatusCombo()
    {
        return statusCombo;
    }

    /**
     * getTypeCombo
     *
     * @return JComboBox
     */
    public JComboBox getTypeCombo()
    {
        return typeCombo;
    }

    /**
     * Reports the flag set at construction rather than Swing's own visibility state.
     */
    @Override
    public boolean isVisible()
    {
        return visibleFlag;
    }

    /**
     * Passes the enabled state to every child component, then to the toolbar itself.
     */
    @Override
    public void setEnabled( boolean enabled )
    {
        int guardValue = guard;
        Component[] components = this.getComponents();
        for( int i = 0, len = components.length; i < len; i++ )
        {
            components[i].setEnabled(enabled);
            if( guardValue != 0 ) return;

            if( guardValue != 0 ) break;
        }

        super.setEnabled(enabled);
    }


    /**
     * Selects each combo's first item, its any label; setSelectedIndex can fire the combos' action
     * listeners. Also drops any stored dateSelection.
     */
    public void resetSelections()
    {
        statusCombo.setSelectedIndex(0);
        typeCombo.setSelectedIndex(0);
        dateCombo.setSelectedIndex(0);
        levelCombo.setSelectedIndex(0);
        resourceCombo.setSelectedIndex(0);
        dateSelection= null;
    }

    /**
     * Returns the live list that updateFilterValue and setFilter modify.
     */
    public ArrayList<String> getSelectedValues()
    {
        return selectedValues;
    }


    /**
     * Entries that begin with the named-range prefix, the same text fillResourceCombo puts before
     * named ranges, are parsed with the prefix stripped and true; any other caption is parsed
     * whole with false.
     */
    private LinkedList<com.brabeza.TimeRange> parseCaption(String caption)
    {
        String namedRangePrefix= Messages.getString(labels[0]) + " ";
        if( caption.startsWith(namedRangePrefix) )
        {
           return com.brabeza.TimeRange.parse(
               caption.substring(namedRangePrefix.length()),
               true, SPVFrame.getQuery());
        }
        return com.brabeza.TimeRange.parse(
           caption,
           false, SPVFrame.getQuery());

    }

    public FilterCriteria getFilter()
    {
        return filter;
    }

    private void resetValues()
    {
        selectedValues.clear();
        selectedValues.add(statusAnyLabel);
        selectedValues.add(typeAnyLabel);
        selectedValues.add(dateAnyLabel);
        selectedValues.add(levelAnyLabel);
        selectedValues.add(resourceAnyLabel);

    }


    /**
     * Does nothing while FilterLock is locked. updating stays true for the whole body, so listener
     * calls triggered by the combo changes below store values without republishing the filter.
     */
    public void setFilter(FilterCriteria filter)
    {

        if( FilterLock.isLocked() ) return;
        this.filter= filter;

        updating= true;
        // A filter whose expression contains the marker text loses its name and has its values
        // replaced by the five any labels.
        if( this.filter.getExpression().contains(Messages.getString(labels[3])) )
        {
            this.filter.setName("");
            resetValues();
            this.filter.setValues(selectedValues);
        }
        boolean emptyFilter= filter.isEmpty();
        // An empty filter puts every combo back on its any item.
        if( emptyFilter )
        {
            getStatusCombo().setSelectedIndex(0);
            getTypeCombo().setSelectedIndex(0);
            getDateCombo().setSelectedIndex(0);
            getLevelCombo().setSelectedIndex(0);
            getResourceCombo().setSelectedIndex(0);
        }
        if( ! emptyFilter ||
            guard != 0 )
        {
            // Each combo is moved to the stored value at its field's ordinal. On a non-editable
            // JComboBox, a value not in the list leaves that combo's selection unchanged, but the
            // value is still copied into selectedValues below.
            ArrayList<String> values= filter.getValues();

            getStatusCombo().setSelectedItem(
                values.get(FilterField.STATUS.ordinal()));
            getTypeCombo().setSelectedItem(
                values.get(FilterField.TYPE.ordinal()));
            getDateCombo().setSelectedItem(
                values.get(FilterField.DATE.ordinal()));
            getLevelCombo().setSelectedItem(
                values.get(FilterField.LEVEL.ordinal()));
            getResourceCombo().setSelectedItem(
                values.get(FilterField.RESOURCE.ordinal()));
            selectedValues.clear();
            selectedValues.addAll(values);
        }
        updating= false;

    }

    



    /**
     * Overwrites each of the five slots with the text the query produces for the stored timeRanges
     * list.
     */
    public void refreshValues()
    {
        com.brabeza.Query query= SPVFrame.getQuery();

        selectedValues.set(
            FilterField.STATUS.ordinal(),
            query.toFilterString(timeRanges));
        selectedValues.set(
            FilterField.TYPE.ordinal(),
            query.toFilterString(timeRanges));
        selectedValues.set(
            FilterField.DATE.ordinal(),
            query.toFilterString(timeRanges));
        selectedValues.set(
            FilterField.LEVEL.ordinal(),
            query.toFilterString(timeRanges));
        selectedValues.set(
            FilterField.RESOURCE.ordinal(),
            query.toFilterString(timeRanges));

        

    }

    /**
     * Rebuilds the level list for n levels, then reloads the resource list from the query.
     */
    public void setLevelCount(int n)
    {
        fillLevelCombo(n);
        fillResourceCombo();
    }

    /**
     * The list becomes any, none, then "1" to "n"; for n of 0 or less only the first two items
     * remain. removeAllItems and addItem can fire the level combo's listener.
     */
    private void fillLevelCombo(int n)
    {
        int guardValue = guard;
        JComboBox lc= getLevelCombo();
        lc.removeAllItems();
        lc.addItem(levelAnyLabel);
        lc.addItem(levelNoneLabel);
        for( int k= 1; k <= n; k++ )
        {
            lc.addItem(String.valueOf(k));
            if( guardValue != 0 ) break;
        }

    }

    /**
     * Rebuilds the resource combo from the query's records, followed by the query's named ranges.
     */
    private void fillResourceCombo()
    {
        int guardValue = guard;
        LinkedList<com.brabeza.Record> records;
        // OutOfMemoryError is rethrown as is; any other failure while loading is logged and the
        // combo keeps its old contents.
        try
        {
            records=
                SPVFrame.getQuery().getRecords();
        }
        catch(OutOfMemoryError err)
        {
            throw err;
        }
        catch( Exception err )
        {
            Logger.error(labels[1]);
            return;

        }
        // Only non-null, non-empty names are kept, each once; records named "b", "a", "b" and ""
        // give the list a, b.
        LinkedList<String> names= new LinkedList<String>();
        for( Iterator<com.brabeza.Record> it= records.iterator();
            it.hasNext();  )
        {
            String name = it.next().getResourceName();
            if( guardValue != 0 ) break;

            if( name != null &&
                name.length() > 0 &&
                ! names.contains(name) )
            {
                names.add(name);
            }
            if( guardValue == 0 ) continue;

            break;
        }
        // Names are sorted in natural String order, which is case-sensitive, before being added
        // after the any label.
        Collections.sort( names );
        JComboBox combo= getResourceCombo();

        combo.removeAllItems();
        combo.addItem(resourceAnyLabel);
        String rangePrefix= null;
        for( Iterator<String> it= names.iterator();
            it.hasNext();  )
        {
            String name= it.next();
            if( guardValue != 0 )
            {
                rangePrefix= name;
                break;
            }

            combo.addItem(name);
        }
        // Named ranges get the same prefix that parseCaption strips, so such an entry can be
        // turned back into ranges when it is chosen.
        if( null == rangePrefix )
        {
            rangePrefix= Messages.getString(labels[0])+" ";
        }
        for( Iterator<String> it=
                 SPVFrame.getQuery().getNamedRanges().iterator();
             it.hasNext();)
        {
            String name= it.next();
            combo.addItem(rangePrefix+name);
            if( guardValue != 0 ) break;

         }


    }        

    public void onShow()
    {

    }

    public void onHide()
    {

    }

    /**
     * Refills the level combo only when at least one document is shown and a data source exists;
     * reloading lets the combo listener tell this refill apart from a user choice.
     */
    public void onFilterChanged(
        com.brabeza.Document doc,
        List<com.brabeza.Document> shown)
    {
        if( null != shown &&
            shown.size() > 0 )
        {
            reloading= true;
            if( null != dataSource )
            {
                fillLevelCombo(dataSource.getLevelCount());
            }

            reloading= false;
        }


    }

    /**
     * Refills the resource combo only for a non-empty record list, with reloading set for the
     * duration.
     */
    public void onDataChanged(
        List<com.brabeza.Record> records)
    {
        if( null != records &&
            records.size() > 0 )
        {
            reloading= true;
            fillResourceCombo();
            reloading= false;
        }
            

    }

    /**
     * The package-level static bridges below let the combo listener classes read and update
     * private toolbar state.
     */
    static FilterOwner getOwner(
        FilterToolBar ftb)
    {
        return ftb.owner;
    }

    static boolean checkAccessOf(
        FilterToolBar ftb )
    {
        return ftb.checkAccess();
    }

    static void applyFilterValue(
        FilterToolBar ftb,
        FilterField filterField,
        LinkedList<com.brabeza.TimeRange>
        valueRange)
    {
        ftb.updateFilterValue(
            filterField, valueRange);
    }

    static boolean isReloading(
        FilterToolBar ftb)
    {
        return ftb.reloading;
    }

    static LinkedList<com.brabeza.TimeRange>
        parseCaptionOf(
        FilterToolBar ftb,
        String displayText)
    {
        return ftb.parseCaption(
            displayText);
    }

    // First stage of decoding the string constants: a one-character text has its character masked.
    private final static char[] decodeChars(String encStr)
    {
        // The loop condition never holds, so the body runs once: an input whose length is not 1 is
        // returned as is, and a length-1 input has its only character XOR-ed.
        char[] chars= encStr.toCharArray();
        int len;
        do
        {
            len= chars.length;
            if( len != 1 )
            {
                return chars;
            }
        }
        while( len == 0 );
        chars[0] ^= 'W';
        return chars;
    }

    // Second stage of decoding the string constants: every character is masked with a rotating key.
    private final static String decodeString(char[] encStr)
    {
        // Each character is XOR-ed with a mask chosen by its position modulo 5. Positions 0 to 3
        // take the four switch cases and position 4 keeps the default, so position 5 reuses
        // position 0's mask.
        int len= encStr.length;
        if( len == 0 ) return "";
        int i= 0;
        do
        {
            char mask= 'W';
            switch(i % 5)
            {
            case 0:
                mask= 'm';
                break;
            case 1:
                mask= 'w';
                break;
            case 2:
                mask= 'H';
                break;
            case 3:
                mask= '^';
                break;
            }
            encStr[i] ^= mask;
            i++;
        }
        while( i < len );
        // Interning returns the canonical String instance for the decoded text.
        return new String(encStr).intern();
    }

}
