/*
 * A single-method hook passed to joinRoomWithRejoinCheck, whose onJoinAction returns a Boolean.
 */
package com.maverick.base.modules.room

/**
 * 进房间拦截器
 *
 */
interface JoinInterceptor {
    fun onJoinAction(): Boolean
}
