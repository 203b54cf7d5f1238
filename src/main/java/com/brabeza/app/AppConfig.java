/*
 * Holds application-wide settings and environment helpers as static state. Settings are read
 * lazily from a properties file that getConfigPath locates, limited to a fixed list of accepted
 * keys and filled in from defaultValue when absent. The remaining members build data, config and
 * locale paths, choose the look-and-feel, locale and fonts, open links through platform handlers
 * and check access against a data file. Constants are produced at class initialisation by XOR
 * decoder pairs, and static fields initialise in textual order, so keys must stay declared after
 * strings. initLookAndFeel fills the supported-locale list and applyFonts fills the font that
 * getFont returns.
 */
package com.brabeza.app;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.Query;

public class AppConfig implements QueryListener
{
	/**
	 * Decoded once at class load. Every settings key and default below is looked up here by index,
	 * so reordering entries changes what each strings[n] use means.
	 */
	private static final String[] strings = new String[] {
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")),  
		decodeString(xorChars("")),  
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars(""))
	};

	/**
	 * FILE_BASE and FILE_EXT form the fallback file name that getConfigPath checks for, and
	 * FILE_EXT is also appended to the profile name.
	 */
	private static String FILE_BASE = decodeString(xorChars(""));
	private static String FILE_EXT = decodeString(xorChars(""));
	/**
	 * If the system property is absent, the separator falls back to an empty string rather than
	 * null; getConfigPath and getBaseDirectory both concatenate it.
	 */
	public final static String separator = System.getProperties().getProperty(decodeString(xorChars("")), "");

	/**
	 * All four entries also appear in the accepted-key list of loadSetting, so getSetting can read
	 * them.
	 */
	public final static String[] keys = new String[] {strings[34], strings[23], strings[39], strings[58]};
	/**
	 * Resolved through Messages at class load; defaultValue returns them for three of the settings
	 * keys.
	 */
	public static final String OS_NAME = Messages.getString(decodeString(xorChars("")));
	public static final String OS_ARCH = Messages.getString(decodeString(xorChars("")));
	public static final String OS_VERS = Messages.getString(decodeString(xorChars("")));
	public static final String ZERO = Integer.toString(0);
	
	private final static Vector<RegistryEntry> Registry=new Vector<RegistryEntry>();
	private final static Map<String, Vector<RegistryEntry>> RegistryHash=new HashMap<String, Vector<RegistryEntry>>();
	public static int count=0;
	
	/**
	 * Created on the first loadSetting call and then reused. Defaults put into it stay in memory,
	 * and nothing shown here writes it back to disk.
	 */
	private static Properties props=null;
	private static boolean loaded=false;
	
	/**
	 * Never throws. Any failure, including a key outside the accepted list, is logged together
	 * with the key and turns into an empty string.
	 */
	public static String getSetting(String key) 
	{
		String result;
		try
		{
			result=loadSetting(key);
		}
		catch (Exception e)
		{
			// The logged text is a Messages lookup of strings[60], then strings[59], then the
			// requested key.
			Logger.log(Messages.getString(strings[60])+strings[59]+key);
			result="";
		}
		return result;
	}

	/**
	 * Rejects unknown keys first, then loads the properties on first use, then fills a missing key
	 * from defaultValue before reading it. That order guarantees props is non-null by the time
	 * putDefault runs.
	 */
	private static String loadSetting(String key) throws Exception 
	{
		
		String result="";
		// Exact, case-sensitive match against the accepted keys; a null key throws
		// NullPointerException here, which getSetting also catches.
		if(!(key.equals(strings[55]) ||
				key.equals(strings[53]) ||
				key.equals(strings[30]) ||
				key.equals(strings[29]) ||
				key.equals(strings[44]) ||
				key.equals(strings[7]) ||
				key.equals(strings[48]) ||
				key.equals(strings[33]) ||
				key.equals(strings[15]) ||
				key.equals(strings[46]) ||
				key.equals(strings[45]) ||
				key.equals(strings[56]) ||
				key.equals(strings[9]) ||
				key.equals(strings[8]) ||
				key.equals(strings[50]) ||
				key.equals(strings[11]) ||
				key.equals(strings[4]) ||
				key.equals(strings[38]) ||
				key.equals(strings[36]) ||
				key.equals(strings[10]) ||
				key.equals(strings[52]) ||
				key.equals(strings[47]) ||
				key.equals(strings[34]) ||
				key.equals(strings[23]) ||
				key.equals(strings[39]) ||
				key.equals(strings[58]) ||
				key.equals(strings[40]) ||
				key.equals(strings[18]) ||
				key.equals(strings[57]) ||
				key.equals(strings[16]) ||
				key.equals(strings[25]) ||
				key.equals(strings[32]) ||
				key.equals(strings[43]) ||
				key.equals(strings[54]) ||
				key.equals(strings[21]) ||
				key.equals(strings[41]) ||
				key.equals(strings[14]) ||
				key.equals(strings[19]) ||
				key.equals(strings[17]) ||
				key.equals(strings[13]) ||
				key.equals(strings[6]) ||
				key.equals(strings[42]) ||
				key.equals(strings[24]) ||
				key.equals(strings[5]) ||
				key.equals(strings[22]) ||
				key.equals(strings[28]) ||
				key.equals(strings[37]) ||
				key.equals(strings[20]) ||
				key.equals(strings[49]) ||
				key.equals(strings[51]) ||
				key.equals(strings[31]) ||
				key.equals(strings[27]) ||
				key.equals(strings[12]) ||
				key.equals(strings[35]) ||
				key.equals(strings[26])
				)
		){
			// The exception message is a Messages lookup of strings[63] followed by the rejected
			// key.
			StringBuffer sb=new StringBuffer(Messages.getString(strings[63]));
			sb.append(key);
			throw new Exception(sb.toString());
		}
		// props is assigned before loading is tried, so a failed load leaves an empty Properties
		// that is never reloaded, and every key then falls back to its default.
		if (props==null) 
		{
			props=new Properties();
			try 
			{
				// An IOException, such as an empty or missing config path, is swallowed here.
				loadProperties();
			} 
			catch (IOException e) 
			{
			}
		}
		// Storing the default means later reads of this key take it from props without calling
		// defaultValue again.
		if (!props.containsKey(key)) {
			putDefault(key);
		}
		result=props.getProperty(key);
		return result;
	}
	
	/**
	 * Any key not handled below returns an empty string, and several listed keys return one
	 * explicitly. For example, strings[48] gets strings[80] unchanged, while strings[7] gets
	 * strings[80] passed through DatePatterns.translatePattern.
	 */
	public static String defaultValue(String key) 
	{
		String result="";
		if (key.equals(strings[44]) || key.equals(strings[9]))
		{
			result="";
		}
		else if (key.equals(strings[37]))
		{
			result=strings[70];
		}
		else if (key.equals(strings[27]))
		{
			result="";
		}
		else if (key.equals(strings[29]))
		{
			result=ZERO;
		}
		else if (key.equals(strings[48]))
		{
			result=strings[80];
		}
		else if (key.equals(strings[7]))
		{
			result=DatePatterns.translatePattern(strings[80]);
		}
		else if (key.equals(strings[8]) || key.equals(strings[36]) || key.equals(strings[12]) || key.equals(strings[35]))
		{
			result="";
		}
		else if (key.equals(strings[50]))
		{
			result=strings[68];
		}
		else if (key.equals(strings[38]))
		{
			result=OS_ARCH;
		}
		else if (key.equals(strings[52]))
		{
			result=OS_VERS;
		}
		else if (key.equals(strings[11]) || key.equals(strings[4]))
		{
			result="";
		}
		else if (key.equals(strings[47]))
		{
			result=OS_NAME;
		}
		else if (key.equals(strings[54]))
		{
			result=strings[74];
		}
		else if (key.equals(strings[21]))
		{
			result=strings[81];
		}
		else if (key.equals(strings[41]))
		{
			result=strings[74];
		}
		else if (key.equals(strings[14]))
		{
			result=strings[81];
		}
		else if (key.equals(strings[19]))
		{
			result=strings[74];
		}
		else if (key.equals(strings[17]))
		{
			result=strings[81];
		}
		else if (key.equals(strings[40]))
		{
	    	result=strings[73];
		}
		else if (key.equals(strings[18]))
		{
			result=strings[69];
		}
		else if (key.equals(strings[57]))
		{
			result=strings[66];
		}
		else if (key.equals(strings[16]))
		{
			result=strings[66];
		}
		else if (key.equals(strings[25]))
		{
			result=strings[79];
		}
		else if (key.equals(strings[32]))
		{
			result=strings[65];
		}
		else if (key.equals(strings[43]))
		{
			result="";
		}
		else if (key.equals(strings[13]))
		{
			result=strings[67];
		}
		else if (key.equals(strings[6]))
		{
			result=strings[76];
		}
		else if (key.equals(strings[42]))
		{
			result=strings[71];
		}
		else if (key.equals(strings[24]))
		{
			result=strings[77];
		}
		else if (key.equals(strings[5]))
		{
			result=strings[78];
		}
		else if (key.equals(strings[22]))
		{
			result=strings[72];
		}
		else if (key.equals(strings[10]))
		{
			result="";
		}
		else if (key.equals(strings[28]))
		{
			result="";
		}
		else if (key.equals(strings[49]))
		{
			result=strings[75];
		}
		else if (key.equals(strings[26]))
		{
			result=strings[64];
		}
		return result;
	}

	/**
	 * Needs props to be non-null, so it only works after loadSetting has created it.
	 */
	static void putDefault(String key) 
	{
		props.setProperty(key, defaultValue(key));
	}

	/**
	 * If the profile file is missing, a file at strings[0] is first renamed into its place when it
	 * exists. If getConfigPath returns an empty string, the FileInputStream constructor throws
	 * FileNotFoundException, which loadSetting swallows.
	 */
	private static void loadProperties() throws IOException 
	{
		String path=getConfigPath(true);
		File f=new File(path);
		if(!f.exists())
		{
			File f1=new File(strings[0]);
			if (f1.exists()) f1.renameTo(f);
		}
		FileInputStream in=new FileInputStream(path);
		props.load(in);
		in.close();
	}
	
	/**
	 * Removes only the ASCII space character and keeps tabs and other whitespace. For example, "My
	 * Profile" becomes "MyProfile".
	 */
	private static String stripSpaces(String text)
	{
		StringBuffer result=new StringBuffer();
		int k=text.length();
		for (int i=0;i<k;i++)
		{
			char c=text.charAt(i);
			if (c!=' ') result.append(c);
		}
		return result.toString();
	}
					
	/**
	 * Result is base directory + space-stripped profile name + FILE_EXT. With exists set, the
	 * result becomes an empty string only when neither that file nor defaultDir + FILE_BASE +
	 * FILE_EXT exists. If only the second file exists, the profile path is still returned.
	 */
	public static String getConfigPath(boolean exists)
	{
		String profileName=strings[3];
		try
		{
			// The profile name comes from system property strings[1] when it is set; otherwise it
			// stays strings[3], and any failure reading the property is ignored.
			String s=System.getProperty(strings[1]);
			if (s!=null) profileName=s;
		}
		catch (Exception e) {}
		
		String result="";
		result=getBaseDirectory();

		// defaultDir is used only when getBaseDirectory returns an empty string, and also in the
		// FILE_BASE existence check below.
		String defaultDir=strings[2]+separator;
		
		String profileFileName=stripSpaces(profileName)+FILE_EXT;
		
		if (result.equals("")) result=defaultDir;
		
        result+=profileFileName;
        File f=new File(result);
        if (exists)
        {
        	if (!f.exists())
        	{
                File f1=new File(defaultDir+FILE_BASE+FILE_EXT);
                if (!f1.exists()) result="";
        	}
        }

		return result;
	}

	/**
	 * Concatenates system property strings[62] (or an empty string when unset), separator,
	 * strings[61] and separator, so the result always ends in separator.
	 */
	public static String getBaseDirectory()
	{
		String result="";
		result+=System.getProperties().getProperty(strings[62], "")+separator;
		result+=strings[61]+separator;
		return result;
	}   
	 
	// First decoding step: a one-character string has its character XOR-ed with 0x10.
	private static char[] xorChars(String str) 
	{
		char[] ch = str.toCharArray();
		int length;
		do
		{
			length=ch.length;
			// Arrays of any length other than one, empty ones included, come back unchanged, so
			// the loop body runs only once.
			if (length!=1) return ch;
		}
		while (length==0);
		// decodeString then XORs position 0 with 100, so a one-character constant ends up XOR-ed
		// with 0x10 and 100, a net 116.
		ch[0]^=0x10;
		return ch;
	}
	 
	// Second decoding step: every character is XOR-ed with a repeating five-value key.
	private static String decodeString(char[] data) 
	{
		int length=data.length;
		if (length==0) return "";
		int i=0;
		do
		{
			int key;
			// The key is chosen by character position mod 5; for example, position 7 gives 7 % 5 =
			// 2 and key 108.
			switch(i%5) 
			{
			case 0: key=100; break;
			case 1: key=86; break;
			case 2: key=108; break;
			case 3: key=12; break;
			default: key=16;
			}
			data[i]=(char)(data[i]^key);
			i++;
		}
		while (i<length);
		// Interning returns the canonical instance, so equal decoded values share one String
		// object.
		return new String(data).intern();
	}

    public static final Color lightGrayColor = Color.lightGray;

    public static final Color blueColor = Color.blue;

    private static Font font = null;

    /**
     * Multiplier for scaled sizes. It stays 1.0 unless setFontScale changes it, and
     * initLookAndFeel sets 1.2 in one branch.
     */
    private static float fontScale = 1.0F;

    /**
     * A directory name plus Messages.fileSeparator; getLocaleDir inserts it between the base path
     * and the locale folder.
     */
    private static final String folderSuffix = decrypt(toCharArray("")) + Messages.fileSeparator;

    /**
     * Filled by initLookAndFeel and read by isSupportedLocale; it is empty until initLookAndFeel
     * runs.
     */
    private static Vector<Locale> supportedLocales = new Vector<>();

    /**
     * loadSettings replaces this with the list reported by the query; isNotExcluded tests ids
     * against it.
     */
    private static ArrayList<Integer> excludedIds = new ArrayList<>();

    /**
     * Set by loadSettings from the query, and false when no query was given.
     */
    private static boolean enabled = false;

    private static boolean verbose = false;

    public static float getFontScale() {
        return fontScale;
    }

    protected static void setFontScale(float scale) {
        fontScale = scale;
    }

    /**
     * Example: with fontScale at 1.2, applyScale(10) gives 12, which is the height
     * verticalSpacer() uses.
     */
    public static float applyScale(float value) {
        return value * fontScale;
    }

    /**
     * Returns the path up to the last Messages.fileSeparator, with the separator re-appended on
     * request; with "/" as separator, "a/b/c.txt" gives "a/b" or "a/b/". With no separator,
     * lastIndexOf gives -1, substring throws, and the result is an empty string; a null path also
     * gives an empty string.
     */
    public static String parentPath(String path, boolean withSeparator) {
        try {
            int i = path.lastIndexOf(Messages.fileSeparator);
            return path.substring(0, i) + (withSeparator ? Messages.fileSeparator : "");
        } catch (Exception exception) {
            return "";
        }
    }

    public static String fileName(String path) {
        int flag = Messages.flag;
        // A path without Messages.fileSeparator yields an empty string, not the whole path.
        int index = path.lastIndexOf(Messages.fileSeparator);
        if (index > -1) {
            path = path.substring(index + 1, path.length());
            while (path.endsWith("")) {
                path = path.substring(0, path.length() - 1);
                if (flag != 0)
                    break;
            }
            return path;
        }
        return "";
    }

    /**
     * The action command equals the label, so a shared listener can tell buttons apart by their
     * text.
     */
    public static JButton createButton(String label, ActionListener listener) {
        JButton jButton = new JButton(label);
        jButton.setActionCommand(label);
        jButton.addActionListener(listener);
        return jButton;
    }

    public static Component horizontalSpacer() {
        // The horizontal default of 5 is not scaled, unlike the vertical default, which is 10
        // passed through applyScale.
        return horizontalSpacer(5);
    }

    public static Component horizontalSpacer(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component verticalSpacer() {
        return verticalSpacer((int)applyScale(10.0F));
    }

    public static Component verticalSpacer(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    /**
     * Decoded at class load and read by index in the rest of the class; reordering entries changes
     * the meaning of every texts[n] use below.
     */
    private static final String[] texts = new String[] {
            decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")),
            decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")),
            decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")),
            decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")),
            decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")),
            decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")),
            decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")),
            decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")),
            decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")),
            decrypt(toCharArray("")), decrypt(toCharArray("")) };

    /**
     * The base, data and config directories are plain concatenations onto SPVFrame.getAppDir(); no
     * separator is added here, so any separator must come from the texts entries.
     */
    public static String getBaseDir() {
        return SPVFrame.getAppDir() + texts[21];
    }

    public static String getDataDir() {
        return getBaseDir() + texts[91];
    }

    public static String getConfigDir() {
        return SPVFrame.getAppDir() + texts[31];
    }

    /**
     * Builds texts[1] + base path from system property texts[6] + a separator if the base lacks
     * one + folderSuffix + locale folder + separator + texts[4] + separator.
     */
    public static String getLocaleDir() {
        int flag = Messages.flag;
        String basePath = System.getProperties().getProperty(texts[6], "");
        String folder = texts[7];
        Locale locale = Locale.getDefault();
        select: {
            // The folder defaults to texts[7] and becomes texts[3], texts[2] or texts[5] when the
            // default locale matches the first, second or third group; when Messages.flag is zero,
            // the first match wins.
            if (locale.equals(LocaleConstants.firstFolderLocale) || locale.equals(LocaleConstants.firstFolderVariant) || locale.equals(LocaleConstants.firstFolderAltVariant)) {
                folder = texts[3];
                if (flag == 0)
                    break select;
            }
            if (locale.equals(LocaleConstants.secondFolderLocale) || locale.equals(LocaleConstants.secondFolderVariant)) {
                folder = texts[2];
                if (flag == 0)
                    break select;
            }
            if (locale.equals(LocaleConstants.thirdFolderLocale))
                folder = texts[5];
        }
        // The separator check avoids a doubled separator when the property value already ends with
        // one.
        String prefix = "";
        if (!basePath.endsWith(Messages.fileSeparator))
            prefix = Messages.fileSeparator;
        prefix = prefix + folderSuffix;
        return texts[1] + basePath + prefix + folder + Messages.fileSeparator + texts[4] + Messages.fileSeparator;
    }

    /**
     * Prefers the file under the PathResolver root and returns it if it exists. Otherwise it
     * builds a path from system property texts[12], texts[14] and texts[13] and returns that path
     * whether it exists or not, so callers must test existence themselves, as checkAccess does.
     */
    public static String getDataFilePath() {
        PathResolver pathResolver = new PathResolver(Settings.getPathRoot(), Settings.getPathKey());
        String path = pathResolver.getPath() + File.separator + texts[13];
        File file = new File(path);
        if (file.exists()) {
            Logger.info(texts[11]);
            return file.getPath();
        }
        path = System.getProperties().getProperty(texts[12], "") + File.separator + texts[14] + File.separator + texts[13];
        file = new File(path);
        // A missing fallback file is only logged as a warning and not treated as an error.
        if (!file.exists()) {
            Logger.warn(texts[16] + path);
            if (Messages.flag == 0)
                return path;
        }
        Logger.info(texts[15]);
        return path;
    }

    public static String getLogFilePath() {
        return getConfigDir() + texts[85];
    }

    public static String getPrefsFilePath() {
        return getConfigDir() + texts[0];
    }

    public static String getCacheFilePath() {
        return getConfigDir() + texts[17];
    }

    /**
     * Opens and immediately closes a reader to test that the file can be opened for reading. Any
     * exception, a missing file included, gives false; the prefs and cache checks below work the
     * same way.
     */
    public static boolean canReadLogFile() {
        try {
            FileReader fileReader = new FileReader(getLogFilePath());
            fileReader.close();
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    public static boolean canReadPrefsFile() {
        try {
            FileReader fileReader = new FileReader(getPrefsFilePath());
            fileReader.close();
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    public static boolean canReadCacheFile() {
        try {
            FileReader fileReader = new FileReader(getCacheFilePath());
            fileReader.close();
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * The id is boxed so that the list's equals-based contains matches by value, not by object
     * identity.
     */
    public static boolean isNotExcluded(int id) {
        return !excludedIds.contains(Integer.valueOf(id));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Clears the list and the flag first, so a null query leaves nothing excluded and the feature
     * disabled; otherwise both take the query's values.
     */
    public void loadSettings(Query query) {
        excludedIds.clear();
        enabled = false;
        if (query != null) {
            excludedIds = query.getExcludedIds();
            enabled = query.isEnabled();
        }
    }

    /**
     * Opens a save dialog in the last used directory and stores the chosen file's path for the
     * next call. Export happens only when a document is open: edits are committed, the document is
     * saved, and success is shown on the status line. An ExportException is logged at level 30,
     * and updateState(true) runs after either outcome.
     */
    public static void exportToFile() {
        JFileChooser jFileChooser = new JFileChooser();
        ExtensionFilter filter = new ExportFileFilter();
        String lastPath = Settings.getInstance().getLastPath();
        if (lastPath != null && lastPath.length() > 0)
            jFileChooser.setCurrentDirectory(new File(lastPath));
        jFileChooser.setFileFilter(filter);
        int result = jFileChooser.showSaveDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            String path = jFileChooser.getSelectedFile().getAbsolutePath();
            Settings.getInstance().setLastPath(jFileChooser.getSelectedFile().getPath());
            if (Messages.flag == 0) {
                // The filter's extension is appended only when the chosen name lacks it; for
                // example, a name that already ends with the extension is kept as is.
                if (!filter.hasExtension(path))
                    path = path + filter.getExtension();
                if (SPVFrame.getDocument() != null) {
                    SPVFrame.commitEdits();
                    try {
                        SPVFrame.commitEdits();
                        SPVFrame.getDocument().saveTo(path);
                        Logger.status(Messages.getString(texts[86]) + path);
                    } catch (com.brabeza.ExportException exception) {
                        Logger.log(30, Messages.getString(texts[87]));
                    }
                    SPVFrame.updateState(true);
                }
            }
        }
    }

    /**
     * Replaces each space with texts[8] and copies every other character; for example, "a b"
     * becomes "a" + texts[8] + "b". When Messages.flag is non-zero and the text is not empty, the
     * text is returned unchanged at the first character.
     */
    public static String escapeSpaces(String text) {
        int flag = Messages.flag;
        StringBuffer stringBuffer = new StringBuffer();
        for (int j = 0, k = text.length(); j < k; j++) {
            if (flag != 0)
                return text;
            char c = text.charAt(j);
            if (c == ' ') {
                stringBuffer.append(texts[8]);
                if (flag == 0)
                    continue;
                stringBuffer.append(c);
                continue;
            }
            stringBuffer.append(c);
        }
        text = stringBuffer.toString();
        return text;
    }

    /**
     * PlatformSwitchMap.ordinalCases maps the detected platform's ordinal to a case number. Cases
     * 1 and 2 return the primary handler's result. Cases 3 to 5 call their handler only for its
     * effect and return false, as do unmapped values, even where a case falls through.
     */
    public static boolean openWithPlatform(String target, String argument) {
        int flag = Messages.flag;
        boolean result = false;
        PlatformDetector platformDetector = new PlatformDetector();
        switch (PlatformSwitchMap.ordinalCases[platformDetector.getPlatform().ordinal()]) {
            case 1:
            case 2:
                result = new PrimaryPlatformHandler().handle(target, argument);
                if (flag == 0)
                    return result;
            case 3:
                new SecondaryPlatformHandler().handle(target);
                if (flag == 0)
                    return result;
            case 4:
            case 5:
                new TertiaryPlatformHandler().handle(target);
                return result;
            default:
                return result;
        }
    }

    public static boolean openLink(String target) {
        return openLinkWithFallback(target, "");
    }

    /**
     * If the first attempt returns false, the call is retried with texts[18] prefixed to the
     * target, and if that also fails, texts[19] is reported at level 20. For example, on a case-3
     * platform the secondary handler runs twice and the report is always made.
     */
    public static boolean openLinkWithFallback(String target, String argument) {
        boolean result = openWithPlatform(target, argument);
        if (!result)
            result = openWithPlatform(texts[18] + target, argument);
        if (!result)
            Logger.report(20, texts[19]);
        return result;
    }

    // Returns true when access is granted; otherwise shows a notice for the reason code if requested.
    static boolean checkAccess(boolean blocked, int id, boolean showNotice) {
        int flag = Messages.flag;
        int reason;
        // Reason codes: 4 for the blocked argument, 1 for a missing data file, 3 for an expired
        // match, 7 for a blocked match and 2 for no match. A failure returns false with no notice
        // when showNotice is false; otherwise it returns what AccessNotice.show reports.
        if (blocked) {
            reason = 4;
            if (flag == 0)
                return (showNotice && AccessNotice.show(reason));
        }
        // getDataFilePath is evaluated here and again for the read, so its log lines appear twice
        // per check.
        if (!AccessFile.exists(getDataFilePath())) {
            reason = 1;
            if (flag == 0)
                return (showNotice && AccessNotice.show(reason));
        }
        String content;
        try {
            // A failed read is treated as empty content and goes through the same match test.
            content = AccessFile.read(getDataFilePath());
        } catch (Exception exception) {
            content = "";
        }
        if (AccessFile.matches(content, id)) {
            if (AccessFile.isExpired(content)) {
                reason = 3;
                if (flag == 0)
                    return (showNotice && AccessNotice.show(reason));
            }
            // Access is granted only when the content matches the id, has not expired and is not
            // blocked.
            if (!AccessFile.isBlocked(content))
                return true;
            reason = 7;
            if (flag != 0)
                return true;
        } else {
            reason = 2;
        }
        return (showNotice && AccessNotice.show(reason));
    }

    /**
     * Returns 0 when system property texts[88] is unset or empty and 1 otherwise; initLookAndFeel
     * installs the look-and-feel and reads the locale file only in mode 0.
     */
    public static int getLookAndFeelMode() {
        String str = System.getProperties().getProperty(texts[88], "");
        return str.equals("") ? 0 : 1;
    }

    /**
     * Compares system property texts[10], lower-cased with the default locale, against the prefix
     * texts[9]; a missing property is read as an empty string rather than null, so no exception
     * occurs.
     */
    public static boolean isWindowsOs() {
        return System.getProperties().getProperty(texts[10], "").toLowerCase().startsWith(texts[9]);
    }

    /**
     * Requires both that isWindowsOs holds and that the installed look-and-feel class is the one
     * UIManager reports as the system look-and-feel.
     */
    public static boolean isSystemLookAndFeel() {
        return (isWindowsOs() && UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName()));
    }

    /**
     * Reads at most 80 characters from file texts[30] in a single read call and trims them;
     * failing to open or read the file gives an empty string.
     */
    static String readLocaleFile() {
        char[] buffer = new char[80];
        int count;
        try {
            FileReader fileReader = new FileReader(texts[30]);
            count = fileReader.read(buffer);
            fileReader.close();
        } catch (Exception exception) {
            return "";
        }
        return new String(buffer, 0, count).trim();
    }

    /**
     * Sets system property texts[25] to texts[27] when texts[25] is non-empty. In mode 0 it
     * installs the look-and-feel named by SPVFrame and sets the default locale from an exact match
     * of the locale-file text against texts[22], texts[24], texts[29] and texts[23]; any failure
     * is logged as a warning. The 1.2 font scale is applied in mode 1.
     */
    static void initLookAndFeel() {
        int flag = Messages.flag;
        if (texts[25].length() > 0) System.setProperty(texts[25], texts[27]);
        setup: {
            if (getLookAndFeelMode() == 0) {
                try {
                    UIManager.setLookAndFeel(SPVFrame.getLookAndFeelClassName());
                    String str = readLocaleFile();
                    if (str.compareTo(texts[22]) == 0) {
                        Locale.setDefault(LocaleConstants.extraLocale);
                        if (flag == 0)
                            break setup;
                    }
                    if (str.compareTo(texts[24]) == 0) {
                        Locale.setDefault(LocaleConstants.firstFolderLocale);
                        if (flag == 0)
                            break setup;
                    }
                    if (str.compareTo(texts[29]) == 0) {
                        Locale.setDefault(LocaleConstants.secondFolderLocale);
                        if (flag == 0)
                            break setup;
                    }
                    if (str.compareTo(texts[23]) == 0) {
                        Locale.setDefault(LocaleConstants.thirdFolderLocale);
                        if (flag == 0)
                            break setup;
                    }
                    // Text that matches none of the entries leaves the default locale as it was.
                    Locale.setDefault(Locale.getDefault());
                    break setup;
                } catch (Exception exception) {
                    Logger.warn(exception.getMessage());
                    if (flag == 0)
                        break setup;
                }
            }
            setFontScale(1.2F);
        }
        // The six locales are appended on every call and never reset, so isSupportedLocale
        // reflects all calls so far.
        supportedLocales.add(LocaleConstants.firstFolderVariant);
        supportedLocales.add(LocaleConstants.firstFolderLocale);
        supportedLocales.add(LocaleConstants.firstFolderAltVariant);
        supportedLocales.add(LocaleConstants.secondFolderLocale);
        supportedLocales.add(LocaleConstants.secondFolderVariant);
        supportedLocales.add(LocaleConstants.thirdFolderLocale);
        // The second property is set only when isWindowsOs holds and texts[26] is non-empty.
        if (isWindowsOs() && texts[26].length() > 0)
            System.setProperty(texts[26], texts[28]);
    }

    /**
     * Returns false for every locale until initLookAndFeel has filled supportedLocales.
     */
    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Starts from family texts[74] at the size UIManager reports for key texts[81], falling back
     * to texts[52] if construction throws. The default locale picks a candidate list, and the
     * first candidate found among the installed families replaces the font. Every list starts with
     * texts[74], so that family wins whenever it is installed.
     */
    static void applyFonts(SPVFrame frame) {
        int flag = Messages.flag;
        Locale locale = Locale.getDefault();
        Font defaultFont = (Font)UIManager.get(texts[81]);
        try {
            font = new Font(texts[74], Font.PLAIN, defaultFont.getSize());
        } catch (Exception exception) {
            font = new Font(texts[52], Font.PLAIN, defaultFont.getSize());
        }
        GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Family names are requested for Locale.US so that they compare with the candidate names
        // regardless of the default locale.
        String[] availableNames = graphicsEnvironment.getAvailableFontFamilyNames(Locale.US);
        String[] candidates = null;
        choose: {
            if (locale.equals(LocaleConstants.firstFontGroupLocale) || locale.equals(LocaleConstants.firstFontGroupVariant)) {
                candidates = new String[] { texts[74], texts[76], texts[53], texts[65] };
                if (flag == 0)
                    break choose;
            }
            if (locale.equals(LocaleConstants.secondFontGroupLocale) || locale.equals(LocaleConstants.secondFontGroupVariant) || locale.equals(LocaleConstants.secondFontGroupAltVariant)) {
                candidates = new String[] { texts[74], texts[51], texts[45], texts[64] };
                if (flag == 0)
                    break choose;
            }
            if (locale.equals(LocaleConstants.thirdFontGroupLocale) || locale.equals(LocaleConstants.thirdFontGroupVariant)) {
                candidates = new String[] { texts[74], texts[59], texts[58], texts[41] };
                if (flag == 0)
                    break choose;
            }
            if (locale.equals(LocaleConstants.fourthFontGroupLocale) || locale.equals(LocaleConstants.fourthFontGroupVariant)) {
                candidates = new String[] { texts[74], texts[47], texts[77], texts[63] };
                if (flag != 0)
                    candidates = new String[] { texts[74], texts[52] };
            } else {
                candidates = new String[] { texts[74], texts[52] };
            }
        }
        apply: {
            // If no candidate is installed, the font keeps the value built above.
            for (int k = 0, count = candidates.length; k < count; k++) {
                String name = candidates[k];
                if (flag != 0)
                    break apply;
                if (Messages.indexOf(availableNames, name) > -1) {
                    font = new Font(name, Font.PLAIN, defaultFont.getSize());
                    if (flag == 0)
                        break;
                }
            }
            // Installing the font under these UIManager keys affects components created
            // afterwards; existing components keep their fonts until their UI is updated.
            UIManager.put(texts[38], font);
            UIManager.put(texts[79], font);
            UIManager.put(texts[36], font);
            UIManager.put(texts[81], font);
            UIManager.put(texts[83], font);
            UIManager.put(texts[39], font);
            UIManager.put(texts[50], font);
            UIManager.put(texts[72], font);
            UIManager.put(texts[61], font);
            UIManager.put(texts[33], font);
            UIManager.put(texts[69], font);
            UIManager.put(texts[67], font);
            UIManager.put(texts[84], font);
            UIManager.put(texts[66], font);
            UIManager.put(texts[34], font);
            UIManager.put(texts[60], font);
            UIManager.put(texts[55], font);
            UIManager.put(texts[44], font);
            UIManager.put(texts[43], font);
            UIManager.put(texts[35], font);
            UIManager.put(texts[57], font);
            UIManager.put(texts[62], font);
            UIManager.put(texts[54], font);
            UIManager.put(texts[40], font);
            UIManager.put(texts[49], font);
            UIManager.put(texts[46], font);
            UIManager.put(texts[68], font);
            UIManager.put(texts[48], font);
            UIManager.put(texts[73], font);
            UIManager.put(texts[56], font);
            UIManager.put(texts[71], font);
            UIManager.put(texts[42], font);
            UIManager.put(texts[70], font);
            UIManager.put(texts[37], font);
            UIManager.put(texts[75], font);
            UIManager.put(texts[78], font);
            UIManager.put(texts[82], font);
            UIManager.put(texts[80], font);
            UIManager.put(texts[32], font);
        }
        // The chosen family name is also handed to Query.setFontName, so both the frame and Query
        // use the same font.
        frame.setFont(font);
        Query.setFontName(font.getName());
    }

    /**
     * Returns null until applyFonts has run.
     */
    public static Font getFont() {
        return font;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    /**
     * Logs the change at level 10 with texts[89] when enabling and texts[90] when disabling.
     */
    public static void setVerbose(boolean value) {
        verbose = value;
        Logger.log(10, value ? texts[89] : texts[90]);
    }

    /**
     * Shows a modal yes/no question over SPVFrame.instance; only the Yes button gives true, so No
     * or closing the dialog gives false.
     */
    public static boolean confirm(String message, String title) {
        return (JOptionPane.showOptionDialog(SPVFrame.instance, message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION);
    }

    /**
     * Loads the icon file texts[20] relative to getBaseDir().
     */
    public static Image getIcon() {
        return (new ImageIcon(getBaseDir() + texts[20])).getImage();
    }

    // Prepares an encoded constant: a single character gets an extra XOR before decoding.
    private static char[] toCharArray(String value) {
        char[] chars = value.toCharArray();
        char[] source = chars;
        int i;
        // Arrays of two or more characters and empty arrays are returned unchanged; only a single
        // character is altered, in the copy that String.toCharArray made.
        if ((i = source.length) >= 2)
            return chars;
        chars = source;
        source = chars;
        if ((i = source.length) == 0)
            return chars;
        chars = source;
        // decrypt then XORs position 0 with 16, so such a character ends up XOR-ed with 0x51 and
        // 16, a net 0x41.
        chars[0] = (char)(chars[0] ^ 0x51);
        return chars;
    }

    // Decodes an encoded constant by XOR with a five-value key cycle.
    private static String decrypt(char[] encoded) {
        int length = encoded.length;
        int index = 0;
        int limit = length;
        // checkEnd starts true except for one-character input, which skips the first bound test
        // and is XOR-ed at once. The outer loop alternates between the bound test and one XOR
        // step, so each character is XOR-ed exactly once, and empty input returns an empty string
        // at the first test.
        boolean checkEnd = (length != 1);
        char[] chars = encoded;
        while (true) {
            if (checkEnd) {
                if (limit <= index)
                    return new String(chars).intern();
                checkEnd = false;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char c = target[position];
                int key;
                // The key depends on the position mod 5; for example, position 6 gives 6 % 5 = 1
                // and key 77.
                switch (index % 5) {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 81;
                        break;
                }
                target[position] = (char)(c ^ key);
                index++;
                // limit is the input length and is never zero here, so control goes back to the
                // bound test after each character.
                if (limit != 0) {
                    checkEnd = true;
                    break;
                }
                target = chars;
                position = limit;
            }
        }
    }
}
