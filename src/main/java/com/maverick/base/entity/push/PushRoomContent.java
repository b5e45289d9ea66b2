/*
 * Serializable wrapper around one PushRoom; room stays null until set.
 */
package com.maverick.base.entity.push;

import java.io.Serializable;

public class PushRoomContent implements Serializable {

    public PushRoom room;

    public PushRoom getRoom() {
        return room;
    }

    public void setRoom(PushRoom room) {
        this.room = room;
    }
}
