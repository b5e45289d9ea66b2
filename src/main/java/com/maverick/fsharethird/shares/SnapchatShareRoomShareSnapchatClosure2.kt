/*
 * Builds a room-invite sticker and sends it to Snapchat. When invoked, it asks RoomShareManager
 * for an invite link for the room id held in the AtomicReference. The callback then renders a card
 * from a layout with the invite's boy and girl counts, the current user's nickname and photo, and
 * three random avatars, and saves it as an image in a SnapStickerInfo. Finally it reports the
 * invite to analytics, copies the referral and identify values onto the shared ShareInfo, and
 * passes the sticker and link URL to SnapchatShare.shareWithCoroutine.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.share.boysNum
import com.maverick.base.entity.share.girlsNum
import com.maverick.base.kotlin_ext.launchRx
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shareManager.RoomShareManager
import com.maverick.lobby.R
import java.util.concurrent.atomic.AtomicReference

class SnapchatShareRoomShareSnapchatClosure2(
    private val roomId: AtomicReference<String?>,
    private val context: Context,
    private val shareInfo: ShareInfo,
    private val venue: String
) : suspend () -> Unit {

    /**
     * The room id must already be set in roomId when this runs, because the !! below throws if it
     * is still null.
     */
    override suspend fun invoke() {
        RoomShareManager.shareToRoom(object : InviteLinkCallBack {
            override fun onInviteLink(url: String, inviteLink: LobbyProto.InviteLinkPB?) {
                launchRx {
                    // A null invite link counts as zero boys and zero girls, so the subtitle is
                    // still built.
                    val boys = inviteLink?.boysNum() ?: 0
                    val girls = inviteLink?.girlsNum() ?: 0
                    val view = LayoutInflater.from(context).inflate(R.layout.layout_share_room_for_snapchat_new, null)
                    val tvNickname = view.findViewById<TextView>(R.id.textNickName)
                    val tvDes = view.findViewById<TextView>(R.id.textSubtitle)
                    val mAvatarImg = view.findViewById<ImageView>(R.id.imageMyAvatar)
                    val member1 = view.findViewById<ImageView>(R.id.imageAvatar1)
                    val member2 = view.findViewById<ImageView>(R.id.imageAvatar2)
                    val member3 = view.findViewById<ImageView>(R.id.imageAvatar3)
                    tvDes.text = ShareUtils.buildShareText(boys, girls, false)
                    tvNickname.text = UserManager.currentUser().nickname + AppContext.getContext().getString(R.string.space_char)
                    // Glide's submit().get() waits for the profile photo bitmap. Any load failure
                    // is printed, the avatar keeps its layout default, and the share continues.
                    try {
                        mAvatarImg.setImageBitmap(
                            Glide.with(context.getApplicationContext()).asBitmap()
                                .load(UserManager.currentUser().profilePhoto)
                                .apply(RequestOptions()).submit().get()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        val avatars = ShareUtils.getRandomAvatarIds()
                        // Fewer than three ids leaves all three member images at their layout
                        // defaults rather than filling only some of them.
                        if (avatars.size >= 3) {
                            member1.setImageResource(avatars[0])
                            member2.setImageResource(avatars[1])
                            member3.setImageResource(avatars[2])
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Width and height are read after the card is saved, so the sticker takes
                    // whatever size the view has at that point.
                    val viewPath = ShareUtils.saveViewAsImage(view)
                    val info = SnapStickerInfo(
                        localPath = viewPath,
                        width = view.width,
                        height = view.height
                    )
                    // Marking the sticker loaded makes SnapchatShareShareClosure2 place it at posY
                    // 0.67 when shareType is 0, 1 or 3.
                    info.loaded = true
                    val roomType = RoomModule.getService().getRoomGameName()
                    // Missing invite values fall back to empty strings, both in the analytics
                    // event and in shareInfo.
                    val referralId = inviteLink?.referralId ?: ""
                    val phoneNum = inviteLink?.encryptIdentify ?: ""
                    ShareAmp.reportInviteToRoomThirdParty("Snapchat", roomType, referralId, phoneNum, venue)
                    val referralId2 = inviteLink?.referralId ?: ""
                    shareInfo.referralID = referralId2
                    val phoneNum2 = inviteLink?.encryptIdentify ?: ""
                    shareInfo.phoneNum = phoneNum2
                    SnapchatShare.shareWithCoroutine(context, info, url)
                }
            }

            override fun onInviteLinkError(url: String) {
            }
        }, roomId.get()!!)
    }
}
