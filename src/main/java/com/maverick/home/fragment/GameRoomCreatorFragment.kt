/*
 * Hosts a game room creator screen by picking one child fragment from the arguments and adding it
 * into the container view. A non-blank user id selects the own-room creator and queues an invite
 * title update; otherwise the home creator is shown. Both children get the same listener.
 */
package com.maverick.home.fragment

import android.os.Bundle
import android.view.View
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.base.util.SimpleCallback
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.fragment_game_room_creator_root.*

class GameRoomCreatorFragment : BaseSwipeBackFragment() {

    // Handed to whichever child fragment is created, so the child reports back through a callback
    // built around this fragment.
    var listener: SimpleCallback = GameRoomCreatorDismissCallback(this)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_room_creator_root
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        // A missing or null user id becomes an empty string, which is blank and so selects the
        // home creator below.
        val userId = arguments?.getString("arg_user_id", "") ?: ""
        var roomNeedMini = arguments?.getBoolean("arg_room_need_mini") ?: false
        val fragment: BaseGameRoomCreatorFragment = if (userId.isNotBlank()) {
            // Posted to the main handler, so the title work runs later rather than during view
            // setup.
            mainHandler.post(GameRoomInviteTitleRunnable(this, userId))
            StartOwnRoomFragment.newInstance(userId, roomNeedMini, listener).apply {
                RepositoryLog.logWithFlag(this.privateRoom, "newInstance()---  roomNeedMini = ", tagName)
            }
        } else {
            HomeGameRoomCreatorFragment.newInstance(listener)
        }
        // The child is added to the container only once, on the first view creation.
        childFragmentManager.beginTransaction()
            .add(R.id.container, fragment)
            .commit()

        // Clicks on the root are consumed without any action
        viewRoot.setOnClickListener(DebouncedClickListener(false, viewRoot, 500L, false))
        // The back button closes the creator.
        viewBack.setOnClickListener(DebouncedGameRoomClickListener(false, viewBack, 500L, false, this))
    }
}
