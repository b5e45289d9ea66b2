/*
 * Shows mixed search results in one RecyclerView list of Any: online users, local users, local
 * groups, two section titles and two spacer rows. getItemViewType maps each item's class to a type
 * constant, onCreateViewHolder maps that constant to a holder class, and onBindViewHolder
 * dispatches on the holder class and casts the item at that position back to its data class, so
 * the three mappings must stay in step. Every holder gets the same SearchClickListener. Local
 * group rows are bound inline, and each bind reads room state, chat-thread unread state and the
 * shared search string StringUtils.CURRENT_SEARCH_STR.
 */
package search

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.maverick.base.database.entity.User
import com.maverick.base.entity.search.SearchBottomSpace
import com.maverick.base.entity.search.SearchItemData
import com.maverick.base.entity.search.SearchLocalGroupData
import com.maverick.base.entity.search.SearchLocalUserData
import com.maverick.base.entity.search.SearchLocalUserTitle
import com.maverick.base.entity.search.SearchOnlineUserTitle
import com.maverick.base.entity.search.SearchTwoSessionSpace
import com.maverick.base.entity.search.SearchUserData
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.HighlightUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.common.widget.HomeCellMessageView
import com.maverick.common.widget.viewholder.searchuser.JoinGroupClickListener
import com.maverick.common.widget.viewholder.searchuser.SearchBottomSpaceViewHolder
import com.maverick.common.widget.viewholder.searchuser.SearchLocalGroupClickListener
import com.maverick.common.widget.viewholder.searchuser.SearchLocalGroupItemViewHolder
import com.maverick.common.widget.viewholder.searchuser.SearchLocalGroupTouchListener
import com.maverick.common.widget.viewholder.searchuser.SearchLocalUserItemViewHolder
import com.maverick.common.widget.viewholder.searchuser.SearchLocalUsersTitleViewHolder
import com.maverick.common.widget.viewholder.searchuser.SearchOnlineUserItemViewHolder
import com.maverick.common.widget.viewholder.searchuser.SearchOnlineUsersTitleViewHolder
import com.maverick.common.widget.viewholder.searchuser.SearchTwoSessionsSpaceViewHolder
import com.maverick.lobby.R
import com.pinyinsearch.model.PinyinSearchUnit
import com.pinyinsearch.util.PinyinUtil
import com.pinyinsearch.util.QwertyUtil

import de.hdodenhof.circleimageview.CircleImageView

import app.chat.format.ChatUtil

class SearchUserAdapter(
    val context: Context,
    val clickListener: SearchClickListener
) : BaseAdapter<Any>() {
    /**
     * Each constant pairs one item class in getItemViewType with one holder class in
     * onCreateViewHolder, so a new row kind needs a constant in both places.
     */
    companion object {
        const val TYPE_ONLINE_USER = 0
        const val TYPE_LOCAL_USER = 1
        const val TYPE_LOCAL_GROUP = 2
        const val TYPE_TITLE_LOCAL_USER = 3
        const val TYPE_TITLE_ONLINE_USERS = 4

        const val TYPE_SPACE_BETWEEN_LOCAL_AND_ONLINE_SESSIONS = 5
        const val TYPE_SPACE_BOTTOM = 6

    }


    /**
     * The type comes from the item's runtime class, for example a SearchLocalGroupData item gives
     * 2, which creates a SearchLocalGroupItemViewHolder. An item of any other class throws, so
     * only these seven classes may be put in the list.
     */
    override fun getItemViewType(position: Int): Int {
        val type = when (getItem(position)) {
            is SearchUserData -> TYPE_ONLINE_USER
            is SearchLocalUserData -> TYPE_LOCAL_USER
            is SearchLocalGroupData -> TYPE_LOCAL_GROUP
            is SearchLocalUserTitle -> TYPE_TITLE_LOCAL_USER
            is SearchOnlineUserTitle -> TYPE_TITLE_ONLINE_USERS
            is SearchTwoSessionSpace -> TYPE_SPACE_BETWEEN_LOCAL_AND_ONLINE_SESSIONS
            is SearchBottomSpace -> TYPE_SPACE_BOTTOM
            else -> throw IllegalStateException("invalid item type")
        }
        return type
    }


    /**
     * Ids follow position, so moving or inserting an item changes the ids of every row after it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * One instance, the adapter's clickListener, is passed to every holder this adapter creates.
     */
    interface SearchClickListener {
        fun onUserClick(user: User, position: Int)
        fun onItemClick(item: SearchItemData)
        fun onItemLongClick(item: SearchItemData)
    }

    /**
     * viewType is the value from getItemViewType. The title and spacer holders also take the
     * adapter's context, while the three data-row holders take only the parent and listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {

            TYPE_ONLINE_USER -> SearchOnlineUserItemViewHolder(parent, clickListener)
            TYPE_LOCAL_USER -> SearchLocalUserItemViewHolder(parent, clickListener)
            TYPE_LOCAL_GROUP -> SearchLocalGroupItemViewHolder(parent, clickListener)

            TYPE_TITLE_LOCAL_USER -> SearchLocalUsersTitleViewHolder(context, parent, clickListener)
            TYPE_TITLE_ONLINE_USERS -> SearchOnlineUsersTitleViewHolder(
                context,
                parent,
                clickListener
            )

            TYPE_SPACE_BETWEEN_LOCAL_AND_ONLINE_SESSIONS -> SearchTwoSessionsSpaceViewHolder(
                context,
                parent,
                clickListener
            )
            TYPE_SPACE_BOTTOM -> SearchBottomSpaceViewHolder(
                context,
                parent,
                clickListener
            )
            else -> throw IllegalStateException("SearchUserAdapter invalid item type")
        }
    }

    /**
     * The casts hold because each holder was created for the type of the item at this position; a
     * holder bound to an item of another class would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is SearchOnlineUserItemViewHolder -> {
                holder.bindData(getItem(position) as SearchUserData, position)
            }
            is SearchLocalUserItemViewHolder -> {
                val user = getItem(position) as SearchLocalUserData
                holder.bindTo(user, position)

            }
            is SearchLocalGroupItemViewHolder -> {
                val localGroupDataItem = getItem(position) as SearchLocalGroupData
                // Room state is read on every bind, so a list that is not rebound keeps showing
                // the join button state from its last bind.
                val inRoom = RoomModule.getService().isInActiveRoom()
                val roomGroupId = RoomModule.getService().roomGroupId
                // The ripple foreground is set again on each bind because holders are reused
                // across rows.
                holder.containerView!!.findViewById<RelativeLayout>(R.id.viewClickGroupInfo).setForeground(
                    AppContext.getContext().getDrawable(R.drawable.white_ripple)
                )
                holder.containerView!!.apply {
                    var imageUrl = localGroupDataItem.profilePic
                    // TextUtils.isEmpty also covers null, so only a real picture path gets the
                    // size and quality query; for example pic.jpg becomes pic.jpg?d=200x200&q=80.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageUrl = "${localGroupDataItem.profilePic}?d=200x200&q=80"
                    }
                    Glide.with(findViewById<CircleImageView>(R.id.ivHead).context)
                        .load(imageUrl)
                        .apply(
                            GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading)
                                .error(R.drawable.ic_avater_white10_loading)

                        )
                        .into(findViewById<ImageView>(R.id.ivHead))
                    findViewById<TextView>(R.id.tvTitle).text = localGroupDataItem.groupName
                    // The join button is hidden only when the user is in an active room whose
                    // group id equals this group's. The isNotEmpty check keeps an empty
                    // roomGroupId from matching an empty groupId.
                    if (inRoom && roomGroupId.isNotEmpty() && roomGroupId == localGroupDataItem.groupId) {
                        findViewById<View>(R.id.textViewJoin).setVisible(false)
                    } else {
                        findViewById<View>(R.id.textViewJoin).setVisible(true)
                    }
                    val clickGroupInfoView = findViewById<View>(R.id.viewClickGroupInfo)
                    // A new listener is made on every bind, with this holder and this row's item,
                    // so a recycled holder never acts on a previous row's group.
                    clickGroupInfoView.setOnClickListener(
                        SearchLocalGroupClickListener(
                            false,
                            clickGroupInfoView,
                            1000L,
                            false,
                            holder,
                            localGroupDataItem
                        )
                    )
                    val chatType = ChatType.GROUP_CHAT
                    // This is the group chat id used for the unread lookup; the same id is built
                    // again for the message cell below.
                    val chatId =
                        ChatUtil.buildChatIdByType(chatType, localGroupDataItem.groupId)
                    // The online flag starts hidden here and is shown again only on the unread
                    // path below.
                    findViewById<View>(R.id.viewOnlineFlag).setVisible(false)
                    findViewById<TextView>(R.id.tvSubtitle).setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.search_user_handle_color))
                    // One is taken from memberOnlineCount and the result is kept at zero or above:
                    // 3 gives 2, and 0 gives -1, which is raised to 0.
                    val onLineCount = localGroupDataItem.memberOnlineCount -1
                    var onlineCount = onLineCount
                    if (onLineCount < 0) {
                        onlineCount = 0
                    }

                    // For an unread thread, the subtitle is hidden and the online flag shows only
                    // when onlineCount is above zero. Otherwise the holder's bindData fills the
                    // row.
                    if (ChatThreadModule.getService().isChatThreadUnread(chatId)) {
                        findViewById<View>(R.id.tvSubtitle).setVisible(false)
                        findViewById<View>(R.id.viewOnlineFlag).setVisible(if (onlineCount > 0) true else false)
                    } else {
                        holder.bindData(localGroupDataItem)
                    }
                    // The message cell gets the group chat id and type, and the latest message
                    // comes from that cell's update.
                    val cellMsgView: HomeCellMessageView =
                        findViewById(R.id.viewChatMsg)
                    cellMsgView.update(
                        ChatUtil.buildChatIdByType(
                            chatType,
                            localGroupDataItem.groupId
                        ),
                        chatType
                    )

                    // Like the info-view listener above, this one is rebuilt on each bind with the
                    // current item.
                    val joinGroupRoomView = findViewById<View>(R.id.viewJoinGroupRoom)
                    joinGroupRoomView.setOnClickListener(
                        JoinGroupClickListener(
                            false,
                            joinGroupRoomView,
                            1000L,
                            false,
                            localGroupDataItem
                        )
                    )

                    // The info view gets a touch listener in addition to the click listener set
                    // above, and both hold the same holder and item.
                    findViewById<RelativeLayout>(R.id.viewClickGroupInfo).setOnTouchListener(
                        SearchLocalGroupTouchListener(
                            holder,
                            localGroupDataItem
                        )
                    )



                }
                // The title text set above stays plain if anything here throws, because every
                // Throwable is caught and dropped.
                try {
                    LogUtil.info(
                        holder.TAG,
                        "initUserInfo()--- " + " Utils.searchContent = " + StringUtils.CURRENT_SEARCH_STR
                    )
                    // The group name is parsed into pinyin and matched against the current global
                    // search string, and HighlightUtil then colours the matched part of the title.
                    val pinyinSearchUnitMobile = PinyinSearchUnit(localGroupDataItem.groupName)
                    PinyinUtil.parse(pinyinSearchUnitMobile)
                    QwertyUtil.match(pinyinSearchUnitMobile, StringUtils.CURRENT_SEARCH_STR)
                    HighlightUtil.setHighlightText(
                        holder.containerView!!.findViewById<TextView>(R.id.tvTitle),
                        true,
                        localGroupDataItem.groupName,
                        pinyinSearchUnitMobile,
                        holder.highlightColor
                    )

                } catch (e: Throwable) {
                    // highlighting failures are ignored
                }
            }
            is SearchLocalUsersTitleViewHolder -> {
                // Title and spacer rows have nothing to bind, so each branch only casts its item.
                val title = getItem(position) as SearchLocalUserTitle
            }
            is SearchOnlineUsersTitleViewHolder -> {
                val title = getItem(position) as SearchOnlineUserTitle
            }
            is SearchTwoSessionsSpaceViewHolder -> {
                val space = getItem(position) as SearchTwoSessionSpace
            }
            is SearchBottomSpaceViewHolder -> {
                val space = getItem(position) as SearchBottomSpace
            }
        }
    }
}
