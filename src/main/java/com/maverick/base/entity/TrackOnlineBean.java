/*
 * Wraps one TrackEntity from the third-party model package; obj stays null until setObj stores
 * one.
 */
package com.maverick.base.entity;

import com.maverick.base.thirdparty.soundcloud.model.TrackEntity;

public class TrackOnlineBean {

    private TrackEntity obj;

    public TrackEntity getObj() {
        return obj;
    }

    public void setObj(TrackEntity obj) {
        this.obj = obj;
    }
}
