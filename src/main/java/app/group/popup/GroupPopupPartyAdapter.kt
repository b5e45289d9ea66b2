/*
 * Feeds a RecyclerView list of GroupDataBase items of four kinds: a video tip card, a title tip, a
 * create-group entry and group rows that carry an invite state. getItemViewType maps each item's
 * class to a TYPE_ constant, onCreateViewHolder turns that constant into the matching holder, and
 * onBindViewHolder dispatches on the holder's class. These three must stay in step for the casts
 * made during binding to hold. Every holder shares the adapter's GroupViewModel, and the click
 * listeners set during binding receive the holder and, for group rows, the bound GroupWithState.
 */
package app.group.popup

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.util.AppContext
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.common.group.data.GroupDataBase
import com.maverick.common.group.data.CreateNewPopupPartyGroupData
import com.maverick.common.group.data.GroupPopupPartyTitleTipsData
import com.maverick.common.group.data.GroupPopupPartyVideoTipsData
import com.maverick.common.group.data.GroupWithState
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.common.share.adapter.InGroupsState
import com.maverick.common.share.adapter.SentState
import com.maverick.common.share.adapter.UnselectedState
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView

class GroupPopupPartyAdapter(context: Context, val groupViewModel: GroupViewModel) :
    BaseAdapter<GroupDataBase>() {

    /**
     * View-type codes; getItemViewType returns only these four values and onCreateViewHolder
     * accepts only them.
     */
    companion object {
        const val TYPE_VIDEO_TIPS = 0
        const val TYPE_TITLE_TIPS = 1
        const val TYPE_CREATE_GROUP = 2
        const val TYPE_PARTY_GROUP = 3
    }

    /**
     * Any item that is not one of the four supported classes throws here. For example, a plain
     * GroupDataBase instance fails before any holder is made, so the list must hold only those
     * classes.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val data = getItem(position)) {
            is GroupPopupPartyVideoTipsData -> {
                TYPE_VIDEO_TIPS
            }

            is GroupPopupPartyTitleTipsData -> {
                TYPE_TITLE_TIPS
            }

            is CreateNewPopupPartyGroupData -> {
                TYPE_CREATE_GROUP
            }

            is GroupWithState -> {
                TYPE_PARTY_GROUP
            }

            else -> {
                throw IllegalStateException("invalid item type".toString())
            }
        }
    }

    /**
     * Ids equal adapter positions, so an item's id changes when items before it are inserted or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return when (viewType) {
            TYPE_VIDEO_TIPS -> {
                VideoTipsViewHolder(parent, groupViewModel)
            }

            TYPE_TITLE_TIPS -> {
                TitleTipsViewHolder(parent, groupViewModel)
            }

            TYPE_CREATE_GROUP -> {
                CreateGroupViewHolder(parent, groupViewModel)
            }

            TYPE_PARTY_GROUP -> {
                PartyGroupViewHolder(parent, groupViewModel)
            }

            else -> {
                throw IllegalStateException("GroupPopupPartyAdapter invalid item type".toString())
            }
        }
    }

    /**
     * Each branch casts getItem(position) to the class that getItemViewType paired with that
     * holder's type, and a mismatch would throw ClassCastException. Listeners are set on every
     * bind because setOnClickListener replaces the listener left from the holder's previous item.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is VideoTipsViewHolder -> {
                val itemData = getItem(position) as GroupPopupPartyVideoTipsData
                val vs = holder.containerView?.findViewById<View>(R.id.clickView)
                // The `!!` throws if the inflated layout has no view with this id, since the safe
                // call and findViewById yield null then.
                vs!!.setOnClickListener(
                    CardClickListener(false, vs, 500L, false, holder)
                )

            }

            is TitleTipsViewHolder -> {
                val itemData = getItem(position) as GroupPopupPartyTitleTipsData

            }

            is CreateGroupViewHolder -> {
                val itemData = getItem(position) as CreateNewPopupPartyGroupData
                val vs = holder.containerView?.findViewById<View>(R.id.viewRoot)
                vs!!.setOnClickListener(
                    ConstraintClickListener(false, vs, 1200L, false, holder)
                )

            }

            is PartyGroupViewHolder -> {
                val itemData = getItem(position)
                val groupWithState = itemData as GroupWithState
                val group = groupWithState.group
                val rawPicUrl = group.profilePic
                // Non-empty URLs get size and quality query parameters appended, so "a/b.jpg"
                // becomes "a/b.jpg?d=200x200&q=80". A null or empty value is passed to Glide
                // unchanged.
                val clipPicUrl =
                    if (!TextUtils.isEmpty(rawPicUrl)) {
                        "${rawPicUrl}?d=200x200&q=80"
                    } else {
                        rawPicUrl
                    }

                val headImage = holder.containerView?.findViewById<CircleImageView>(R.id.imagePopupPartyGroupHead)

                // The same drawable serves as the placeholder while loading and as the error
                // image, so a failed load still shows the default avatar.
                Glide.with(headImage!!.context)
                    .load(clipPicUrl)
                    .apply(
                        GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading)
                            .error(R.drawable.ic_avater_white10_loading)
                    )
                    .into(holder.containerView?.findViewById<ImageView>(R.id.imagePopupPartyGroupHead)!!)

                val textName = holder.containerView?.findViewById<TextView>(R.id.textPopupPartyGroupName)
                textName!!.text = group.name

                val vs = holder.containerView?.findViewById<View>(R.id.viewClickGroupInfo)
                // The info area and the invite view each get their own listener, bound to this
                // row's GroupWithState.
                vs!!.setOnClickListener(
                    GroupItemClickListener(false, vs, 500L, false, holder, groupWithState)
                )

                val invite = holder.containerView?.findViewById<View>(R.id.viewPopupPartyGroupInvite)
                invite!!.setOnClickListener(
                    GroupFrameClickListener(false, invite, 500L, false, holder, groupWithState)
                )
                // Only the three known states change visibility. An unselected state shows the
                // invite control, while in-groups and sent hide it and show a status label with
                // the matching string resource.
                val state = groupWithState.state
                if (state is UnselectedState) {
                    holder.containerView?.findViewById<View>(R.id.viewPopupPartyGroupInvite)!!
                        .setVisibleOrGone(true)
                    holder.containerView?.findViewById<View>(R.id.textPopupPartyGroupState)!!
                        .setVisibleOrGone(false)

                } else if (state is InGroupsState) {
                    holder.containerView?.findViewById<View>(R.id.textPopupPartyGroupState)!!
                        .setVisibleOrGone(true)
                    holder.containerView?.findViewById<View>(R.id.viewPopupPartyGroupInvite)!!
                        .setVisibleOrGone(false)
                    val textState = holder.containerView?.findViewById<TextView>(R.id.textPopupPartyGroupState)
                    textState!!.text =
                        AppContext.getContext().resources.getString(R.string.groups_invite_in_groups)

                } else if (state is SentState) {
                    holder.containerView?.findViewById<View>(R.id.textPopupPartyGroupState)!!
                        .setVisibleOrGone(true)
                    holder.containerView?.findViewById<View>(R.id.viewPopupPartyGroupInvite)!!
                        .setVisibleOrGone(false)
                    val textState = holder.containerView?.findViewById<TextView>(R.id.textPopupPartyGroupState)
                    textState!!.text =
                        AppContext.getContext().resources.getString(R.string.common_sent)

                }
            }
        }
    }
}
