/*
 * Lets the user edit the current room title in a single-line field capped at 20 characters and
 * submits it through RoomDataViewModel. Cancel, Done, back, the IME action and the pre-IME back
 * key go to listener classes that receive this activity. submitTitle() closes on blank input,
 * shows a toast when offline, and otherwise asks the view model to update. The loading state shows
 * a progress dialog, and the title result either closes the screen or shows the error text.
 */
package com.maverick.room_ui.activity

import com.maverick.base.proto.LobbyProto
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.event.ViewStateEvent
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import com.maverick.room.viewmodel.RoomDataViewModel
import com.maverick.room.viewmodel.RoomDataViewModelFactory
import app.event.RoomTitleUiState
import kotlinx.android.synthetic.main.activity_room_title_update.*
import kotlin.math.min
import toast.ToastUtils
import statusbar.StatusBarHelper

/**
 * 房间标题编辑页面
 */
@Route(path = "/room_ui/act/update_room_title")
class RoomTitleUpdateActivity : BaseActivity() {

    /**
     * Guards finish(), so repeated calls post only one close.
     */
    private var closePosted = false

    private lateinit var loadingDialog: LobbyProgressDialog

    private val titleWatcher = TitleTextWatcher()

    private val editorActionListener = TitleEditorActionListener(this)

    lateinit var viewModel: RoomDataViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fade-in enter transition, paired with the fade-out in finishWithAnimation.
        overridePendingTransition(R.anim.alpha_0to1_anim, 0)
        setContentView(R.layout.activity_room_title_update)
        StatusBarHelper().apply {
            setStatusBarColor(this@RoomTitleUpdateActivity, ContextCompat.getColor(this@RoomTitleUpdateActivity, R.color.colorBlack_70), 1)
            setDarkMode(this@RoomTitleUpdateActivity, false)
        }

        loadingDialog = LobbyProgressDialog(this)

        // 房间title_update
        val repository = RoomRepository()
        val factory = RoomDataViewModelFactory(repository)
        viewModel = ViewModelProvider(this, factory).get(RoomDataViewModel::class.java)

        viewCancel.setOnClickListener(ThrottledFinishTextClickListener(false, viewCancel, 500L, false, this))
        viewDone.setOnClickListener(ThrottledTitleUpdateClickListener(false, viewDone, 500L, false, this))
        viewMessageInput.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT
            // setText also runs this filter, so a current title longer than 20 characters is cut
            // to 20.
            filters = arrayOf(InputFilter.LengthFilter(20))
        }
        // The setText below overwrites this with the current room title. The watcher is not
        // attached yet, so only that later call updates the Done button.
        viewMessageInput.setText(intent.getStringExtra("arg_host_notes") ?: "")
        viewMessageInput.requestFocus()
        viewMessageInput.setOnEditorActionListener(editorActionListener)
        viewMessageInput.addTextChangedListener(titleWatcher)
        viewMessageInput.setOnPreImeListener(TitlePreImeBackListener(this))
        val currentTitle = RoomModule.getService().getCurrentRoomTitle()
        // This runs after the watcher is attached, so the Done button starts enabled or disabled
        // to match this title.
        viewMessageInput.setText(currentTitle)
        // min keeps the cursor inside the filtered text. For example, a 25-character title is cut
        // to 20, and setSelection(25) would throw.
        viewMessageInput.setSelection(min(currentTitle.length, 20))
        // 屏幕背景切换：房间背景为空时依次使用群组背景、游戏背景
        var background = (RoomModule.getService().currentRoom ?: LobbyProto.RoomPB.getDefaultInstance()).background
        // The fallback order is room background, then group background, then the game's
        // background. For example, a blank room background and a null group background select the
        // game's background.
        if (background.isBlank()) {
            val roomGroupBackground = RoomModule.getService().getRoomGroupBackground()
            if (!roomGroupBackground.isNullOrBlank()) {
                background = RoomModule.getService().getRoomGroupBackground()
            } else {
                background = (RoomModule.getService().currentRoom ?: LobbyProto.RoomPB.getDefaultInstance()).game.background
            }
        }
        LogUtil.d("GameRoomSettingFragment", "updateRoomBackground()---   backgroundUrl = " + background)
        val backgroundView = imageRoomBackground
        // Posted to the view's queue, so the load runs after this onCreate returns.
        backgroundView?.post(FullscreenImageLoadTask(backgroundView, background, this))

        viewBack.setOnClickListener(ThrottledFinishClickListener(false, viewBack, 500L, false, this))

        // A failed update dismisses the loading dialog; a successful one dismisses it and closes
        // the screen.
        observe(viewModel.viewState, ::onViewStateUpdated)
        observe(viewModel.roomTitleState, ::onRoomTitleUpdated)
    }

    /**
     * Only the loading flag is handled here; onRoomTitleUpdated dismisses the dialog.
     */
    private fun onViewStateUpdated(event: ViewStateEvent) {
        if (event.isLoading) {
            if (!loadingDialog.isShowing) {
                loadingDialog.show()
            }
        }
    }

    /**
     * On success the error label is hidden before finish(). On failure event.errorDesc is shown
     * and the field stays open for editing.
     */
    private fun onRoomTitleUpdated(event: RoomTitleUiState) {
        if (event.isSuccess) {
            viewInappropriateWord.setVisible(false)
            loadingDialog.dismiss()
            finish()
        } else {
            viewInappropriateWord.text = event.errorDesc
            viewInappropriateWord.setVisible(true)
            loadingDialog.dismiss()
        }
    }

    /**
     * 自定义关闭方法，1）隐藏键盘 2）发送键盘隐藏事件并关闭页面
     */
    override fun finish() {
        // The keyboard is hidden first; the close is posted to the main thread, once, so it runs
        // after this call returns.
        if (viewMessageInput != null) {
            val imm = viewMessageInput.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(viewMessageInput.windowToken, 0)
        }
        // Later calls still hide the keyboard but return here without posting another close.
        if (closePosted) return
        closePosted = true
        MainThreadHandler.getInstance().postDelayed(::finishWithAnimation, 0)
    }

    /**
     * Publishes GAME_ROOM_EDIT_HIDE on the bus before closing, then swaps in the fade-out exit.
     */
    private fun finishWithAnimation() {
        val event = KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.GAME_ROOM_EDIT_HIDE)
        RxBus.getInstance().subject.onNext(event)
        super.finish()
        overridePendingTransition(0, R.anim.alpha_1to0_anim)
    }

    /**
     * 提交房间标题，标题为空时直接关闭
     */
    fun submitTitle() {
        // The text is trimmed before the checks, so whitespace-only input counts as blank and
        // simply closes the screen.
        val roomTitle = viewMessageInput.text.toString().trim()
        if (roomTitle.isBlank()) {
            finish()
            return
        }
        // An offline submit keeps the screen open with a toast and never reaches the view model.
        if (!NetworkUtil.isConnected()) {
            ToastUtils.showToast(this, getString(R.string.toast_insta_disconnect_fail))
            return
        }
        viewModel.updateRoomTitle(roomTitle)
    }

    /**
     *Done 按钮状态转换
     */
    inner class TitleTextWatcher : SimpleTextWatcher() {
        /**
         * Reads the field, not s, and trims it, so spaces alone keep Done unclickable. Any edit
         * also hides the inappropriate-word label.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewInappropriateWord.setVisible(false)
            val input = viewMessageInput.text.toString().trim()
            if (input.isNotBlank()) {
                viewDone.setClickable(true)
                viewDone.setBackgroundResource(R.drawable.btn_invite_code_edit_done_bg)
            } else {
                viewDone.setClickable(false)
                viewDone.setBackgroundResource(R.drawable.btn_invite_code_edit_done_unclickable_bg)
            }

        }
    }
}
