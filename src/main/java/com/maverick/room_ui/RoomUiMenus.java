/*
 * Holds no members, and the private constructor blocks instantiation.
 */
package com.maverick.room_ui;

public final class RoomUiMenus {
    private RoomUiMenus() {
    }
}
