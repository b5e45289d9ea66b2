/*
 * Hosts the handle editing screen. On creation it colours the status bar, announces the edit field
 * as shown over RxBus, applies keyboard insets to the root layout and adds SetHandleFragment to
 * its content container. Each close that goes through finish() announces the field as hidden and
 * dismisses the keyboard. The two keyboard callbacks from ListActionHandler are passed straight
 * through to one ChildViewDelegate.
 */
package com.maverick.setting.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.commit
import androidx.recyclerview.widget.RecyclerView
import statusbar.StatusBarHelper
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.KeyboardUtils
import com.maverick.lobby.R
import com.maverick.setting.fragment.SetHandleFragment
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler

class SetHandleActivity: BaseActivity(),ListActionHandler {

    /**
     * The hide event and keyboard dismissal are placed before super.finish(), so they happen on
     * every close routed through this method.
     */
    override fun finish() {
        RxBus.getInstance()
            .post(
                KeyboardShowOrHideEvent(
                    KeyboardShowOrHideEvent.MODIFI_NICK_NAME_EDIT_HIDE
                )
            )
        KeyboardUtils.hideKeyboard(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_handle)

        StatusBarHelper().also {
            it.setStatusBarColor(
                this,
                resources.getColor(R.color.setting_view_title_color),
                1
            )
            it.setLightMode(this, false)
        }
        // Posted before the fragment transaction, so listeners learn the field is showing before
        // SetHandleFragment is added.
        RxBus.getInstance()
            .post(
                KeyboardShowOrHideEvent(
                    KeyboardShowOrHideEvent.MODIFI_NICK_NAME_EDIT_SHOW
                )
            )

        // Only the activity and root view are given; the other parameters fall back to
        // ListActionHandler's declared defaults, which limits inset handling to the root layout.
        onKeyboardInsetsChanged(this, findViewById<FrameLayout>(R.id.viewRoot))
        supportFragmentManager.commit {
            add(
                R.id.viewSetHandleContent,
                SetHandleFragment(),
                SetHandleFragment.TAG
            )
        }
    }

    /**
     * The one delegate that both keyboard callbacks forward to, owned by this activity instance.
     */
    val delegate = ChildViewDelegate()
    override fun onKeyboardHeightChanged(
        recyclerView: RecyclerView?,
        headView: View?,
        floatView: View?,
        position: Int
    ) {
        delegate.onKeyboardHeightChanged(recyclerView, headView, floatView, position)
    }

    override fun onKeyboardInsetsChanged(
        activity: BaseActivity,
        rootView: View,
        recyclerView: RecyclerView?,
        headView: View?,
        floatView: View?,
        position: Int
    ) {
        delegate.onKeyboardInsetsChanged(
            activity,
            rootView,
            recyclerView,
            headView,
            floatView,
            position
        )
    }

}
