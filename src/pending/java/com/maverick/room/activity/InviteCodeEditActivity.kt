/*
 * Lets the user set a room's invite code of up to six uppercase characters and pick a game region,
 * in a screen that fades in over the previous one. onCreate reads the room id into
 * InviteCodeViewModel, sets up the input and the horizontal region list, then observes the view
 * model. A loading state shows the progress dialog, and the update result either closes the screen
 * or shows the returned message. submitInviteCode, called from the keyboard action, sends the
 * code, the selected region and the room id. Each call to finish posts a keyboard-hide event on
 * RxBus and plays a fade-out.
 */
package com.maverick.room.activity

import adapter.GameRegionItem
import adapter.GameServerAdapter
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.event.ViewStateEvent
import com.maverick.base.message.event.InviteCodeUpdatedEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.PreImeEditText
import com.maverick.base.widget.PreImeListener
import com.maverick.common.room.data.GameInviteCode
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.viewmodel.InviteCodeViewModel
import util.ApiResultUtils
import delegate.ServiceDelegate
import com.maverick.base.kotlin_ext.setVisible
import factory.ViewModelFactory
import helper.WindowHelper
import java.util.ArrayList
import livedata.LiveDataObserver
import listener.DebouncedCancelClickListener
import listener.DebouncedClickListener
import network.NetworkUtils
import toast.ToastHelper

@Route(path = "/room/act/update_inviteCode")
class InviteCodeEditActivity : BaseActivity() {

    private lateinit var viewModel: InviteCodeViewModel
    private lateinit var loadingDialog: LobbyProgressDialog
    private val gameServerAdapter = GameServerAdapter()
    private val roomManager: RoomManagerImpl by ServiceDelegate(1)

    /**
     * One watcher instance keeps the done button's clickability and background in step with the
     * input text.
     */
    private val inviteCodeWatcher=InviteCodeTextWatcher()

    /**
     * The keyboard-hide event is posted before closing so listeners can react. The fade-out
     * transition is set after super.finish so that it applies to this close.
     */
    override fun finish() {
        RxBus.getInstance().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.GAME_ROOM_EDIT_HIDE))
        super.finish()
        overridePendingTransition(0, R.anim.alpha_1to0_anim)
    }

    /**
     * Any editor action submits, whatever its id. Returning true consumes it, so the keyboard's
     * default action does not also run.
     */
    private val editorActionListener =
        TextView.OnEditorActionListener { v, actionId, event ->
            submitInviteCode()
            true
        }

    /**
     * Reads the trimmed field. An empty entry closes the screen without a request, while an
     * offline device only gets a toast and the screen stays open so the user can retry.
     */
    fun submitInviteCode() {
        val inviteCode =
            findViewById<PreImeEditText>(R.id.viewMessageInput).text.toString().trim()
        if (TextUtils.isEmpty(inviteCode)) {
            finish()
            return
        }
        if (!NetworkUtils.isConnected()) {
            ToastHelper.show(this, getString(R.string.common_net_work_error))
            return
        }
        // No region item is selected when the game config lists no regions and the adapter stays
        // empty; the code is then sent with an empty region.
        viewModel.updateInviteCode(
            inviteCode,
            gameServerAdapter.items.firstOrNull { it.isSelected }?.region.orEmpty(),
            viewModel.roomId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing 0 as the exit animation keeps the previous screen still while this one fades in.
        overridePendingTransition(R.anim.alpha_0to1_anim, 0)
        setContentView(R.layout.activity_invite_code_updater)
        val statusBarColor = ContextCompat.getColor(this, R.color.colorBlack_70)
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.statusBarColor = statusBarColor
        }
        // Makes the content root fit system windows and requests insets again, so the layout is
        // placed below the status bar.
        val mChildOfContent = WindowHelper.findView(window, 0, android.R.id.content) as ViewGroup
        mChildOfContent.getChildAt(0)?.let {
            it.fitsSystemWindows = true
            ViewCompat.requestApplyInsets(it)
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        loadingDialog = LobbyProgressDialog(this)
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(RoomRepository(), 1)
        ).get(InviteCodeViewModel::class.java)

        // A missing room id becomes empty, which the check below turns into a toast and a call to
        // finish.
        viewModel.roomId = intent.getStringExtra("roomId") ?: ""
        // the passed invite code is read but not used
        intent.getSerializableExtra("invite_code") as GameInviteCode?
        if (TextUtils.isEmpty(viewModel.roomId)) {
            ToastHelper.show(this, "Unknown Chat Room ID")
            finish()
        }
        findViewById<TextView>(R.id.viewCancel).let {
            it.setOnClickListener(DebouncedCancelClickListener(false, it, 500L, false, this))
        }
        findViewById<TextView>(R.id.viewDone).let {
            it.setOnClickListener(DebouncedClickListener(false, it, 500L, false, this))
        }
        findViewById<PreImeEditText>(R.id.viewMessageInput).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            // AllCaps runs before LengthFilter, so typed or pasted text is uppercased and then cut
            // to 6 characters; for example "ab12cd9" becomes "AB12CD".
            filters = arrayOf(
                InputFilter.AllCaps(),
                InputFilter.LengthFilter(6)
            )
            requestFocus()
            setOnEditorActionListener(editorActionListener)
            addTextChangedListener(inviteCodeWatcher)
            // The pre-IME back callback closes the whole screen rather than leaving the keyboard
            // handling to the field.
            setOnPreImeListener(object : PreImeListener {
                override fun onPreBack() {
                    finish()
                }
            })
        }

        findViewById<RecyclerView>(R.id.viewGameServers).apply {
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.layoutManager = layoutManager
            this.adapter = gameServerAdapter
        }

        // The list gets one item per region of the current game, with the config's region
        // selected. For example, regions [A, B, C] with config region B select B, while config
        // region D or no config selects A. An empty or missing region list leaves nothing
        // selected.
        val gameId = roomManager.gameId
        val gameConfig = roomManager.getGameConfig()
        val selectRegion = gameConfig?.region
        var isInRegion = false
        val tempList = ArrayList<GameRegionItem>()
        val configPB = ApiResultUtils.getGame(gameId)
        configPB?.regionList?.forEach {
            if (it == selectRegion) {
                tempList.add(GameRegionItem(it, true))
                isInRegion = true
            } else {
                tempList.add(GameRegionItem(it))
            }
        }
        if (!isInRegion) {
            tempList.takeIf { it.isNotEmpty() }?.apply {
                this[0].isSelected = true
            }
        }

        gameServerAdapter.update(tempList)
        // Setting empty text fires the watcher, so the done button starts unclickable and shows
        // its disabled background.
        findViewById<PreImeEditText>(R.id.viewMessageInput).setText("")
        // The observers are registered last, after the adapter and the input are ready to be
        // updated by the results.
        LiveDataObserver.observe(this, viewModel.viewState, ::onViewStateUpdated)
        LiveDataObserver.observe(this, viewModel.inviteCodeData, ::onInviteCodeUpdated)
    }

    /**
     * Only the loading state shows the dialog; it is dismissed in onInviteCodeUpdated on failure
     * and on success.
     */
    private fun onViewStateUpdated(event: ViewStateEvent) {
        if (event.isLoading) {
            if (!loadingDialog.isShowing) loadingDialog.show()
        }
    }

    /**
     * A failure keeps the screen open and shows the returned message in the warning text. The next
     * edit hides that text again through the watcher.
     */
    private fun onInviteCodeUpdated(event: InviteCodeUpdatedEvent) {
        if (event.success) {
            findViewById<TextView>(R.id.viewInappropriateWord).setVisible(false)
            loadingDialog.dismiss()
            finish()
        } else {
            findViewById<TextView>(R.id.viewInappropriateWord).text = event.message
            findViewById<TextView>(R.id.viewInappropriateWord).setVisible(true)
            loadingDialog.dismiss()
        }
    }

    private inner class InviteCodeTextWatcher : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        /**
         * Recomputed on every change. A field that is empty after trimming, such as one holding
         * only spaces, disables the done button.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            findViewById<TextView>(R.id.viewInappropriateWord).setVisible(false)
            val inviteCode =
                findViewById<PreImeEditText>(R.id.viewMessageInput).text.toString().trim()
            val canSubmit = !TextUtils.isEmpty(inviteCode)
            findViewById<TextView>(R.id.viewDone).isClickable = canSubmit
            findViewById<TextView>(R.id.viewDone).setBackgroundResource(
                if (canSubmit) R.drawable.btn_invite_code_edit_done_bg
                else R.drawable.btn_invite_code_edit_done_unclickable_bg
            )
        }

        override fun afterTextChanged(p0: Editable?) {
        }

    }
}
