/*
 * Holds no members; its private constructor prevents creating any instance.
 */
package com.maverick.room_photo;

public final class PhotoRoomBindings {
    private PhotoRoomBindings() {
    }
}
