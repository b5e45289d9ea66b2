/*
 * Carries a mutable list of Group database entities once they are fetched.
 */
package com.maverick.base.event.group

import com.maverick.base.database.entity.Group

data class MyGroupDbListFetchedEvent(
    var groupList: List<Group>
) {
}
