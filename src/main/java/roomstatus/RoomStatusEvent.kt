package roomstatus

import room.photo.model.RoomPhotoTakingConfig

/**
 * Posted on the RxBus by the room photo flow when the local user starts a photo and when a photo
 * run completes, carrying the taking config of that run.
 */
class RoomStatusEvent(val status: RoomPhotoTakingConfig)
