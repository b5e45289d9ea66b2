/*
 * Hosts PeekPreviewFragment for the send-to preview and hands it the launch bundle as its
 * arguments. Back presses show a leave confirmation unless the source is the auto photo send-to
 * flow. Every finish plays a slide-to-right exit animation.
 */
package com.maverick.peek_ui.activity

import android.graphics.Color
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.agora.StringResolver
import com.maverick.base.component.BaseActivity
import com.maverick.base.modules.peek_ui.FromSourceEnum
import com.maverick.base.modules.peek_ui.isFromAutoPhotoSendTo
import com.maverick.base.kotlin_ext.addFragment
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.AppContext
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.peek_ui.fragment.PeekPreviewFragment
import statusbar.StatusBarHelper
import com.maverick.lobby.R

@Route(path = "/peek_ui/send_to/preview")
class PeekSendToPreviewActivity : BaseActivity() {
    /**
     * Requires a FromSourceEnum under this key, since the non-null cast fails on a missing value;
     * it is read once and then cached.
     */
    private val fromSource: FromSourceEnum by lazy {
        previewBundle.getSerializable("arg_preview_from_source") as FromSourceEnum
    }
    /**
     * A getter, not a stored field: each access rebuilds the bundle from the intent and falls back
     * to a new empty bundle.
     */
    private val previewBundle: Bundle
        get() = (intent?.getBundleExtra("arg_preview_data_key")
            ?: androidx.core.os.bundleOf())

    override fun finish() {
        super.finish()
        // Runs after every finish, including the one from the leave dialog, with no enter
        // animation and the right-slide exit.
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
    }

    override fun isInAppNotificationEnabled(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called. For the auto photo source, back does nothing;
        // otherwise only the dialog's positive button closes the screen.
        if (!fromSource.isFromAutoPhotoSendTo){
            val dialog = CommonHintDialog(this@PeekSendToPreviewActivity).showDialog(
                    StringResolver.resolve(R.string.snap_send_to_leave_popup_text,"context.getString(R.stri\u2026send_to_leave_popup_text)"),
                    StringResolver.resolve(R.string.common_cancel,"context.getString(R.string.common_cancel)"),
                    StringResolver.resolve(R.string.profile_modify_quit,"context.getString(R.string.profile_modify_quit)"),
                    negativeTextColor = getColorCompat(AppContext.getContext(),R.color.dialog_color_white),
                    positiveTextColor = getColorCompat(AppContext.getContext(),R.color.color_FFFF3434))
            dialog.setOnPositiveClick {
                dialog.dismiss()
                finish()
                // Reports the "sendto_back" action after finish has been requested.
                ChatAmp.chatStartSnapReport2("sendto_back")
            }
            dialog.setOnNegativeClick { dialog.dismiss() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_peek_preview)
        StatusBarHelper.setStatusBarColor(
            this,
            Color.BLACK,
            1
        )
        addFragment(
            this,
            R.id.viewContainer,
            PeekPreviewFragment::class.java,
            previewBundle,
            PeekPreviewFragment.TAG
        )
    }
}
