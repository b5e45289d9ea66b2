/*
 * Builds the feedback screen once its first view exists. The title bar's back pops this fragment
 * from the parent fragment manager, and the send row builds a mailto URI from string resources and
 * the current user's handle, then opens it through a chooser.
 */
package com.maverick.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.setThrottledClickListener
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.base.widget.BaseTitleView
import com.maverick.lobby.R
import toast.ToastUtils

/**
 * Feedback screen: its row opens the user's mail app with the feedback subject and body, as the
 * settings feedback row does.
 */
class FeedbackFragment : BaseSwipeBackFragment() {

    companion object {
        fun getInstance() = FeedbackFragment()

        val TAG: String = FeedbackFragment::class.java.name
    }

    override fun getLayoutId(): Int = R.layout.fragment_feedback

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).apply {
            setNavVisible(true, getString(R.string.setting_feedback_title))
            onBackClick = { parentFragmentManager.popBackStack() }
        }
        // The throttled listener limits how often a tap can start the chooser.
        requireView().findViewById<View>(R.id.textFeedbackSendEmail).setThrottledClickListener {
            try {
                val title = AppContext.getContext().getString(R.string.feedback_email_title)
                val body = getStringWithArgs(AppContext.getContext(), R.string.feedback_email_body, UserManager.getCurrentUser().handle)
                // The body goes into the URI only when the user's handle is non-empty; with an
                // empty or null handle the mail carries just the subject.
                val uriText = "mailto:support@mail.example" +
                        "?subject=" + title + "&body=" + (if (TextUtils.isEmpty(UserManager.getCurrentUser().handle)) "" else body)
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse(uriText)), ""))
            } catch (e: Throwable) {
                if (AppEnvConfig.debugMode) {
                    ToastUtils.show(AppContext.getContext(), "send email exception")
                }
            }
        }
    }
}
