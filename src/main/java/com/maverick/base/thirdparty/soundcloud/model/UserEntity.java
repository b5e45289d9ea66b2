package com.maverick.base.thirdparty.soundcloud.model;

/**
 * The signed-in SoundCloud user ("/me"). Field names follow the API's JSON keys.
 */
public class UserEntity {
    public String id;
    public String kind;
    public String username;
    public String full_name;
    public String description;
    public String avatar_url;
    public String permalink_url;
    public String uri;
}
