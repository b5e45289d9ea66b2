/*
 * Shows a full-screen caption editor whose text is posted on RxBus as a SendToCaptionEvent, after
 * which the screen closes. The post happens when the user presses Next or Done or hides the
 * keyboard. The starting caption comes from a SendToDataEntity in the launch bundle, and
 * CaptionLengthFilter caps what can be typed. onCreate subscribes to four RxBus events that each
 * close the screen. A ChatMessageState on the root view reports keyboard changes to replyCallback,
 * which onDestroy unregisters before releasing the helper.
 */
package com.maverick.peek_ui.activity

import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import statusbar.StatusBarHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.event.DeleteRollCallOnlineEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.ChatMessageState
import com.maverick.base.widget.tools.PreEnterRoomEvent
import com.maverick.lobby.R
import events.SendToCaptionEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler

@Route(path = "/peek_ui/preview/caption")
class PeekPreviewCaptionActivity : BaseActivity() , ListActionHandler by ChildViewDelegate() {

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    /**
     * Falls back to an empty Bundle when the intent or the extra is absent, so the lookups below
     * yield null instead of failing.
     */
    private val argsBundle: Bundle by lazy {
        intent?.getBundleExtra("arg_preview_data_key")
            ?: Bundle()
    }

    private val sendToDataEntity: SendToDataEntity? by lazy {
        // Null when the key is missing or holds another Parcelable type, because of the safe cast.
        argsBundle.getParcelable<Parcelable>("arg_send_to_data_entity") as? SendToDataEntity
    }

    // Limits the caption length; characters outside ASCII count twice.
    private class CaptionLengthFilter : InputFilter {
        /**
         * Budget in units: ASCII characters cost 1 and every other UTF-16 unit costs 2, so a
         * character stored as a surrogate pair costs 4.
         */
        private var maxLength = 280

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            var remain: Int = maxLength
            val dStart = 0
            var pos = 0
            // Counts the text that stays after the edit; the loop stops as soon as remain drops
            // below 0.
            while (pos < dest.length && remain >= dStart) {
                val char = dest[pos++].toChar()
                // Characters in the range being replaced are not counted.
                if (pos - 1 >= dstart && pos - 1 < dend) continue
                remain -= if (char < 128.toChar()) {
                    1
                } else {
                    2
                }
            }
            // Example: 279 units already used plus a 2-unit character gives remain = -1, so the
            // input is rejected.
            if (remain < 0) {
                // The existing text is already over the limit.
                return ""
            }

            var index = 0
            // Charges incoming characters until one pushes remain below 0. Example: with remain 1
            // and source "ab", 'a' leaves 0 and 'b' leaves -1 with index 2, so "a" is returned;
            // with remain 0 the first character already overflows and nothing is kept.
            while (index < source.length && remain >= dStart) {
                val char = source[index++].toChar()
                remain -= if (char < 128.toChar()) {
                    1
                } else {
                    2
                }
            }

            // Drop the character that crossed the limit.
            return source.subSequence(dStart, if (remain < dStart) index - 1 else index)
        }

    }

    private val captionLengthFilter: InputFilter = CaptionLengthFilter()

    private val editorActionListener = CaptionEditorActionListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_peek_preview_caption)
        StatusBarHelper.setStatusBarColor(this, this.resources.getColor(android.R.color.black), 1)
        findViewById<EditText>(R.id.editRollCallSendTo).setOnEditorActionListener(editorActionListener)
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.editRollCallSendTo))
        val caption = sendToDataEntity?.caption ?: ""
        if (caption.isNotEmpty()){
            findViewById<EditText>(R.id.editRollCallSendTo).setText(caption)
            findViewById<EditText>(R.id.editRollCallSendTo).setSelection(caption.length)
        }
        // The filter is installed after the prefill, so the setText above is not filtered and a
        // stored caption longer than the limit stays whole; only later edits are capped.
        findViewById<EditText>(R.id.editRollCallSendTo).filters = arrayOf(captionLengthFilter)
        // Each of the four subscriptions below closes this screen. observeOn keeps the finish
        // calls on the main thread, and bindToLifecycle ties each subscription to this activity.
        RxBus.getInstance().toObservable(DeleteRollCallOnlineEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeleteRollCallConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(PreEnterRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PreEnterRoomFinishConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LaunchRoomFinishConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PeekPreviewCaptionFinishConsumer(this))
            .bindToLifecycle(this)
        // replyCallback is already set here, since property initializers run when the activity
        // object is built, before onCreate.
        replyLayoutHelper =
                ChatMessageState(findViewById(R.id.viewReplyRoot))
        replyLayoutHelper?.keyboardListeners?.add(replyCallback)
        findViewById<ConstraintLayout>(R.id.viewReplyRoot).setOnClickListener(PeekPreviewCaptionClickListener(false,findViewById(R.id.viewReplyRoot), 500L, false, this))
    }

    private var replyLayoutHelper: ChatMessageState? = null

    private val replyCallback = object :
        ChatMessageState.KeyboardVisibilityListener {
        override fun onKeyboardHidden() {
            // Hiding the keyboard saves the caption just as the Next and Done keys do in
            // CaptionEditorActionListener.
            RxBus.getInstance().bus.onNext(SendToCaptionEvent(findViewById<EditText>(R.id.editRollCallSendTo).text.toString()))
            finish()
        }

        override fun onKeyboardShown(height: Int) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback first, then releases the helper created in onCreate; both calls are
        // skipped if onCreate never set it.
        replyLayoutHelper?.keyboardListeners?.remove(replyCallback)
        replyLayoutHelper?.release()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
