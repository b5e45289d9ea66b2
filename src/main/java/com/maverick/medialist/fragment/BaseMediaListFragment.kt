/*
 * Shared base for the room's media list sheets; subclasses supply the manager and the media type.
 * onCreate turns the room's orientation detector off and onDestroy turns it back on, so the pair
 * spans the fragment's whole life. onViewCreated obtains the view model and then builds the
 * adapter, so both lateinit fields can be read only after super.onViewCreated returns.
 * subscribeEvents connects three RxBus streams to small consumer classes, each delivered on the
 * main thread and ended at DESTROY.
 */
package com.maverick.medialist.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseFragment
import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.MqttClientConnectedEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.common.room.manager.ActiveCallCounter
import com.maverick.common.room.repository.MediaListRepository
import com.maverick.lobby.R
import com.maverick.medialist.adapter.MediaListAdapter
import com.maverick.medialist.manager.MediaListManager
import com.maverick.medialist.viewmodel.MediaListViewModel
import com.scwang.smart.refresh.header.MaterialHeader
import com.trello.rxlifecycle3.android.FragmentEvent
import app.lobby.event.RoomHostChangedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import community.banner.HomeNavigator

abstract class BaseMediaListFragment : BaseFragment() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Created on first read, since a Fragment's context is null until the fragment is attached.
     */
    protected val _mediaLoadingHeader by lazy { MaterialHeader(context) }
    lateinit var mediaListAdapter: MediaListAdapter
    lateinit var mediaListViewModel: MediaListViewModel
    /**
     * Vertical list, not reversed; the anonymous subclass only forwards onLayoutCompleted to the
     * default behaviour.
     */
    var layoutManager: LinearLayoutManager =
        object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)
            }
        }

    /**
     * Nullable: callers reach it through ?., so a null manager silently skips refreshes, fetches
     * and detaching.
     */
    abstract val mediaListManager: MediaListManager?

    abstract val mediaType: LobbyProto.MediaType

    /**
     * Must be assigned before anything reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onRefreshCallback: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        RoomModule.getService().orientationDetectorEnabled(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is obtained against the store of the first entry in
        // HomeNavigator.roomFragments, not this fragment's own store; an empty list throws
        // IndexOutOfBoundsException and a non-owner entry throws ClassCastException.
        val viewModelStoreOwner = HomeNavigator.roomFragments[0] as ViewModelStoreOwner
        mediaListViewModel = MediaListViewModel.obtain(viewModelStoreOwner, MediaListRepository())
        // Built after the view model because the adapter takes it, and a new adapter is created on
        // every view creation.
        mediaListAdapter = MediaListAdapter(activity, mediaListViewModel, mediaType)
    }

    override fun onDestroyView() {
        LogUtil.info(tagName, "onDestroyView()---  ")
        ActiveCallCounter.decrement()
        super.onDestroyView()
    }

    /**
     * Subclasses call this from onViewCreated. Each call adds three subscriptions, which end when
     * the fragment reaches DESTROY rather than when its view is destroyed.
     */
    open fun subscribeEvents() {
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UtilEventConsumer(this))

        RxBus.getInstance().toObservable(RoomHostChangedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MediaListRefreshConsumer(this))

        RxBus.getInstance().toObservable(MqttClientConnectedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MqttEventConsumer(this))
    }

    /**
     * An OPEN transition animates only the entering fragment, from bottom to center; TRANSIT_NONE
     * animates only the leaving one, from center to bottom; every other case keeps the default.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // custom enter and exit animations.
        return when (transit) {
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> {
                if (enter) {
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.search_media_in_room_win_bottom_to_center_anim
                    )
                } else {
                    super.onCreateAnimation(transit, enter, nextAnim)
                }
            }

            FragmentTransaction.TRANSIT_NONE -> {
                if (!enter) {
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.search_media_in_room_win_center_to_bottom_anim
                    )
                } else {
                    super.onCreateAnimation(transit, enter, nextAnim)
                }
            }

            else -> super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        RoomModule.getService().orientationDetectorEnabled(true)
    }
}
