package app.clicktrack

/**
 * What the app keeps only for the room it is in: the SoundCloud tracks added to that room. It is
 * emptied when the room state is reset on leaving.
 */
object RoomLocalCache {

    fun clear() {
        ClickTracker.roomAddedTracks.clear()
    }
}
