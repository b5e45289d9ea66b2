/*
 * Stand-in for PinyinSearch (com.pinyinsearch), not the library: it has no Maven coordinates, so
 * the registry this build uses cannot serve it. Pinyin readings come from pinyin4j
 * (com.belerweb:pinyin4j:2.5.1). Only what the app calls is here.
 */
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class PinyinUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtil() {
    }

    /** Reads the pinyin of every Chinese character of the unit's text (all readings of each). */
    public static void parse(PinyinSearchUnit unit) {
        if (unit == null) {
            return;
        }
        String text = unit.getBaseData();
        List<String[]> readings = new ArrayList<>(text.length());
        for (int i = 0; i < text.length(); i++) {
            readings.add(readingsOf(text.charAt(i)));
        }
        unit.setReadings(readings);
    }

    private static String[] readingsOf(char c) {
        String[] found;
        try {
            found = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
        if (found == null || found.length == 0) {
            return null;
        }
        // Heteronyms repeat the same toneless reading; keep each once.
        LinkedHashSet<String> distinct = new LinkedHashSet<>();
        for (String reading : found) {
            if (reading != null && !reading.isEmpty()) {
                distinct.add(reading);
            }
        }
        return distinct.isEmpty() ? null : distinct.toArray(new String[0]);
    }
}
