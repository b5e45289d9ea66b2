/*
 * Shows a bottom sheet listing the media items of a room's play history, read from a
 * RoomActivityPB. That object, with userId and roomId, must be assigned before the view is
 * created. The first page comes from it in onViewCreated. Scrolling near the end asks
 * PlayedMediaListViewModel for the next page while moreData is true, replaces roomActivity with
 * the reply and appends its items. While the sheet is open the room service's orientation detector
 * is off; it is switched back on when the view is destroyed or the dialog is dismissed.
 */
package com.maverick.profile.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.maverick.base.component.BottomSheetFragment
import com.maverick.base.kotlin_ext.observeResult
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.medialist.extractMediaItems
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.PullRecyclerView
import com.maverick.base.widget.listener.PaginationListener
import com.maverick.lobby.R
import com.maverick.profile.adapter.MediaItemAdapter
import com.maverick.profile.viewmodel.PlayedMediaListViewModel
import app.lobby.event.CreateRoomWithMediaItem
import io.reactivex.android.schedulers.AndroidSchedulers

class PlayedMediaListFragment : BottomSheetFragment() {

    companion object {
    }

    /**
     * Holds only the latest page. loadMediaItems reads it, so it must be set before onViewCreated
     * runs or the lateinit access throws.
     */
    lateinit var roomActivity: LobbyProto.RoomActivityPB
    lateinit var userId: String
    lateinit var roomId: String

    var mediaAdapter = MediaItemAdapter()
    /**
     * A lazy delegate: the view model is created on the first access to value.
     */
    val viewModelLazy = viewModels<PlayedMediaListViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RoomModule.getService().orientationDetectorEnabled(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(context, R.layout.fragment_played_media_list, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RoomModule.getService().orientationDetectorEnabled(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        RoomModule.getService().orientationDetectorEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<PullRecyclerView>(R.id.recyclerView).apply {
            adapter = mediaAdapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            addOnScrollListener(object : PaginationListener(layoutManager as LinearLayoutManager) {
                override fun isLoading(): Boolean {
                    // The view model's loading flag blocks paging while a request runs; it must
                    // hold a non-null value or the !! throws.
                    return viewModelLazy.value.loading.value!!
                }

                override fun loadItemsForward() {
                    // Paging stops once a reply has moreData false, since no further request is
                    // made after that.
                    if (roomActivity.moreData) {
                        // The offset is the adapter's current item count, so with 20 items shown
                        // the next request starts at 20.
                        this@PlayedMediaListFragment.observeResult(viewModelLazy.value.getRoomHistoryMediaList(userId, roomId, mediaAdapter.itemCount)) {
                            roomActivity = it
                            // Appends rather than replaces, because roomActivity now holds only
                            // the new page.
                            loadMediaItems()
                        }
                    }
                }
            })
        }

        val textBack = getView()!!.findViewById<View>(R.id.textBack)
        textBack.setOnClickListener(PlayedMediaClickListener(false, textBack, 500L, false, this))
        val viewHeader = getView()!!.findViewById<View>(R.id.viewHeader)
        viewHeader.setOnClickListener(PlayedMediaHeaderClickListener(false, viewHeader, 500L, false))
        // Shows the first page from roomActivity as it was handed in, before any paging request.
        loadMediaItems()

        // Listens on the RxBus for CreateRoomWithMediaItem events on the main thread.
        // PlayedMediaFilterPredicate decides which events pass, and each passing event goes to
        // PlayedMediaDismissConsumer built around this fragment. bindToLifecycle ends the
        // subscription with the fragment's lifecycle.
        RxBus.getInstance().toObservable(CreateRoomWithMediaItem::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(PlayedMediaFilterPredicate)
            .subscribe(PlayedMediaDismissConsumer(this))
    }

    /**
     * For example, a screen height of 2001 gives 1800.9, which becomes 1800.
     */
    override fun getSheetHeight(): Int {
        // The height is 0.9 times the value from ScreenUtils.getScreenHeight(), truncated to an Int.
        return (ScreenUtils.getScreenHeight().times(0.9)).toInt()
    }

    /**
     * Adds the items extracted from the current roomActivity to the end of the adapter's list.
     * Calling it twice for the same page would show those items twice.
     */
    fun loadMediaItems() {
        roomActivity.extractMediaItems().let {
            mediaAdapter.addItems(it)
        }
    }
}
