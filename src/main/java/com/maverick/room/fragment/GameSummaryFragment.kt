/*
 * Shows a finished game's summary in a vertical list. When the view is first created, it loads the
 * room's play history for the current user, builds a game-info header, a footer and one row per
 * player, and hands them to the adapter. The player count is pushed into the rate view model,
 * whose observer decides whether to show a rating dialog and then start the in-app review flow.
 * Room entry events from the bus are consumed until the fragment is destroyed. Each start shows or
 * hides a notification setup entry depending on whether a notification channel is enabled.
 */
package com.maverick.room.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseCachedViewFragment
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.profile.viewmodel.PlayHistoryViewModel
import com.maverick.lobby.R
import com.maverick.room.adapter.GameSummaryAdapter
import com.maverick.room.manager.RoomManagerImpl
import com.trello.rxlifecycle3.android.FragmentEvent
import com.maverick.base.util.Logger
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.UserManager
import com.maverick.common.profile.DialogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import app.roomitem.BaseItem
import app.roomitem.FooterItem
import app.roomitem.MatchSummaryGameInfo
import app.roomitem.MatchSummaryPlayerInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.lobby.event.EnterRoomEvent
import com.maverick.room.viewmodel.GooglePlayRateViewModel
import com.maverick.room_ui.ext.EmptyTaskCompleteListener
import com.maverick.base.util.ViewUtils
import com.maverick.base.kotlin_ext.isChannelEnabled
import com.maverick.base.kotlin_ext.observe

/**
 * Game Summary
 */
class GameSummaryFragment : BaseCachedViewFragment() {

    private val TAG = "GameSummaryFragment"

    /**
     * Assigned in onViewCreatedForTheFirstTime before the history observer that calls addItems is
     * registered, so reading it earlier throws.
     */
    private lateinit var summaryAdapter: GameSummaryAdapter

    override fun onViewCreatedForTheFirstTime(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedForTheFirstTime(view, savedInstanceState)
        // playHistoryViewModel is a viewModels delegate declared further down and is resolved on
        // its first access here.
        summaryAdapter = GameSummaryAdapter(playHistoryViewModel)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = summaryAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        val doneView = requireView().findViewById<View>(R.id.textDone)
        doneView.setOnClickListener(DoneClickListener(false, doneView, 500L, false, this))

        // bindUntilEvent ends the subscription on DESTROY, and observeOn delivers each event on
        // the main thread.
        RxBus.get().toObservable(EnterRoomEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomEventConsumer(this))
        lifecycleScope.launch {
            // A missing argument and a null value both yield an empty title.
            val title = arguments?.getString("arg_room_title", "") ?: ""
            val history = playHistoryViewModel.getHistoryDetail(
                UserManager.user.uid,
                roomId,
            )
            observe(history) {
                // The header and footer come first, and player rows are appended after the footer.
                // For example, with 3 users the list is header, footer and then three player rows.
                val summaryList = mutableListOf<BaseItem>(
                    MatchSummaryGameInfo(
                        it.game,
                        it.timestamp,
                        it.endTimeStamp,
                        it.users,
                        it.room?.youtubeVideoJson ?: "",
                        title,
                        it.room?.trackPB
                    ),
                    FooterItem()
                )

                // A null users list falls back to a single row for the signed-in user. An empty
                // list adds no player rows.
                val participant = it.users?.map { user ->
                    Logger.d(TAG, "user: ${user.profilePhoto}, ${user.relationship}")
                    MatchSummaryPlayerInfo(user)
                } ?: listOf(MatchSummaryPlayerInfo(UserManager.user))
                summaryList.addAll(participant)
                summaryAdapter.addItems(summaryList)
                // Feeds the player count to the rate observer below. This is null when users is
                // null.
                rateViewModel.rateResult.value = it.users?.size
            }

            observe(rateViewModel.rateResult) {
                // The rate prompt is only considered for games with six or more players.
                if (it >= 6) {
                    activity?.let { context ->
                        val arg = arguments?.getBoolean("arg_show_rate_dialog", false) ?: false
                        // All three conditions must hold: the argument flag is true, the room stay
                        // duration from RoomManagerImpl is at least 1200, and the current time has
                        // reached the stored preference timestamp.
                        val show =
                            arg && RoomManagerImpl.getRoomStayingDuration(roomId) >= 1200L && System.currentTimeMillis() >= PreferenceUtils.getLong(
                                "show_google_play_rate_ime"
                            )
                        if (show) {
                            // Stores a later timestamp, so the check above stays false for repeat
                            // prompts until that time passes.
                            PreferenceUtils.putLong(
                                "show_google_play_rate_ime",
                                System.currentTimeMillis() + 1778065408
                            )
                        }
                        if (show) {
                            rateViewModel.viewModelScope.launch(Dispatchers.Main) {
                                DialogUtil.showRateDialog(context, true) {
                                    // Review info is only observed once the dialog's callback
                                    // runs. launchReviewFlow may return null, hence the safe call
                                    // before adding the listener.
                                    observe(rateViewModel.reviewInfoEvent()) { reviewInfo ->
                                        rateViewModel.reviewManager.launchReviewFlow(
                                            context,
                                            reviewInfo
                                        )?.addOnCompleteListener(EmptyTaskCompleteListener.instance)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private val playHistoryViewModel by viewModels<PlayHistoryViewModel>()
    val rateViewModel by viewModels<GooglePlayRateViewModel>()

    /**
     * Read from the arguments on every access. It is empty when the argument is absent.
     */
    val roomId: String
        get() = arguments?.getString("arg_room_id", "") ?: ""

    override fun getLayoutId() = R.layout.fragment_game_summary

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the entry is hidden while the channel is enabled and shown
        // otherwise, following any change made while the fragment was stopped.
        val enabled = isChannelEnabled(requireContext(), "notification_channel_id_room_call")
        if(enabled){
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewNotificationSetupEntry)!!,false)
        }else{
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewNotificationSetupEntry)!!,true)
        }
    }

}
