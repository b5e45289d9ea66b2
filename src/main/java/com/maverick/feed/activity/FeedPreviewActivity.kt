/*
 * Hosts FeedPreviewFragment in a full-screen activity with a black status bar and forwards the
 * bundle stored under ARG_PREVIEW_DATA to it unchanged. Swipe-back and in-app notifications are
 * turned off for this screen.
 */
package com.maverick.feed.activity

import android.graphics.Color
import android.os.Bundle
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.addFragment
import com.maverick.feed.fragment.FeedPreviewFragment
import com.maverick.lobby.R
import statusbar.StatusBarHelper

@Route(path = "/feed/preview")
class FeedPreviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_preview)
        StatusBarHelper.setStatusBarColor(this, Color.BLACK, toggleBackground = 1)
        // A missing extra yields an empty bundle, so the fragment is still added, just without a
        // preview list.
        val bundle = intent?.getBundleExtra(ARG_PREVIEW_DATA)
            ?: bundleOf()

        FeedPreviewFragment.TAG.also { tag ->
            addFragment(
                this,
                R.id.viewContainer,
                FeedPreviewFragment::class.java,
                bundle,
                tag
            )
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
    override fun isInAppNotificationEnabled(): Boolean {
        return false
    }

    /**
     * ARG_PREVIEW_DATA keys the outer extra, and the other three keys live inside that inner
     * bundle.
     */
    companion object {
        const val ARG_PREVIEW_DATA = "arg_preview_data_key"
        const val ARG_PREVIEW_LIST = "arg_preview_list"
        const val ARG_PREVIEW_CLICK_INDEX = "arg_preview_click_index"
        const val ARG_PREVIEW_VOLUME = "arg_preview_volume"
    }
}
