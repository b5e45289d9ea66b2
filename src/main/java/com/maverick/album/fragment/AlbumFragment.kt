/*
 * Shows the device's images in a three-column grid fed by a cursor loader, and opens the crop page
 * for whichever image is tapped. The layout manager and adapter are created in onFirstViewCreated2
 * before the loader starts, because the loader callbacks use both. Crop results come back as
 * CropImageResultEvent on the RxBus stream and go to CropResultConsumer until the fragment is
 * destroyed. Tearing down the view stops the loader and clears the shared SelectionManager.
 */
package com.maverick.album.fragment

import android.database.Cursor
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.album.Item
import com.maverick.album.MimeType
import com.maverick.album.SelectionManager
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.ui.AlbumMediaAdapter
import com.maverick.album.ui.GridSpacingItemDecoration
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.modules.AlbumModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import app.album.listener.CropResultConsumer
import app.crop.CropImageResultEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import loader.LoaderHelper

class AlbumFragment : BaseSwipeBackFragment(), LoaderHelper.LoaderCallbacks,
    AlbumMediaAdapter.ItemClickListener {

    private val loaderHelper = LoaderHelper()
    lateinit var mediaLayoutManager: GridLayoutManager
    /**
     * True until the first cursor arrives, so only that first load jumps to the end of the grid
     * and later reloads keep the user's scroll position.
     */
    private var scrollPending = true
    lateinit var albumMediaAdapter: AlbumMediaAdapter

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {

        mediaLayoutManager = GridLayoutManager(context, 3)
        albumMediaAdapter =
            AlbumMediaAdapter(context, requireView().findViewById(R.id.recyclerView))
        albumMediaAdapter!!.setItemClickListener(this)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

        // Matches the layout manager's span count of 3, so the spacing decoration works out
        // columns the same way the grid lays them out.
        val spanCount = 3
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            mediaLayoutManager
        val spacing = resources.getDimensionPixelSize(R.dimen.media_grid_spacing)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(spanCount, spacing, false)
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = albumMediaAdapter

        // Configures the shared selection singleton for multi-select of images; onDestroyView
        // clears it again.
        SelectionManager.getInstance().isMultiSelect = true
        SelectionManager.getInstance().mimeType = MimeType.ofImage()
        loaderHelper.onCreate(
            activity!!,
            this
        )
        // Starts loader 2 with no arguments; results come back through this fragment's
        // onCursorLoaded and onLoaderReset, since the fragment was passed as the callbacks just
        // above.
        loaderHelper.loaderManager.initLoader(
            2,
            null,
            loaderHelper
        )

        val viewBack = requireView().findViewById<View>(R.id.viewBack)
        // Back uses a 500 ms debounce, with click tracking off both before and after the check.
        viewBack.setOnClickListener(DebouncedClickListener(false, viewBack, 500, false, this))

        // Binding until DESTROY disposes the subscription with the fragment, and events are
        // handled on the main thread.
        RxBus.getInstance().toObservable(
            CropImageResultEvent::class.java
        ).compose(bindUntilEvent<CropImageResultEvent>(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CropResultConsumer(this))

    }

    override fun getLayoutId(): Int = R.layout.fragmet_album


    override fun onItemClick(item: Item, position: Int) {
        AlbumModule.getService().launchImageCropPage(
            context, item.contentUri
        )

    }


    override fun onCursorLoaded(data: Cursor) {
        albumMediaAdapter.swapCursor(data)


        if (scrollPending) {
            // For example, a cursor of 120 rows scrolls to position 119 with zero offset.
            mediaLayoutManager.scrollToPositionWithOffset(data.count - 1, 0)
            scrollPending = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        loaderHelper.onDestroy()
        SelectionManager.clear()
    }


    override fun onLoaderReset() {
        // Takes the cursor out of the adapter when the loader resets.
        albumMediaAdapter!!.swapCursor(null)
    }


    /**
     * Navigates the fragment back when [target] is clicked, ignoring clicks that
     * come within [intervalMillis] of the previous one.
     */
    internal class DebouncedClickListener(
        private val trackFirst: Boolean,
        private val target: View,
        private val intervalMillis: Long,
        private val trackDebounced: Boolean,
        private val fragment: AlbumFragment
    ) :
        View.OnClickListener {
        /**
         * Logs every click, then lets it through only if enough time has passed since the last
         * recorded click on target.
         */
        override fun onClick(it: View?) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (trackFirst) {
                trackClick()
            }
            val nowMillis = SystemClock.uptimeMillis()
            val lastClickMillis = ClickTimeTracker.lastInterval(target, nowMillis)
            // With intervalMillis 500, a click 300 ms after the last one is ignored and one 600 ms
            // after navigates; a Checkable target is never debounced.
            if (lastClickMillis > intervalMillis || target is Checkable) {
                // Records this click so the next one is measured from it.
                target.setLastClickTime(nowMillis)
                if (trackDebounced) {
                    trackClick()
                }
                target as LinearLayout
                fragment.navigateUp()
            }
        }

    }

    companion object
}
