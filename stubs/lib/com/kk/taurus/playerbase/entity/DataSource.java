/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), not the library: PlayerBase is not served by
 * the Maven registry this build uses. Only what the app calls is here.
 */
package com.kk.taurus.playerbase.entity;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * What to play: a url or file path (data), a content/file uri, or a raw resource id. The first
 * one set, in that order, is used. extra holds request headers for network sources.
 */
public class DataSource {
    private String data;
    private Uri uri;
    private int rawId = -1;
    private HashMap<String, String> extra;

    public DataSource() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getRawId() {
        return rawId;
    }

    public void setRawId(int rawId) {
        this.rawId = rawId;
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra == null ? null : new HashMap<>(extra);
    }
}
