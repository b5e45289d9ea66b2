/*
 * Shows a reply box for one feed with the soft keyboard opened at once, sends the reply through
 * ReplyEditorActionListener, and closes when the keyboard goes away. onCreate wires the editor
 * listener, two lifecycle-bound RxBus subscriptions, a ChatMessageState keyboard watcher and the
 * inset handling delegated to ChildViewDelegate, then announces FEED_REPLY_SHOW. onDestroy undoes
 * the watcher, announces FEED_REPLY_HIDE and asks feed playback to resume.
 */
package com.maverick.feed.activity

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.feed.Feed
import com.maverick.base.event.DisplaySoftInputEvent
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.event.SetFeedPlayState
import com.maverick.base.event.SetFeedPlayStateEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.clickWithTrigger
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.ChatMessageState
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.SoftInputUtil
import com.maverick.lobby.R
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_feed_reply.*
import statusbar.StatusBarHelper

@Route(path = "/feed/reply")
class FeedReplyActivity : BaseActivity(), ListActionHandler {

    private val dispatcher = ChildViewDelegate()

    /**
     * Lazy, so the intent is read on first use after the activity exists. A missing extra gives an
     * empty bundle.
     */
    private val argumentsLazy: Lazy<Bundle> = lazy {
        intent?.getBundleExtra(ARG_REPLY_DATA)
            ?: bundleOf()
    }

    /**
     * Throws when the bundle carries no feed under ARG_REPLY_DATA_FEED, which
     * FeedProvider.launchFeedReply does put there. It is public so that ReplyEditorActionListener
     * can read it.
     */
    val feedLazy: Lazy<Feed> = lazy{
        argumentsLazy.value.getParcelable(ARG_REPLY_DATA_FEED)!!
    }

    /**
     * Holds this activity so it can read the text field and the feed, and finish the screen after
     * sending.
     */
    val editorActionListener = ReplyEditorActionListener(this)

    private var keyboardHelper: ChatMessageState? = null
    private val keyboardListener: ChatMessageState.KeyboardVisibilityListener =
        object : ChatMessageState.KeyboardVisibilityListener {
            // Hiding the keyboard ends the screen, whether it is dismissed from the IME or by
            // tapping the root view, which hides it below.
            override fun onKeyboardHidden() {
                //close keyboard
                finishAfterTransition()
            }

            override fun onKeyboardShown(keyboardHeight: Int) {

            }
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_reply)
        StatusBarHelper.setStatusBarColor(this, resources.getColor(android.R.color.black), toggleBackground = 1)

        KeyboardUtils.showSoftInput(viewFeedReplySend)

        viewFeedReplySend.setOnEditorActionListener(editorActionListener)

        RxBus.getInstance()
            .toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PausePlaybackSubscriber.INSTANCE)
            .bindToLifecycle(this)
        RxBus.getInstance()
            .toObservable(DisplaySoftInputEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FeedReplySoftInputListener(this))
            .bindToLifecycle(this)

        // 监听键盘打开关闭
         keyboardHelper = ChatMessageState(viewReplyRoot).also { messageState ->
             messageState.listeners.register(keyboardListener)
         }

        // Keyboard insets move viewBottomReply together with the input field. The call goes
        // through the override below to the dispatcher.
        onKeyboardInsetsChanged(this, viewReplyRoot, decorView = viewBottomReply, bottomStubView = viewFeedReplySend)
        RxBus.getInstance().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.FEED_REPLY_SHOW))
        viewReplyRoot.clickWithTrigger {
            SoftInputUtil.hideKeyboard(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is unregistered and the watcher released here, matching their setup in
        // onCreate.
        keyboardHelper?.listeners?.unregister(keyboardListener)
        keyboardHelper?.release()
        RxBus.getInstance().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.FEED_REPLY_HIDE))
        // Posted on every destroy, including when no reply was sent.
        RxBus.getInstance().post(SetFeedPlayStateEvent(SetFeedPlayState.Resume))
    }

    /**
     * Both ListActionHandler overrides only forward their arguments to ChildViewDelegate.
     */
    override fun onKeyboardHeightChanged(
        view: RecyclerView?,
        viewBg          : View?,
        bottomStubView  : View?,
        scrollToFixedPositionReserve: Int
    ) {
        dispatcher.onKeyboardHeightChanged(
            view,
            viewBg,
            bottomStubView,
            scrollToFixedPositionReserve
        )
    }

    override fun onKeyboardInsetsChanged(
        activity: BaseActivity,
        rootView       : View,
        view           : RecyclerView?,
        decorView      : View?,
        bottomStubView : View?,
        scrollToFixedPositionReserve: Int
    ) {
        dispatcher.onKeyboardInsetsChanged(
            activity,
            rootView,
            view,
            decorView,
            bottomStubView,
            scrollToFixedPositionReserve
        )
    }

    companion object {
        const val ARG_REPLY_DATA = "arg_reply_data_key"
        const val ARG_REPLY_DATA_FEED = "arg_reply_data_feed"
        const val DEFAULT_ARG = 0
    }
}
