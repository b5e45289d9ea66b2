/*
 * Shows a full-screen, frameless dialog that lists games the current room can switch to, with the
 * activity's content blurred behind it. onViewCreated must run first, because it creates the
 * loading dialog and the adapter that onStart and the change-game closure use later. Each onStart
 * fetches the game list, updates GameListManager and adds only games the adapter does not already
 * hold. Row picks come back through the room view model's stateLiveData. They are kept in
 * selectedGame and shown as one selected flag across the adapter items.
 */
package com.maverick.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.room.viewmodel.GameRoomViewModel
import com.maverick.lobby.R
import com.maverick.room.adapter.ChangeGameAdapter
import delegate.RoomManagerDelegate
import com.maverick.base.util.ScreenUtils
import gamelist.GameListManager
import kotlinx.android.synthetic.main.fragment_change_game.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.BackClickListener
import listener.ChangeGameClickListener
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.toApiResult
import com.maverick.base.component.ApiResult
import roomdata.GameToChange

internal class ChangeGameDialogFragment : AppCompatDialogFragment() {
    companion object {
        /**
         * Inside the companion, javaClass names the companion object's class, so the tag is built
         * from that class's canonical name.
         */
        internal val TAG by lazy { javaClass.canonicalName }
        fun getTag() = TAG
    }

    private val roomManagerDelegate = RoomManagerDelegate(1)
    private val roomManager by roomManagerDelegate
    lateinit var loadingDialog: LobbyProgressDialog

    private lateinit var changeGameAdapter: ChangeGameAdapter
    private var selectedGame: GameToChange? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog window exists by this point, so its animation style can be set here.
        dialog?.window?.attributes?.windowAnimations = R.style.AppTranslucentDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_change_game,
            container, false
        )
    }

    /**
     * The game list is fetched again on every start, and only games not already listed are added;
     * a failed fetch only logs and leaves the list as it was.
     */
    override fun onStart() {
        super.onStart()
        // Placed in onStart because the window's layout has to be set after the dialog is created
        // to fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        lifecycleScope.launchWhenCreated {
            when (val resp = ApiClient.getChatApi().getGameList().toApiResult()) {
                is ApiResult.Success -> {
                    // The adapter and selection state are changed on the main thread.
                    withContext(Dispatchers.Main) {
                        val list = resp.value
                        GameListManager.update(list)
                        val games = GameListManager.getGames()
                            .map { GameToChange(gamePB = it) }
                        // The elvis binds looser than ?.also, so only the first game of a fresh
                        // list is flagged, and only while nothing is selected yet. That flagged
                        // object reaches the adapter only if its gameId is not already listed.
                        val checkedGame = selectedGame ?: games.firstOrNull()
                            ?.also { it.selected = true }
                        selectedGame = checkedGame
                        // Filtering by gameId keeps repeated starts from adding duplicate rows.
                        changeGameAdapter.addItems(games.filter { game ->
                            changeGameAdapter.items.none { it.gamePB.gameId == game.gamePB.gameId }
                        })
                    }
                }
                is ApiResult.Failure -> {
                    Logger.e(TAG, "getGameList failed: ${resp.error}")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingDialog = LobbyProgressDialog(view.context)
        val contentView = activity?.findViewById<View>(android.R.id.content)
        viewBlurring.setBlurredView(contentView)
        // The negative status-bar height moves the blur up so it lines up with the content view,
        // which starts below the status bar.
        viewBlurring.setOffsetY(-ScreenUtils.getStatusBarHeight().toFloat())

        changeGameAdapter = ChangeGameAdapter(getViewModel())
        recyclerView.adapter = changeGameAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)

        observe(this, getViewModel().stateLiveData, ::onChangeGameClick)
        val changeGameView = textChangeGame
        changeGameView.setOnClickListener(ChangeGameClickListener(false, changeGameView, 500L, false, this))
        val backView = viewBack
        backView.setOnClickListener(BackClickListener(false, backView, 500L, false, this))
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The style has to be set before super.show creates the dialog, or it is not applied.
        setStyle(STYLE_NO_FRAME, 0)
        super.show(manager, tag)
    }

    private fun getViewModel(): GameRoomViewModel {
        // This throws if there is no room view action manager or view model, so it must only be
        // called while a room is active.
        return roomManager.roomViewActionManager?.getRoomViewModel()!!
    }

    private fun onChangeGameClick(game: GameToChange) {
        selectedGame = game

        val adapter = changeGameAdapter
        adapter.items.forEach {
            it.selected = false
        }
        // If the picked game is not in the adapter, no row is flagged, but selectedGame still
        // keeps it.
        adapter.items.firstOrNull { it.gamePB.gameId == game.gameId }
            ?.also { it.selected = true }

        // A full refresh is needed because any row's selected flag may have changed.
        adapter.notifyDataSetChanged()
    }
}
