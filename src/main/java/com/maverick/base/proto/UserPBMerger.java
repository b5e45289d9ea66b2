/*
 * Merges userB over a copy of userA, where repeated fields are appended, and buildPartial skips
 * the required-field check.
 */
package com.maverick.base.proto;

public final class UserPBMerger {

    public static LobbyProto.UserPB mergeUserPB(LobbyProto.UserPB userA, LobbyProto.UserPB userB) {
        return LobbyProto.UserPB.newBuilder(userA).mergeFrom(userB).buildPartial();
    }
}
