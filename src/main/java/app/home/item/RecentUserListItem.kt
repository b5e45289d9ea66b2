/*
 * Recent user row of type 10, keyed by uid.
 */
package app.home.item

import com.maverick.base.proto.LobbyProto

/**
 * the recent user item
 */
class RecentUserListItem constructor(
    var userPb: LobbyProto.UserPB,
    val source: Int = 0,
    val sceneId: String = "-101",
    val traceInfo: String = ""
) : BaseListItem(10) {

    val uid get() = userPb.uid

    init {

        key = uid
    }

    /**
     * Only uid decides equality, and source, sceneId and traceInfo are ignored; hashCode matches
     * this.
     */
    override fun equals(other: Any?): Boolean {
        return other is RecentUserListItem && other.uid == uid
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }
}
