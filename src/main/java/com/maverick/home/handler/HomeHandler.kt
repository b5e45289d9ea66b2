/*
 * A main-looper Handler that acts for a HomeFragment it reaches only through a WeakReference.
 * Messages that arrive after the fragment has been collected are dropped. UPDATE_AVAILABLE clears
 * the cached user flags and refreshes the fragment's data. JOINROOM_COMPLETED clears the home
 * join-room request flag and dismisses the loading view.
 */
package com.maverick.home.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AppPrefs
import com.maverick.common.rollcall.RollCallManager
import com.maverick.home.extentions.refreshData
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.manager.UserFlagStore
import java.lang.ref.WeakReference

class HomeHandler(
    fragment: HomeFragment,
) : Handler(Looper.getMainLooper()) {

    private val weakReference: WeakReference<HomeFragment> by lazy { WeakReference(fragment) }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        weakReference.get()?.let {
            when (msg.what) {
                UPDATE_AVAILABLE -> {
                    UserFlagStore.userFlags.clear()
                    it.refreshData("switchTab")
                    if (RollCallManager.rollCallMap.isEmpty()) {
                        // The stored timestamp is reset to now only when it is more than 300000 ms
                        // ahead of the current time. For example, a stored value of now + 400000
                        // gives 400000 > 300000 and is reset, while a stored value of now - 400000
                        // gives a negative difference and is left alone.
                        if (AppPrefs.getLong("explore_load_roll_call_time") - System.currentTimeMillis() > 300000L) {
                            AppPrefs.putLong("explore_load_roll_call_time", System.currentTimeMillis())
                        }
                    }
                }
                JOINROOM_COMPLETED -> {
                    RoomModule.getService().setHomeJoinRoomRequest(false)
                    it.viewActionManager.dismissLoading()
                }
            }
        }
    }

    companion object {
        const val UPDATE_AVAILABLE = 1
        const val JOINROOM_COMPLETED = 3
    }
}
