/*
 * Row of type 11 wrapping a Group and reporting its last active timestamp as offlineTime for
 * RecentlyOnline.
 */
package app.home.item

import com.maverick.base.database.entity.Group
import com.maverick.home.entity.RecentlyOnline

class RecentlyOnlineGroupItem constructor(val group: Group) :
    BaseListItem(11), RecentlyOnline {
    override val offlineTime: Long get() = group.lastActiveTimestamp
    val groupId: String get() = group.groupId

    override fun equals(other: Any?): Boolean {
        return false
    }


}
