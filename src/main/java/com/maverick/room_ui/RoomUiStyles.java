/*
 * Empty class whose private constructor prevents any instance being created.
 */
package com.maverick.room_ui;

public final class RoomUiStyles {
    private RoomUiStyles() {
    }
}
