/*
 * Drives the logout screen. Back pops the fragment, and the confirm row shows a loading view,
 * calls LogoutViewModel.logout(true) and observes the ApiResult it returns. Success needs both an
 * ApiResult.Success and a SUCCESS response code; then the login screen is launched from the host
 * activity.
 */
package com.maverick.setting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setThrottledClickListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.LoginModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.viewmodel.LogoutViewModel
import com.maverick.base.widget.BaseTitleView
import com.maverick.lobby.R
import toast.ToastUtils

/**
 * Logout screen: its row logs out; on success the login screen opens, else a failure toast shows.
 */
class LogoutFragment : BaseSwipeBackFragment() {

    companion object {
        fun getInstance() = LogoutFragment()

        val TAG: String = LogoutFragment::class.java.name
    }

    override fun getLayoutId(): Int = R.layout.fragment_logout

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).apply {
            setNavVisible(true, getString(R.string.common_logout))
            onBackClick = { parentFragmentManager.popBackStack() }
        }
        val logoutViewModel = ViewModelProvider(this).get(LogoutViewModel::class.java)
        requireView().findViewById<View>(R.id.textLogoutConfirm).setThrottledClickListener {
            // Loading is shown before the request and hidden as soon as any result arrives,
            // success or not.
            requireView().findViewById<View>(R.id.viewLogoutLoading).setVisible(true)
            observe(logoutViewModel.logout(true)) {
                requireView().findViewById<View>(R.id.viewLogoutLoading).setVisible(false)
                // A Success whose response code is not SUCCESS counts as a failure, the same as
                // any non-Success result.
                if (it is ApiResult.Success && it.data.code == LobbyProto.ResponseCode.SUCCESS) {
                    LoginModule.service.launchLogin(requireActivity())
                } else {
                    // The failure toast reuses the Instagram disconnect failure string.
                    ToastUtils.show(context, getString(R.string.toast_insta_disconnect_fail))
                }
            }
        }
    }
}
