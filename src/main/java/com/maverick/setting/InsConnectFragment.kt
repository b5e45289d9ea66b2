/*
 * Runs the Instagram disconnect screen. Back pops the fragment, and each tap on the disconnect row
 * calls InstagramPhotoViewModel.disconnect() and observes its boolean result. On true it clears
 * the cached user flag, posts InstagramConnectEvent(false) on RxBus, toasts and pops back; on
 * false it only shows a failure toast and stays.
 */
package com.maverick.setting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setThrottledClickListener
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.base.widget.BaseTitleView
import com.maverick.common.profile.viewmodel.InstagramPhotoViewModel
import com.maverick.lobby.R
import events.InstagramConnectEvent
import toast.ToastUtils

/**
 * Screen for a connected Instagram account: its one row disconnects the account and closes the
 * screen.
 */
class InsConnectFragment : BaseSwipeBackFragment() {

    companion object {
        fun getInstance() = InsConnectFragment()

        val TAG: String = InsConnectFragment::class.java.name
    }

    override fun getLayoutId(): Int = R.layout.fragment_ins_connect

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).apply {
            setNavVisible(true, getString(R.string.common_Instagram))
            onBackClick = { parentFragmentManager.popBackStack() }
        }
        // The view model is scoped to this fragment, so every tap goes through the same instance.
        val instagramPhotoViewModel = ViewModelProvider(this).get(InstagramPhotoViewModel::class.java)
        requireView().findViewById<View>(R.id.textInsConnectDisconnect).setThrottledClickListener {
            // Each accepted tap starts a new disconnect() call and observes what that call
            // returns.
            observe(instagramPhotoViewModel.disconnect()) {
                if (it) {
                    // The cached flag is cleared before the event is posted, so code reacting to
                    // the event reads the current user as disconnected.
                    UserManager.getCurrentUser().isInstagramConnected = false
                    RxBus.getInstance().post(InstagramConnectEvent(false))
                    ToastUtils.show(context, getString(R.string.toast_insta_disconnected))
                    parentFragmentManager.popBackStack()
                } else {
                    ToastUtils.show(context, getString(R.string.toast_insta_disconnect_fail))
                }
            }
        }
    }
}
