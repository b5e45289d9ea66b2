/*
 * Shows the cached game list in a vertical RecyclerView, starts matchmaking when the view model
 * reports a team-up click, and slides a notification-disabled bar in and out. Each resume rebuilds
 * viewModel.listOfData from GameListCache; GameListAdapter gets the view model and the item
 * adapter, so it reads the same list and reports clicks back through it. The view model's LiveData
 * drives the match flow, the microphone permission request and list refreshes. A RoomEvent on
 * RxBus joins the matched room until the view is destroyed. Every path that ends the match flow
 * hides the bar, and each one that succeeds closes the screen.
 */
package com.maverick.home.fragment

import account.ClickGuard
import com.maverick.base.util.UserManager
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.thirdparty.RxBus
import com.maverick.home.hall.rv.beans.impl.EmptyBean
import com.maverick.home.hall.rv.beans.impl.GamePbInfoBean
import com.maverick.home.viewmodel.HallViewModel
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import event.RoomEvent
import community.banner.GameListCache
import gameitem.GameItemAdapter
import gamelist.GameListAdapter
import util.ApiResultUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import listener.ItemClickListener
import com.maverick.base.kotlin_ext.observeData
import com.maverick.base.kotlin_ext.observeResult
import permission.NotificationHelper
import permission.PermissionRequest
import toast.ToastHelper
import analytics.AmpTracker
import base.BaseCachedViewFragment
import ui.RecordAudioConsumer
import viewext.isVisibleView
import viewext.setVisibleView
import com.maverick.base.kotlin_ext.singleClick

class MoreGameFragment : BaseCachedViewFragment() {

    companion object {
        const val EMPTY_CODE = 0
    }

    val viewModel by viewModels<HallViewModel>()

    /**
     * Set to a GameItemAdapter in onViewCreated and handed to GameListAdapter, so nothing may read
     * it before the view exists.
     */
    lateinit var adapter: ItemClickListener

    override fun getLayoutId(): Int {
        return R.layout.fragment_more_game
    }

    override fun onPause() {
        super.onPause()
        // Hides the bar whenever the screen leaves the foreground, so a shown bar does not stay up
        // behind another screen.
        animateNoNotifiedBar(false)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the list on every resume, and may fetch it from the server when the cache is
        // empty.
        loadGameList(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = GameItemAdapter()

        // This local shadows the field; this.adapter is the GameItemAdapter just assigned.
        val adapter = GameListAdapter(this.adapter, viewModel)
        val moreGameLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.recyclerViewLobby).layoutManager =
            moreGameLayoutManager
        view.findViewById<RecyclerView>(R.id.recyclerViewLobby).adapter = adapter
        view.findViewById<View>(R.id.backLl).singleClick {
            close()
        }
        view.findViewById<View>(R.id.noNotifiPerQuitTv).singleClick {
            animateNoNotifiedBar(false)
            close()
        }
        observeData(viewModel.teamUpClicked) {
            ClickGuard.lock(200L)
            val phoneNumber = UserManager.getUser().phoneNumber
            // Phone verification comes first, and only when the number is blank and the account
            // needs it. The birthday reset is checked next, and matching starts only when neither
            // applies.
            if (phoneNumber.isNullOrBlank() && UserManager.getUser().needVerifyPhoneNum) {
                LoginModule.service.launchLoginVerifyPhone(requireContext(), 0)
            } else if (UserManager.getUser().birthdayResetNeeded) {
                LoginModule.service.launchLoginSetBirth(requireContext(), 1)
            } else {
                // With no current game, or a game without an id, matching uses game id 1.
                val gameId = viewModel.currentGame?.gameId?.toLong() ?: 1L
                // The bar appears before the dialog or on timeout only while notifications are
                // disabled. On a failed dialog it shows a toast and hides the bar.
                RoomModule.service.matchGameWithRejoinCheck(context,
                    ApiResultUtils.lifecycleOwnerOf(this),
                    gameId,
                    1000L,
                    preDialogAction = {
                        if (NotificationHelper.isNotifyDisabled()) {
                            animateNoNotifiedBar(true)
                        }
                    }, requestTimeoutAction = {
                        if (NotificationHelper.isNotifyDisabled()) {
                            animateNoNotifiedBar(true)
                        }
                    }, rejoinSuccessAction = {
                        GameListCache.instance.clearGameId(gameId.toInt())
                        if (!AppMqttClient.isMatching()) {
                            ToastHelper.show(requireContext(), requireContext().getString(R.string.common_connection_failed))
                        }
                        close()
                    }, dialogVisibleFailedAction = {
                        ToastHelper.show(requireContext(), requireContext().getString(R.string.common_connection_failed))
                        animateNoNotifiedBar(false)
                    }
                )
            }
        }
        observeData(viewModel.loadingLiveData) {
            if (it) {
                // Asks for the microphone each time loading turns true; RecordAudioConsumer
                // handles the result.
                PermissionRequest(this@MoreGameFragment).request(
                    Manifest.permission.RECORD_AUDIO
                ).subscribe(RecordAudioConsumer(this@MoreGameFragment))
            }
        }
        observeData(viewModel.adapterPositionRefresh) {
            view.findViewById<RecyclerView>(R.id.recyclerViewLobby).adapter?.notifyDataSetChanged()
        }
        // Bound to DESTROY_VIEW and delivered on the main thread, because the handler animates
        // views and may close the screen.
        RxBus.getDefault().toObservable(RoomEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                joinRoomWithAutoRematch(it)
            }
    }

    fun loadGameList(refresh: Boolean) {
        val games = GameListCache.instance.getGames()
        // The list is cleared and refilled in place, since the adapter reads this same list from
        // the view model.
        viewModel.listOfData.clear()
        games.forEach {
            viewModel.listOfData.add(GamePbInfoBean(it, 1))
        }
        // Only a refresh call fetches from the server. A successful fetch calls back with refresh
        // false, so an empty second pass just shows EmptyBean and does not fetch again.
        if (viewModel.listOfData.isEmpty() && refresh) {
            observeResult(viewModel.getGameList()) {
                if (it) {
                    loadGameList(false)
                }
            }
        }
        // EmptyBean always goes last, so three cached games give four rows and an empty cache
        // gives one.
        viewModel.listOfData.add(EmptyBean())
        // Needs a created view, because the non-null assertion throws without one.
        view!!.findViewById<RecyclerView>(R.id.recyclerViewLobby).adapter?.notifyDataSetChanged()
    }

    fun animateNoNotifiedBar(isShow: Boolean) {
        val animView = view?.findViewById<FrameLayout>(R.id.noNotifiedFl) ?: return

        // A show while the bar is already visible does nothing.
        if (isShow && animView.isVisibleView()) return
        // The starting offset is read before any change, so the hide path and restY both start
        // from where the bar sits now.
        val curY = animView.translationY
        // This is true only when showing a bar that is currently hidden. A hide call takes the
        // hide path below.
        val willShowOrHide = isShow && !animView.isVisibleView()
        if (isShow && !animView.isVisibleView()) {
            animView.setVisibleView(true)
        }
        // Showing slides in from minus the bar height; for example, a 48px bar at translationY 0
        // slides from -48 to -10. Hiding slides from the current offset up to minus the height,
        // and the bar then goes back to its resting offset, 10 below where a show left it.
        val restY = if (animView.isVisibleView()) curY + 10 else curY
        val animator = if (willShowOrHide) {
            ObjectAnimator.ofFloat(animView, "translationY", -(animView.height.toFloat()), curY - 10)
        } else {
            ObjectAnimator.ofFloat(animView, "translationY", curY, -(animView.height.toFloat()))
        }
        // Only the hide path needs the end listener; a shown bar stays at its final offset.
        if (!willShowOrHide) {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    view?.findViewById<FrameLayout>(R.id.noNotifiedFl)?.setVisibleView(false)
                    view?.findViewById<FrameLayout>(R.id.noNotifiedFl)?.translationY = restY
                }
            })
        }
        animator.duration = 300
        animator.start()
    }

    private fun joinRoomWithAutoRematch(roomEvent: RoomEvent) {
        // Runs in the fragment's lifecycleScope, so the join is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            // The room's game id, room id and type come from the event's tips, and the join is
            // marked as a match. Success hides the bar, tracks the join and closes the screen;
            // failure only hides the bar, so the user stays on the list.
            RoomModule.service.joinRoom(context, gameId = roomEvent.tips.gameId.toLong(), roomId = roomEvent.tips.roomId, roomGear = 1, type = roomEvent.getRoomType(), isMatch = true,
                actionSourceParent = "InApp",
                actionSource = "MatchMaking", joinRoomSuccessAction = {
                    animateNoNotifiedBar(false)
                    AmpTracker.trackMatchJoin("InApp", "MatchMaking", RoomAmpInfo.fromRoom(it))
                    close()
                },
                joinRoomFailedAction = {
                    animateNoNotifiedBar(false)
                })
        }
    }

}
