package com.maverick.common.room.data.room_elements

/**
 * 标识占据一个座位位置的 Element
 */
abstract class SeatShapedElement(elementId: String) : RoomElement(elementId)
