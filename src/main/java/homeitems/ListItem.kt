package homeitems

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the add-friends and activity lists. itemType is the view type used to pick a row
 * layout; each subclass fixes it through the constructor.
 */
open class ListItem(override val itemType: Int) : MultiItemEntity {

    companion object {
        /**
         * These codes must stay distinct per layout; ActivityItem and AddFriendItem both share
         * TYPE_ACTIVITY.
         */
        const val TYPE_ACTIVITY = 3
        const val TYPE_USER = 4
        const val TYPE_TEXT = 5
        const val TYPE_NOTIFICATION = 9
        const val TYPE_EXPLORE = 10
        const val TYPE_LOADING = 11
        const val TYPE_PLACEHOLDER = 12
        const val TYPE_TOGGLE = 13
        const val TYPE_SWITCH = 14
        const val TYPE_BOTTOM_SPACE = 15
    }
}
