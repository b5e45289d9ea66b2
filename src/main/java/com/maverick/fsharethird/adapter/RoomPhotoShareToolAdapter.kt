/*
 * Supplies the room photo share strip: a left spacer, share tools and dividers, each with its own
 * holder. getItemViewType maps LeftStartPlaceHolder, RoomPhotoShareTool and ItemDividerPlaceHolder
 * to types 0, 1 and 2, and onCreateViewHolder builds the matching holder. onBindViewHolder sizes
 * the spacer by the tool count and gives each tool a click listener, name text and state chosen by
 * its shareType. refreshShareToolsSort rebuilds the items from stored per-user times, orders them
 * with RoomPhotoShareToolSortComparator and redraws the whole list.
 */
package com.maverick.fsharethird.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.chat.format.DimenUtil
import app.room.share.RoomPhotoShareClickListener
import app.room.share.RoomPhotoShareItemDivViewHolder
import app.room.share.RoomPhotoShareStartViewHolder
import app.room.share.RoomPhotoShareToolViewHolder

import com.maverick.base.entity.share.ItemDividerPlaceHolder
import com.maverick.base.entity.share.LeftStartPlaceHolder
import com.maverick.base.entity.share.RoomPhotoShareTool
import com.maverick.base.entity.share.RoomPhotoShareToolDataItem
import com.maverick.base.entity.share.RoomPhotoShareToolSortItem
import com.maverick.base.kotlin_ext.setSaturation
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.ShareToolListener
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.share.viewmodel.GroupPicShareViewModel
import com.maverick.lobby.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 这个数据对应的是当前图片共享界面的数据源
 */
class RoomPhotoShareToolAdapter(
    context: Context,
    private val clickListener: ShareToolListener,
    private val groupPicShareViewModel: GroupPicShareViewModel,
    private val showFriends: Boolean = true
) : BaseAdapter<RoomPhotoShareToolDataItem>() {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Orders by sortTime with larger values first. refreshShareToolsSort is its only user here.
     */
    private val sortComparator: Comparator<RoomPhotoShareToolSortItem> = RoomPhotoShareToolSortComparator
    /**
     * These type numbers must stay in step with onCreateViewHolder. Any other item subtype throws
     * IllegalStateException through error.
     */
    override fun getItemViewType(position: Int): Int {
        val currentItem = getItem(position) as RoomPhotoShareToolDataItem
        return when (currentItem) {
            is LeftStartPlaceHolder -> 0
            is RoomPhotoShareTool -> 1
            is ItemDividerPlaceHolder -> 2
            else -> {
                error("invalid item type")
            }
        }
    }

    /**
     * Each type gets a new holder that shares the one ShareToolListener. An unknown type throws
     * instead of returning a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> {
                RoomPhotoShareStartViewHolder(parent, clickListener)
            }

            1 -> {
                RoomPhotoShareToolViewHolder(parent, clickListener, groupPicShareViewModel)
            }

            2 -> {
                RoomPhotoShareItemDivViewHolder(parent, clickListener)
            }

            else -> {
                error("RoomPhotoShareToolAdapter invalid item type")
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is RoomPhotoShareItemDivViewHolder -> {
                // Divider rows carry no bound data. The cast only checks that the item is a
                // divider and throws ClassCastException otherwise.
                val itemData = getItem(position) as ItemDividerPlaceHolder
                LogUtil.info(holder.tag,"bind data")
            }
            is RoomPhotoShareToolViewHolder -> {
                val itemData = getItem(position) as RoomPhotoShareTool
                LogUtil.info(holder.tag,"bind data")

                //这个是根据data指定点击间隔time
                val clickIntervel = if (holder.isSupportedShareType(itemData)) {
                    1500L
                } else {
                    200L
                }

                // listOfNotNull drops a missing icon or name view, so a layout lacking one still
                // gets a listener on the other.
                val clickAbleViews = listOfNotNull(holder.containerView?.findViewById<View>(R.id.viewClickShareIcon),holder.containerView?.findViewById<View>(R.id.textToolName))
                for (v in clickAbleViews){
                    // Listeners are replaced on every bind, so a reused holder never keeps the
                    // listener of the tool it showed before.
                    v.setOnClickListener(
                        RoomPhotoShareClickListener(
                            trackClick = false,
                            view = v,
                            throttleMillis = clickIntervel,
                            trackAfterDebounce = false,
                            host = holder,
                            shareTool = itemData
                        )
                    )
                }

                // Colour and saturation are reset on every bind because holders are reused, so a
                // value set while showing another tool does not carry over. The !! throws if
                // containerView or the view is missing.
                holder.containerView?.findViewById<TextView>(R.id.textToolName)!!.setTextColor(AppContext.getContext().resources.getColor(R.color.group_pic_share_tool_name_text_color))
                holder.containerView?.findViewById<ImageView>(R.id.imageShareUserGroup)!!.setSaturation(1f)
                // Unsupported types get a transparent background. Supported ones start from the
                // default state, and the shareType branch below may then change the name and
                // state.
                if (!holder.isSupportedShareType(itemData)) {
                    holder.containerView?.findViewById<CircleImageView>(R.id.imageShareUserGroup)!!.setBackgroundResource(R.drawable.transparent_bg)
                } else {
                    holder.bindDefaultShareState(itemData)
                }
                // Types 0 to 7 go through ShareItemBinder with their own string resource and the
                // name view. 8, 9 and 10 hand off to the group, user and feed bindings, and any
                // other value falls back to the default state.
                when (itemData.shareType) {
                    0 -> {
                        ShareItemBinder.bindShareItem(
                            R.string.room_common_invite_sms,
                            holder.containerView?.findViewById<TextView>(R.id.textToolName),
                            holder,
                            itemData,
                        )
                    }

                    1 -> {
                        ShareItemBinder.bindShareItem(
                            R.string.share_channel_snap,
                            holder.containerView?.findViewById<TextView>(R.id.textToolName),
                            holder,
                            itemData,
                        )
                    }

                    2 -> {
                        ShareItemBinder.bindShareItem(
                            R.string.share_channel_ins,
                            holder.containerView?.findViewById<TextView>(R.id.textToolName),
                            holder,
                            itemData,
                        )
                    }

                    3 -> {
                        ShareItemBinder.bindShareItem(
                            R.string.common_whatsapp,
                            holder.containerView?.findViewById<TextView>(R.id.textToolName),
                            holder,
                            itemData,
                        )
                    }

                    4 -> {
                        ShareItemBinder.bindShareItem(
                            R.string.share_common_save,
                            holder.containerView?.findViewById<TextView>(R.id.textToolName),
                            holder,
                            itemData,
                        )
                    }

                    5 -> {
                        ShareItemBinder.bindShareItem(
                            R.string.profile_header_others,
                            holder.containerView?.findViewById<TextView>(R.id.textToolName),
                            holder,
                            itemData,
                        )
                    }

                    6 -> {
                        ShareItemBinder.bindShareItem(
                            R.string.common_Lobby,
                            holder.containerView?.findViewById<TextView>(R.id.textToolName),
                            holder,
                            itemData,
                        )
                    }

                    7 -> {
                        ShareItemBinder.bindShareItem(
                            R.string.common_tiktok,
                            holder.containerView?.findViewById<TextView>(R.id.textToolName),
                            holder,
                            itemData,
                        )
                    }

                    8 -> {
                        holder.bindGroupShareState(itemData)
                    }

                    9 -> {
                        holder.bindUserShareState(itemData)
                    }

                    10 -> {
                        holder.bindFeedShareState()
                    }

                    else -> {
                        holder.bindDefaultShareState(itemData)
                    }
                }
            }

            is RoomPhotoShareStartViewHolder -> {
                val itemData = getItem(position) as LeftStartPlaceHolder
                // The params are changed in place and then set again so that the view lays out
                // with the new width.
                val viewStart = holder.containerView?.findViewById<FrameLayout>(R.id.viewStart)!!.layoutParams
                // Two tools take the large spacer width and three or more take the normal one. A
                // count of 0 or 1 leaves whatever width the view already had, including one set
                // while bound to an earlier item.
                if (itemData.shareThirdToolNum == 2) {
                    viewStart.width = DimenUtil.getPixelSize(R.dimen.room_photo_share_left_large_place_holder)
                    holder.containerView?.findViewById<FrameLayout>(R.id.viewStart)!!.layoutParams = viewStart
                } else if (itemData.shareThirdToolNum >= 3) {
                    viewStart.width = DimenUtil.getPixelSize(R.dimen.room_photo_share_left_place_holder)
                    holder.containerView?.findViewById<FrameLayout>(R.id.viewStart)!!.layoutParams = viewStart
                }
            }
        }
    }

    /**
     * Rebuilds the list as a left spacer followed by the third-party tools, the most recently used
     * first. Use times are the per-user ones stored by the share callbacks; Instagram stores none,
     * so it and any tool never used have time 0 and keep their default place.
     */
    fun refreshShareToolsSort() {
        // sortedWith is stable, so tools with equal times keep this list order. For example, with
        // Snapchat at 500, WhatsApp at 900 and the rest at 0, the result is WhatsApp, Snapchat,
        // then SMS, Instagram, link, Lobby and TikTok. Type 4, bound with share_common_save, is
        // not listed, so after a rebuild no item has shareType 4 or 8 to 10.
        val sortItems = listOf(
            RoomPhotoShareToolSortItem(0, R.drawable.ic_share_sms, AppPrefs.userKeyHash("ROOM_PHOTO_SMS_SHARE_TIME")),
            RoomPhotoShareToolSortItem(1, R.drawable.ic_snapchat, AppPrefs.userKeyHash("ROOM_PHOTO_SNAPCHAT_SHARE_TIME")),
            RoomPhotoShareToolSortItem(2, R.drawable.ic_share_instagram, 0L),
            RoomPhotoShareToolSortItem(3, R.drawable.ic_whatsapp, AppPrefs.userKeyHash("ROOM_PHOTO_WHATSAPP_SHARE_TIME")),
            RoomPhotoShareToolSortItem(5, R.drawable.ic_share_link, AppPrefs.userKeyHash("ROOM_PHOTO_SHARESHEET_SHARE_TIME")),
            RoomPhotoShareToolSortItem(6, R.drawable.ic_share_lobby, AppPrefs.userKeyHash("ROOM_PHOTO_PEEK_SHARE_TIME")),
            RoomPhotoShareToolSortItem(7, R.drawable.ic_share_tiktok, AppPrefs.userKeyHash("ROOM_PHOTO_TIKTOK_SHARE_TIME"))
        ).sortedWith(sortComparator)
        // items is cleared and refilled in place, which drops every earlier spacer, divider and
        // tool.
        items.clear()
        // The spacer gets the tool count, 7 here, so its bind takes the three-or-more width.
        items.add(LeftStartPlaceHolder(sortItems.size))
        sortItems.mapTo(items) { RoomPhotoShareTool(it.shareType, it.shareIconId, it.user, it.group) }
        // The whole list is redrawn because every position may have moved.
        notifyDataSetChanged()
    }

    /**
     * Ids equal positions, so after a re-sort the id at a position stays the same while the tool
     * there changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
