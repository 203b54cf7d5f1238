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
  private static boolean rowCountStale = false;
  private static TableController handler = null;
  // one entry per row; TRUE marks a selectable match row
  private static Vector<Boolean> rowFlags = null;
  private static int selectedRow = -1;
  public static int flag;
  private static final String message = decode("");

  public SearchResultTableModel(TableController p_handler)
  {
    buildColumns();
    handler = p_handler;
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

  private void buildColumns()
  {
    int i1 = flag;
    columns = new Vector(4);
    for (int j = 0; j < 4; j++)
    {
      boolean flag = true;
      int k = 60;
      int l = 4;
      switch (j)
      {
      case 0: 
        k = 25;
        if (i1 != 0) {
          k = 400;
          l = 2;
        }
        break;
      case 1: 
        k = 400;
        l = 2;
        break;
      case 2:
        l = 2;
        break;
      default:
        // the remaining column is not shown
        flag = false;
        break;
      }
      if (i1 != 0) {
        flag = false;
      }
      if (flag)
      {
        if (AppConfig.getLookAndFeelMode() == 1) {
          k = (int)(k * AppConfig.getFontScale());
        }
        columns.add(new Column(Column.names[j], k, l, j));
      }
      if (i1 != 0) {
        break;
      }
    }
  }

  public void loadResults(Query query, Vector vector)
  {
    matches = query.getMatches();
    records = SPVFrame.getRecordSource().getRecords();
    regroup(vector);
  }

  public void regroup(Vector selectedFolders)
  {
    int i = flag;
    groups.clear();
    rowFlags = new Vector();

    for (ListIterator i1 = records.listIterator(); i1.hasNext();)
    {
      Record record = (Record)i1.next();
      if (i != 0) {return;}
      if ((null == selectedFolders) || (selectedFolders.contains(record.getId())))
      {
        RecordGroup rowGroup = new RecordGroup(this, record);
        rowFlags.add(Boolean.FALSE);

        for (ListIterator i2 = matches.listIterator(); i2.hasNext();)
        {
          Match match = (Match)i2.next();
          boolean compareRecords = match.getRecord().getId().equals(record.getId());
          if (i != 0) {break;}
          if (compareRecords)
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

  public Integer getIdAt(int p_row)
  {
    int i = flag;
    int row = 0;
    for (ListIterator i1 = groups.listIterator(); i1.hasNext();)
    {
      RecordGroup group = (RecordGroup)i1.next();
      if (row++ == p_row) {
        return group.getRecord().getId();
      }
      if (!group.isCollapsed())
      {
        row += group.getMatches().size();
        if (p_row < row) {
          return null;
        }
      }
      if (i != 0) {break;}
    }
    return null;
  }

  public boolean isGroupCollapsed(Integer id)
  {
    int i = flag;
    boolean flag1;
    for (ListIterator i1 = groups.listIterator(); i1.hasNext();)
    {
      RecordGroup group = (RecordGroup)i1.next();
      flag1 = group.getRecord().getId().equals(id);
      if (i != 0) {return flag1;}
      if (flag1) {
        return group.isCollapsed();
      }
      if (i != 0) {break;}
    }
    flag1 = false;
    return flag1;
  }

  public void toggleGroup(Integer id)
  {
    int i = flag;
    int index = 0;
    for (ListIterator i1 = groups.listIterator(); i1.hasNext();)
    {
      RecordGroup group = (RecordGroup)i1.next();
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

  @Override
  public int getRowCount()
  {
    int i = flag;
    int rowCount = 0;
    for (ListIterator i1 = groups.listIterator(); i1.hasNext();)
    {
      rowCount++;
      RecordGroup group = (RecordGroup)i1.next();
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

  public Object getRowObject(int pos)
  {
    int i = flag;
    int index = 0;
    for (Iterator i1 = groups.iterator(); i1.hasNext();)
    {
      RecordGroup record = (RecordGroup)i1.next();
      if (index++ == pos) {
        return record.getRecord();
      }
      if (!record.isCollapsed())
      {
        int jmax = record.getMatches().size();
        int j = pos - index;
        if (j < jmax || i != 0)
        {
          return record.getMatches().get(j);
        }
        index += jmax;
      }
    }
    return null;
  }

  @Override
  public Object getValueAt(int p_row, int p_col)
  {
    int i = flag;
    if (rowCountStale) {
      getRowCount();
    }
    int index = 0;
    for (Iterator i1 = groups.iterator(); i1.hasNext();)
    {
      RecordGroup record = (RecordGroup)i1.next();
      if (index++ == p_row)
      {
        Record doc = record.getRecord();
        switch (p_col)
        {
        case 0: 
          return doc.getIcon();
        case 1: 
          return doc.getTitle();
        case 2: 
          return doc.getDetail();
        case 3: 
          return doc.getId();
        }
        if (i == 0) {continue;}
      }
      if (record.isCollapsed()) {
        continue;
      }
      int jmax = record.getMatches().size();
      int j = p_row - index;
      if (j >= jmax)
      {
        index += jmax;
        if (i == 0) {continue;}
      }
      Match match = (Match)record.getMatches().get(j);
      switch (p_col)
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
  public boolean isCellEditable(int p_row, int p_col)
  {
    return false;
  }

  public Column getColumn(int p_index)
  {
    return (Column)columns.elementAt(p_index);
  }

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

  private Object getRowAt(int index)
  {
    int i = flag;
    if (index > -1)
    {
      int row = 0;
      for (Iterator i2 = groups.iterator(); i2.hasNext();)
      {
        RecordGroup group = (RecordGroup)i2.next();
        
        if (index == row)
        {
          return group.getRecord();
        }

        LinkedList matches = group.getMatches();
        if (index <= matches.size() + row++)
        {
          return matches.get(index - row);
        }
        row += matches.size();
        if (i != 0) {break;}
      }
    }
    return null;
  }

  private int countRows()
  {
    int i = flag;
    int n = 0;
    for (Iterator i1 = groups.iterator(); i1.hasNext();)
    {
      n++;

      n += ((RecordGroup)i1.next()).getMatches().size();
      if (i != 0) {break;}
    }
    return n;
  }

  private int findNextSelectable()
  {
    int i = flag;
    if ((selectedRow > -1) && (selectedRow < rowFlags.size() - 1))
    {
      for (int i1 = selectedRow + 1; i1 < rowFlags.size(); i1++)
      {
        boolean flag1 = rowFlags.elementAt(i1).equals(Boolean.TRUE);
        if (i != 0) {return (flag1 ? 1 : 0); }
        if (flag1) {
          return i1;
        }
        if (i != 0) break;
      }
    }
    return selectedRow;
  }

  private int findPreviousSelectable()
  {
    int i = flag;
    if ((selectedRow > 1) && (selectedRow < rowFlags.size()))
    {
      for (int i1 = selectedRow - 1; i1 >= 0; i1--)
      {
        boolean flag1 = rowFlags.elementAt(i1).equals(Boolean.TRUE);
        if (i != 0) {return (flag1 ? 1 : 0); }
        if (flag1) {
          return i1;
        }
        if (i != 0) break;
      }
    }
    return selectedRow;
  }

  public int indexOfSelected()
  {
    int i = flag;
    int i2 = -1;
    Object o = getRowAt(selectedRow);
    int n = 0;
    for (Iterator i1 = groups.iterator(); i1.hasNext();)
    {
      n++;
      RecordGroup g = (RecordGroup)i1.next();
      boolean flag1 = g.isCollapsed();
      if (i != 0) {return (flag1 ? 1 : 0); }
      if (!flag1)
      {
        LinkedList rows = g.getMatches();
        int pos = rows.indexOf(o);
        if (pos > -1) {
          return n + pos;
        }
        n += rows.size();
        if (i != 0) {break;}
      }
    }
    return i2;
  }
}
