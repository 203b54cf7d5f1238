package com.brabeza.spv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.Query;

public class AppConfig implements QueryListener {
    public static final Color lightGrayColor = Color.lightGray;

    public static final Color blueColor = Color.blue;

    private static Font font = null;

    private static float fontScale = 1.0F;

    private static final String folderSuffix = decrypt(toCharArray("")) + Messages.osName;

    private static Vector<Locale> supportedLocales = new Vector<>();

    private static ArrayList<Integer> excludedIds = new ArrayList<>();

    private static boolean enabled = false;

    private static boolean verbose = false;

    public static float getFontScale() {
        return fontScale;
    }

    protected static void setFontScale(float scale) {
        fontScale = scale;
    }

    public static float applyScale(float value) {
        return value * fontScale;
    }

    public static String parentPath(String path, boolean withSeparator) {
        try {
            int i = path.lastIndexOf(Messages.osName);
            return path.substring(0, i) + (withSeparator ? Messages.osName : "");
        } catch (Exception exception) {
            return "";
        }
    }

    public static String fileName(String path) {
        int flag = Messages.flag;
        int index = path.lastIndexOf(Messages.osName);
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

    public static JButton createButton(String label, ActionListener listener) {
        JButton jButton = new JButton(label);
        jButton.setActionCommand(label);
        jButton.addActionListener(listener);
        return jButton;
    }

    public static Component horizontalSpacer() {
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

    private static final String[] strings = new String[] {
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

    public static String getBaseDir() {
        return SPVFrame.getAppDir() + strings[21];
    }

    public static String getDataDir() {
        return getBaseDir() + strings[91];
    }

    public static String getConfigDir() {
        return SPVFrame.getAppDir() + strings[31];
    }

    public static String getLocaleDir() {
        int flag = Messages.flag;
        String basePath = System.getProperty(strings[6]);
        String folder = strings[7];
        Locale locale = Locale.getDefault();
        select: {
            if (locale.equals(LocaleConstants.firstFolderLocale) || locale.equals(LocaleConstants.firstFolderVariant) || locale.equals(LocaleConstants.firstFolderAltVariant)) {
                folder = strings[3];
                if (flag == 0)
                    break select;
            }
            if (locale.equals(LocaleConstants.secondFolderLocale) || locale.equals(LocaleConstants.secondFolderVariant)) {
                folder = strings[2];
                if (flag == 0)
                    break select;
            }
            if (locale.equals(LocaleConstants.thirdFolderLocale))
                folder = strings[5];
        }
        String prefix = "";
        if (!basePath.endsWith(Messages.osName))
            prefix = Messages.osName;
        prefix = prefix + folderSuffix;
        return strings[1] + basePath + prefix + folder + Messages.osName + strings[4] + Messages.osName;
    }

    public static String getDataFilePath() {
        PathResolver pathResolver = new PathResolver(Settings.getPathRoot(), Settings.getPathKey());
        String path = pathResolver.getPath() + File.separator + strings[13];
        File file = new File(path);
        if (file.exists()) {
            Logger.info(strings[11]);
            return file.getPath();
        }
        path = System.getProperty(strings[12]) + File.separator + strings[14] + File.separator + strings[13];
        file = new File(path);
        if (!file.exists()) {
            Logger.warn(strings[16] + path);
            if (Messages.flag == 0)
                return path;
        }
        Logger.info(strings[15]);
        return path;
    }

    public static String getLogFilePath() {
        return getConfigDir() + strings[85];
    }

    public static String getPrefsFilePath() {
        return getConfigDir() + strings[0];
    }

    public static String getCacheFilePath() {
        return getConfigDir() + strings[17];
    }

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

    public static boolean isNotExcluded(int id) {
        return !excludedIds.contains(Integer.valueOf(id));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public void loadSettings(Query query) {
        excludedIds.clear();
        enabled = false;
        if (query != null) {
            excludedIds = query.getExcludedIds();
            enabled = query.isEnabled();
        }
    }

    public static void exportToFile() {
        JFileChooser jFileChooser = new JFileChooser();
        ExtensionFilter filter = new ExportFileFilter();
        String lastPath = Settings.getInstance().getLastPath();
        if (lastPath != null && lastPath.length() > 0)
            jFileChooser.setCurrentDirectory(new File(lastPath));
        jFileChooser.setFileFilter(filter);
        int result = jFileChooser.showSaveDialog(null);
        if (result == 0) {
            String path = jFileChooser.getSelectedFile().getAbsolutePath();
            Settings.getInstance().setLastPath(jFileChooser.getSelectedFile().getPath());
            if (Messages.flag == 0) {
                if (!filter.hasExtension(path))
                    path = path + filter.getExtension();
                if (SPVFrame.getDocument() != null) {
                    SPVFrame.commitEdits();
                    try {
                        SPVFrame.commitEdits();
                        SPVFrame.getDocument().saveTo(path);
                        Logger.status(Messages.getString(strings[86]) + path);
                    } catch (com.brabeza.ExportException exception) {
                        Logger.log(30, Messages.getString(strings[87]));
                    }
                    SPVFrame.updateState(true);
                }
            }
        }
    }

    public static String escapeSpaces(String text) {
        int flag = Messages.flag;
        StringBuffer stringBuffer = new StringBuffer();
        for (int j = 0, k = text.length(); j < k; j++) {
            if (flag != 0)
                return text;
            char c = text.charAt(j);
            if (c == ' ') {
                stringBuffer.append(strings[8]);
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

    public static boolean checkPlatform(String target, String argument) {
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

    public static boolean verify(String target) {
        return verifyWithFallback(target, "");
    }

    public static boolean verifyWithFallback(String target, String argument) {
        boolean result = checkPlatform(target, argument);
        if (!result)
            result = checkPlatform(strings[18] + target, argument);
        if (!result)
            Logger.report(20, strings[19]);
        return result;
    }

    // Returns true when access is granted; otherwise shows a notice for the reason code if requested.
    static boolean checkAccess(boolean blocked, int id, boolean showNotice) {
        int flag = Messages.flag;
        int reason;
        if (blocked) {
            reason = 4;
            if (flag == 0)
                return (showNotice && AccessNotice.show(reason));
        }
        if (!AccessFile.exists(getDataFilePath())) {
            reason = 1;
            if (flag == 0)
                return (showNotice && AccessNotice.show(reason));
        }
        String content;
        try {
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

    public static int getLookAndFeelMode() {
        String str = System.getProperty(strings[88]);
        return str.equals("") ? 0 : 1;
    }

    public static boolean isWindowsOs() {
        return System.getProperty(strings[10]).toLowerCase().startsWith(strings[9]);
    }

    public static boolean isSystemLookAndFeel() {
        return (isWindowsOs() && UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName()));
    }

    static String readLocaleFile() {
        char[] buffer = new char[80];
        int count;
        try {
            FileReader fileReader = new FileReader(strings[30]);
            count = fileReader.read(buffer);
        } catch (Exception exception) {
            return "";
        }
        return new String(buffer, 0, count).trim();
    }

    static void initLookAndFeel() {
        int flag = Messages.flag;
        System.setProperty(strings[25], strings[27]);
        setup: {
            if (getLookAndFeelMode() == 0) {
                try {
                    UIManager.setLookAndFeel(SPVFrame.getLookAndFeelClassName());
                    String str = readLocaleFile();
                    if (str.compareTo(strings[22]) == 0) {
                        Locale.setDefault(LocaleConstants.extraLocale);
                        if (flag == 0)
                            break setup;
                    }
                    if (str.compareTo(strings[24]) == 0) {
                        Locale.setDefault(LocaleConstants.firstFolderLocale);
                        if (flag == 0)
                            break setup;
                    }
                    if (str.compareTo(strings[29]) == 0) {
                        Locale.setDefault(LocaleConstants.secondFolderLocale);
                        if (flag == 0)
                            break setup;
                    }
                    if (str.compareTo(strings[23]) == 0) {
                        Locale.setDefault(LocaleConstants.thirdFolderLocale);
                        if (flag == 0)
                            break setup;
                    }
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
        supportedLocales.add(LocaleConstants.firstFolderVariant);
        supportedLocales.add(LocaleConstants.firstFolderLocale);
        supportedLocales.add(LocaleConstants.firstFolderAltVariant);
        supportedLocales.add(LocaleConstants.secondFolderLocale);
        supportedLocales.add(LocaleConstants.secondFolderVariant);
        supportedLocales.add(LocaleConstants.thirdFolderLocale);
        if (isWindowsOs())
            System.setProperty(strings[26], strings[28]);
    }

    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }

    static void applyFonts(SPVFrame frame) {
        int flag = Messages.flag;
        Locale locale = Locale.getDefault();
        Font defaultFont = (Font)UIManager.get(strings[81]);
        try {
            font = new Font(strings[74], 0, defaultFont.getSize());
        } catch (Exception exception) {
            font = new Font(strings[52], 0, defaultFont.getSize());
        }
        GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] availableNames = graphicsEnvironment.getAvailableFontFamilyNames(Locale.US);
        String[] candidates = null;
        choose: {
            if (locale.equals(LocaleConstants.firstFontGroupLocale) || locale.equals(LocaleConstants.firstFontGroupVariant)) {
                candidates = new String[] { strings[74], strings[76], strings[53], strings[65] };
                if (flag == 0)
                    break choose;
            }
            if (locale.equals(LocaleConstants.secondFontGroupLocale) || locale.equals(LocaleConstants.secondFontGroupVariant) || locale.equals(LocaleConstants.secondFontGroupAltVariant)) {
                candidates = new String[] { strings[74], strings[51], strings[45], strings[64] };
                if (flag == 0)
                    break choose;
            }
            if (locale.equals(LocaleConstants.thirdFontGroupLocale) || locale.equals(LocaleConstants.thirdFontGroupVariant)) {
                candidates = new String[] { strings[74], strings[59], strings[58], strings[41] };
                if (flag == 0)
                    break choose;
            }
            if (locale.equals(LocaleConstants.fourthFontGroupLocale) || locale.equals(LocaleConstants.fourthFontGroupVariant)) {
                candidates = new String[] { strings[74], strings[47], strings[77], strings[63] };
                if (flag != 0)
                    candidates = new String[] { strings[74], strings[52] };
            } else {
                candidates = new String[] { strings[74], strings[52] };
            }
        }
        apply: {
            for (int k = 0, count = candidates.length; k < count; k++) {
                String name = candidates[k];
                if (flag != 0)
                    break apply;
                if (Messages.indexOf(availableNames, name) > -1) {
                    font = new Font(name, 0, defaultFont.getSize());
                    if (flag == 0)
                        break;
                }
            }
            UIManager.put(strings[38], font);
            UIManager.put(strings[79], font);
            UIManager.put(strings[36], font);
            UIManager.put(strings[81], font);
            UIManager.put(strings[83], font);
            UIManager.put(strings[39], font);
            UIManager.put(strings[50], font);
            UIManager.put(strings[72], font);
            UIManager.put(strings[61], font);
            UIManager.put(strings[33], font);
            UIManager.put(strings[69], font);
            UIManager.put(strings[67], font);
            UIManager.put(strings[84], font);
            UIManager.put(strings[66], font);
            UIManager.put(strings[34], font);
            UIManager.put(strings[60], font);
            UIManager.put(strings[55], font);
            UIManager.put(strings[44], font);
            UIManager.put(strings[43], font);
            UIManager.put(strings[35], font);
            UIManager.put(strings[57], font);
            UIManager.put(strings[62], font);
            UIManager.put(strings[54], font);
            UIManager.put(strings[40], font);
            UIManager.put(strings[49], font);
            UIManager.put(strings[46], font);
            UIManager.put(strings[68], font);
            UIManager.put(strings[48], font);
            UIManager.put(strings[73], font);
            UIManager.put(strings[56], font);
            UIManager.put(strings[71], font);
            UIManager.put(strings[42], font);
            UIManager.put(strings[70], font);
            UIManager.put(strings[37], font);
            UIManager.put(strings[75], font);
            UIManager.put(strings[78], font);
            UIManager.put(strings[82], font);
            UIManager.put(strings[80], font);
            UIManager.put(strings[32], font);
        }
        frame.setFont(font);
        font = font;
        Query.setFontName(font.getName());
    }

    public static Font getFont() {
        return font;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static void setVerbose(boolean value) {
        verbose = value;
        Logger.log(10, value ? strings[89] : strings[90]);
    }

    public static boolean confirm(String message, String title) {
        return (JOptionPane.showOptionDialog(SPVFrame.instance, message, title, 0, 3, null, null, null) == 0);
    }

    public static Image getIcon() {
        return (new ImageIcon(getBaseDir() + strings[20])).getImage();
    }

    // Prepares an encoded constant: a single character gets an extra XOR before decoding.
    private static char[] toCharArray(String value) {
        char[] chars = value.toCharArray();
        char[] source = chars;
        int i;
        if ((i = source.length) >= 2)
            return chars;
        chars = source;
        source = chars;
        if ((i = source.length) == 0)
            return chars;
        chars = source;
        chars[0] = (char)(chars[0] ^ 0x51);
        return chars;
    }

    // Decodes an encoded constant by XOR with a five-value key cycle.
    private static String decrypt(char[] encoded) {
        int length = encoded.length;
        int index = 0;
        int limit = length;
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
