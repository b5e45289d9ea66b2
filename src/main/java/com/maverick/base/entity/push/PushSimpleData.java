package com.maverick.base.entity.push;

import java.io.Serializable;

/**
 * What the splash screen keeps of a tapped push notification, to route to the right screen once
 * the app is up: the push type (1, 7, 13 room; 2, 8 to 11 user; 6 group), its time and name, and
 * the target room (with entry, invite flag and seat type), user or group.
 */
public class PushSimpleData implements Serializable {

    public int type;
    public long time;
    public String name = "";
    public String roomId = "";
    public int entry;
    public int invite;
    public int seatType;
    public String uid = "";
    public String groupId = "";

    public PushSimpleData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getEntry() {
        return entry;
    }

    public void setEntry(int entry) {
        this.entry = entry;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public int getSeatType() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        return "PushSimpleData{type=" + type + ", time=" + time + ", name='" + name + "', roomId='"
                + roomId + "', entry=" + entry + ", invite=" + invite + ", seatType=" + seatType
                + ", uid='" + uid + "', groupId='" + groupId + "'}";
    }
}
