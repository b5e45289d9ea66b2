/*
 * Names the two kinds of seat change: add or remove.
 */
package com.maverick.common.room.event

enum class SeatManipulation {
    AddSeat,
    RemoveSeat
}
