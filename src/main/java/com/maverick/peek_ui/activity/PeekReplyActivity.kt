/*
 * Shows a full-screen reply field under a black status bar. Pressing Send or Done shows a sent
 * toast and closes the screen, and hiding the keyboard closes it without a toast; no text is read
 * from the field in this code. onCreate opens the soft keyboard and subscribes to four RxBus
 * events whose consumers receive this activity. It also registers replyCallback with a
 * ChatMessageState on the root view, which onDestroy removes before releasing the helper.
 */
package com.maverick.peek_ui.activity

import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import statusbar.StatusBarHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.maverick.agora.StringResolver
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.DeleteRollCallOnlineEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.ChatMessageState
import com.maverick.base.widget.tools.PreEnterRoomEvent
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler

@Route(path = "/peek_ui/reply")
class PeekReplyActivity : BaseActivity(), ListActionHandler by ChildViewDelegate() {
    companion object {
        private const val DEFAULT_FLAG = 0
    }

    /**
     * The empty Bundle fallback keeps the lazy reads below from failing when the launch extra is
     * missing.
     */
    private val argsBundle: Bundle by lazy {
        intent?.getBundleExtra("arg_preview_data_key")
            ?: Bundle()
    }

    /**
     * Null when the key is absent.
     */
    val previewList by lazy { argsBundle.getParcelableArrayList<Parcelable>("arg_preview_list") }

    /**
     * Bundle.getInt gives 0 when the key is absent.
     */
    val clickIndex by lazy { argsBundle.getInt("arg_preview_click_index") }

    private val editorActionListener = object : TextView.OnEditorActionListener {

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            when(actionId){
                EditorInfo.IME_ACTION_SEND,EditorInfo.IME_ACTION_DONE -> {
                    ToastUtils.showShort(StringResolver.resolve(R.string.chat_send_success,"context.getString(R.string.chat_send_success)"))
                    finishAfterTransition()
                    return true
                }
            }
            // Other actions return false, so the system's default handling applies.
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_peek_reply)
        StatusBarHelper.setStatusBarColor(this, this.resources.getColor(android.R.color.black), 1)
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.viewRollCallReplySend))
        findViewById<EditText>(R.id.viewRollCallReplySend).setOnEditorActionListener(editorActionListener)
        // observeOn moves each consumer call onto the main thread, and bindToLifecycle ties the
        // subscription to this activity's lifecycle.
        RxBus.getInstance().toObservable(DeleteRollCallOnlineEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PeekReplyDeleteRollCallConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(PreEnterRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PeekReplyPreEnterRoomConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PeekReplyLaunchRoomConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PeekReplyJoinRoomConsumer(this))
            .bindToLifecycle(this)
        replyLayoutHelper =
                ChatMessageState(findViewById(R.id.viewReplyRoot))
        replyLayoutHelper?.keyboardListeners?.add(replyCallback)
        // Root clicks go to PeekReplyClickListener, which receives this activity.
        findViewById<ConstraintLayout>(R.id.viewReplyRoot).setOnClickListener(PeekReplyClickListener(false,findViewById(R.id.viewReplyRoot), 500L, false, this))
        // Passes the root and bottom bar to the ListActionHandler delegate.
        onKeyboardInsetsChanged(this, findViewById<ConstraintLayout>(R.id.viewReplyRoot), footer = findViewById<FrameLayout>(R.id.viewBottomReply))
    }

    private var replyLayoutHelper: ChatMessageState? = null

    /**
     * Created with the activity object, so it exists when onCreate registers it.
     */
    private val replyCallback = object :
        ChatMessageState.KeyboardVisibilityListener {
        override fun onKeyboardHidden() {
            // Any keyboard dismissal ends the screen, not only Send or Done.
            finishAfterTransition()
        }

        override fun onKeyboardShown(height: Int) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters before release; both calls are skipped when onCreate never set the helper.
        replyLayoutHelper?.keyboardListeners?.remove(replyCallback)
        replyLayoutHelper?.release()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
