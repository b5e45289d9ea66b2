package grouplist

import com.maverick.base.database.entity.Group

/**
 * The list of joined groups that have no active room changed; [groups] is the live list.
 */
class GroupListChangedEvent(val groups: List<Group>)
