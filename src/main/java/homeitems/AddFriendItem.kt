/*
 * Wraps an AddFriendActivity as a row sharing TYPE_ACTIVITY with ActivityItem.
 */
package homeitems

import com.maverick.base.database.entity.AddFriendActivity

class AddFriendItem(val friendActivity: AddFriendActivity) : ListItem(TYPE_ACTIVITY)
