package com.maverick.base.thirdparty.soundcloud.model;

import java.util.List;

/**
 * A SoundCloud playlist. Field names follow the API's JSON keys; {@code playlistCover} and
 * {@code lobbyRecentlyPlay} are the app's own additions (the cover shown in lists and whether the
 * playlist came from the recently-played list).
 */
public class PlaylistEntity {
    public String id;
    public String kind;
    public String created_at;
    public String user_id;
    public MiniUserEntity user;
    public String duration;
    public String sharing;
    public String tag_list;
    public String permalink;
    public int track_count;
    public boolean streamable;
    public boolean downloadable;
    public String embeddable_by;
    public String purchase_url;
    public String type;
    public String label_id;
    public String label_name;
    public String playlist_type;
    public String ean;
    public String description;
    public String genre;
    public String release;
    public String purchase_title;
    public String title;
    public String release_year;
    public String release_month;
    public String release_day;
    public String license;
    public String uri;
    public String permalink_url;
    public String artwork_url;
    public String playlistCover;
    public int likes_count;
    public boolean lobbyRecentlyPlay;
    public List<TrackEntity> tracks;
}
