/*
 * Activity that inflates its layout and finishes at once inside onCreate. Every finish hides the
 * soft keyboard and posts a DM_HIDE keyboard event on RxBus before the activity closes.
 */
package com.maverick.chat.activity

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.KeyboardUtils
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R

@Route(path = "/chat/dm/activity")
class DMActivityDialog : BaseActivity() {

    internal lateinit var viewModel: ChatRoomViewModel

    /**
     * Returns false, so editor actions are not consumed.
     */
    val editorActionListener = TextView.OnEditorActionListener { _, _, _ -> false }

    companion object {
        private const val DEFAULT_CODE = 0
    }

    /**
     * Swipe-to-go-back is turned off for this screen.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dm_dialog)
        // If the first finish throws, finish is tried a second time.
        runCatching {
            finish()
        }.onFailure {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun finish() {
        // Keyboard hiding and the event run before super.finish, on every path that closes the
        // activity.
        KeyboardUtils.hideSoftInput(this)
        RxBus.getInstance().subject.onNext(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.DM_HIDE))
        super.finish()
    }
}
