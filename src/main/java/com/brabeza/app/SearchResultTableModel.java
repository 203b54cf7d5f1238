/*
 * Table model that lays out search hits as record groups, each a header row for a record followed
 * by one row per match in it. All state is static, so every instance shares the groups, columns,
 * selection and controller. loadResults feeds regroup, which rebuilds the groups and rowFlags.
 * getRowCount, getValueAt and getIdAt count only visible rows, while getRowAt, countRows, rowFlags
 * and selectedRow index the full layout, with every match present. The paths below assume flag is
 * zero.
 */
package com.brabeza.app;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import com.brabeza.Document;
import com.brabeza.Match;
import com.brabeza.Query;
import com.brabeza.Record;

public class SearchResultTableModel
  extends DefaultTableModel
  implements RowSource
{
  private static LinkedList matches = null;
  private static LinkedList<RecordGroup> groups = new LinkedList<RecordGroup>();
  private static LinkedList<Record> records = null;
  private static Vector<Column> columns = null;
  /**
   * Set whenever the layout changes and cleared only by getRowCount.
   */
  private static boolean rowCountStale = false;
  private static TableController handler = null;
  // one entry per row; TRUE marks a selectable match row
  private static Vector<Boolean> rowFlags = null;
  /**
   * A full-layout row index, or -1 for no selection; the setters store only rows holding a Match.
   */
  private static int selectedRow = -1;
  public static int flag;
  private static final String message = decode("");

  /**
   * Rebuilds the shared column list and replaces the shared controller for every instance.
   */
  public SearchResultTableModel(TableController controller)
  {
    buildColumns();
    handler = controller;
  }

  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int j = 0; j < chars.length; j++)
    {
      int mask;
      switch (j % 5)
      {
      case 0:
        mask = 101;
        break;
      case 1:
        mask = 109;
        break;
      case 2:
        mask = 90;
        break;
      case 3:
        mask = 14;
        break;
      default:
        mask = 70;
        break;
      }
      chars[j] = (char)(chars[j] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Adds columns 0 to 2 with widths 25, 400 and 60, alignment 4 for the first and 2 for the
   * others. Under look-and-feel mode 1 each width is scaled, so 400 at a font scale of 1.5 becomes
   * 600. With flag nonzero the loop stops after its first pass and adds nothing.
   */
  private void buildColumns()
  {
    int i1 = flag;
    columns = new Vector(4);
    for (int j = 0; j < 4; j++)
    {
      boolean shown = true;
      int width = 60;
      int alignment = 4;
      switch (j)
      {
      case 0: 
        width = 25;
        if (i1 != 0) {
          width = 400;
          alignment = 2;
        }
        break;
      case 1: 
        width = 400;
        alignment = 2;
        break;
      case 2:
        alignment = 2;
        break;
      default:
        // the remaining column is not shown
        shown = false;
        break;
      }
      if (i1 != 0) {
        shown = false;
      }
      if (shown)
      {
        if (AppConfig.getLookAndFeelMode() == 1) {
          width = (int)(width * AppConfig.getFontScale());
        }
        columns.add(new Column(Column.names[j], width, alignment, j));
      }
      if (i1 != 0) {
        break;
      }
    }
  }

  /**
   * regroup pairs the query's matches with the frame's records by record id, so a match whose
   * record is absent gets no row.
   */
  public void loadResults(Query query, Vector recordIds)
  {
    matches = query.getMatches();
    records = SPVFrame.getQuery().getRecords();
    regroup(recordIds);
  }

  /**
   * A null id list keeps every record. Each kept record adds one FALSE flag for its header and one
   * TRUE flag per match with its id, scanning the whole match list once per record.
   */
  public void regroup(Vector recordIds)
  {
    int i = flag;
    groups.clear();
    rowFlags = new Vector();

    for (ListIterator recordIt = records.listIterator(); recordIt.hasNext();)
    {
      Record record = (Record)recordIt.next();
      if (i != 0) {return;}
      if ((null == recordIds) || (recordIds.contains(record.getId())))
      {
        RecordGroup rowGroup = new RecordGroup(this, record);
        rowFlags.add(Boolean.FALSE);

        for (ListIterator matchIt = matches.listIterator(); matchIt.hasNext();)
        {
          Match match = (Match)matchIt.next();
          boolean sameRecord = match.getRecord().getId().equals(record.getId());
          if (i != 0) {break;}
          if (sameRecord)
          {
            rowGroup.addMatch(match);
            rowFlags.add(Boolean.TRUE);
          }
          if (i != 0) {continue;}
        }
        groups.add(rowGroup);
      }
      if (i != 0) {break;}
    }
    rowCountStale = true;
  }

  /**
   * Walks the visible rows and returns an id only for header rows. With group A holding two
   * expanded matches, followed by group B, row 3 gives B's id and rows 1 and 2 give null.
   */
  public Integer getIdAt(int targetRow)
  {
    int i = flag;
    int row = 0;
    for (ListIterator it = groups.listIterator(); it.hasNext();)
    {
      RecordGroup group = (RecordGroup)it.next();
      if (row++ == targetRow) {
        return group.getRecord().getId();
      }
      if (!group.isCollapsed())
      {
        row += group.getMatches().size();
        if (targetRow < row) {
          return null;
        }
      }
      if (i != 0) {break;}
    }
    return null;
  }

  /**
   * Returns false when no group has the id.
   */
  public boolean isGroupCollapsed(Integer id)
  {
    int i = flag;
    boolean sameId;
    for (ListIterator it = groups.listIterator(); it.hasNext();)
    {
      RecordGroup group = (RecordGroup)it.next();
      sameId = group.getRecord().getId().equals(id);
      if (i != 0) {return sameId;}
      if (sameId) {
        return group.isCollapsed();
      }
      if (i != 0) {break;}
    }
    return false;
  }

  /**
   * index adds every group's match count, collapsed or not, so the range from index to index plus
   * size minus 1 covers exactly this group's flags in rowFlags. Afterwards the selection moves
   * forward to the next selectable row, if there is one.
   */
  public void toggleGroup(Integer id)
  {
    int i = flag;
    int index = 0;
    for (ListIterator it = groups.listIterator(); it.hasNext();)
    {
      RecordGroup group = (RecordGroup)it.next();
      index++;
      int size = group.getMatches().size();
      if (group.getRecord().getId().equals(id))
      {
        boolean collapsed = !group.isCollapsed();
        group.setCollapsed(collapsed);
        for (int j = index; j < index + size; j++)
        {
          rowFlags.setElementAt(collapsed ? Boolean.FALSE :
            Boolean.TRUE, j);
          if (i != 0) {break;}
        }
        rowCountStale = true;
        
        setSelectedRow(findNextSelectable());
        handler.refresh();
        break;
      }
      index += size;
      if (i != 0) {break;}
    }
  }

  public LinkedList<RecordGroup> getGroups()
  {
    return groups;
  }

  /**
   * For example, an expanded group of 3 matches plus a collapsed group of 5 gives 4 + 1 = 5 rows.
   */
  @Override
  public int getRowCount()
  {
    int i = flag;
    int rowCount = 0;
    for (ListIterator it = groups.listIterator(); it.hasNext();)
    {
      rowCount++;
      RecordGroup group = (RecordGroup)it.next();
      boolean collapsed = group.isCollapsed();
      if (i != 0) {return (collapsed ? 1 : 0); }
      if (!collapsed) {
        rowCount += group.getMatches().size();
      }
      if (i != 0) {break;}
    }
    rowCountStale = false;
    return rowCount;
  }

  @Override
  public int getColumnCount()
  {
    return columns.size();
  }

  /**
   * Visible-row lookup: gives a header's record, a match inside an expanded group, or null past
   * the end.
   */
  public Object getRowObject(int pos)
  {
    int i = flag;
    int index = 0;
    for (Iterator it = groups.iterator(); it.hasNext();)
    {
      RecordGroup group = (RecordGroup)it.next();
      if (index++ == pos) {
        return group.getRecord();
      }
      if (!group.isCollapsed())
      {
        int matchCount = group.getMatches().size();
        int j = pos - index;
        if (j < matchCount || i != 0)
        {
          return group.getMatches().get(j);
        }
        index += matchCount;
      }
    }
    return null;
  }

  /**
   * getRowCount is called here only to clear the stale mark. Header rows give the icon, title,
   * detail and id for columns 0 to 3; match rows give an empty string, the document text, the
   * detail, or the match itself for column 5.
   */
  @Override
  public Object getValueAt(int row, int column)
  {
    int i = flag;
    if (rowCountStale) {
      getRowCount();
    }
    int index = 0;
    for (Iterator it = groups.iterator(); it.hasNext();)
    {
      RecordGroup group = (RecordGroup)it.next();
      if (index++ == row)
      {
        Record record = group.getRecord();
        switch (column)
        {
        case 0: 
          return record.getIcon();
        case 1: 
          return record.getTitle();
        case 2: 
          return record.getDetail();
        case 3: 
          return record.getId();
        }
        if (i == 0) {continue;}
      }
      if (group.isCollapsed()) {
        continue;
      }
      int matchCount = group.getMatches().size();
      int j = row - index;
      if (j >= matchCount)
      {
        index += matchCount;
        if (i == 0) {continue;}
      }
      Match match = group.getMatches().get(j);
      switch (column)
      {
      case 0: 
        return "";
      case 1: 
        return match.getDocument().getText(
          1);
      case 2: 
        return match.getDetail();
      case 5: 
        return match;
      }
      if (i != 0) {break;}
    }
    return null;
  }

  @Override
  public boolean isCellEditable(int row, int column)
  {
    return false;
  }

  public Column getColumn(int index)
  {
    return columns.elementAt(index);
  }

  /**
   * Compares by identity, restarting getRowAt from the first group for every row; returns -1 if
   * the match is absent.
   */
  private int indexOfMatch(Match m) 
  {
    int i = flag;
    int nRows = countRows();
    int pos = 0;
    for (pos = 0; pos < nRows; pos++)
    {
      if (getRowAt(pos) == m) {
        return pos;
      }
      if (i != 0) {break;}
    }
    return -1;
  }

  /**
   * Non-Match arguments are ignored; a match not found in the layout leaves the selection
   * unchanged and shows an error.
   */
  public void selectMatch(Object objMatch)
  {
    if ((objMatch instanceof Match))
    {
      int pos = indexOfMatch((Match)objMatch);
      if (pos > -1) 
      {
        selectedRow = pos;
        if (flag == 0)
          return;
      }
      Dialogs.showError(message);
    }
  }

  /**
   * A header row, a negative index or an index past the end leaves the selection as it was.
   */
  public void setSelectedRow(int index)
  {
    Object o = getRowAt(index);
    if ((o instanceof Match)) {
      selectedRow = index;
    }
  }

  public int getSelectedRow() {
    return selectedRow;
  }

  /**
   * Rechecks the row type, because after a regroup selectedRow can point at a different row.
   */
  public Document getSelectedItem()
  {
    Object o = getRowAt(selectedRow);
    if ((null == o) || (!(o instanceof Match))) {
      return null;
    }
    return ((Match)o).getDocument();
  }

  public Document selectNext()
  {
    setSelectedRow(findNextSelectable());
    return getSelectedItem();
  }

  public Document selectPrevious()
  {
    setSelectedRow(findPreviousSelectable());
    return getSelectedItem();
  }

  public boolean canSelect()
  {
    return true;
  }

  /**
   * Full-layout lookup that ignores collapse. For a first group with two matches, index 0 is its
   * record, indexes 1 and 2 are its matches 0 and 1 (row is incremented inside the comparison
   * before the subtraction), and index 3 is the next group's record.
   */
  private Object getRowAt(int index)
  {
    int i = flag;
    if (index > -1)
    {
      int row = 0;
      for (Iterator it = groups.iterator(); it.hasNext();)
      {
        RecordGroup group = (RecordGroup)it.next();
        
        if (index == row)
        {
          return group.getRecord();
        }

        LinkedList groupMatches = group.getMatches();
        if (index <= groupMatches.size() + row++)
        {
          return groupMatches.get(index - row);
        }
        row += groupMatches.size();
        if (i != 0) {break;}
      }
    }
    return null;
  }

  /**
   * Counts 1 plus all matches for each group, collapsed or not, the same length as rowFlags after
   * regroup.
   */
  private int countRows()
  {
    int i = flag;
    int n = 0;
    for (Iterator it = groups.iterator(); it.hasNext();)
    {
      n++;

      n += ((RecordGroup)it.next()).getMatches().size();
      if (i != 0) {break;}
    }
    return n;
  }

  /**
   * Returns the first later TRUE flag. If nothing is selected, the last row is selected, or no
   * later row is selectable, it returns the current selection.
   */
  private int findNextSelectable()
  {
    int i = flag;
    if ((selectedRow > -1) && (selectedRow < rowFlags.size() - 1))
    {
      for (int row = selectedRow + 1; row < rowFlags.size(); row++)
      {
        boolean selectable = rowFlags.elementAt(row).equals(Boolean.TRUE);
        if (i != 0) {return (selectable ? 1 : 0); }
        if (selectable) {
          return row;
        }
        if (i != 0) break;
      }
    }
    return selectedRow;
  }

  /**
   * Requires selectedRow above 1: row 0 is always a header flagged FALSE, so nothing before row 1
   * could be found.
   */
  private int findPreviousSelectable()
  {
    int i = flag;
    if ((selectedRow > 1) && (selectedRow < rowFlags.size()))
    {
      for (int row = selectedRow - 1; row >= 0; row--)
      {
        boolean selectable = rowFlags.elementAt(row).equals(Boolean.TRUE);
        if (i != 0) {return (selectable ? 1 : 0); }
        if (selectable) {
          return row;
        }
        if (i != 0) break;
      }
    }
    return selectedRow;
  }

  /**
   * Maps the full-layout selection to its visible row; the first match of an expanded first group
   * gives 1. Returns -1 for a header, a match in a collapsed group, or no selection.
   */
  public int indexOfSelected()
  {
    int i = flag;
    Object o = getRowAt(selectedRow);
    int n = 0;
    for (Iterator it = groups.iterator(); it.hasNext();)
    {
      n++;
      RecordGroup group = (RecordGroup)it.next();
      boolean collapsed = group.isCollapsed();
      if (i != 0) {return (collapsed ? 1 : 0); }
      if (!collapsed)
      {
        LinkedList rows = group.getMatches();
        int pos = rows.indexOf(o);
        if (pos > -1) {
          return n + pos;
        }
        n += rows.size();
        if (i != 0) {break;}
      }
    }
    return -1;
  }
}
