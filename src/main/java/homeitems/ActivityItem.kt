/*
 * Wraps a NormalActivity as a list row of view type TYPE_ACTIVITY.
 */
package homeitems

import com.maverick.base.database.entity.NormalActivity

class ActivityItem(val activity: NormalActivity) : ListItem(TYPE_ACTIVITY)
