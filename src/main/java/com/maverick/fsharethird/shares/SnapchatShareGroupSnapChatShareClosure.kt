/*
 * Once the group invite link arrives, builds a Snapchat sticker image for it and hands it to
 * SnapchatShare. Inside a suspend block it caches the link under the group id and reports the
 * share to analytics. It then inflates a layout with the group name, member counts, the user's
 * nickname and photo and three random avatars. It saves that view as an image file and passes the
 * file with the link to shareWithCoroutine, after copying the proto's referral and identity fields
 * onto the ShareInfo.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.share.boysNum
import com.maverick.base.entity.share.girlsNum
import com.maverick.base.kotlin_ext.launchSuspend
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shareManager.GroupShareManager
import com.maverick.lobby.R
import java.util.concurrent.atomic.AtomicReference

class SnapchatShareGroupSnapChatShareClosure(
    private val groupId: AtomicReference<String?>,
    private val shareInfo: ShareInfo,
    private val context: Context
) : InviteLinkCallBack {

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        launchSuspend({
            // When the AtomicReference holds null, the link is cached under an empty id.
            GroupShareManager.cacheShareLink(groupId.get() ?: "", url, pb)
            ShareAmp.reportInviteToGroupThirdParty(
                ShareAmp.getGroupPrivacyLabel(shareInfo?.group),
                "Snapchat",
                pb?.referralId?: "",
                pb?.encryptIdentify?: "",
                shareInfo.amplitudeVenue
            )
            // A null proto gives counts of 0 and 0, so the subtitle is built from zeros.
            val boys = pb?.boysNum() ?: 0
            val girls = pb?.girlsNum() ?: 0
            // The view is inflated with no parent, so the root's layout params are not applied.
            val view: View = LayoutInflater.from(context).inflate(R.layout.layout_share_group_for_snapchat_new, null)
            val textNickName = view.findViewById<TextView>(R.id.textNickName)
            val textTitle = view.findViewById<TextView>(R.id.textTitle)
            val textSubtitle = view.findViewById<TextView>(R.id.textSubtitle)
            val imageMyAvatar = view.findViewById<ImageView>(R.id.imageMyAvatar)
            val imageAvatar1: ImageView = view.findViewById<ImageView>(R.id.imageAvatar1)
            val imageAvatar2: ImageView = view.findViewById<ImageView>(R.id.imageAvatar2)
            val imageAvatar3: ImageView = view.findViewById<ImageView>(R.id.imageAvatar3)
            val group = shareInfo.group
            textTitle.text = AppContext.getContext().getString(R.string.share_invite_to_group_snap_new, group?.name)
            textSubtitle.text = ShareUtils.buildShareText(boys, girls, false)
            textNickName.text = UserManager.getCurrentUser().nickname + AppContext.getContext().getString(R.string.space_char)
            try {
                // Glide's submit().get() blocks the running thread until the bitmap loads. A load
                // failure throws, and the catch leaves the avatar view unset.
                val imageBitmap: Bitmap? = Glide.with(context.getApplicationContext()).asBitmap()
                    .load(UserManager.getCurrentUser().profilePhoto).apply(RequestOptions())
                    .submit().get()
                imageMyAvatar.setImageBitmap(imageBitmap)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            try {
                val getMemberAvatarIds: List<Int> = ShareUtils.getRandomAvatarIds()
                // With fewer than three ids, all three avatar slots keep their layout defaults.
                if (getMemberAvatarIds.size >= 3) {
                    imageAvatar1.setImageResource(getMemberAvatarIds.get(0))
                    imageAvatar2.setImageResource(getMemberAvatarIds.get(1))
                    imageAvatar3.setImageResource(getMemberAvatarIds.get(2))
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            val filePath = ShareUtils.saveViewAsImage(view)

            // The width and height are read after saveViewAsImage, so the sticker size reflects
            // whatever layout that call performed.
            val snapStickerInfo = SnapStickerInfo(filePath, view.width, view.height)
            snapStickerInfo.loaded = true

            // These fields are copied before sharing, and a null proto stores empty strings.
            shareInfo.referralID = pb?.referralId?: ""
            shareInfo.phoneNum = pb?.encryptIdentify?: ""
            SnapchatShare.shareWithCoroutine(context, snapStickerInfo, url)
        })
    }

    /**
     * On a link error nothing is cached, reported or shared.
     */
    override fun onInviteLinkError(url: String) {
    }
}
