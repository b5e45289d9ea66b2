/*
 * Serializable carrier for post and reply identifiers of two actors plus an integer type. The
 * fields are public, so callers may read them directly or through the getters, which return the
 * same values.
 */
package com.maverick.base.entity;

import java.io.Serializable;

public class MiniProgramParam implements Serializable {

    /**
     * Each string field starts as an empty string rather than null, so a fresh instance can be
     * read without null checks; a setter can still store null.
     */
    public String post_actor_id = "";

    public String post_identifier = "";

    public String reply_actor_id = "";

    public String reply_identifier = "";

    /**
     * Defaults to 0 until setType is called; no particular values are given meaning here.
     */
    public int type = 0;

    public String getPost_actor_id() {
        return post_actor_id;
    }

    public void setPost_actor_id(String post_actor_id) {
        this.post_actor_id = post_actor_id;
    }

    public String getPost_identifier() {
        return post_identifier;
    }

    public void setPost_identifier(String post_identifier) {
        this.post_identifier = post_identifier;
    }

    public String getReply_actor_id() {
        return reply_actor_id;
    }

    public void setReply_actor_id(String reply_actor_id) {
        this.reply_actor_id = reply_actor_id;
    }

    public String getReply_identifier() {
        return reply_identifier;
    }

    public void setReply_identifier(String reply_identifier) {
        this.reply_identifier = reply_identifier;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
