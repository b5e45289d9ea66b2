/*
 * An empty RoomDataBase subtype with no fields or behaviour of its own.
 */
package com.maverick.common.group.data

class RoomExtraData : RoomDataBase()
