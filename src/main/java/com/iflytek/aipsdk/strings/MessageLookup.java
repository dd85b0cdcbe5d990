/*
 * Picks the string table for the current locale (US English, traditional Chinese, otherwise
 * simplified Chinese) and returns the entry for a code. The locale is fixed at Locale.CHINA, and
 * nothing here changes it.
 */
package com.iflytek.aipsdk.strings;

import java.util.Locale;

/**
 * Makes localized error messages and error labels available.
 */
public class MessageLookup {
	
  private static Locale locale = Locale.CHINA;
  
  public static String getErrorMessage(int code) {

    String[] messages = ChineseStrings.errorMessages;
    if (locale.equals(Locale.US)) {
      messages = EnglishStrings.errorMessages;
    } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
      messages = TraditionalChineseStrings.errorMessages;
    }
    // Codes such as 0, -3 or the table length fall back to getErrorLabel(1), the generic
    // unexpected-error text.
    if (code <= 0 || code >= messages.length) {
    	return getErrorLabel(1);
    }
    
    return messages[code];
  }

  public static String getErrorLabel(int code) {

    String[] messages = ChineseStrings.errorLabels;
    if (locale.equals(Locale.US)) {
      messages = EnglishStrings.errorLabels;
    } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
      messages = TraditionalChineseStrings.errorLabels;
    }
    
    // Out-of-range label codes give an empty string instead of throwing.
    if (code < 0 || code >= messages.length) {
      return "";
    }
    
    return messages[code];
  }
}
