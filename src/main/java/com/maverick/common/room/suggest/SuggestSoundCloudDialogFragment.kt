/*
 * Shows a bottom sheet about a SoundCloud track and/or playlist and lets the user act on it.
 * newInstance stores the track, playlist and user in properties, and onCreate creates the view
 * model. onViewCreated uses MediaTypeResolver.resolveType to choose the title text and which of
 * the add-to-up-next, play and cancel rows are visible, fills the content view and playlist row,
 * and hands this fragment to each row's click listener. Actions then come back through the
 * SoundCloudSuggestAction overrides, each of which passes its arguments unchanged to
 * suggestDelegate. Rotating to landscape dismisses the sheet.
 */
package com.maverick.common.room.suggest

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import media.MediaTypeResolver
import com.maverick.base.component.ApiResult
import com.maverick.base.component.RxBottomSheetDialogFragment
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.chat.viewholder.TextResourceBinder
import com.maverick.common.soundcloud.delegate.SoundCloudFetchDelegate
import com.maverick.common.soundcloud.delegate.SoundCloudSuggestAction
import com.maverick.common.soundcloud.delegate.SoundCloudSuggestDelegate
import com.maverick.common.soundcloud.viewmodel.SoundCloudViewModel
import com.maverick.common.widget.SuggestMusicContentView
import com.maverick.lobby.R
import com.maverick.mtask.param.isSuggestSongInPlayList

class SuggestSoundCloudDialogFragment : RxBottomSheetDialogFragment(),
    SoundCloudSuggestAction {
    /**
     * Only a change to landscape does anything: the sheet dismisses itself, and the log text gives
     * the reason as keeping it from covering full-screen playback. Other orientations leave it
     * open.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.info(
                "SuggestSoundCloudDialogFragment",
                "onConfigurationChanged:  横屏状态删除 不然盖在全屏播放上面"
            )
            activity?.supportFragmentManager?.apply {
                findFragmentByTag("SuggestSoundCloudDialogFragment")
                this@SuggestSoundCloudDialogFragment.dismiss()
            }
        }
    }

    companion object {
        /**
         * All three arguments may be null and are written straight into the public properties, not
         * into the arguments Bundle, so they exist only on the instance returned here.
         */
        fun newInstance(
            trackEntity: TrackEntity?,
            playListEntity: PlaylistEntity?,
            user: User?,
        ): SuggestSoundCloudDialogFragment {
            val fragment = SuggestSoundCloudDialogFragment()
            fragment.trackEntity = trackEntity
            fragment.playlistEntity = playListEntity
            fragment.user = user
            return fragment
        }
    }

    /**
     * Read by onViewCreated and by the playlist closures;
     * SuggestSoundCloudDialogFragmentPlayTrackOfPlayListClosure2 falls back to the first playable
     * track when this is null.
     */
    var trackEntity: TrackEntity? = null
    var playlistEntity: PlaylistEntity? = null
    var user: User? = null
    lateinit var viewModel: SoundCloudViewModel

    /**
     * Every SoundCloudSuggestAction override below forwards to this one delegate instance.
     */
    val suggestDelegate = SoundCloudSuggestDelegate()
    val fetchDelegate = SoundCloudFetchDelegate()
    var openPlayListDetailClick: () -> Unit = {}

    /**
     * Created on first access, which needs the fragment attached, because context!! throws
     * otherwise. The closures in this package dismiss it when their work ends.
     */
    internal val lobbyProgressDialog by lazy {
        LobbyProgressDialog(context!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment rather than to the
        // activity.
        viewModel = ViewModelProvider(this).get(SoundCloudViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_suggest_sound_cloud_dialog, container, false)
    }

    /**
     * The bottom sheet container exists only once the dialog is built, so its background is
     * cleared here. If the lookup returns null, the nullable cast and ?. make the call do nothing.
     */
    override fun onStart() {
        super.onStart()
        //设置 SoundCloudDialog 背景为透明
        (dialog?.findViewById(R.id.design_bottom_sheet) as ViewGroup?)?.setBackgroundResource(
            android.R.color.transparent
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The returned value picks one of four layouts. A value outside 0 to 3 matches no branch,
        // so the rows keep the text and visibility from the layout XML. Each branch leaves
        // viewCancel visible.
        when (MediaTypeResolver.resolveType(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)) {
            // Values 0 and 1 are handled identically: play prompt, play row shown, add-to-up-next
            // row hidden.
            0 -> {
                requireView().findViewById<TextView>(R.id.textMusicTitle)?.let {
                    TextResourceBinder.setTextFromResource(R.string.room_play_soundcloud_prompt, it)
                }
                requireView().findViewById<View>(R.id.viewAddToUpNext).setVisible(false)
                requireView().findViewById<View>(R.id.viewPlayTrack).setVisible(true)
                requireView().findViewById<View>(R.id.viewCancel).setVisible(true)
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.textMusicTitle)?.let {
                    TextResourceBinder.setTextFromResource(R.string.room_play_soundcloud_prompt, it)
                }
                requireView().findViewById<View>(R.id.viewAddToUpNext).setVisible(false)
                requireView().findViewById<View>(R.id.viewPlayTrack).setVisible(true)
                requireView().findViewById<View>(R.id.viewCancel).setVisible(true)
            }
            // Value 2 swaps the rows: add-to-up-next is shown with the add prompt, and the play
            // row is hidden.
            2 -> {
                requireView().findViewById<TextView>(R.id.textMusicTitle)?.let {
                    TextResourceBinder.setTextFromResource(R.string.room_add_soundcloud_song_prompt, it)
                }
                requireView().findViewById<View>(R.id.viewAddToUpNext).setVisible(true)
                requireView().findViewById<View>(R.id.viewPlayTrack).setVisible(false)
                requireView().findViewById<View>(R.id.viewCancel).setVisible(true)
            }
            // Value 3 hides both action rows and relabels cancel as done. The title is set twice,
            // and the second resource, room_suggested_song_detail_title, is the one left on
            // screen. The cancel label is also written twice with the same string.
            3 -> {
                requireView().findViewById<TextView>(R.id.textMusicTitle)?.let {
                    TextResourceBinder.setTextFromResource(R.string.room_suggest_soundcloud_song_prompt, it)
                }

                requireView().findViewById<TextView>(R.id.textCancel)?.let {
                    TextResourceBinder.setTextFromResource(R.string.common_done, it)
                }

                requireView().findViewById<TextView>(R.id.textMusicTitle)?.let {
                    TextResourceBinder.setTextFromResource(R.string.room_suggested_song_detail_title, it)
                }

                requireView().findViewById<View>(R.id.viewAddToUpNext).setVisible(false)
                requireView().findViewById<View>(R.id.viewPlayTrack).setVisible(false)
                requireView().findViewById<TextView>(R.id.textCancel).text =
                    AppContext.getContext().getString(R.string.common_done)
                requireView().findViewById<View>(R.id.viewCancel).setVisible(true)
            }
        }

        val contentView = requireView().findViewById<SuggestMusicContentView>(R.id.viewSuggestMusicContent)
        contentView.updateView(trackEntity, playlistEntity)

        // The playlist row shows only when isSuggestSongInPlayList returns true for this pair. Its
        // name is still filled from playlistEntity.title whenever a playlist exists, even if the
        // row is hidden.
        requireView().findViewById<View>(R.id.viewPlayListRoot)
            .setVisible(isSuggestSongInPlayList(trackEntity, playlistEntity))
        playlistEntity?.let {
            requireView().findViewById<TextView>(R.id.textPlayListName).text = it.title
        }
        RippleUtil.applyRippleBackground(
            requireView().findViewById<View>(R.id.viewPlayListRoot),
            dpToPx((30)).toFloat()
        )
        val viewPlayListRoot = requireView().findViewById<View>(R.id.viewPlayListRoot)
        // Each of the four rows gets a listener built with the same arguments: false, the row,
        // 500L, false and this fragment. Passing the fragment lets the listener reach its
        // SoundCloudSuggestAction methods.
        viewPlayListRoot.setOnClickListener(
            CoverVideoPair(false, viewPlayListRoot, 500L, false, this)
        )

        requireView().findViewById<RelativeLayout>(R.id.viewAddToUpNext)?.let {
            it.setOnClickListener(
                UserLogHelper(false, it, 500L, false, this)
            )
        }

        requireView().findViewById<RelativeLayout>(R.id.viewPlayTrack)?.let {
            it.setOnClickListener(
                PlayTrackClickListener(false, it, 500L, false, this)
            )
        }

        requireView().findViewById<RelativeLayout>(R.id.viewCancel)?.let {
            it.setOnClickListener(
                SuggestSoundCloudDismissClickListener(false, it, 500L, false, this)
            )
        }
    }

    /**
     * 添加歌曲到歌单
     */
    override fun addToMediaList(
        item: LobbyProto.MediaItemPB,
        onSuccess: (LobbyProto.MediaItemPB) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        // None of these overrides does work of its own. Each passes every argument, callbacks
        // included, to suggestDelegate in the same order, so success and failure reporting depend
        // entirely on the delegate.
        suggestDelegate.addToMediaList(item, onSuccess, onFailed)
    }

    /**
     * 播放歌曲
     */
    override fun playTrack(
        fragment: Context?,
        track: TrackEntity,
        playlistEntity: PlaylistEntity?,
        checkPossibleHaveAd: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        // The Context arrives in the parameter named fragment and may be null; the closures in
        // this package pass the fragment's activity.
        suggestDelegate.playTrack(
            fragment,
            track,
            playlistEntity,
            checkPossibleHaveAd,
            onSuccess,
            onFailure
        )
    }

    /**
     * 播放歌曲在其他房间里
     */
    override fun startRoomToPlaySoundCloud(
        fragment: Context?,
        track: TrackEntity,
        playListEntity: PlaylistEntity?,
        checkPossibleHaveAd: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        // Takes the same argument list as playTrack but sends it to the delegate's
        // startRoomToPlaySoundCloud.
        suggestDelegate.startRoomToPlaySoundCloud(
            fragment,
            track,
            playListEntity,
            checkPossibleHaveAd,
            onSuccess,
            onFailure
        )
    }

    /**
     * suggest 点歌
     */
    override fun suggestMusicAction(
        trackEntity: TrackEntity,
        playListEntity: PlaylistEntity?,
        checkPossibleHaveAd: Boolean,
        addToMedia: Boolean,
        addToUpNext: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        suggestDelegate.suggestMusicAction(
            trackEntity,
            playListEntity,
            checkPossibleHaveAd,
            addToMedia,
            addToUpNext,
            onSuccess,
            onFailure
        )
    }

    /**
     * 点歌 add this to up next
     */
    override fun suggestMusicAction(
        trackEntity: TrackEntity,
        checkPossibleHaveAd: Boolean,
        addToUpNext: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        // This shorter overload takes neither a playlist nor addToMedia and maps to the delegate's
        // matching overload.
        suggestDelegate.suggestMusicAction(
            trackEntity,
            checkPossibleHaveAd,
            addToUpNext,
            onSuccess,
            onFailure
        )
    }
}
