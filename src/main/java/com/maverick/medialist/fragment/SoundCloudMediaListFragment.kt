/*
 * SoundCloud up-next sheet built on BaseMediaListFragment, using the view model's SoundCloud
 * manager and media type. onViewCreated runs the base first so the adapter and view model exist.
 * It then connects the RecyclerView, subscribes to events, gives the adapter to the manager and
 * fills it with the manager's current items before requesting new up-next and suggested lists.
 * Pagination, pull-to-dismiss and the four click targets are handled by small listener classes.
 */
package com.maverick.medialist.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.PullDismissLayout
import com.maverick.base.widget.PullRecyclerView
import com.maverick.lobby.R
import com.maverick.medialist.manager.MediaListManager

class SoundCloudMediaListFragment : BaseMediaListFragment() {

    companion object {
        private val TAG by lazy { javaClass.canonicalName }
    }

    /**
     * Read on each access, so it works only after the base onViewCreated has set
     * mediaListViewModel.
     */
    override val mediaListManager: MediaListManager?
        get() = mediaListViewModel.soundCloudManager
    override val mediaType: LobbyProto.MediaType
        get() = LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_media_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown and detaches the adapter from the manager, because a new
        // adapter is built each time the view is created.
        mediaListManager?.detachAdapter(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)

        recyclerView.adapter = mediaListAdapter
        recyclerView.layoutManager = layoutManager
        // With a fixed size, changes to the adapter's items do not make the RecyclerView
        // re-measure itself.
        recyclerView.setHasFixedSize(true)

        super.subscribeEvents()

        requireView().findViewById<TextView>(R.id.textMediaListTitle).text =
            requireContext().getString(R.string.soundcloud_up_next_queue)

        mediaListManager?.apply {
            // The manager gets this adapter before replaceItems, so the list first shows
            // displayItems that the manager already holds.
            adapter = mediaListAdapter

            mediaListAdapter.replaceItems(displayItems)
        }

        // The same recyclerView, looked up again as a PullRecyclerView; the pagination listener
        // gets this fragment and the shared layoutManager.
        requireView().findViewById<PullRecyclerView>(R.id.recyclerView)
            .addOnScrollListener(SoundCloudPaginationListener(this, layoutManager))

        requireView().findViewById<PullDismissLayout>(R.id.viewPullDismissLayout)
            .setListener(SoundCloudPullDismissListener(this))

        // Both lists are requested with the same arguments, true and 50, on every view creation.
        mediaListManager?.fetchUpNextList(true, 50)
        mediaListManager?.fetchSuggestedList(true, 50)

        val viewRoot = requireView().findViewById<View>(R.id.viewRoot)

        // setOnClickListener also makes the view clickable, so taps on the root and header end
        // here instead of reaching views behind. All four listeners use a 500 ms interval with
        // both haptic flags off.
        viewRoot.setOnClickListener(
            DebouncedClickListener(
                false,
                viewRoot,
                500L,
                false
            )
        )

        val viewHeader = requireView().findViewById<View>(R.id.viewHeader)

        viewHeader.setOnClickListener(
            DebouncedConstraintClickListener(
                false,
                viewHeader,
                500L,
                false
            )
        )

        val viewClose = requireView().findViewById<View>(R.id.viewClose)

        // Only the close listener is given this fragment.
        viewClose.setOnClickListener(
            SoundCloudFragmentClickListener(
                false,
                viewClose,
                500L,
                false,
                this
            )
        )

        val viewSearch = requireView().findViewById<View>(R.id.viewSearch)

        viewSearch.setOnClickListener(
            SoundCloudSearchClickListener(
                false,
                viewSearch,
                500L,
                false
            )
        )
    }

}
