/*
 * Renders a profile chat message that summarizes room activity: a played title, up to three media
 * items and a See all button. bindTo first hands the list, message and position to the base
 * bindData. Only when the message carries a raw room activity does it build the title from the
 * video and track counts and wire See all to open the played media list on the parent fragment
 * manager. It then binds each of the three media slots. Long-pressing a media item of a sent
 * message opens a ProfileChatLongClickView, and the sticker chosen there is pushed into the view
 * model's stickerLiveData.
 */
package com.maverick.chat.viewholder

import com.maverick.base.util.ViewUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.modules.medialist.toAbstractMediaItem
import com.maverick.base.proto.MessageType
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.chat.widget.ProfileChatLongClickView
import com.maverick.common.profile.widget.ActivityMediaItemView
import f.StringResUtils
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import vibration.VibrationHelper
import com.maverick.lobby.R
import com.maverick.base.util.LayoutInflaterUtils
import com.maverick.album.adapter.ClickTimeTracker

class ProfileChatRoomActivityViewHolder(
    override var viewModel: ChatRoomViewModel,
    override var userId: String,
    override var fragment: BaseFragment,
    parent: ViewGroup,
    override val childView: View = LayoutInflaterUtils.inflate(
        parent,
        R.layout.item_profile_chat_room_activity_msg,
        parent,
        false,
        "<init>"
    )
) : BaseProfileChatViewHolder(viewModel, userId, fragment, parent, childView) {
    val TAG = "ProfileChatRoomActivityViewHolder"

    /**
     * Read from the fragment on each access, so it reflects the parent manager the fragment has at
     * click time.
     */
    private val fragmentManager: FragmentManager
        get() = fragment.parentFragmentManager

    /**
     * Rebuilt with fresh lookups on every access; list indices 0 to 2 map to slots 1 to 3.
     */
    private val viewMediaItems: List<ActivityMediaItemView?>
        get() = listOf<ActivityMediaItemView?>(
            containerView?.findViewById(R.id.viewActivityMediaItem1),
            containerView?.findViewById(R.id.viewActivityMediaItem2),
            containerView?.findViewById(R.id.viewActivityMediaItem3)
        )

    fun bindTo(msgList: List<Chat>, data: Chat, position: Int) {
        Logger.logDebug("bind data")
        bindData(msgList, data, position)
        data.getFromUserId()

        // Without a raw room activity nothing below runs, and the title, See all and media slots
        // are not touched.
        data.getRawRoomActivity()?.let { rawRoomActivity ->
            var title = StringResUtils.getString(
                R.string.profile_common_played,
                "getContext().getString(R\u2026ng.profile_common_played)"
            )
            // Pluralised by count: videoPlayed 1 appends "1 video" and 2 appends "2 videos"; a
            // count of 0 adds nothing.
            if (rawRoomActivity.videoPlayed > 0) {
                title += " ${rawRoomActivity.videoPlayed} ${
                    if (rawRoomActivity.videoPlayed > 1) {
                        AppContextHolder.context.getString(R.string.profile_common_videos)
                    } else {
                        AppContextHolder.context.getString(R.string.profile_common_video)
                    }
                }"
            }
            if (rawRoomActivity.getTrackPlayed() > 0) {
                // The joining word is added only when a video part precedes it, giving for example
                // "2 videos and 1 song".
                if (rawRoomActivity.videoPlayed > 0) {
                    title += " ${AppContextHolder.context.getString(R.string.profile_common_and)}"
                }
                title += " ${rawRoomActivity.trackPlayed} ${
                    if (rawRoomActivity.trackPlayed > 1) {
                        AppContextHolder.context.getString(R.string.profile_common_songs)
                    } else {
                        AppContextHolder.context.getString(R.string.profile_common_song)
                    }
                }"
            }

            (containerView?.findViewById<View>(R.id.textTitle) as TextView).setText(title)
            // See all is visible only when exactly three media are present and the activity
            // reports more data.
            ViewUtils.setVisible(
                containerView?.findViewById<View>(R.id.viewSeeAll)!!,
                rawRoomActivity.mediasCount == 3 && rawRoomActivity.moreData
            )

            val viewSeeAll = containerView?.findViewById<View>(R.id.viewSeeAll)!!
            viewSeeAll.setOnClickListener { v ->
                Logger.logDebug(v.toString())
                val currentTime = System.currentTimeMillis()
                // ignore repeated clicks within 500 ms
                if (ClickTimeTracker.clickInterval(viewSeeAll, currentTime) > 500L || viewSeeAll is Checkable) {
                    ViewUtils.setLastClickTime(viewSeeAll, currentTime)
                    // The tag lookup keeps a second list dialog from being shown while one with
                    // this tag is already attached.
                    if (fragmentManager.findFragmentByTag("tag_of_played_media_list_fragment") == null) {
                        ProfileModule.getService().getPlayedMediaListFragment(userId, rawRoomActivity)
                            .show(fragmentManager, "tag_of_played_media_list_fragment")
                    }
                }
            }
            (0 until 3).forEach { index ->
                val mediaItem: AbstractMediaItem? = rawRoomActivity.mediasList.getOrNull(index)?.toAbstractMediaItem()
                // A slot with no media entry at its index gets no binding or listener and is
                // hidden by the visibility call below.
                if (mediaItem != null) {
                    viewMediaItems[index]!!.bindTo(mediaItem)
                    // The listener returns true in every case, so the long press is consumed even
                    // for unsent messages, where nothing is shown.
                    viewMediaItems[index]!!.setOnLongClickListener {
                        //设置震动效果
                        if (data.getHasSent()) {
                            VibrationHelper.vibrate()
                            Logger.logDebug("itemViewType===>${itemViewType}----value=${MessageType.MESSAGE_TYPE_GIF.getValue()}")
                            val messageRitView = ProfileChatLongClickView(
                                AppContextHolder.context,
                                data,
                                fragment,
                                msgList,
                                userId,
                                data.messageType == MessageType.MESSAGE_TYPE_GIF.value
                            )

                            // The menu is anchored above the message's content parent view rather
                            // than above the pressed media item.
                            messageRitView.showAboveView(
                                containerView?.findViewById<View>(R.id.viewContentParent)!!
                            )
                            // LiveData setValue may only be called on the main thread, so calls
                            // from other threads post the value instead.
                            messageRitView.onStickerClick = {
                                val stickerLiveData = viewModel.stickerLiveData
                                if (ViewUtils.isMainThread()) {
                                    stickerLiveData.setValue(it)
                                } else {
                                    stickerLiveData.postValue(it)
                                }
                            }
                        }
                        true
                    }
                }
                ViewUtils.setVisible(viewMediaItems[index]!!, mediaItem != null)
            }
        }
    }
}
