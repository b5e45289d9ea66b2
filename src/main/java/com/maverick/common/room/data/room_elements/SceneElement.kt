/*
 * Abstract layer that passes its element id straight to RoomElement.
 */
package com.maverick.common.room.data.room_elements

abstract class SceneElement(elementId: String) : RoomElement(elementId)
