package com.maverick.base.thirdparty.soundcloud.model;

/**
 * The short user object the SoundCloud API embeds in tracks and playlists. Field names follow the
 * API's JSON keys, so Gson maps them as they are.
 */
public class MiniUserEntity {
    public String id;
    public String kind;
    public String username;
    public String permalink;
    public String permalink_url;
    public String uri;
    public String avatar_url;
}
