/*
 * Home list row of type 4 wrapping a Group, exposing its last active timestamp as offlineTime for
 * RecentlyOnline.
 */
package app.home.item

import com.maverick.base.database.entity.Group
import com.maverick.home.entity.RecentlyOnline

class GroupRecentListItem constructor(val group: Group) :
    BaseListItem(4), RecentlyOnline {
    override val offlineTime: Long get() = this.lastActiveTimestamp
    val groupId: String get() = group.groupId
    val lastActiveTimestamp: Long get() = group.lastActiveTimestamp

    override fun equals(other: Any?): Boolean {
        return false
    }


}
