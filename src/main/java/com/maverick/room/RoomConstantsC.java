/*
 * Empty holder class whose private constructor blocks creating instances.
 */
package com.maverick.room;

public final class RoomConstantsC {
    private RoomConstantsC() {
    }
}
