package com.maverick.common.group.data

/**
 * 开播房间基类
 */
open class RoomDataBase
