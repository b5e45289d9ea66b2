/*
 * Serializable wrapper around one PushUser; user stays null until set.
 */
package com.maverick.base.entity.push;

import java.io.Serializable;

public class PushUserContent implements Serializable {

    public PushUser user;

    public PushUser getUser() {
        return user;
    }

    public void setUser(PushUser user) {
        this.user = user;
    }
}
