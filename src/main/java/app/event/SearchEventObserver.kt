package app.event

import com.maverick.base.entity.RoomPhotoInfo

/**
 * A room photo taken on this device is ready; its share page can be shown from [photoInfo].
 */
class SearchEventObserver(val photoInfo: RoomPhotoInfo)
