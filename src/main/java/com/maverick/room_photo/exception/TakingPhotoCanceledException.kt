package com.maverick.room_photo.exception

/**
 * 取消拍照通知
 */

class TakingPhotoCanceledException : IllegalStateException()
