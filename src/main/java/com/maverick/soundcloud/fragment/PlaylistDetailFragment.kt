/*
 * Shows one playlist in a detail view, with debounced click listeners on the root, title and back
 * controls. newInstance must set the playlist before the view is created, because onViewCreated
 * reads it without a check. The order in onViewCreated matters: the view model is created first
 * and handed to the detail view through initView, then openFrom is set, and only then is the data
 * pushed with updateViewData.
 */
package com.maverick.soundcloud.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.gameroom.chat.GameRoomChatSpamManager
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.common.soundcloud.viewmodel.SoundCloudViewModel
import com.maverick.lobby.R
import com.maverick.soundcloud.widget.SoundCloudPlaylistDetailView

class PlaylistDetailFragment : BaseFragment() {

    /**
     * lateinit: if newInstance was not used, reading this in onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playList: PlaylistEntity
    lateinit var soundCloudViewModel: SoundCloudViewModel
    var kind: String=""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflating with a null parent means any layout params on the layout's root are not
        // applied against the container.
        return View.inflate(context, R.layout.fragment_soundcloud_playlist_detail, null)
    }

    override fun onDestroyView() {
        // The shared spam manager is reset each time this fragment's view is torn down, before the
        // base class runs its own teardown.
        GameRoomChatSpamManager.reset()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so it is kept across
        // configuration changes for the same fragment instance.
        soundCloudViewModel = ViewModelProvider(this).get(SoundCloudViewModel::class.java)
        // The root gets a listener whose accepted click does nothing else, so taps on empty space
        // are taken here instead of going on to whatever lies below.
        view.findViewById<View>(R.id.viewRoot).setOnClickListener(PlaylistRootClickListener(false, view.findViewById<View>(R.id.viewRoot), 500, false))
        // initView runs only while attached to an activity, and it assumes that activity is a
        // BaseActivity; any other host throws on the cast.
        activity?.let {
            view.findViewById<SoundCloudPlaylistDetailView>(R.id.viewPlaylistDetail).initView(
                it as BaseActivity,this,0,soundCloudViewModel
            )
        }
        view.findViewById<View>(R.id.viewTitle)
            .setOnClickListener(PlaylistTitleClickListener(false, view.findViewById<View>(R.id.viewTitle), 500, false))
        // The fragment passes itself so the back listener can finish the hosting activity.
        view.findViewById<View>(R.id.viewBackRoom)
            .setOnClickListener(PlaylistBackClickListener(false, view.findViewById<View>(R.id.viewBackRoom), 500, false, this))

        val csv = playList
        val csvKind = kind
        // openFrom is set before updateViewData, and both are given the same value 2.
        view.findViewById<SoundCloudPlaylistDetailView>(R.id.viewPlaylistDetail).openFrom = 2

        view.findViewById<SoundCloudPlaylistDetailView>(R.id.viewPlaylistDetail).updateViewData(2,csv)
    }

    companion object {
        /** A fragment showing the given playlist; kind is the playlist kind ("" when unknown). */
        fun newInstance(playList: PlaylistEntity, kind: String): PlaylistDetailFragment =
            PlaylistDetailFragment().also {
                // The playlist and kind are stored as fields on the new instance, not in the
                // fragment's arguments bundle.
                it.playList = playList
                it.kind = kind
            }
    }
}
