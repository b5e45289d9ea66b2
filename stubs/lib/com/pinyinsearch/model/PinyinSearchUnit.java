/*
 * Stand-in for PinyinSearch (com.pinyinsearch), not the library: it has no Maven coordinates, so
 * the registry this build uses cannot serve it. Pinyin readings come from pinyin4j
 * (com.belerweb:pinyin4j:2.5.1). Only what the app calls is here.
 */
package com.pinyinsearch.model;

import java.util.List;

/**
 * One searchable text. PinyinUtil.parse fills in the readings of its characters; QwertyUtil.match
 * leaves the matched part of the text in matchKeyword.
 */
public class PinyinSearchUnit {
    private final String baseData;
    private List<String[]> readings;
    private final StringBuffer matchKeyword = new StringBuffer();

    public PinyinSearchUnit(String baseData) {
        this.baseData = baseData == null ? "" : baseData;
    }

    public String getBaseData() {
        return baseData;
    }

    /** The part of the text that the last match found, empty when it found nothing. */
    public StringBuffer getMatchKeyword() {
        return matchKeyword;
    }

    /**
     * Per character of the text, its lower-case pinyin readings without tones, or null for a
     * character that has none (matched as itself). Null until parsed.
     */
    public List<String[]> getReadings() {
        return readings;
    }

    public void setReadings(List<String[]> readings) {
        this.readings = readings;
    }
}
