package com.iflytek.aipsdk.strings;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class MessageLookupTest {

    private static void setLocale(Locale locale) throws Exception {
        // locale is a private static field, so it is set by reflection.
        Field field = MessageLookup.class.getDeclaredField("locale");
        field.setAccessible(true);
        field.set(null, locale);
    }

    @After
    public void restore() throws Exception {
        // Reset after each test because the static field outlives it.
        setLocale(Locale.CHINA);
    }

    @Test
    public void traditionalMessagesLineUpWithTheSameCodes() throws Exception {
        setLocale(Locale.TRADITIONAL_CHINESE);
        // Equal lengths, so each code indexes the matching message in both tables.
        assertEquals(ChineseStrings.errorMessages.length, TraditionalChineseStrings.errorMessages.length);
        assertEquals("網絡連接超時", MessageLookup.getErrorMessage(2));
        assertEquals("發生未知錯誤", MessageLookup.getErrorMessage(0));
        assertEquals("", MessageLookup.getErrorLabel(5));
    }
}
