package com.maverick.base.entity.share

/**
 * 把房间显示到好友置后的占位符
 */
class ItemDividerPlaceHolder : RoomPhotoShareToolDataItem()
