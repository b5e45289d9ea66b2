/*
 * No members, and the private constructor prevents any instance.
 */
package com.maverick.room_ui;

public final class RoomUiColors {
    private RoomUiColors() {
    }
}
