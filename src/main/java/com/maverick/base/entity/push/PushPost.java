/*
 * Serializable push post pairing a string identifier with a PushUser actor; MiPushExtra.toString
 * reads both, checking the actor for null before using it.
 */
package com.maverick.base.entity.push;

import java.io.Serializable;

public class PushPost implements Serializable {

    public String identifier;
    public PushUser actor;

    public PushUser getActor() {
        return actor;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setActor(PushUser actor) {
        this.actor = actor;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
