package com.maverick.room_ui.ext

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.maverick.room.manager.RoomManagerHolder
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room_ui.fragment.RoomFragment

interface RoomViewActionProvider {
    /**
     * Returns a [View] object on which this component depends on; a view provider depends on
     * itself.
     */
    val dependedView: View?
        get() = this as? View

    /** The room manager of the app (there is one room at a time). */
    val roomManager: RoomManagerImpl
        get() = RoomManagerHolder.roomManager

    /** The room UI delegate of the room fragment that holds the depended view. */
    fun getRoomViewActionManager(): RoomUiDelegate = RoomViewActionHelper.getRoomViewFragmentActions(this)
    object RoomViewActionHelper {
        /**
         * Reaches the room manager through the provider's delegate. This path does not look up a
         * fragment.
         */
        fun getRoomManager(provider: RoomViewActionProvider): RoomManagerImpl {
            return provider.getRoomViewActionManager().roomManager
        }

        /**
         * Retrieves a [RoomUiDelegate] object serving this component.
         */
        fun getRoomViewFragmentActions(provider: RoomViewActionProvider): RoomUiDelegate {
            // The provider must return a non-null view here, otherwise this throws.
            val view = provider.dependedView!!
            // Throws IllegalStateException when the view has no Fragment set.
            val fragment = FragmentManager.findFragment<Fragment>(view)
            // The cast throws ClassCastException if the view's fragment is not a RoomFragment.
            return (fragment as RoomFragment).roomActionManager
        }
    }
}
