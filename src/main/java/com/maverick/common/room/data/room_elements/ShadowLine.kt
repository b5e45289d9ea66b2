/*
 * Room element with a fixed id and no state of its own.
 */
package com.maverick.common.room.data.room_elements

class ShadowLine : RoomElement("elementOfShadowLine")
