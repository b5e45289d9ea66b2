/*
 * Runs the game room screen against mock room components instead of a live room. One
 * RoomViewActionManager serves as the action manager for the whole fragment. It is built around a
 * MockRoomManager whose video, data and UI providers all read the room manager back through
 * MockRoomManagerProvider. onCreateView loads the mock room into the room manager and records the
 * root view. setupRoom then registers the event delegate, creates the view models, wires the UI
 * controllers, subscribes to bus events, sets up the room controller and points the player at a
 * bundled raw video. The start, stop, pause and resume hooks do nothing here.
 */
package com.maverick.room.fragment

import ah.SipSpeakerCountDown
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import androidx.appcompat.app.p_2
import androidx.core.os.bundleOf
import com.kk.taurus.playerbase.assist.RelationAssist
import com.kk.taurus.playerbase.entity.DataSource
import com.maverick.base.modules.CommonModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.SafeGridLayoutManager
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.room.viewmodel.GameRoomViewModel
import com.maverick.lobby.R
import com.maverick.room.adapter.RoomElementsAdapter
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomViewActionManager
import com.maverick.room.mock.instanceOfMockRoom
import com.maverick.room.utils.SpeakerImageSizePercentageManager
import com.maverick.room.widget.RoomFooterView
import com.maverick.room.widget.RoomFragmentContainerView
import com.maverick.room.widget.RoomHeaderView
import com.maverick.room.widget.RoomRecyclerView
import com.maverick.videochat.controller.mock.MockVideoChatUiController
import com.maverick.videochat.controller.mock.RobotVideoChatUiController
import com.trello.rxlifecycle3.android.FragmentEvent
import d8.SpeakerLayoutSubscriber
import e8.RoomElementsSubscriber
import g7.MatchEventSubscriber
import h9.RxBusEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import j7.VideoPlayerSubscriber
import mc.MediaUpdateEvent
import mc.RoomElementsUpdateEvent
import mc.SpeakerLayoutEvent
import o7.MediaUpdateSubscriber
import rc.VideoPlayerEvent
import rc.VideoPlayerViewModel
import analytics.AnalyticsLogger
import sg.GiftEffectUiImpl
import com.maverick.room_ui.delegate.RoomEventDelegate
import yg.MockRoomDataProvider
import yg.MockRoomManager
import yg.MockRoomUiProvider
import yg.MockVideoChatProvider

class MockGameRoomFragment : GameRoomFragment() {
    companion object {
        val index: Int = 0
    }

    /**
     * Same event wiring as the real room, but every subscription is disposed when the fragment's
     * view is destroyed; header and footer switch to their mock look first.
     */
    override fun subscribeToEvents() {
        // The container gets the child fragment manager before any room fragment is placed in it.
        view!!.findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)
            .setFragmentManager(childFragmentManager)

        view!!.findViewById<RoomHeaderView>(R.id.viewRoomHeader).updateForMock()
        view!!.findViewById<RoomFooterView>(R.id.viewRoomFooter)
            .updateForMock()

        RxBus.getInstance().toObservable(RxBusEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(MatchEventSubscriber(this))

        RxBus.getInstance().toObservable(RoomElementsUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(RoomElementsSubscriber(this))

        RxBus.getInstance().toObservable(SpeakerLayoutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(SpeakerLayoutSubscriber(this))

        RxBus.getInstance().toObservable(MediaUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(MediaUpdateSubscriber(this))

        RxBus.getInstance().toObservable(VideoPlayerEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(VideoPlayerSubscriber(this))
    }

    /**
     * The providers receive this object while actionManager2 is still being assigned, so it reads
     * the field at each call rather than capturing a value.
     */
    private inner class MockRoomManagerProvider : RoomManagerImpl.RoomManagerProvider {
        override fun getRoomManager(): RoomManagerImpl {
            return actionManager2.roomManager
        }
    }

    /**
     * Lazy because this field is declared before actionManager2; it is first built in setupRoom,
     * when actionManager2 already holds its value.
     */
    private val mockRoomEventDelegate by lazy { RoomEventDelegate(actionManager2) }

    private val actionManager2 = MockRoomManagerProvider().let { provider ->
        RoomViewActionManager(
            MockRoomManager(
                MockVideoChatProvider(provider),
                MockRoomDataProvider(provider),
                MockRoomUiProvider(provider)
            )
        )
    }

    /**
     * Makes shared GameRoomFragment code run against the mock action manager.
     */
    override fun getActionManager(): RoomViewActionManager = actionManager2

    override fun handleStart() {
    }

    override fun handleStop() {
    }

    /**
     * Instead of starting detectors, this puts the mock room into the room manager; onCreateView
     * calls it before the layout is inflated.
     */
    override fun setupDetectors() {
        roomManager.updateRoom(instanceOfMockRoom)
    }

    override fun isMockRoom(): Boolean {
        return true
    }

    /**
     * The cast holds because actionManager2 is always built around a MockRoomManager.
     */
    override fun removeRtcHandler() {
        (actionManager2.roomManager as MockRoomManager).videoChatUiController.removeRtcHandler()
    }

    /**
     * Removes the event delegate that setupRoom added, after the base cleanup has run.
     */
    override fun cleanUpOnDestroyView() {
        super.cleanUpOnDestroyView()
        roomManager.removeHandler(mockRoomEventDelegate)
    }

    /**
     * The view models must exist before wireUpUiControllers, because it hands roomViewModel to the
     * action manager and videoPlayerViewModel to the robot controller.
     */
    override fun setupRoom(view: View) {
        roomManager.addHandler(mockRoomEventDelegate)

        roomViewModel =
            GameRoomViewModel.provide(this, RoomRepository())

        videoPlayerViewModel = VideoPlayerViewModel.create(
            owner = this, relationAssist = RelationAssist(context), roomManager = roomManager
        )

        wireUpUiControllers()
        subscribeToEvents()

        roomManager.roomController.setup(true, false)

        // The player's source is a raw resource bundled with the app, not a remote stream.
        videoPlayerViewModel.relationAssist.setDataSource(DataSource().apply {
            setRawId(R.raw.storytelling_video)
        })
        // Reading the lazy value runs its initializer the first time; later reads only return the
        // stored value.
        this.insertRobotToRoomLazy.value
    }

    /**
     * Fills the shared action manager with the UI helpers the room uses and registers a mock and a
     * robot video chat controller. It makes the mock controller current, attaches the action
     * manager to the view lifecycle as an observer, and then builds the element grid.
     */
    override fun wireUpUiControllers() {
        view!!.findViewById<ImageView>(R.id.imageRoomBackground)
            .setImageResource(R.color.black)

        with(actionManager2) {
            this.roomFragment = this@MockGameRoomFragment
            this.room = roomViewModel
            this.pDialog = LobbyProgressDialog(context)
            this.ampSipCountDown =
                SipSpeakerCountDown(
                    this
                )
            this.giftEffectUiImpl = GiftEffectUiImpl()
            this.videoFullScreenUi = p_2(
                this
            )
            this.speakerImageSizePercentageManager =
                SpeakerImageSizePercentageManager(
                    this
                )
            this.speakerImageSizePercentageManager =
                SpeakerImageSizePercentageManager(
                    this
                )
            // Both controllers are stored by key, so either can be made current later; only "mock"
            // is chosen here.
            videoChatUiControllers["mock"] =
                MockVideoChatUiController(
                    this@MockGameRoomFragment,
                    this@MockGameRoomFragment.roomManager,
                    this@MockGameRoomFragment.roomManager,
                    bundleOf(
                        "key_mock_video_chat_in_mock_room" to true
                    )
                )
            videoChatUiControllers["robot"] =
                RobotVideoChatUiController(
                    this@MockGameRoomFragment,
                    this@MockGameRoomFragment.roomManager,
                    this@MockGameRoomFragment.roomManager,
                    videoPlayerViewModel
                )

            currentVideoChatUiController = videoChatUiControllers["mock"]

            viewLifecycleOwner.lifecycle.addObserver(this)
        }


        RoomElementsAdapter(
            actionManager2
        ).apply adapter@{
            setHasStableIds(false)

            val recyclerView =
                view!!.findViewById<RoomRecyclerView>(R.id.recyclerViewElements)
            recyclerView.adapter = this
            // The grid has 12 columns; SeatSpanSizeLookup decides how many columns each element
            // takes.
            recyclerView.layoutManager = SafeGridLayoutManager(recyclerView.context, 12).apply {
                spanSizeLookup = SeatSpanSizeLookup(
                    this@adapter,
                    recyclerView
                )
            }

            val manager = this@MockGameRoomFragment.roomManager
            // The manager keeps the adapter for later updates, and its current elements are pushed
            // right away to fill the grid.
            manager.roomElementsAdapter = this
            manager.updateRoomElements(manager.roomElements)
            // A ViewStub can be inflated only once, so this relies on wireUpUiControllers running
            // once per view.
            view!!.findViewById<ViewStub>(R.id.viewRoomFooterAnimateStub)
                .inflate()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before inflation so the room manager already holds the mock room when setupRoom
        // runs.
        setupDetectors()
        AnalyticsLogger.logEvent(
            "login_enter_best_friend_room"
        )
        return inflater.inflate(
            R.layout.fragment_game_room, container, false
        ).apply {
            // The action manager holds the root view from the moment it is inflated.
            actionManager2.rootView = this
        }
    }

    override fun onBackPressed() {
        hideKeyboard()

        CommonModule.service.homeNavigateUp()
    }

    override fun handlePause() {

    }

    override fun handleResume() {

    }
}
