package com.maverick.base.entity.push;

import java.io.Serializable;

/**
 * The group of a group push payload ("group" JSON extra, field group_id or groupId).
 */
public class PushGroup implements Serializable {

    @com.google.gson.annotations.SerializedName(value = "groupId", alternate = {"group_id"})
    public String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        return "PushGroup{groupId='" + groupId + "'}";
    }
}
