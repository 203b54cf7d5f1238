/*
 * Swing action that, when fired, looks up a message text by a key and passes the result to
 * AppConfig.openLink. The key is computed once at class load, so every instance shares it.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction {
    final SPVFrame window;
    private static final String lookupKey = decode("");

    CommandAction(SPVFrame parent) {
        this.window = parent;
    }

    /**
     * XORs each char with a mask chosen by its index modulo 5, so indexes 0 and 5 share mask 60
     * and index 7 uses 49; the result is interned.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 5) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[j] = (char) (chars[j] ^ mask);
        }
        return new String(chars).intern();
    }

    public void actionPerformed(ActionEvent e) {
        AppConfig.openLink(Messages.getString(lookupKey));
    }
}
