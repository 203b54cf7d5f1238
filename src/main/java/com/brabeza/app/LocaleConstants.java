/*
 * Locale constants for choosing the help folder, the font list and the re-decoded bundle; all of
 * them are null. Locale.equals returns false when given one of these, so every comparison made
 * that way fails.
 */
package com.brabeza.app;

import java.util.Locale;

/**
 * The locales that choose the help folder, the font list and the re-decoded bundle. Their values are not known
 * here, so each is the plain empty value and matches no locale.
 */
class LocaleConstants {
    static final Locale recodedLocale = null;
    static final Locale extraLocale = null;
    static final Locale firstFolderLocale = null;
    static final Locale firstFolderVariant = null;
    static final Locale firstFolderAltVariant = null;
    static final Locale secondFolderLocale = null;
    static final Locale secondFolderVariant = null;
    static final Locale thirdFolderLocale = null;
    static final Locale firstFontGroupLocale = null;
    static final Locale firstFontGroupVariant = null;
    static final Locale secondFontGroupLocale = null;
    static final Locale secondFontGroupVariant = null;
    static final Locale secondFontGroupAltVariant = null;
    static final Locale thirdFontGroupLocale = null;
    static final Locale thirdFontGroupVariant = null;
    static final Locale fourthFontGroupLocale = null;
    static final Locale fourthFontGroupVariant = null;
}
