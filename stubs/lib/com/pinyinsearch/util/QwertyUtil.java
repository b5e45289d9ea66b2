/*
 * Stand-in for PinyinSearch (com.pinyinsearch), not the library: it has no Maven coordinates, so
 * the registry this build uses cannot serve it. Pinyin readings come from pinyin4j
 * (com.belerweb:pinyin4j:2.5.1). Only what the app calls is here.
 */
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;

import java.util.List;
import java.util.Locale;

/**
 * Matches typed (QWERTY) letters against a unit: first as a plain, case-insensitive part of the
 * text, then against the pinyin of consecutive characters, where each Chinese character may be
 * typed as its full reading, as its first letter, or (for the last one) as the start of its
 * reading. "zs", "zhangs" and "zhangsan" all find 张三.
 */
public final class QwertyUtil {
    private QwertyUtil() {
    }

    public static boolean match(PinyinSearchUnit unit, String keyword) {
        if (unit == null) {
            return false;
        }
        StringBuffer matched = unit.getMatchKeyword();
        matched.setLength(0);
        if (keyword == null || keyword.isEmpty()) {
            return false;
        }
        String text = unit.getBaseData();
        for (int i = 0; i + keyword.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, keyword, 0, keyword.length())) {
                matched.append(text, i, i + keyword.length());
                return true;
            }
        }
        List<String[]> readings = unit.getReadings();
        if (readings == null || readings.size() != text.length()) {
            return false;
        }
        String typed = keyword.toLowerCase(Locale.ROOT);
        for (int start = 0; start < text.length(); start++) {
            int end = matchFrom(text, readings, start, typed, 0);
            if (end > start) {
                matched.append(text, start, end);
                return true;
            }
        }
        return false;
    }

    /** End (exclusive) of the characters that take up typed from typedPos on, or -1. */
    private static int matchFrom(String text, List<String[]> readings, int charIndex, String typed, int typedPos) {
        if (typedPos == typed.length()) {
            return charIndex;
        }
        if (charIndex >= text.length()) {
            return -1;
        }
        String[] options = readings.get(charIndex);
        if (options == null) {
            char c = Character.toLowerCase(text.charAt(charIndex));
            return c == typed.charAt(typedPos) ? matchFrom(text, readings, charIndex + 1, typed, typedPos + 1) : -1;
        }
        for (String reading : options) {
            if (typed.startsWith(reading, typedPos)) {
                int end = matchFrom(text, readings, charIndex + 1, typed, typedPos + reading.length());
                if (end >= 0) {
                    return end;
                }
            }
            if (typed.length() - typedPos < reading.length() && reading.startsWith(typed.substring(typedPos))) {
                return charIndex + 1;
            }
            if (reading.charAt(0) == typed.charAt(typedPos)) {
                int end = matchFrom(text, readings, charIndex + 1, typed, typedPos + 1);
                if (end >= 0) {
                    return end;
                }
            }
        }
        return -1;
    }
}
