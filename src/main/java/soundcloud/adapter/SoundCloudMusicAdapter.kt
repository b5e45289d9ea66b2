/*
 * Drives a RecyclerView list of SoundCloud items of eleven kinds: playlist headers, playlists,
 * tracks, several section titles, pick sections and a login row. getItemViewType maps each item's
 * class to an int, onCreateViewHolder maps that int to a holder class, and onBindViewHolder
 * dispatches on the holder class and casts the item back to the matching entity, so the three
 * mappings must stay in step. Playlist-info, playlist and track rows are filled here from the
 * item's getters. Pick sections hand their item to a bind method on the holder, and title rows
 * bind no data. Track rows also read shared state in ClickTracker, SoundCloudPlaybackManager and
 * RoomModule to choose a status badge and click behaviour.
 */
package soundcloud.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.clicktrack.ClickTracker
import app.soundcloud.adapter.SoundCloudLoginItemClickListener
import app.soundcloud.adapter.SoundCloudLoginItemViewHolder
import app.soundcloud.adapter.SoundCloudPlayListClickListener
import app.soundcloud.adapter.SoundCloudPlayListInfoClickListener
import app.soundcloud.adapter.SoundCloudPlayListInfoViewHolder
import app.soundcloud.adapter.SoundCloudPlayListTouchListener
import app.soundcloud.adapter.SoundCloudPlayListViewHolder
import app.soundcloud.adapter.SoundCloudRecentlyPlayTitleViewHolder
import app.soundcloud.adapter.SoundCloudTop50TitleViewHolder
import app.soundcloud.adapter.SoundCloudTrackCardClickListener
import app.soundcloud.adapter.SoundCloudTrackClickListener
import app.soundcloud.adapter.SoundCloudTrackTouchListener
import app.soundcloud.adapter.SoundCloudTrackViewHolder
import app.soundcloud.adapter.YourPickLikeSongsViewHolder
import app.soundcloud.adapter.RecentlyPlayedViewHolder
import app.soundcloud.adapter.PickTitleViewHolder
import app.soundcloud.adapter.WeeklyViewHolder
import app.soundcloud.adapter.PlayListTitleViewHolder
import com.bumptech.glide.Glide
import com.maverick.base.entity.soundcloud.SoundCloudDataItem
import com.maverick.base.entity.soundcloud.SoundCloudLoginItem
import com.maverick.base.entity.soundcloud.SoundCloudPlayList
import com.maverick.base.entity.soundcloud.SoundCloudPlayListInfo
import com.maverick.base.entity.soundcloud.SoundCloudRecentlyPlayTitle
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.entity.soundcloud.SoundCloudTopTitle
import com.maverick.base.entity.soundcloud.SoundCloudYourPickLikeSongs
import com.maverick.base.entity.soundcloud.SoundCloudYourPickRecentlyPlayed
import com.maverick.base.entity.soundcloud.SoundCloudYourPickTitle
import com.maverick.base.entity.soundcloud.SoundCloudYourPickWeekly
import com.maverick.base.entity.soundcloud.SoundCloudYourPlayListTitle
import com.maverick.base.kotlin_ext.formatCompactCount
import com.maverick.base.kotlin_ext.parseIntOrDefault
import com.maverick.base.kotlin_ext.setSaturation
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.ItemClickListener
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.LifecycleViewHolder
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.chat.viewholder.TextResourceBinder
import com.maverick.lobby.R
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import soundcloud.isLoginSoundCloud

/**
 * The same clickListener and viewMode are handed to every holder created below; the adapter keeps
 * no other state of its own beyond the item list held by BaseAdapter.
 */
class SoundCloudMusicAdapter(
    context: Context,
    private val clickListener: ItemClickListener,
    private val viewMode: Int
) : BaseAdapter<SoundCloudDataItem>() {
    /**
     * Only the first three view types have names; types 3 to 10 are written as bare numbers in
     * both getItemViewType and onCreateViewHolder and must match between them.
     */
    companion object {
        const val VIEW_TYPE_PLAYLIST = 0
        const val VIEW_TYPE_TRACK = 1
        const val VIEW_TYPE_PLAYLIST_INFO = 2
    }

    /**
     * The branches are tried in order and the first matching class decides the type, so
     * SoundCloudPlayListInfo is tested before SoundCloudPlayList. Any other SoundCloudDataItem
     * subclass throws IllegalStateException through error(), which fails the list as soon as it is
     * laid out.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position) as SoundCloudDataItem) {
            is SoundCloudPlayListInfo -> VIEW_TYPE_PLAYLIST_INFO
            is SoundCloudPlayList -> VIEW_TYPE_PLAYLIST
            is SoundCloudTack -> VIEW_TYPE_TRACK
            is SoundCloudRecentlyPlayTitle -> 3
            is SoundCloudTopTitle -> 4
            is SoundCloudYourPickTitle -> 5
            is SoundCloudYourPickRecentlyPlayed -> 6
            is SoundCloudYourPickLikeSongs -> 7
            is SoundCloudYourPickWeekly -> 8
            is SoundCloudYourPlayListTitle -> 9
            is SoundCloudLoginItem -> 10
            else -> error("invalid item type")
        }
    }

    /**
     * Inverts getItemViewType: for example, a SoundCloudYourPickWeekly item gets type 8 and so a
     * WeeklyViewHolder. An unknown number throws, so adding an item kind means adding a number
     * here and in getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_PLAYLIST -> SoundCloudPlayListViewHolder(parent, clickListener, viewMode)
            VIEW_TYPE_TRACK -> SoundCloudTrackViewHolder(
                parent,
                clickListener,
                viewMode
            )
            VIEW_TYPE_PLAYLIST_INFO -> SoundCloudPlayListInfoViewHolder(
                parent,
                clickListener,
                viewMode
            )
            // Types 3 to 10 must use the same numbers that getItemViewType returns; a mismatch
            // would pair a holder with the wrong entity and fail the cast in onBindViewHolder.
            3 -> SoundCloudRecentlyPlayTitleViewHolder(parent, clickListener, viewMode)
            4 -> SoundCloudTop50TitleViewHolder(parent, clickListener, viewMode)
            5 -> PickTitleViewHolder(parent, clickListener, viewMode)
            6 -> RecentlyPlayedViewHolder(parent, clickListener, viewMode)
            7 -> YourPickLikeSongsViewHolder(parent, clickListener, viewMode)
            8 -> WeeklyViewHolder(parent, clickListener, viewMode)
            9 -> PlayListTitleViewHolder(parent, clickListener, viewMode)
            10 -> SoundCloudLoginItemViewHolder(parent, clickListener, viewMode)
            else -> error("SoundCloudMusicAdapter invalid item type")
        }
    }

    /**
     * Every field that one branch shows or hides is set both ways, because RecyclerView reuses
     * holders and a recycled row would otherwise keep the previous item's text, visibility or
     * alpha.
     */
    override fun onBindViewHolder(
            holder: BaseViewHolder,
            position: Int
            ) {
        // The BaseAdapter binding runs before any of the type-specific work below.
        super.onBindViewHolder(holder, position)
        // Dispatches on the holder's class rather than the view type; each branch casts
        // getItem(position) to the entity that getItemViewType paired with that holder, so a
        // mismatched pairing fails with ClassCastException.
        when (holder) {
            is SoundCloudPlayListInfoViewHolder -> {
                val item = getItem(position) as SoundCloudPlayListInfo
                LogUtil.info(holder.tagName, "kind = ${item.kind}")
                // The like button is hidden when the item's own kind is "lobby_playlist". The
                // title and author check further down reads item.playlist.kind instead.
                holder.containerView.findViewById<View>(R.id.viewLike).setVisible(item.kind != "lobby_playlist")
                val playlistCover = item.playlist.playlistCover
                LogUtil.info(holder.tagName, "artworkUrl = $playlistCover")
                // The large cover URL is derived by swapping the size suffix, e.g.
                // "cover-large.jpg" becomes "cover-t500x500.jpg". When playlistCover is null or
                // empty, bigCover stays empty and the second load below falls back to the
                // transparent drawable.
                var bigCover = ""
                if (!TextUtils.isEmpty(playlistCover)) {
                    bigCover = playlistCover!!.replace("-large", "-t500x500")
                }

                // Both loads use the ivMusicBigCover view as the Glide request scope. The first
                // puts the artwork URL into ivMusicBigCover with the default cover as placeholder
                // and error image.
                Glide.with(holder.containerView.findViewById<View>(R.id.ivMusicBigCover))
                        .load(item.getArtworkUrl())
                        .apply(
                                GlideOptionsFactory.placeholderOptions(R.drawable.ic_room_defaultcover)
                                        .error(R.drawable.ic_room_defaultcover)
                        ).into(holder.containerView.findViewById<ImageView>(R.id.ivMusicBigCover))

                // The second load puts the resized cover into ivMusicBigCover2 with a transparent
                // placeholder and error drawable, so that view shows nothing while loading or when
                // the URL is empty or fails.
                Glide.with(holder.containerView.findViewById<View>(R.id.ivMusicBigCover))
                        .load(bigCover)
                        .apply(
                                GlideOptionsFactory.placeholderOptions(R.drawable.transparent)
                                        .error(R.drawable.transparent)
                        ).into(holder.containerView.findViewById<ImageView>(R.id.ivMusicBigCover2))

                // For lobby playlists the author line always shows the fixed SoundCloud string.
                // For other playlists the author shows the user name and is hidden when that is
                // empty. In both cases the title is hidden when it is empty.
                if (item.playlist.kind != null && item.playlist.kind == "lobby_playlist") {
                    holder.containerView.findViewById<View>(R.id.textTitle).setVisible(!TextUtils.isEmpty(item.getTitle()))
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        holder.containerView.findViewById<TextView>(R.id.textTitle).text = item.getTitle()
                    }
                    holder.containerView.findViewById<View>(R.id.textAuthor).setVisible(true)
                    TextResourceBinder.setTextFromResource(R.string.common_soundcloud, holder.containerView.findViewById(R.id.textAuthor))
                } else {
                    holder.containerView.findViewById<View>(R.id.textTitle).setVisible(!TextUtils.isEmpty(item.getTitle()))
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        holder.containerView.findViewById<TextView>(R.id.textTitle).text = item.getTitle()
                    }
                    holder.containerView.findViewById<View>(R.id.textAuthor).setVisible(!TextUtils.isEmpty(item.getUserName()))
                    if (!TextUtils.isEmpty(item.getUserName())) {
                        holder.containerView.findViewById<TextView>(R.id.textAuthor).text = item.getUserName()
                    }
                }
                // Track count text: an empty count hides the view; "1" gives "1" plus a space plus
                // the singular string; any other numeric value, including "0" or "12", gives the
                // number plus a space plus the plural string; a non-numeric count shows only the
                // plural word with no number.
                if (!TextUtils.isEmpty(item.getTrackCount())) {
                    holder.containerView.findViewById<View>(R.id.textTrack).setVisible(true)
                    if (StringUtils.isNumeric(item.getTrackCount())) {
                        if (StringUtils.parseLong(item.getTrackCount()) == 1L) {
                            holder.containerView.findViewById<TextView>(R.id.textTrack).text = item.getTrackCount() + AppContext.context.getString(R.string.space_char) + AppContext.context.getString(R.string.common_track_1)
                        } else {
                            holder.containerView.findViewById<TextView>(R.id.textTrack).text = item.getTrackCount() + AppContext.context.getString(R.string.space_char) + AppContext.context.getString(R.string.common_tracks)
                        }
                    } else {
                        TextResourceBinder.setTextFromResource(R.string.common_tracks, holder.containerView.findViewById(R.id.textTrack))
                    }
                } else {
                    holder.containerView.findViewById<View>(R.id.textTrack).setVisible(false)
                }
                // While ClickTracker.initialized is true, both like icons are hidden and the
                // spinner is shown. Only the label and the spinner's tint reflect the liked state:
                // the like colour when liked, white otherwise.
                if (ClickTracker.initialized!!) {
                    holder.containerView.findViewById<View>(R.id.imageLike).setVisible(false)
                    holder.containerView.findViewById<View>(R.id.imageUnLike).setVisible(false)
                    holder.containerView.findViewById<View>(R.id.viewLikeLoading).setVisible(true)
                    // A playlist counts as liked only when its id is in ClickTracker.myPlaylistIds
                    // and isLoginSoundCloud() also returns true; otherwise it is shown as not
                    // liked.
                    if (item.getId() in ClickTracker.myPlaylistIds && isLoginSoundCloud()) {
                        TextResourceBinder.setTextFromResource(R.string.room_liked_cap, holder.containerView.findViewById(R.id.textLike))
                        holder.containerView.findViewById<ProgressBar>(R.id.viewLikeLoading).indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(AppContext.context, R.color.soundcloud_like_bg))
                    } else {
                        TextResourceBinder.setTextFromResource(R.string.room_like_cap, holder.containerView.findViewById(R.id.textLike))
                        holder.containerView.findViewById<ProgressBar>(R.id.viewLikeLoading).indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(AppContext.context, R.color.colorWhite))
                    }
                } else {
                    // Without the spinner, the liked state sets four things: the label, which of
                    // imageLike and imageUnLike is visible, the button background and the text
                    // colour. Both branches set all four so a recycled row does not mix states.
                    holder.containerView.findViewById<View>(R.id.viewLikeLoading).setVisible(false)
                    if (item.getId() in ClickTracker.myPlaylistIds && isLoginSoundCloud()) {
                        TextResourceBinder.setTextFromResource(R.string.room_liked_cap, holder.containerView.findViewById(R.id.textLike))
                        holder.containerView.findViewById<View>(R.id.imageLike).setVisible(true)
                        holder.containerView.findViewById<View>(R.id.imageUnLike).setVisible(false)
                        holder.containerView.findViewById<LinearLayout>(R.id.viewLike).setBackgroundResource(R.drawable.bg_and_ripple_star_btn)
                        holder.containerView.findViewById<TextView>(R.id.textLike).setTextColor(
                            AppContext.context.resources.getColor(R.color.soundcloud_like_bg)
                        )

                    } else {
                        TextResourceBinder.setTextFromResource(R.string.room_like_cap, holder.containerView.findViewById(R.id.textLike))
                        holder.containerView.findViewById<View>(R.id.imageLike).setVisible(false)
                        holder.containerView.findViewById<View>(R.id.imageUnLike).setVisible(true)
                        holder.containerView.findViewById<LinearLayout>(R.id.viewLike).setBackgroundResource(R.drawable.bg_and_ripple_unstar_btn)

                        holder.containerView.findViewById<TextView>(R.id.textLike).setTextColor(
                            AppContext.context.resources.getColor(R.color.colorWhite)
                        )
                    }
                }
                // The click listener is rebuilt on each bind so that it holds this holder and the
                // current item.
                with(holder.containerView.findViewById<View>(R.id.viewLike)) {
                    setOnClickListener(
                            SoundCloudPlayListInfoClickListener(
                                    false,
                                    this,
                                    500L,
                                    false,
                                    holder,
                                    item
                            )
                    )
                }
            }
            is SoundCloudPlayListViewHolder -> {
                // Playlist rows use playlistCover directly for the small cover, with no size
                // suffix swap as in the header row.
                val item = getItem(position) as SoundCloudPlayList
                LogUtil.info(holder.tagName, "userAvatarUrl = ${item.getUserAvatarUrl()} && artworkUrl = ${item.getArtworkUrl()} && trackCount = ${item.getTrackCount()} && userName = ${item.getUserName()} && labelName = ${item.getLabelName()} && title = ${item.getTitle()} ")
                val bigCover = item.playlist.playlistCover
                Glide.with(holder.containerView.findViewById<View>(R.id.ivMusicSmallCover))
                        .load(bigCover)
                        .apply(
                                GlideOptionsFactory.placeholderOptions(R.drawable.ic_room_defaultcover)
                                        .error(R.drawable.ic_room_defaultcover)
                        ).into(holder.containerView.findViewById<ImageView>(R.id.ivMusicSmallCover))
                // viewCenterTrackSize is hidden on every bind; the track count only goes into
                // viewTrackSize, using the same singular, plural and non-numeric rules as the
                // header row.
                holder.containerView.findViewById<View>(R.id.viewCenterTrackSize).setVisible(false)
                if (!TextUtils.isEmpty(item.getTrackCount())) {
                    holder.containerView.findViewById<View>(R.id.viewTrackSize).setVisible(true)
                    if (StringUtils.isNumeric(item.getTrackCount())) {
                        if (StringUtils.parseLong(item.getTrackCount()) == 1L) {
                            holder.containerView.findViewById<TextView>(R.id.textTrackSize).text = item.getTrackCount() + AppContext.context.getString(R.string.space_char) + AppContext.context.getString(R.string.common_track_1)
                        } else {
                            holder.containerView.findViewById<TextView>(R.id.textTrackSize).text = item.getTrackCount() + AppContext.context.getString(R.string.space_char) + AppContext.context.getString(R.string.common_tracks)
                        }
                    } else {
                        TextResourceBinder.setTextFromResource(R.string.common_tracks, holder.containerView.findViewById(R.id.textTrackSize))
                    }
                } else {
                    holder.containerView.findViewById<View>(R.id.viewTrackSize).setVisible(false)
                }
                // Lobby playlists show the SoundCloud label as author and hide the like count.
                // textAuthor is always shown here.
                if (item.getKind() == "lobby_playlist") {
                    holder.containerView.findViewById<View>(R.id.textAuthor).setVisible(true)
                    holder.containerView.findViewById<TextView>(R.id.textAuthor).text = AppContext.context.getString(R.string.common_soundcloud)
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        holder.containerView.findViewById<View>(R.id.textTitle).setVisible(true)
                        holder.containerView.findViewById<TextView>(R.id.textTitle).text = item.getTitle()
                    } else {
                        holder.containerView.findViewById<View>(R.id.textTitle).setVisible(false)
                    }
                    holder.containerView.findViewById<View>(R.id.viewLikeCount).setVisible(false)
                } else {
                    // For non-lobby playlists, author and title are each hidden when their text is
                    // empty.
                    if (!TextUtils.isEmpty(item.getUserName())) {
                        holder.containerView.findViewById<View>(R.id.textAuthor).setVisible(true)
                        holder.containerView.findViewById<TextView>(R.id.textAuthor).text = item.getUserName()
                    } else {
                        holder.containerView.findViewById<View>(R.id.textAuthor).setVisible(false)
                    }
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        holder.containerView.findViewById<View>(R.id.textTitle).setVisible(true)
                        holder.containerView.findViewById<TextView>(R.id.textTitle).text = item.getTitle()
                    } else {
                        holder.containerView.findViewById<View>(R.id.textTitle).setVisible(false)
                    }
                    // The like count shows only when it is non-empty and parses to a non-zero
                    // value: "0" hides it, while "2500" is shown through formatCompactCount.
                    if (!TextUtils.isEmpty(item.getLikesCount())) {
                        if (StringUtils.parseLong(item.getLikesCount()) != 0L) {
                            holder.containerView.findViewById<View>(R.id.viewLikeCount).setVisible(true)
                            holder.containerView.findViewById<TextView>(R.id.textLikeCount).text = formatCompactCount(item.getLikesCount()!!)
                        } else {
                            holder.containerView.findViewById<View>(R.id.viewLikeCount).setVisible(false)
                        }
                    } else {
                        holder.containerView.findViewById<View>(R.id.viewLikeCount).setVisible(false)
                    }
                }
                // The root card gets both a click listener and, below, a touch listener; both are
                // built with this holder and the current item.
                with(holder.containerView.findViewById<View>(R.id.viewRootClick)) {
                    setOnClickListener(SoundCloudPlayListClickListener(false, this, 500L, false, holder, item))
                }
                holder.containerView.findViewById<CardView>(R.id.viewRootClick).setOnTouchListener(SoundCloudPlayListTouchListener(holder, item))
            }
            is SoundCloudTrackViewHolder -> {
                // Track rows bind their content first: cover, title, user name, play count and
                // duration. They then set the playable look and finally the status badge, which
                // may replace the click listener set here.
                val item = getItem(position) as SoundCloudTack
                val coverURL = item.getTrackCover()
                LogUtil.info(holder.tagName, "trackCover = $coverURL && id = ${item.getId()} && duration = ${item.getDuration()} && userName = ${item.getUserName()} && labelName = ${item.getLabelName()} && title = ${item.getTitle()} && playbackCount = ${item.getPlaybackCount()} ")
                Glide.with(holder.containerView.findViewById<View>(R.id.ivMusicSmallCover))
                        .load(coverURL)
                        .apply(
                                GlideOptionsFactory.placeholderOptions(R.drawable.ic_room_defaultcover)
                                        .error(R.drawable.ic_room_defaultcover)
                        ).into(holder.containerView.findViewById<ImageView>(R.id.ivMusicSmallCover))

                if (!TextUtils.isEmpty(item.getTitle())) {
                    holder.containerView.findViewById<View>(R.id.textTile).setVisible(true)
                    holder.containerView.findViewById<TextView>(R.id.textTile).text = item.getTitle()
                } else {
                    holder.containerView.findViewById<View>(R.id.textTile).setVisible(false)
                }
                if (!TextUtils.isEmpty(item.getUserName())) {
                    holder.containerView.findViewById<View>(R.id.textUserName).setVisible(true)
                    holder.containerView.findViewById<TextView>(R.id.textUserName).text = item.getUserName()
                } else {
                    holder.containerView.findViewById<View>(R.id.textUserName).setVisible(false)
                }
                // The play count is shown in compact form when present. The status block below can
                // still hide viewPlayCount, or force it visible, after this step.
                if (!TextUtils.isEmpty(item.getPlaybackCount())) {
                    holder.containerView.findViewById<View>(R.id.viewPlayCount).setVisible(true)
                    holder.containerView.findViewById<TextView>(R.id.textPlayCount).text = formatCompactCount(item.getPlaybackCount()!!)
                } else {
                    holder.containerView.findViewById<View>(R.id.viewPlayCount).setVisible(false)
                }
                // Duration is read as a string of milliseconds and shown in whole seconds:
                // "215000" becomes 215 before DateFormatManager.formatDuration. A value that will
                // not parse falls back to 0, and any remainder under a second is dropped by the
                // integer division.
                if (!TextUtils.isEmpty(item.getDuration())) {
                    val duration: Int = item.getDuration().parseIntOrDefault(0) / 1000
                    holder.containerView.findViewById<TextView>(R.id.textDuration).text = DateFormatManager.formatDuration(duration)
                } else {
                    holder.containerView.findViewById<TextView>(R.id.textDuration).text = ""
                }
                // Unplayable tracks are greyed out: the cover loses all saturation and the four
                // text views drop to 30% opacity. Playable tracks get full saturation and opacity
                // back, which undoes the grey look on a recycled row.
                if (!item.track.isPlayable) {
                    holder.containerView.findViewById<ImageView>(R.id.ivMusicSmallCover).setSaturation(0f)
                    holder.containerView.findViewById<TextView>(R.id.textTile).alpha = 0.3f
                    holder.containerView.findViewById<TextView>(R.id.textDuration).alpha = 0.3f
                    holder.containerView.findViewById<TextView>(R.id.textUserName).alpha = 0.3f
                    holder.containerView.findViewById<TextView>(R.id.textPlayCount).alpha = 0.3f
                } else {
                    holder.containerView.findViewById<ImageView>(R.id.ivMusicSmallCover).setSaturation(1f)
                    holder.containerView.findViewById<TextView>(R.id.textTile).alpha = 1f
                    holder.containerView.findViewById<TextView>(R.id.textDuration).alpha = 1f
                    holder.containerView.findViewById<TextView>(R.id.textUserName).alpha = 1f
                    holder.containerView.findViewById<TextView>(R.id.textPlayCount).alpha = 1f
                }
                // The track click listener is attached only for playable tracks. In the host idle
                // state below it is replaced by SoundCloudTrackCardClickListener.
                if (item.track.isPlayable) {
                    with(holder.containerView.findViewById<View>(R.id.viewRootClick)) {
                        setOnClickListener(SoundCloudTrackClickListener(false, this, 500L, false, holder, item))
                    }
                }
                // The whole status block is skipped when holder.viewType is 2, which leaves the
                // row with only its content and the click listener set above.
                if (holder.viewType != 2) {
                    // For the host, the checks run in priority order: currently playing, then
                    // being fetched (adding), then already added to the room queue, and otherwise
                    // idle. The first match wins, so a track that is both fetched and playing
                    // shows as playing.
                    if (RoomModule.service.isMyRoleHost()) {
                        if (SoundCloudPlaybackManager.getCurrentTrackId() == item.getId()) {
                            // When the row is the current track, it is also removed from
                            // ClickTracker's added-track record through removeRoomAddedTrack2
                            // before the playing badge is shown. Binding therefore changes that
                            // shared state.
                            ClickTracker.removeRoomAddedTrack2(item.getId())
                            holder.showPlaying()
                        } else {
                            // The non-null assertion on getId() means a track with a null id
                            // throws here once it reaches these lookups.
                            if (ClickTracker.fetchedTracks[item.getId()!!] != null) {
                                holder.showAdding()
                            } else if (ClickTracker.roomAddedTracks.get(item.getId()) != null) {
                                holder.showAddedToQueue()
                            } else {
                                // Idle host state: the card is clickable, the play count shows,
                                // and all four status overlays are hidden, whether or not the
                                // track is playable.
                                holder.containerView.findViewById<CardView>(R.id.viewRootClick).isClickable = true
                                holder.containerView.findViewById<View>(R.id.viewPlayCount).setVisible(true)
                                holder.containerView.findViewById<View>(R.id.viewAdding).setVisible(false)
                                holder.containerView.findViewById<View>(R.id.viewPlaying).setVisible(false)
                                holder.containerView.findViewById<View>(R.id.viewSuggested).setVisible(false)
                                holder.containerView.findViewById<View>(R.id.viewAddedToQueue).setVisible(false)
                                with(holder.containerView.findViewById<View>(R.id.viewRootClick)) {
                                    setOnClickListener(SoundCloudTrackCardClickListener(false, this, 500L, false, holder, item))
                                }
                            }
                        }
                    } else {
                        // For non-hosts, the same playing, adding and queued checks apply, but a
                        // track found in ClickTracker.trackEntities is tested first. It shows the
                        // suggested badge and makes the card non-clickable.
                        if (SoundCloudPlaybackManager.getCurrentTrackId() == item.getId()) {
                            ClickTracker.removeRoomAddedTrack2(item.getId())
                            holder.showPlaying()
                        } else {
                            if (ClickTracker.trackEntities[item.getId()!!] != null) {
                                holder.containerView.findViewById<CardView>(R.id.viewRootClick).isClickable = false
                                holder.containerView.findViewById<View>(R.id.viewPlayCount).setVisible(false)
                                holder.containerView.findViewById<View>(R.id.viewAdding).setVisible(false)
                                holder.containerView.findViewById<View>(R.id.viewPlaying).setVisible(false)
                                holder.containerView.findViewById<View>(R.id.viewSuggested).setVisible(true)
                                holder.containerView.findViewById<View>(R.id.viewAddedToQueue).setVisible(false)
                            } else if (ClickTracker.fetchedTracks[item.getId()!!] != null) {
                                holder.showAdding()
                            } else if (ClickTracker.roomAddedTracks.get(item.getId()) != null) {
                                holder.showAddedToQueue()
                            } else {
                                // In the idle non-host state, clickability is first set to true to
                                // match the host path and is then narrowed to the track's playable
                                // flag.
                                holder.containerView.findViewById<CardView>(R.id.viewRootClick).isClickable = true
                                holder.containerView.findViewById<View>(R.id.viewPlayCount).setVisible(true)
                                holder.containerView.findViewById<View>(R.id.viewAdding).setVisible(false)
                                holder.containerView.findViewById<View>(R.id.viewPlaying).setVisible(false)
                                holder.containerView.findViewById<View>(R.id.viewSuggested).setVisible(false)
                                holder.containerView.findViewById<View>(R.id.viewAddedToQueue).setVisible(false)
                                holder.containerView.findViewById<CardView>(R.id.viewRootClick).isClickable = item.track.isPlayable
                            }
                        }
                    }
                }
                // Every track row gets a fresh touch listener on the card, whatever its status,
                // including rows where the status block was skipped.
                holder.containerView.findViewById<CardView>(R.id.viewRootClick).setOnTouchListener(SoundCloudTrackTouchListener(holder, item))
            }
            is SoundCloudRecentlyPlayTitleViewHolder -> {
                // The title rows for recently played, top, pick and playlist sections bind no data
                // and only log; their content comes entirely from the holder's layout.
                val item = getItem(position) as SoundCloudRecentlyPlayTitle
                LogUtil.info(holder.tagName, "bind data")
            }
            is SoundCloudTop50TitleViewHolder -> {
                val item = getItem(position) as SoundCloudTopTitle
                LogUtil.info(holder.tagName, "bind data")
            }
            is PickTitleViewHolder -> {
                val item = getItem(position) as SoundCloudYourPickTitle
                LogUtil.info("PickTitleViewHolder", "bind data")
            }
            is RecentlyPlayedViewHolder -> {
                // The pick sections pass their item to a bind method on the holder; this adapter
                // does no work for these rows beyond the cast.
                holder.bindRecentlyPlayed(getItem(position) as SoundCloudYourPickRecentlyPlayed)
            }
            is YourPickLikeSongsViewHolder -> {
                holder.bindSongs(getItem(position) as SoundCloudYourPickLikeSongs)
            }
            is WeeklyViewHolder -> {
                holder.bindWeekly(getItem(position) as SoundCloudYourPickWeekly)
            }
            is PlayListTitleViewHolder -> {
                val item = getItem(position) as SoundCloudYourPlayListTitle
                LogUtil.info("PlayListTitleViewHolder", "bind data")
            }
            is SoundCloudLoginItemViewHolder -> {
                val item = getItem(position) as SoundCloudLoginItem
                // The login row binds nothing but a click listener on viewLogin, built with the
                // same argument pattern as the other listeners in this adapter.
                with(holder.containerView.findViewById<View>(R.id.viewLogin)) {
                    setOnClickListener(SoundCloudLoginItemClickListener(false, this, 500L, false, holder, item))
                }
            }
        }
    }

    /**
     * The id is the row's position, so it names a slot rather than an item: if an item is inserted
     * above, the item that had id 3 now gets id 4.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
