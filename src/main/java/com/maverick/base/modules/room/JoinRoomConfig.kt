/*
 * Collects the parameters for joining a room into an immutable value that can only be created
 * through the nested Builder, since the constructor is private. The Builder starts each field at a
 * default, each setter overwrites one field and returns the same builder for chaining, and build
 * copies the current values into a new config. The companion build function creates a fresh
 * Builder, runs the caller's block on it and builds it, so a config is made in one expression.
 */
package com.maverick.base.modules.room

import app.lobby.report.LobbyReportInfo

data class JoinRoomConfig private constructor(
    val gameId: Long,
    val roomId: String,
    val seatType: Int,
    val seatId: Int?,
    val invited: Int,
    val autoRematch: Boolean,
    val enterByMatching: Boolean,
    val isNewbieRoom: Boolean,
    val isCampusRoom: Boolean,
    val initiativeOpenRoom: Boolean,
    val joinScene: Int,
    val limit: Int,
    val reportInfo: LobbyReportInfo,
    val enterSource: String,
    val enterActivity: String
) {
    /**
     * Holds mutable state until build; with no setter calls a config gets seatType 2, limit 60,
     * autoRematch true, seatId null and the LobbyReportInfo created when this builder was
     * constructed.
     */
    data class Builder(
        private var gameId: Long = 0,
        private var roomId: String = "",
        private var seatType: Int = 2,
        private var seatId: Int? = null,
        private var invited: Int = 0,
        private var autoRematch: Boolean = true,
        private var enterByMatching: Boolean = false,
        private var isNewbieRoom: Boolean = false,
        private var isCampusRoom: Boolean = false,
        private var initiativeOpenRoom: Boolean = false,
        private var enterSource: String = "",
        private var enterActivity: String = "",
        private var joinScene: Int = 0,
        private var limit: Int = 60,
        private var reportInfo: LobbyReportInfo = LobbyReportInfo()
    ) {
        fun gameId(gameId: Long): Builder {
            this.gameId = gameId
            return this
        }

        fun roomId(roomId: String): Builder {
            this.roomId = roomId
            return this
        }

        fun seatType(seatType: Int): Builder {
            this.seatType = seatType
            return this
        }

        /**
         * Takes a nullable value, so passing null clears a seat set earlier.
         */
        fun seatId(seatId: Int?): Builder {
            this.seatId = seatId
            return this
        }

        fun invited(invited: Int): Builder {
            this.invited = invited
            return this
        }

        fun autoRematch(autoRematch: Boolean): Builder {
            this.autoRematch = autoRematch
            return this
        }

        fun enterByMatching(enterByMatching: Boolean): Builder {
            this.enterByMatching = enterByMatching
            return this
        }

        fun isNewbieRoom(isNewbieRoom: Boolean): Builder {
            this.isNewbieRoom = isNewbieRoom
            return this
        }

        fun isCampusRoom(isCampusRoom: Boolean): Builder {
            this.isCampusRoom = isCampusRoom
            return this
        }

        fun initiativeOpenRoom(initiativeOpenRoom: Boolean): Builder {
            this.initiativeOpenRoom = initiativeOpenRoom
            return this
        }

        fun enterSource(enterSource: String): Builder {
            this.enterSource = enterSource
            return this
        }

        fun enterActivity(enterActivity: String): Builder {
            this.enterActivity = enterActivity
            return this
        }

        fun joinScene(joinScene : Int): Builder {
            this.joinScene = joinScene
            return this
        }

        fun limit(limit: Int): Builder {
            this.limit = limit
            return this
        }

        fun reportInfo(reportInfo: LobbyReportInfo): Builder {
            this.reportInfo = reportInfo
            return this
        }

        /**
         * Reads the fields at call time, so one builder can be built repeatedly, and setters
         * called afterwards do not change configs already built, though those configs share the
         * same reportInfo instance.
         */
        fun build() = JoinRoomConfig(
            gameId = gameId,
            roomId = roomId,
            seatType = seatType,
            seatId = seatId,
            invited = invited,
            autoRematch = autoRematch,
            enterByMatching = enterByMatching,
            isNewbieRoom = isNewbieRoom,
            isCampusRoom = isCampusRoom,
            initiativeOpenRoom = initiativeOpenRoom,
            enterSource = enterSource,
            enterActivity = enterActivity,
            joinScene = joinScene,
            limit = limit,
            reportInfo = reportInfo
        )
    }


    companion object {
        /**
         * Inside the block the setters act on the receiver, so their return values can be ignored;
         * for example build { gameId(7); roomId("r1") } gives gameId 7, roomId r1 and all other
         * fields at their defaults.
         */
        inline fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}
