package com.maverick.base.entity.share

/**
 * Group和第三方分享的类型
 */
open class RoomPhotoShareToolDataItem
