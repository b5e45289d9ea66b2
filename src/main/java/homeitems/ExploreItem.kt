/*
 * Wraps a LobbyFriendBean as a list row of view type TYPE_EXPLORE.
 */
package homeitems

import com.maverick.common.explore.data.LobbyFriendBean

class ExploreItem(val data: LobbyFriendBean) : ListItem(TYPE_EXPLORE)
