/*
 * Serializable wrapper around one PushPost; MiPushExtra reads it when building its log string.
 */
package com.maverick.base.entity.push;

import java.io.Serializable;

public class MiCustomPayload implements Serializable {

    public PushPost post;

    public PushPost getPost() {
        return post;
    }

    public void setPost(PushPost post) {
        this.post = post;
    }
}
