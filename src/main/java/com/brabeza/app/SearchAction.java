/*
 * Swing action that runs a text search over the current query and shows the hits. It needs a
 * current query, reads the term and the mode from the frame's text field and combo box, and wraps
 * the work between beginAction and endAction.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SearchAction extends AbstractAction
{
  final SPVFrame frame;
  private static final String message = decode("");

  SearchAction(SPVFrame f, String name, Icon icon)
  {
    super(name, icon);
    this.frame = f;
  }

  /**
   * XORs each char with a mask that repeats every five positions; the message is built once at
   * class load.
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int j = 0; j < chars.length; j++)
    {
      int mask;
      switch (j % 5)
      {
      case 0:
        mask = 27;
        break;
      case 1:
        mask = 96;
        break;
      case 2:
        mask = 56;
        break;
      case 3:
        mask = 68;
        break;
      default:
        mask = 9;
        break;
      }
      chars[j] = (char)(chars[j] ^ mask);
    }
    return new String(chars).intern();
  }

  public void actionPerformed(ActionEvent e)
  {
    // Returns before beginAction, so this path owes no endAction.
    if (null == SPVFrame.currentQuery()) {
      Dialogs.showMessage(message);
      return;
    }
    SPVFrame.beginAction();
    String term = SPVFrame.getInstance().searchField.getText();
    // The length test runs on the raw text, so a term made only of commas or quotes still reaches
    // the search, as an empty string.
    if (term.length() > 0)
    {
      // For example, an input of a quote, red, comma, space, blue, quote becomes red, two spaces,
      // blue; inner spaces are kept.
      term = term.replace(',', ' ').replace('"', ' ').trim();
      int mode = SPVFrame.getInstance().searchModeBox.getSelectedIndex();
      
      SPVFrame.setSearchRoot(SPVFrame.currentQuery().getRoot());
      String dateFormat = Preferences.getInstance().getDateFormat();
      
      Vector results = SPVFrame.getSearcher().search(term, mode, DateFormats.forPattern(dateFormat), SPVFrame.currentQuery());
      if (results.size() != 0)
      {
        SPVFrame.showView(7, new ResultView(results, 0, -1));
        if (Messages.flag != 0) {
          Dialogs.showMessage(message);
        }
      }
      else {
        Dialogs.showMessage(message);
      }
    }
    SPVFrame.endAction();
  }
}
