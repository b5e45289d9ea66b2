/*
 * Wraps one PlaylistEntity from the third-party model package; obj stays null until setObj stores
 * one.
 */
package com.maverick.base.entity;

import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity;

public class PlaylistOnlineBean {

    private PlaylistEntity obj;

    public PlaylistEntity getObj() {
        return obj;
    }

    public void setObj(PlaylistEntity obj) {
        this.obj = obj;
    }
}
