/*
 * Serializable room reference for push data: a room id plus integer entry, invited and seat type
 * values. The only constructor sets all four together, and each can be changed afterwards through
 * its setter.
 */
package com.maverick.base.entity.push;

import java.io.Serializable;

public class PushRoom implements Serializable {

    public int entry;
    public int invited;
    public String roomId;
    public int seatType;

    /**
     * Argument order is roomId, invited, entry, seatType, which differs from the field order;
     * since this constructor is declared, Java provides no no-argument one, so every instance
     * needs all four values.
     */
    public PushRoom(String roomId, int invited, int entry, int seatType){
        this.roomId = roomId;
        this.invited = invited;
        this.entry = entry;
        this.seatType = seatType;
    }

    public int getEntry() {
        return entry;
    }

    public int getInvited() {
        return invited;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setEntry(int entry) {
        this.entry = entry;
    }

    public void setInvited(int invited) {
        this.invited = invited;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getSeatType() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }
}
