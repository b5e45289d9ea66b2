/*
 * Room element whose id defaults to a random number from 0 to 999.
 */
package com.maverick.common.room.data.room_elements

import java.util.Random

data class TestElement(val testId: String = Random().nextInt(1000).toString()) :
    RoomElement(testId)
