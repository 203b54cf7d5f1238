/*
 * Builds, once at class load, a table from integer date-format ids to DatePattern objects, each
 * pairing a display pattern with an input pattern. Ids come from the DateFormat enum's getValue.
 * Numeric layouts join two or three text parts with a separator read from application settings,
 * while month-name and weekday layouts are a single part. Each DatePattern is built from the
 * fields' values at the moment of its put, so every assignment must come before the puts.
 * translatePattern then delegates to the entry for the default id.
 */
package com.brabeza.app;

import java.util.HashMap;

import com.brabeza.DateFormat;

public class DatePatterns
{
  /**
   * Keyed by the boxed format id; if two DateFormat values share one id, the later put replaces
   * the earlier entry.
   */
  private static HashMap<Integer, DatePattern> formatPatterns = new HashMap();
  
  /**
   * Read once from settings and baked into every joined pattern, so a later settings change does
   * not reach patterns already built.
   */
  private static String separator;

  /**
   * Each group below is one format: a final id plus display and input pattern texts, all assigned
   * in the static block.
   */
  public static final int ddMmYyHhMmFormat;
  /**
   * Reassigning a pattern field after class load leaves the map unchanged, because its DatePattern
   * already holds the earlier String reference.
   */
  public static String ddMmYyHhMmDisplayPattern;
  public static String ddMmYyHhMmInputPattern;

  public static final int ddMmYyFormat;
  public static String ddMmYyDisplayPattern;
  public static String ddMmYyInputPattern;

  public static final int ddMmmmmYyyyHhMmFormat;
  public static String ddMmmmmYyyyHhMmDisplayPattern;
  public static String ddMmmmmYyyyHhMmInputPattern;

  public static final int ddMmmmmYyyyFormat;
  public static String ddMmmmmYyyyDisplayPattern;
  public static String ddMmmmmYyyyInputPattern;

  public static final int ddMmmHhMmFormat;
  public static String ddMmmHhMmDisplayPattern;
  public static String ddMmmHhMmInputPattern;

  public static final int ddMmmYyFormat;
  public static String ddMmmYyDisplayPattern;
  public static String ddMmmYyInputPattern;

  public static final int ddMmmmmFormat;
  public static String ddMmmmmDisplayPattern;
  public static String ddMmmmmInputPattern;

  public static final int ddMmmFormat;
  public static String ddMmmDisplayPattern;
  public static String ddMmmInputPattern;

  public static final int eeeDdMmYyHhMmFormat;
  public static String eeeDdMmYyHhMmDisplayPattern;
  public static String eeeDdMmYyHhMmInputPattern;

  public static final int eeeDdMmYyFormat;
  public static String eeeDdMmYyDisplayPattern;
  public static String eeeDdMmYyInputPattern;

  public static final int eeeDdMmmYyFormat;
  public static String eeeDdMmmYyDisplayPattern;
  public static String eeeDdMmmYyInputPattern;

  /**
   * Formats with a single pattern field use it for both the display slot and the input slot of
   * their DatePattern.
   */
  public static final int eeeHhMmFormat;
  public static String eeeHhMmPattern;

  public static final int ddMmFormat;
  public static String ddMmDisplayPattern;
  public static String ddMmInputPattern;

  public static final int ddFormat;
  public static String ddPattern;

  public static final int hhMmFormat;
  public static String hhMmPattern;

  public static final int eeeDdMmmFormat;
  public static String eeeDdMmmDisplayPattern;
  public static String eeeDdMmmInputPattern;

  public static final int eeeDdMmFormat;
  public static String eeeDdMmDisplayPattern;
  public static String eeeDdMmInputPattern;

  public static final int eeeDdFormat;
  public static String eeeDdPattern;

  public static final int ddMmYyyyFormat;
  public static String ddMmYyyyDisplayPattern;
  public static String ddMmYyyyInputPattern;

  public static final int yyyyMmDdFormat;
  public static String yyyyMmDdPattern;

  /**
   * Holds the two-digit day, month, year id; translatePattern looks up only this entry.
   */
  private static final int defaultFormatId;

  static 
  {
    // Read first because every joined pattern below concatenates it.
    separator = AppConfig.getSetting(decode(toChars("")));
    
    ddMmYyHhMmFormat = DateFormat.DD_MM_YY_HH_MM.getValue();
    // Each toChars call yields a fresh array that decode masks in place, so no two parts share an
    // array; the parts are joined as part, separator, part, separator, part.
    ddMmYyHhMmDisplayPattern = decode(toChars("")) + separator + decode(toChars("")) + separator + decode(toChars(""));
    ddMmYyHhMmInputPattern = decode(toChars("")) + separator + decode(toChars("")) + separator + decode(toChars(""));

    ddMmYyFormat = DateFormat.DD_MM_YY.getValue();
    ddMmYyDisplayPattern = decode(toChars("")) + separator + decode(toChars("")) + separator + decode(toChars(""));
    ddMmYyInputPattern = decode(toChars("")) + separator + decode(toChars("")) + separator + decode(toChars(""));

    ddMmmmmYyyyHhMmFormat = DateFormat.DD_MMMMM_YYYY_HH_MM.getValue();
    // Month-name layouts are one masked text with no separator inserted.
    ddMmmmmYyyyHhMmDisplayPattern = decode(toChars(""));
    ddMmmmmYyyyHhMmInputPattern = decode(toChars(""));

    ddMmmmmYyyyFormat = DateFormat.DD_MMMMM_YYYY.getValue();
    ddMmmmmYyyyDisplayPattern = decode(toChars(""));
    ddMmmmmYyyyInputPattern = decode(toChars(""));

    ddMmmHhMmFormat = DateFormat.DD_MMM_HH_MM.getValue();
    ddMmmHhMmDisplayPattern = decode(toChars(""));
    ddMmmHhMmInputPattern = decode(toChars(""));

    ddMmmYyFormat = DateFormat.DD_MMM_YY.getValue();
    ddMmmYyDisplayPattern = decode(toChars(""));
    ddMmmYyInputPattern = decode(toChars(""));

    ddMmmmmFormat = DateFormat.DD_MMMMM.getValue();
    ddMmmmmDisplayPattern = decode(toChars(""));
    ddMmmmmInputPattern = decode(toChars(""));

    ddMmmFormat = DateFormat.DD_MMM.getValue();
    ddMmmDisplayPattern = decode(toChars(""));
    ddMmmInputPattern = decode(toChars(""));

    eeeDdMmYyHhMmFormat = DateFormat.EEE_DD_MM_YY_HH_MM.getValue();
    eeeDdMmYyHhMmDisplayPattern = decode(toChars("")) + separator + decode(toChars("")) + separator + decode(toChars(""));
    eeeDdMmYyHhMmInputPattern = decode(toChars("")) + separator + decode(toChars("")) + separator + decode(toChars(""));

    eeeDdMmYyFormat = DateFormat.EEE_DD_MM_YY.getValue();
    eeeDdMmYyDisplayPattern = decode(toChars("")) + separator + decode(toChars("")) + separator + decode(toChars(""));
    eeeDdMmYyInputPattern = decode(toChars("")) + separator + decode(toChars("")) + separator + decode(toChars(""));

    eeeDdMmmYyFormat = DateFormat.EEE_DD_MMM_YY.getValue();
    eeeDdMmmYyDisplayPattern = decode(toChars(""));
    eeeDdMmmYyInputPattern = decode(toChars(""));

    eeeHhMmFormat = DateFormat.EEE_HH_MM.getValue();
    eeeHhMmPattern = decode(toChars(""));

    ddMmFormat = DateFormat.DD_MM.getValue();
    // Two-part layouts get a single separator between the day part and the month part.
    ddMmDisplayPattern = decode(toChars("")) + separator + decode(toChars(""));
    ddMmInputPattern = decode(toChars("")) + separator + decode(toChars(""));

    ddFormat = DateFormat.DD.getValue();
    ddPattern = decode(toChars(""));

    hhMmFormat = DateFormat.HH_MM.getValue();
    hhMmPattern = decode(toChars(""));

    eeeDdMmmFormat = DateFormat.EEE_DD_MMM.getValue();
    eeeDdMmmDisplayPattern = decode(toChars(""));
    eeeDdMmmInputPattern = decode(toChars(""));

    eeeDdMmFormat = DateFormat.EEE_DD_MM.getValue();
    eeeDdMmDisplayPattern = decode(toChars("")) + separator + decode(toChars(""));
    eeeDdMmInputPattern = decode(toChars("")) + separator + decode(toChars(""));

    eeeDdFormat = DateFormat.EEE_DD.getValue();
    eeeDdPattern = decode(toChars(""));

    ddMmYyyyFormat = DateFormat.DD_MM_YYYY.getValue();
    ddMmYyyyDisplayPattern = decode(toChars("")) + separator + decode(toChars("")) + separator + decode(toChars(""));
    ddMmYyyyInputPattern = decode(toChars("")) + separator + decode(toChars("")) + separator + decode(toChars(""));

    yyyyMmDdFormat = DateFormat.YYYY_MM_DD.getValue();
    yyyyMmDdPattern = decode(toChars("")) + separator + decode(toChars("")) + separator + decode(toChars(""));

    // Must stay after ddMmYyFormat is assigned; reading a blank final static by simple name before
    // its assignment does not compile.
    defaultFormatId = ddMmYyFormat;

    // Each put wraps the display pattern, the input pattern and the id; the id is stored both as
    // the key and inside the value.
    formatPatterns.put(Integer.valueOf(ddMmYyHhMmFormat), new DatePattern(
      ddMmYyHhMmDisplayPattern, ddMmYyHhMmInputPattern, 
      ddMmYyHhMmFormat));

    formatPatterns.put(Integer.valueOf(ddMmYyFormat), new DatePattern(
      ddMmYyDisplayPattern, ddMmYyInputPattern, ddMmYyFormat));

    formatPatterns.put(Integer.valueOf(ddMmmmmYyyyHhMmFormat), 
      new DatePattern(ddMmmmmYyyyHhMmDisplayPattern, 
      ddMmmmmYyyyHhMmInputPattern, 
      ddMmmmmYyyyHhMmFormat));

    formatPatterns.put(Integer.valueOf(ddMmmmmYyyyFormat), 
      new DatePattern(ddMmmmmYyyyDisplayPattern, 
      ddMmmmmYyyyInputPattern, 
      ddMmmmmYyyyFormat));

    formatPatterns.put(Integer.valueOf(ddMmmHhMmFormat), new DatePattern(
      ddMmmHhMmDisplayPattern, ddMmmHhMmInputPattern, 
      ddMmmHhMmFormat));

    formatPatterns.put(Integer.valueOf(ddMmmYyFormat), new DatePattern(
      ddMmmYyDisplayPattern, ddMmmYyInputPattern, ddMmmYyFormat));

    formatPatterns.put(Integer.valueOf(ddMmmmmFormat), new DatePattern(
      ddMmmmmDisplayPattern, ddMmmmmInputPattern, ddMmmmmFormat));

    formatPatterns.put(Integer.valueOf(ddMmmFormat), new DatePattern(
      ddMmmDisplayPattern, ddMmmInputPattern, ddMmmFormat));

    formatPatterns.put(Integer.valueOf(eeeDdMmYyHhMmFormat), 
      new DatePattern(eeeDdMmYyHhMmDisplayPattern, 
      eeeDdMmYyHhMmInputPattern, 
      eeeDdMmYyHhMmFormat));

    formatPatterns.put(Integer.valueOf(eeeDdMmYyFormat), 
      new DatePattern(eeeDdMmYyDisplayPattern, 
      eeeDdMmYyInputPattern, eeeDdMmYyFormat));

    formatPatterns.put(Integer.valueOf(eeeDdMmmYyFormat), 
      new DatePattern(eeeDdMmmYyDisplayPattern, 
      eeeDdMmmYyInputPattern, 
      eeeDdMmmYyFormat));

    formatPatterns.put(Integer.valueOf(eeeHhMmFormat), new DatePattern(
      eeeHhMmPattern, eeeHhMmPattern, eeeHhMmFormat));

    formatPatterns.put(Integer.valueOf(ddMmFormat), new DatePattern(
      ddMmDisplayPattern, ddMmInputPattern, ddMmFormat));

    formatPatterns.put(Integer.valueOf(ddFormat), new DatePattern(
      ddPattern, ddPattern, ddFormat));

    formatPatterns.put(Integer.valueOf(hhMmFormat), new DatePattern(
      hhMmPattern, hhMmPattern, hhMmFormat));

    formatPatterns.put(Integer.valueOf(eeeDdMmmFormat), 
      new DatePattern(eeeDdMmmDisplayPattern, 
      eeeDdMmmInputPattern, eeeDdMmmFormat));

    formatPatterns.put(Integer.valueOf(eeeDdMmFormat), 
      new DatePattern(eeeDdMmDisplayPattern, 
      eeeDdMmInputPattern, eeeDdMmFormat));

    formatPatterns.put(Integer.valueOf(eeeDdFormat), new DatePattern(
      eeeDdPattern, eeeDdPattern, eeeDdFormat));

    formatPatterns.put(Integer.valueOf(ddMmYyyyFormat), 
      new DatePattern(ddMmYyyyDisplayPattern, 
      ddMmYyyyInputPattern, ddMmYyyyFormat));

    // The year-first format reuses one pattern for both slots, like the other single-field
    // formats.
    formatPatterns.put(Integer.valueOf(yyyyMmDdFormat), 
      new DatePattern(yyyyMmDdPattern, 
      yyyyMmDdPattern, yyyyMmDdFormat));
  }

  /**
   * Always translates through the default entry, whatever pattern is passed in; that entry is put
   * in the static block, so get does not return null here.
   */
  static String translatePattern(String datePattern)
  {
      return formatPatterns.get(Integer.valueOf(defaultFormatId)).translate(datePattern);
  }

  /**
   * toCharArray allocates a new array, so decode can overwrite it without touching the literal.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    // a single-character text carries an extra mask on its only char
    if (chars.length == 1) {
      // Combined with decode's index-0 mask of 27, a one-character text is XORed with 0x54 ^ 27,
      // which is 79 in all; longer texts get decode's masks alone.
      chars[0] ^= 0x54;
    }
    return chars;
  }

  /**
   * Overwrites the given array in place, XORing each char with the mask for its index modulo 5
   * (27, 57, 3, 72, then 84), so index 8 uses 72; interning makes equal results one shared
   * instance.
   */
  private static String decode(char[] chars)
  {
    for (int j = 0; j < chars.length; j++)
    {
      int mask;
      switch (j % 5)
      {
      case 0:
        mask = 27;
        break;
      case 1:
        mask = 57;
        break;
      case 2:
        mask = 3;
        break;
      case 3:
        mask = 72;
        break;
      default:
        mask = 84;
        break;
      }
      chars[j] = (char)(chars[j] ^ mask);
    }
    return new String(chars).intern();
  }
}
