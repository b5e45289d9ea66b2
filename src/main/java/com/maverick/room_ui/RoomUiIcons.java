/*
 * Contains nothing; the private constructor prevents any instance being made.
 */
package com.maverick.room_ui;

public final class RoomUiIcons {
    private RoomUiIcons() {
    }
}
