/*
 * Binds one mixed send-to list, in which each row is a subtype of SendToItemData, to fourteen
 * kinds of rows, from user and group targets and previews to titles and roll-call rows.
 * getItemViewType turns an item's runtime type into an integer code, onCreateViewHolder turns the
 * same code into a holder, and onBindViewHolder matches on the holder's type and casts the item at
 * that position to the matching data class. Those three places must agree on each code, or a bind
 * cast throws. Selection state is not kept in the adapter: rows read it from maps on the shared
 * SendToViewModel, keyed by uid, groupId, uniTag or the current user's uid. Click, touch and text
 * listeners are attached again on each bind, because holders are recycled across items.
 */
package sendto.adapter

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.sendto.CaptionFocusTouchListener
import app.sendto.CaptionTextWatcher
import app.sendto.RollCallItemClickListener
import app.sendto.RollCallItemTouchListener
import app.sendto.RollCallItemViewHolder
import app.sendto.RollCallTitleViewHolder
import app.sendto.SendToAlreadyPostRollCallViewHolder
import app.sendto.SendToAlreadyPostTouchListener
import app.sendto.SendToBottomViewHolder
import app.sendto.SendToCaptionPreviewClickListener
import app.sendto.SendToCreateGroupClickListener
import app.sendto.SendToCreateGroupTitleViewHolder
import app.sendto.SendToCreateGroupViewHolder
import app.sendto.SendToCurrentTitleViewHolder
import app.sendto.SendToEmptyViewHolder
import app.sendto.SendToGroupClickListener
import app.sendto.SendToGroupTouchListener
import app.sendto.SendToGroupViewHolder
import app.sendto.SendToOthersTitleViewHolder
import app.sendto.SendToPreviewCaptionViewHolder
import app.sendto.SendToPreviewClickListener
import app.sendto.SendToPreviewTextViewHolder
import app.sendto.SendToPreviewViewHolder
import app.sendto.UserItemClickListener
import app.sendto.UserItemTouchListener
import app.sendto.UserItemViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.component.BaseFragment
import com.maverick.base.entity.sentto.SendToAlreadyPostRollCallData
import com.maverick.base.entity.sentto.SendToBottomData
import com.maverick.base.entity.sentto.SendToCreateGroupData
import com.maverick.base.entity.sentto.SendToCreateGroupTitleData
import com.maverick.base.entity.sentto.SendToCurrentTitleData
import com.maverick.base.entity.sentto.SendToEmptyData
import com.maverick.base.entity.sentto.SendToGroupData
import com.maverick.base.entity.sentto.SendToItemData
import com.maverick.base.entity.sentto.SendToOthersTitleData
import com.maverick.base.entity.sentto.SendToPreviewData
import com.maverick.base.entity.sentto.SendToPreviewTextData
import com.maverick.base.entity.sentto.SendToPreviewWithCaptionData
import com.maverick.base.entity.sentto.SendToRollCallData
import com.maverick.base.entity.sentto.SendToRollCallTitleData
import com.maverick.base.entity.sentto.SendToUserData
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.UserManager
import com.maverick.base.widget.RoundImageView
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel

/**
 * The fragment and view model are handed to each holder that takes them, so every row shares one
 * SendToViewModel; the context parameter is not stored or read by the code here.
 */
class SendToAdapter(context: Context, val fragment: BaseFragment, val sendToViewModel: SendToViewModel) :
    BaseAdapter<SendToItemData>() {

    /**
     * The id is the position itself, so an item that moves to another position gets a new id, and
     * the id says nothing about which item sits in the row.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * viewType is a code from getItemViewType, so both tables must change together. Title, bottom
     * and empty holders are built without the fragment. Any code outside 0 to 12, including the 13
     * that getItemViewType gives for unmatched items, builds SendToEmptyViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (viewType) {
            0 -> return UserItemViewHolder(fragment, parent, sendToViewModel)
            1 -> return SendToGroupViewHolder(fragment, parent, sendToViewModel)
            2 -> return SendToPreviewViewHolder(fragment, parent, sendToViewModel)
            3 -> return SendToPreviewTextViewHolder(fragment, parent, sendToViewModel)
            4 -> return SendToCreateGroupViewHolder(fragment, parent, sendToViewModel)
            5 -> return SendToCreateGroupTitleViewHolder(parent, sendToViewModel)
            6 -> return SendToOthersTitleViewHolder(parent, sendToViewModel)
            7 -> return SendToCurrentTitleViewHolder(parent, sendToViewModel)
            8 -> return SendToPreviewCaptionViewHolder(fragment, parent, sendToViewModel)
            9 -> return RollCallTitleViewHolder(parent, sendToViewModel)
            10 -> return RollCallItemViewHolder(fragment, parent, sendToViewModel)
            11 -> return SendToAlreadyPostRollCallViewHolder(
                fragment,
                parent,
                sendToViewModel
            )
            12 -> return SendToBottomViewHolder(parent, sendToViewModel)
            else -> return SendToEmptyViewHolder(parent, sendToViewModel)
        }
    }

    /**
     * For example, a SendToGroupData gives 1, code 1 builds a SendToGroupViewHolder, and the bind
     * step matches that holder and casts the item back to SendToGroupData. An item of a type not
     * listed gives 13, and the bind step then casts it to SendToEmptyData, so such an item must be
     * SendToEmptyData or the cast throws ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as SendToItemData
        when (item) {
            is SendToUserData -> return 0
            is SendToGroupData -> return 1
            is SendToPreviewData -> return 2
            is SendToPreviewTextData -> return 3
            is SendToCreateGroupData -> return 4
            is SendToCreateGroupTitleData -> return 5
            is SendToOthersTitleData -> return 6
            is SendToCurrentTitleData -> return 7
            is SendToPreviewWithCaptionData -> return 8
            is SendToRollCallTitleData -> return 9
            is SendToRollCallData -> return 10
            is SendToAlreadyPostRollCallData -> return 11
            is SendToBottomData -> return 12
            else -> return 13
        }
    }

    /**
     * Each branch re-reads the item at the position and casts it to the data class paired with
     * that holder. Listeners are built fresh here so that clicks and touches refer to the item now
     * bound, not to one the holder showed before it was recycled.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is UserItemViewHolder -> {
                val data = getItem(position) as SendToUserData
                // The small profile photo goes to MovingHeadView with the loading drawable in both
                // drawable slots; canShowMovingProfilePhoto is passed through for the view to use.
                val smallUserProfilePhoto = data.user.smallUserProfilePhoto
                (holder.containerView?.findViewById<View>(R.id.sendImage) as MovingHeadView).setImage(
                    smallUserProfilePhoto,
                    R.drawable.ic_avater_white10_loading,
                    R.drawable.ic_avater_white10_loading,
                    data.user.canShowMovingProfilePhoto
                )
                (holder.containerView?.findViewById<View>(R.id.userName) as TextView).text = data.user.nickname
                // Selection is looked up by uid in selectedUsers. Both branches are needed: a
                // recycled holder may still show the selected look of the item it held before.
                if (holder.viewModel.selectedUsers[data.user.uid] != null) {
                    holder.select()
                } else {
                    holder.deselect()
                }
                val itemRoot = holder.containerView?.findViewById<View>(R.id.viewItemRoot)
                // The !! throws NullPointerException if containerView is null or the layout has no
                // viewItemRoot. setOnClickListener replaces any earlier listener, so only one
                // click listener stays on the row.
                itemRoot!!.setOnClickListener(UserItemClickListener(false, itemRoot, 500L, false, holder, data))
                (holder.containerView?.findViewById<View>(R.id.viewItemRoot) as ConstraintLayout)
                    .setOnTouchListener(UserItemTouchListener(holder))
            }
            is SendToGroupViewHolder -> {
                val data = getItem(position) as SendToGroupData
                val profilePic = data.group.profilePic
                // The query string is appended only to a non-empty value, so "a.jpg" becomes
                // "a.jpg?d=200x200&q=80", while an empty or null value is passed on unchanged.
                val photoUrl = if (!TextUtils.isEmpty(profilePic)) profilePic + "?d=200x200&q=80" else profilePic
                // The request takes its context from the image view and uses the loading drawable
                // both as placeholder and on error, so a failed load looks the same as a load
                // still in progress.
                val requestBuilder = Glide.with(
                    (holder.containerView?.findViewById<View>(R.id.sendImage) as RoundImageView).context
                ).load(photoUrl)
                    .apply(
                        (GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading) as RequestOptions)
                            .error(R.drawable.ic_avater_white10_loading)
                    )
                // into on a view Glide has already loaded replaces the earlier request, so a
                // recycled row does not end up showing the old group's picture.
                requestBuilder.into(holder.containerView?.findViewById<View>(R.id.sendImage) as ImageView)
                (holder.containerView?.findViewById<View>(R.id.userName) as TextView).text = data.group.name
                // Groups are selected by groupId in selectedGroups, a map separate from the user
                // map.
                if (holder.sendToViewModel.selectedGroups[data.group.groupId] != null) {
                    holder.select()
                } else {
                    holder.deselect()
                }
                val itemRoot = holder.containerView?.findViewById<View>(R.id.viewItemRoot)
                itemRoot!!.setOnClickListener(SendToGroupClickListener(false, itemRoot, 500L, false, holder, data))
                (holder.containerView?.findViewById<View>(R.id.viewItemRoot) as ConstraintLayout)
                    .setOnTouchListener(SendToGroupTouchListener(holder))
            }
            is SendToPreviewViewHolder -> {
                val data = getItem(position) as SendToPreviewData
                val requestBuilder = Glide.with(
                    (holder.containerView?.findViewById<View>(R.id.previewImage) as RoundImageView).context
                ).load(data.url)
                    .apply(
                        (GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading) as RequestOptions)
                            .error(R.drawable.ic_avater_white10_loading)
                    )
                requestBuilder.into(holder.containerView?.findViewById<View>(R.id.previewImage) as ImageView)
                // Only the three system-sheet sources are treated as coming from the share sheet;
                // any other source, null included, counts as in-app.
                val fromSource = data.fromSource
                val fromSystemSheet = fromSource == SendToSource.SYSTEM_SHEET_IMAGE_TO_CHAT ||
                        fromSource == SendToSource.SYSTEM_SHEET_VIDEO_TO_CHAT ||
                        fromSource == SendToSource.SYSTEM_SHEET_TEXT_TO_CHAT
                // Previews shared from the system share sheet are not clickable
                if (!fromSystemSheet) {
                    // Only previews from outside the system sheet get a click listener.
                    val previewImage = holder.containerView?.findViewById<View>(R.id.previewImage)
                    previewImage!!.setOnClickListener(
                        SendToPreviewClickListener(false, previewImage, 500L, false, holder, data)
                    )
                }
            }
            is SendToPreviewTextViewHolder -> {
                // The text is shown exactly as textShow holds it.
                val data = getItem(position) as SendToPreviewTextData
                (holder.containerView?.findViewById<View>(R.id.textItemShareSheetText) as TextView).text =
                    data.textShow
            }
            is SendToCreateGroupViewHolder -> {
                // The avatar is a local drawable resource id, so this row needs no Glide load.
                val data = getItem(position) as SendToCreateGroupData
                (holder.containerView?.findViewById<View>(R.id.sendImage) as RoundImageView)
                    .setImageResource(data.createGroupData.createGroupAvatarId)
                val groupIv = holder.containerView?.findViewById<View>(R.id.groupIv)
                // groupIv is made visible on every bind, so the group badge always shows on this
                // row.
                groupIv!!.setVisible(true)
                (holder.containerView?.findViewById<View>(R.id.userName) as TextView).text =
                    data.createGroupData.getName()
                // Pending new groups are selected by uniTag in createGroupDataMap.
                if (holder.sendToViewModel.createGroupDataMap[data.createGroupData.uniTag] != null) {
                    holder.select()
                } else {
                    holder.deselect()
                }
                val itemRoot = holder.containerView?.findViewById<View>(R.id.viewItemRoot)
                // As for user rows, the new listener replaces the previous one on the row root.
                itemRoot!!.setOnClickListener(
                    SendToCreateGroupClickListener(false, itemRoot, 500L, false, holder, data)
                )
            }
            is SendToCreateGroupTitleViewHolder -> {
                // Title rows bind no content; the cast only checks that the item type matches the
                // holder.
                getItem(position) as SendToCreateGroupTitleData
            }
            is SendToCurrentTitleViewHolder -> {
                getItem(position) as SendToCurrentTitleData
            }
            is SendToOthersTitleViewHolder -> {
                getItem(position) as SendToOthersTitleData
            }
            is SendToPreviewCaptionViewHolder -> {
                // The rear and front covers load as two separate requests, each with the same
                // placeholder and error drawable, so one can fail while the other shows.
                val data = getItem(position) as SendToPreviewWithCaptionData
                val rearRequestBuilder = Glide.with(
                    (holder.containerView?.findViewById<View>(R.id.ivRearPreview) as RoundImageView).context
                ).load(data.rearCoverPath)
                    .apply(
                        (GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading) as RequestOptions)
                            .error(R.drawable.ic_avater_white10_loading)
                    )
                rearRequestBuilder.into(holder.containerView?.findViewById<View>(R.id.ivRearPreview) as ImageView)
                val frontRequestBuilder = Glide.with(
                    (holder.containerView?.findViewById<View>(R.id.ivFrontPreview) as RoundImageView).context
                ).load(data.frontCoverPath)
                    .apply(
                        (GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading) as RequestOptions)
                            .error(R.drawable.ic_avater_white10_loading)
                    )
                frontRequestBuilder.into(holder.containerView?.findViewById<View>(R.id.ivFrontPreview) as ImageView)
                val rearPreview = holder.containerView?.findViewById<View>(R.id.ivRearPreview)
                // Only the rear preview takes clicks; the front preview gets no listener here.
                rearPreview!!.setOnClickListener(
                    SendToCaptionPreviewClickListener(false, rearPreview, 500L, false, holder, data)
                )
                (holder.containerView?.findViewById<View>(R.id.editCaption) as EditText).filters =
                    arrayOf<InputFilter>(holder.captionFilter)
                // The filter array is replaced on each bind with just the holder's captionFilter.
                // The watcher left by an earlier bind is read from the view tag under
                // R.id.editCaption and removed before a new one is added. Without this, each
                // rebind of a recycled row would add another watcher, and every keystroke would
                // reach all of them.
                val editCaption = holder.containerView?.findViewById<View>(R.id.editCaption) as EditText
                (editCaption.getTag(R.id.editCaption) as? CaptionTextWatcher)?.let {
                    editCaption.removeTextChangedListener(it)
                }
                val captionWatcher = CaptionTextWatcher(holder)
                editCaption.addTextChangedListener(captionWatcher)
                // The tag must be stored after adding the watcher, so the next bind can find and
                // remove this exact instance.
                editCaption.setTag(R.id.editCaption, captionWatcher)
                (holder.containerView?.findViewById<View>(R.id.editCaption) as EditText)
                    .setOnTouchListener(CaptionFocusTouchListener.INSTANCE)
            }
            is RollCallTitleViewHolder -> {
                // As with the other titles, the cast only checks the item type.
                getItem(position) as SendToRollCallTitleData
            }
            is RollCallItemViewHolder -> {
                val data = getItem(position) as SendToRollCallData
                // The roll-call row shows the current user's photo from UserManager and not
                // anything in data; the same size and quality query is appended only when the
                // photo is non-empty.
                val userManager = UserManager
                val profilePhoto = userManager.getProfilePhoto()
                val photoUrl = if (!TextUtils.isEmpty(profilePhoto)) profilePhoto + "?d=200x200&q=80" else profilePhoto
                val requestBuilder = Glide.with(
                    (holder.containerView?.findViewById<View>(R.id.ivHead) as RoundImageView).context
                ).load(photoUrl)
                    .apply(
                        (GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading) as RequestOptions)
                            .error(R.drawable.ic_avater_white10_loading)
                    )
                requestBuilder.into(holder.containerView?.findViewById<View>(R.id.ivHead) as ImageView)
                // Selection is keyed by the current user's uid in rollCallDataMap, so every
                // roll-call row checks the same entry.
                if (holder.viewModel.rollCallDataMap[userManager.getUid()] != null) {
                    holder.select()
                } else {
                    holder.deselect()
                }
                val itemRoot = holder.containerView?.findViewById<View>(R.id.viewItemRoot)
                // The click listener carries data, while the touch listener gets only the holder.
                itemRoot!!.setOnClickListener(RollCallItemClickListener(false, itemRoot, 500L, false, holder, data))
                (holder.containerView?.findViewById<View>(R.id.viewItemRoot) as ConstraintLayout)
                    .setOnTouchListener(RollCallItemTouchListener(holder))
            }
            is SendToAlreadyPostRollCallViewHolder -> {
                // The cast only checks the item type; the content is the current user's photo.
                // This row gets a touch listener but no click listener.
                getItem(position) as SendToAlreadyPostRollCallData
                val profilePhoto = UserManager.getProfilePhoto()
                val photoUrl = if (!TextUtils.isEmpty(profilePhoto)) profilePhoto + "?d=200x200&q=80" else profilePhoto
                val requestBuilder = Glide.with(
                    (holder.containerView?.findViewById<View>(R.id.ivHead) as RoundImageView).context
                ).load(photoUrl)
                    .apply(
                        (GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading) as RequestOptions)
                            .error(R.drawable.ic_avater_white10_loading)
                    )
                requestBuilder.into(holder.containerView?.findViewById<View>(R.id.ivHead) as ImageView)
                (holder.containerView?.findViewById<View>(R.id.viewItemRoot) as ConstraintLayout)
                    .setOnTouchListener(SendToAlreadyPostTouchListener(holder))
            }
            is SendToBottomViewHolder -> {
                // The bottom row binds no content; the cast only checks the type.
                getItem(position) as SendToBottomData
            }
            is SendToEmptyViewHolder -> {
                // An item that reached the empty holder must be SendToEmptyData, or this cast
                // throws.
                getItem(position) as SendToEmptyData
            }
        }
    }

    /**
     * The companion object is empty.
     */
    companion object {
    }
}
