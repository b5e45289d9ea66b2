package com.maverick.base.thirdparty.soundcloud.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A SoundCloud track. Field names follow the API's JSON keys; {@code playlistEntity} is the app's
 * own addition, the playlist the track was picked from.
 */
public class TrackEntity {
    public String id;
    public String kind;
    public String created_at;
    public String user_id;
    public MiniUserEntity user;
    public String title;
    public String permalink;
    public String permalink_url;
    public String uri;
    public String sharing;
    public String embeddable_by;
    public String purchase_url;
    public String artwork_url;
    public String description;
    public String duration;
    public String genre;
    public String tag_list;
    public String label_id;
    public String label_name;
    public String release;
    public String release_day;
    public String release_month;
    public String release_year;
    public boolean streamable;
    public boolean downloadable;
    public String state;
    public String license;
    public String track_type;
    public String waveform_url;
    public String download_url;
    public String stream_url;
    public String video_url;
    public String bpm;
    public String isrc;
    public String key_signature;
    public int comment_count;
    public int download_count;
    public int playback_count;
    public int favoritings_count;
    public String original_format;
    public long original_content_size;
    public String asset_data;
    public String artwork_data;
    public boolean user_favorite;
    public String access;
    public PlaylistEntity playlistEntity;

    /**
     * Whether the whole track can be streamed: it must be streamable, and its access, when the
     * server states one, must be "playable" (not "preview" or "blocked").
     */
    public boolean isPlayable() {
        return streamable && (access == null || access.isEmpty() || "playable".equals(access));
    }

    /**
     * Builds the query map of a track or playlist search: {@code Filter.start().byName(q)
     * .limit(20).offset(0).createOptions()}. Only the options that were set are sent.
     */
    public static class Filter {
        private final Map<String, String> options = new HashMap<>();

        private Filter() {
        }

        public static Filter start() {
            return new Filter();
        }

        /** Free-text search. */
        public Filter byName(String query) {
            options.put("q", query);
            return this;
        }

        /** Comma separated track ids. */
        public Filter byIds(String ids) {
            options.put("ids", ids);
            return this;
        }

        public Filter limit(int limit) {
            options.put("limit", String.valueOf(limit));
            return this;
        }

        public Filter offset(int offset) {
            options.put("offset", String.valueOf(offset));
            return this;
        }

        public Map<String, String> createOptions() {
            return new HashMap<>(options);
        }
    }
}
