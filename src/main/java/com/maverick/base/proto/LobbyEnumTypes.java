/*
 * Returns the lobby proto's enum descriptor at a zero-based index.
 */
package com.maverick.base.proto;

public final class LobbyEnumTypes {

    public static Object getEnumType(int index) {
        return LobbyProto.getDescriptor().getEnumTypes().get(index);
    }
}
