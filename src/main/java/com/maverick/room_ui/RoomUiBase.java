/*
 * Empty, non-final class with no members, open for instantiation and subclassing.
 */
package com.maverick.room_ui;

public class RoomUiBase {
}
