package com.maverick.base.entity.push;

import java.io.Serializable;

/**
 * The user of a push payload ("user" JSON extra, post actor); only the id is read.
 */
public class PushUser implements Serializable {

    public String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "PushUser{uid='" + uid + "'}";
    }
}
