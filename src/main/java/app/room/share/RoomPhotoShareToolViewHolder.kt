/*
 * Binds one row of the room-photo share-tool list to a RoomPhotoShareTool and to the selection
 * held in the shared GroupPicShareViewModel. The caller picks one bind method per row (feed,
 * group, user or default), and each one writes the same views: label, icon, sent marker, check
 * mark, saturation, text color and font. Because each method sets all of these itself, a recycled
 * row keeps nothing from its previous item. Checked state comes from the view model's requesting,
 * group and user fields, not from the item.
 */
package app.room.share

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.maverick.base.entity.share.RoomPhotoShareTool
import com.maverick.base.kotlin_ext.saturation
import com.maverick.base.kotlin_ext.setChecked
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.AppContext
import com.maverick.base.util.FontUtil
import com.maverick.base.util.ShareToolListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.common.share.viewmodel.GroupPicShareViewModel
import com.maverick.lobby.R

import kotlinx.android.synthetic.main.item_room_photo_share_tool.*
import kotlinx.android.extensions.LayoutContainer

/**
 * containerView defaults to a freshly inflated item_room_photo_share_tool not yet attached to
 * parent, so the RecyclerView can attach it; LayoutContainer lets the synthetic view properties
 * resolve against this view.
 */
class RoomPhotoShareToolViewHolder(parent: ViewGroup, var clickListener:ShareToolListener,val groupPicShareViewModel: GroupPicShareViewModel,
                                   override val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_room_photo_share_tool, parent, false)) : BaseViewHolder(containerView), LayoutContainer {
    val tag = "RoomPhotoShareToolViewHolder"

    // Share types 8, 9 and 10 are excluded
    fun isSupportedShareType(item: RoomPhotoShareTool): Boolean {
        // For example, shareType 7 returns true and 9 returns false; any value outside 8..10
        // counts as supported.
        return item.shareType != 8
                && item.shareType != 9
                && item.shareType != 10
    }

    // Feed is chosen by the view model's boolean requesting (toggled by a feed tap), not by a
    // held item, so this takes no RoomPhotoShareTool and always sets its own label.
    fun bindFeedShareState() {
        textToolName.setText(R.string.group_photo_share_to_feed)
        // The image is cleared to a transparent drawable so the feed icon set as background below
        // shows through, which is the same layering bindDefaultShareState uses.
        imageShareUserGroup.setImageResource(R.drawable.transparent_point)
        // When requesting is true, the row shows the sent marker, the colored feed background, a
        // checked mark and the medium font; otherwise it shows the white background, no marker and
        // the regular font.
        if (groupPicShareViewModel.requesting) {
            setVisible(textSent, true)
            imageShareUserGroup.setBackgroundResource(R.drawable.ic_grouppic_share_feed_color)
            viewChecked.setChecked(true)
            imageShareUserGroup.saturation = 1.0f
            textToolName.setTextColor(AppContext.getContext().resources.getColor(R.color.group_pic_share_selected_text_color))
            textToolName.setTypeface(FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_medium), Typeface.NORMAL)
        } else {
            imageShareUserGroup.saturation = 1.0f
            imageShareUserGroup.setBackgroundResource(R.drawable.ic_grouppic_share_feed_white)
            setVisible(textSent, false)
            viewChecked.setChecked(false)
            textToolName.setTextColor(AppContext.getContext().resources.getColor(R.color.group_pic_share_tool_name_text_color))
            textToolName.setTypeface(FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_regular), Typeface.NORMAL)
        }
    }

    fun bindGroupShareState(item: RoomPhotoShareTool) {
        setVisible(textSent, false)
        // A null group gives an empty label and an empty load string; the default group header is
        // used both as placeholder and on error.
        textToolName.text = item.group?.name.orEmpty()
        GlideUtils.with(imageShareUserGroup).asDrawable().load(item.group?.profilePic.orEmpty())
                .apply(GlideOptionsFactory.placeholderOptions(R.drawable.default_group_header).error(R.drawable.default_group_header))
                .into(imageShareUserGroup)

        // Any non-null group in the view model checks this row, even if it differs from
        // item.group; an unchecked group avatar is drawn at saturation 0 instead of 1.
        if (groupPicShareViewModel.group != null) {
            imageShareUserGroup.saturation = 1.0f
            viewChecked.setChecked(true)
            textToolName.setTextColor(AppContext.getContext().resources.getColor(R.color.group_pic_share_selected_text_color))
            textToolName.setTypeface(FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_medium), Typeface.NORMAL)
        } else {
            imageShareUserGroup.saturation = 0.0f
            viewChecked.setChecked(false)
            textToolName.setTextColor(AppContext.getContext().resources.getColor(R.color.group_pic_share_tool_name_text_color))
            textToolName.setTypeface(FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_regular), Typeface.NORMAL)
        }
    }

    fun bindUserShareState(item: RoomPhotoShareTool) {
        setVisible(textSent, false)
        // A null user falls back to an empty label and empty photo URL, and the avatar uses the
        // group header drawable as placeholder and error image.
        textToolName.text = item.user?.nickname.orEmpty()
        GlideUtils.with(imageShareUserGroup).asDrawable().load(item.user?.profilePhoto.orEmpty())
                .apply(GlideOptionsFactory.placeholderOptions(R.drawable.default_group_header).error(R.drawable.default_group_header))
                .into(imageShareUserGroup)

        // As with groups, any non-null user marks this row checked, whichever user it
        // holds.
        if (groupPicShareViewModel.user != null) {
            imageShareUserGroup.saturation = 1.0f
            viewChecked.setChecked(true)
            textToolName.setTextColor(AppContext.getContext().resources.getColor(R.color.group_pic_share_selected_text_color))
            textToolName.setTypeface(FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_medium), Typeface.NORMAL)
        } else {
            imageShareUserGroup.saturation = 0.0f
            viewChecked.setChecked(false)
            textToolName.setTextColor(AppContext.getContext().resources.getColor(R.color.group_pic_share_tool_name_text_color))
            textToolName.setTypeface(FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_regular), Typeface.NORMAL)
        }
    }

    /**
     * The icon comes from item.shareIconId as a background behind a transparent image. Saturation
     * is reset to 1 because a recycled group or user row may have left it at 0. The row is always
     * unchecked here, and the label text is not set.
     */
    fun bindDefaultShareState(item: RoomPhotoShareTool) {
        setVisible(textSent, false)
        viewChecked.setChecked(false)
        imageShareUserGroup.saturation = 1.0f
        imageShareUserGroup.setImageResource(R.drawable.transparent_point)
        imageShareUserGroup.setBackgroundResource(item.shareIconId)
        textToolName.setTextColor(AppContext.getContext().resources.getColor(R.color.group_pic_share_tool_name_text_color))
        textToolName.setTypeface(FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_regular), Typeface.NORMAL)
    }

}
