/*
 * Serializable wrapper around one PushPost; post stays null until set.
 */
package com.maverick.base.entity.push;

import java.io.Serializable;

public class PushContent implements Serializable {

    public PushPost post;

    public PushPost getPost() {
        return post;
    }

    public void setPost(PushPost post) {
        this.post = post;
    }
}
