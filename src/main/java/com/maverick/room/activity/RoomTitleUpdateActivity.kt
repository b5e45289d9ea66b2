/*
 * A full-screen editor for the current room's title. It fills an input with the existing title and
 * accepts a new one through the Done button or the keyboard's Done action, then hands it to
 * RoomDataViewModel.updateRoomTitle. The viewState and roomTitleState streams, observed in
 * onCreate, drive the loading dialog. They then either close the screen on success or show the
 * error text on failure. Every exit path goes through finish(), which hides the keyboard and posts
 * a single delayed close. Hiding the keyboard makes the keyboard observer call finish() again,
 * which is why the close is posted only once.
 */
package com.maverick.room.activity

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.event.ViewStateEvent
import app.event.RoomTitleUiState
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.PreImeEditText
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.base.widget.listener.SingleClickListener
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import androidx.lifecycle.ViewModelProvider
import com.maverick.room.viewmodel.RoomDataViewModel
import com.maverick.room.viewmodel.RoomDataViewModelFactory
import image.loadImage
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.observe
import network.NetworkUtils
import toast.ToastHelper
import util.KeyboardStateObserver
import com.maverick.base.util.Logger
import com.maverick.base.util.MainThreadHandler
import kotlin.math.min

@Route(path = "/room/act/update_room_title")
class RoomTitleUpdateActivity : BaseActivity() {
    /**
     * Chooses the close delay in finish(): 200 ms when true, 0 otherwise.
     */
    private var animateFinish = false
    /**
     * Set by the first finish() call and never reset, so any later call only hides the keyboard.
     */
    private var closePosted = false
    private lateinit var viewModel: RoomDataViewModel
    private lateinit var loadingDialog: LobbyProgressDialog
    private val titleTextWatcher: TitleTextWatcher = TitleTextWatcher()
    /**
     * The keyboard's Done action submits the same way as the Done button, and returning true marks
     * it handled; any other action returns false and falls through to default handling.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitTitle()
            return@OnEditorActionListener true
        }
        false
    }


    /**
     * Broadcasts the edit-hide event on RxBus before the real finish, then replaces the exit
     * transition with a fade-out; it is reached only through the close posted in finish().
     */
    private fun finishWithAnimation() {
        RxBus.getInstance().subject.onNext(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.GAME_ROOM_EDIT_HIDE))
        super.finish()
        overridePendingTransition(0, R.anim.alpha_1to0_anim)
    }

    override fun finish() {
        val delay = if (animateFinish) 200L else 0L
        // The keyboard is hidden on every call, including repeated ones, before the single-close
        // guard is checked.
        if (findViewById<PreImeEditText>(R.id.viewMessageInput) != null) {
            val imm = findViewById<PreImeEditText>(R.id.viewMessageInput).context
                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<PreImeEditText>(R.id.viewMessageInput).windowToken, 0)
        }
        // Posted once, so finish() can be entered again from several listeners and the activity
        // still closes only one time.
        if (closePosted) return
        closePosted = true
        MainThreadHandler.get().postDelayed({
            finishWithAnimation()
        }, delay)
    }

    /**
     * A title that trims to blank closes the screen without an update, and with no network a toast
     * is shown while the screen stays open. Otherwise the outcome arrives later through
     * roomTitleState, not as a result of this call.
     */
    private fun submitTitle() {
        val newTitle = findViewById<PreImeEditText>(R.id.viewMessageInput).text.toString().trim()
        if (newTitle.isBlank()) {
            finish()
            return
        }
        if (!NetworkUtils.isAvailable()) {
            ToastHelper.show(this, getString(R.string.common_net_work_error))
            return
        }
        viewModel.updateRoomTitle(newTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fade-in enter transition, paired with the fade-out exit in finishWithAnimation.
        overridePendingTransition(R.anim.alpha_0to1_anim, 0)
        setContentView(R.layout.activity_room_title_update)
        // Dimmed status bar drawn by the window, content laid out below it
        val statusBarColor = ContextCompat.getColor(this, R.color.colorBlack_70)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusBarColor
        // The first child of the content frame is the inflated layout; fitsSystemWindows plus
        // requestApplyInsets lays it out below the status bar.
        val contentChild: View? = (window.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        if (contentChild != null) {
            contentChild.fitsSystemWindows = true
            ViewCompat.requestApplyInsets(contentChild)
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        loadingDialog = LobbyProgressDialog(this)
        // Scoped to this activity, so the viewState and roomTitleState streams observed below
        // belong to this screen.
        viewModel = ViewModelProvider(this, RoomDataViewModelFactory(RoomRepository())).get(RoomDataViewModel::class.java)
        findViewById<TextView>(R.id.viewCancel).setOnClickListener(SingleClickListener(500L) {
            finish()
        })
        findViewById<TextView>(R.id.viewDone).setOnClickListener(SingleClickListener(500L) {
            submitTitle()
        })
        findViewById<PreImeEditText>(R.id.viewMessageInput).run {
            isFocusable = true
            isFocusableInTouchMode = true
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT
            // The same 20-character limit is used when the cursor is placed after the current
            // title is loaded below.
            filters = arrayOf(InputFilter.LengthFilter(20))
            setText(intent.getStringExtra("arg_host_notes") ?: "")
            requestFocus()
        }
        findViewById<PreImeEditText>(R.id.viewMessageInput).apply {
            setOnEditorActionListener(editorActionListener)
            addTextChangedListener(titleTextWatcher)
            // The edit text's pre-IME callback closes the screen as well.
            setOnPreImeListener {
                finish()
            }
        }
        val title = RoomModule.getService().getCurrentRoomTitle()
        findViewById<PreImeEditText>(R.id.viewMessageInput).setText(title)
        // LengthFilter also applies to setText, so a 25-character title is cut to 20, and min(25,
        // 20) puts the cursor at 20, the end of the text.
        findViewById<PreImeEditText>(R.id.viewMessageInput).setSelection(min(title.length, 20))

        // Fallback order is the room's own background, then the room group background when it is
        // not blank, then the room's game background. currentRoom!! throws if no room is current
        // when this screen opens.
        var backgroundUrl = RoomModule.getService().currentRoom!!.background
        if (backgroundUrl.isBlank()) {
            val roomGroupBackground = RoomModule.getService().getRoomGroupBackground()
            backgroundUrl = if (!roomGroupBackground.isNullOrBlank()) {
                RoomModule.getService().getRoomGroupBackground()
            } else {
                RoomModule.getService().currentRoom!!.game.background
            }
        }
        Logger.w("updateRoomBackground()---   backgroundUrl = $backgroundUrl")
        val backgroundView = findViewById<ImageView>(R.id.imageRoomBackground)
        // Posted to the view's queue so the image load runs once the view is attached.
        backgroundView?.post {
            backgroundView.loadImage(backgroundUrl)
        }

        findViewById<FrameLayout>(R.id.viewBack).setOnClickListener(SingleClickListener(500L) {
            finish()
        })

        // A false value means the keyboard was hidden, which closes the screen; finish() hiding
        // the keyboard triggers this too.
        KeyboardStateObserver(findViewById<ConstraintLayout>(R.id.rootView)).listeners.add {
            if (!it) {
                finish()
            }
        }
        observe(viewModel.viewState, ::onViewStateUpdated)
        observe(viewModel.roomTitleState, ::onRoomTitleUpdated)

    }


    /**
     * Only shows the dialog; it is dismissed when an update completes, and a successful one finishes the
     * screen.
     */
    private fun onViewStateUpdated(event: ViewStateEvent) {
        if (event.isLoading) {
            if (!loadingDialog.isShowing) {
                loadingDialog.show()
            }
        }
    }

    /**
     * Both outcomes dismiss the loading dialog. On success the warning is hidden and the screen
     * closes; on failure errorDesc is shown in the warning and the editor stays open for another
     * try.
     */
    private fun onRoomTitleUpdated(event: RoomTitleUiState) {
        if (event.isSuccess) {
            findViewById<TextView>(R.id.viewInappropriateWord).setVisible(false)
            loadingDialog.dismiss()
            finish()
        } else {
            findViewById<TextView>(R.id.viewInappropriateWord).text = event.errorDesc
            findViewById<TextView>(R.id.viewInappropriateWord).setVisible(true)
            loadingDialog.dismiss()
        }
    }

    inner class TitleTextWatcher : SimpleTextWatcher() {
        /**
         * Each edit clears the warning and enables Done only when the trimmed text is non-blank.
         * For example, typing three spaces trims to an empty string, so Done becomes unclickable
         * and gets the disabled background.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            findViewById<TextView>(R.id.viewInappropriateWord).setVisible(false)
            val newTitle = findViewById<PreImeEditText>(R.id.viewMessageInput).text.toString().trim()
            val isTitleValid = !newTitle.isBlank()
            findViewById<TextView>(R.id.viewDone).isClickable = isTitleValid
            findViewById<TextView>(R.id.viewDone).setBackgroundResource(
                if (isTitleValid) R.drawable.btn_invite_code_edit_done_bg else R.drawable.btn_invite_code_edit_done_unclickable_bg
            )
        }
    }
}
