/*
 * Returns the lobby proto's message descriptor at a zero-based index.
 */
package com.maverick.base.proto;

public final class LobbyMessageTypes {

    public static Object getMessageType(int index) {
        return LobbyProto.getDescriptor().getMessageTypes().get(index);
    }
}
