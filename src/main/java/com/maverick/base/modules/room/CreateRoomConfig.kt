/*
 * Holds immutable settings for creating a room. Because the constructor is private, instances come
 * only from the nested Builder, either directly or through the companion build, which runs a
 * lambda on a fresh Builder and returns its result.
 */
package com.maverick.base.modules.room

data class CreateRoomConfig private constructor(
    val roomLockType: Int,
    val gameId: Long?,
    val groupId: String,
    val withIntro: Boolean,
    val enterSource: String,
    val enterActivity: String,
    val requestUserId: String,
) {
    /**
     * Unset fields keep these defaults, so build { groupId("g") } yields roomLockType 2, gameId
     * null, withIntro false, and empty source, activity and user id.
     */
    data class Builder(
        private var roomLockType: Int = 2,

        private var gameId: Long? = null,

        private var groupId: String = "",

        private var withIntro: Boolean = false,

        private var withRobot: Boolean = false,

        private var enterSource: String = "",

        private var enterActivity: String = "",

        private var requestUserId: String = "",
    ) {

        fun roomLockType(roomLockType: Int) = apply {
            this.roomLockType = roomLockType
        }

        /**
         * This takes a non-null Long, so once gameId is set, the builder cannot reset it to null.
         */
        fun gameId(gameId: Long) = apply {
            this.gameId = gameId
        }

        fun groupId(groupId: String) = apply {
            this.groupId = groupId
        }

        fun withIntro(withIntro: Boolean) = apply {
            this.withIntro = withIntro
        }

        fun enterSource(enterSource: String) = apply{
            this.enterSource = enterSource
        }

        fun enterActivity(enterActivity: String) = apply {
            this.enterActivity = enterActivity
        }

        fun requestUserId(requestUserId: String) = apply {
            this.requestUserId = requestUserId
        }


        fun build() = CreateRoomConfig(roomLockType, gameId, groupId, withIntro, enterSource, enterActivity, requestUserId)
    }

    companion object {
        inline fun build(block: Builder.() -> Unit) = Builder().apply { block() }.build()
    }
}
