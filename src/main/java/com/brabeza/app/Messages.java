/*
 * Looks up localized text in a resource bundle whose name and keys come from a decoded string
 * table, and builds yes/no and numbered labels on top of it. Every lookup goes through getString.
 * For one locale, getString reinterprets each value using a charset name taken from the table.
 * When the bundle or a key is missing, it shows an error dialog and ends the program. The public
 * static flag changes how indexOf and formatLabel behave.
 */
package com.brabeza.app;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Messages {

    /**
     * The static block starts it with three empty strings.
     */
    public static Vector<String> messages = new Vector<String>();      

    static{
        messages.add("");
        messages.add("");
        messages.add("");
    }

    /**
     * When nonzero, indexOf reports only whether the first element matches, and formatLabel falls
     * through to the default label.
     */
    public static int flag = 0;

    private static final String [] strings = {decodeString(decodeChars("")),  //  0
decodeString(decodeChars("")),  //  1
decodeString(decodeChars("")),  //  2
decodeString(decodeChars("")),  //  3
decodeString(decodeChars("")),  //  4
decodeString(decodeChars("")),  //  5
decodeString(decodeChars("")),  //  6
decodeString(decodeChars("")),  //  7
decodeString(decodeChars("")),  //  8
decodeString(decodeChars("")),  //  9
decodeString(decodeChars("")),  //  10
decodeString(decodeChars(""))    //  11
};

    /**
     * Read from the system properties, with an empty string as the default.
     */
    public static final String fileSeparator = System.getProperties().getProperty(decodeString(decodeChars("")), "");

    /**
     * Unboxes value, so a null argument throws NullPointerException. true gives strings[6] and
     * false gives strings[5].
     */
    public static String booleanLabel(Boolean value){
        if (value) return getString(strings[6]);
        return getString(strings[5]);
    }
    
    /**
     * Determines whether the string is an affirmative answer.
     * @return true if the string represents "true".
     */
    public static boolean isAffirmative(String arg){
        String localizedYes = getString(strings[6]);
        // Used as is, with no bundle lookup, so it matches in every locale.
        String englishYes = strings[11];
        String arglc = arg.toLowerCase();
        return arglc.equals(localizedYes.toLowerCase()) || arglc.equals(englishYes.toLowerCase());
    }

    public static String getString(String key) {
        try {
            // Loads the bundle named by strings[1] for the default locale on each call.
            ResourceBundle bundle = ResourceBundle.getBundle(strings[1]);
            String retval = bundle.getString(key);
            if (null == retval) return "";

            Locale currentLocale = bundle.getLocale();

            if (currentLocale.equals(LocaleConstants.recodedLocale)) {
                try {
                    // Turns the value into bytes in the platform default charset, then rereads
                    // them using the charset named by strings[3]. If that charset is unsupported,
                    // the value is returned unchanged and the language is logged.
                    retval = new String(retval.getBytes(), strings[3]);
                }
                catch (UnsupportedEncodingException uee) {
                    Logger.log(strings[0] + currentLocale.getLanguage());
                }
            }
            return retval;
        }
        catch (MissingResourceException e) {
            // Shows an error dialog and exits with status 0, so the return after this block is
            // reached only if exit returns.
            JOptionPane.showMessageDialog(null, strings[2] + e.getMessage(), strings[4], JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        return "";
    }

    /**
     * Returns -1 for a null array or a null test string, and an element that is null throws.
     * Example: for ["a","b"] and "b", flag 0 gives 1, while a nonzero flag gives 0, because only
     * "a" is checked.
     */
    public static int indexOf(String [] in, String test){
        boolean f = flag != 0;
        if (null == in || null == test) return -1;

        for(int i = 0; i < in.length; i++){
            boolean matches = in[i].equals(test);
            if (f) return matches ? 1 : 0;
            if (matches) return i;
            if (f) break;
        }
        return -1;
    }

    /**
     * Example: order 2 with flag 0 gives strings[10], a space and the value. With the flag set,
     * every later case overwrites the label, so any order ends with strings[9]. An order outside
     * 1–3 always uses strings[9].
     */
    public static String formatLabel(int order, int value){
        boolean f = flag != 0;
        String label = "";
        // while the flag is set, each case falls through to the following ones
        switch (order){
            case 1: {
                label = getString(strings[8]);
                if (!f) break;
            }
            case 2: {
                label = getString(strings[10]);
                if (!f) break;
            }
            case 3: {
                label = getString(strings[7]);
                if (!f) break;
            }
            default: {
                label = getString(strings[9]);
            }
        }
        return label + " " + Integer.toString(value);
    }




    // private methods

    // A single-character literal gets its only character XORed with a fixed key.
    private static char [] decodeChars(String encoded){
        // Input of any length other than one comes back unchanged. The loop body runs exactly
        // once.
        char [] b_out = encoded.toCharArray();
        final int xor_key = 0x24;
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
        // The key cycles by position; for example, index 3 uses 0x63. The caller's array is
        // changed in place, and the result is interned.
        int key_len = 5;
        char [] s_out = encoded;
        int key_index = 0;
        if (s_out.length == 0) return "";
        do {
            int xor_key;
            switch (key_index % key_len){
                case 0: { xor_key = 0x3e; break; }
                case 1: { xor_key = 0x03; break; }
                case 2: { xor_key = 0x3f; break; }
                case 3: { xor_key = 0x63; break; }
                default: { xor_key = 0x24; }
            }
            s_out[key_index] = (char)(s_out[key_index] ^ xor_key);
            key_index++;
        } while (key_index < s_out.length);
        return new String(s_out).intern();
    }
    
}
