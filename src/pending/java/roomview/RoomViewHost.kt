package roomview

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.maverick.room.fragment.GameRoomFragment
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomViewActionManager

/**
 * A view of the game room screen. It names the view it is attached through ([dependedView],
 * usually itself); from that view the room's fragment is found, and with it the room's action
 * manager and room manager.
 */
interface RoomViewHost {

    /** The view whose fragment is the room screen. */
    val dependedView: View

    /**
     * The action manager of the room screen that holds [dependedView]. Only valid while the view
     * is attached to a GameRoomFragment: otherwise the lookup throws.
     */
    val roomViewActionManager: RoomViewActionManager
        get() = (FragmentManager.findFragment<Fragment>(dependedView) as GameRoomFragment).getActionManager()

    /** The room manager behind [roomViewActionManager]. */
    val roomManager: RoomManagerImpl
        get() = roomViewActionManager.roomManager
}
