/*
 * Shows a horizontal row of invite tools for sharing a play history entry and routes a tapped tool
 * to the matching share path. onCreate fills shareTools with SMS, WhatsApp when installed, and
 * copy link, picking each tool's type code from comeFrom, and hands the list to ShareToolAdapter.
 * The adapter reports taps through shareToolListener, which writes the tool's type into the shared
 * ShareInfo, starts the share and then dismisses the dialog. The link-based paths are throttled by
 * timestamps kept on PlayHistoryShareManager, so the limits hold across dialog instances.
 */
package com.maverick.fsharethird.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.share.ShareToolAdapter
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.DeepLinkParaInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.ShareToolIconInfo
import com.maverick.base.entity.ShareToolItem
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.fsharethird.shareManager.CopyLinkShareListener
import com.maverick.fsharethird.shareManager.FShare3rdManager
import com.maverick.fsharethird.shareManager.PlayHistoryShareCallback
import com.maverick.fsharethird.shareManager.PlayHistoryShareManager
import com.maverick.fsharethird.shareManager.WhatsappPlayHistoryShareCallback
import com.maverick.fsharethird.shares.InstagramShare
import com.maverick.fsharethird.shares.SnapchatShare
import com.maverick.lobby.R

class InviteShareDialog(val activity: BaseActivity, private val shareInfo: ShareInfo) :
    Dialog(activity, R.style.invite_share_dialog) {
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private val tag = "InviteShareDialog"
    private val shareTools = ArrayList<ShareToolItem>()
    /**
     * Copied once at construction. A value of 1 picks the second code of every pair in onCreate
     * (204, 807, 304); any other value gives 203, 806, 303.
     */
    private var comeFrom = shareInfo.shareComeFrom
    private val shareToolListener = object : ShareToolAdapter.ShareToolClickListener {
        override fun onToolClick(shareToolIconInfo: ShareToolIconInfo) {
            //分享
            LogUtil.info(tag, "ShareToolAdapter.ClickListener ---   shareType = ${shareToolIconInfo.shareType} ${Thread.currentThread().name}")

            // Mutates the ShareInfo passed to the constructor, so the caller's object keeps the
            // chosen type after the dialog closes.
            shareInfo.shareType = shareToolIconInfo.shareType

            when(shareToolIconInfo.shareType){

                203,
                204 ->{

                    // The time is stamped before the link is requested, so a second tap inside the
                    // interval is ignored even if the first request has not finished.
                    if (StringUtils.isIntervalElapsed(PlayHistoryShareManager.lastShareTime, PlayHistoryShareManager.shareIntervalMs)) {
                        PlayHistoryShareManager.lastShareTime = System.currentTimeMillis()
                        val linkPara = DeepLinkParaInfo()
                        val shareCallback = PlayHistoryShareCallback(shareInfo,activity)
                        // Falls back to an empty identifier when shareGameInfo, gameBean or roomId
                        // is null.
                        var gameId = shareInfo.shareGameInfo?.gameBean?.roomId?:""
                        FShare3rdManager.generateLink(shareCallback, src = "history", channel = 11, identifier = gameId)
                    }

                }

                303,
                304 ->{

                    if (StringUtils.isIntervalElapsed(PlayHistoryShareManager.lastClickTime, PlayHistoryShareManager.clickIntervalMs)) {
                        PlayHistoryShareManager.lastClickTime = System.currentTimeMillis()
                        val linkPara = DeepLinkParaInfo()
                        val shareCallback = CopyLinkShareListener(shareInfo,activity)
                        var gameId = shareInfo.shareGameInfo?.gameBean?.roomId?:""
                        FShare3rdManager.generateLink(shareCallback, src = "history", channel = 12, identifier = gameId)
                        DensityUtil.delay(400L)
                    }
                }

                // The Instagram and Snapchat codes are handled here, although onCreate only adds
                // SMS, WhatsApp and copy-link types to the list.
                503,
                504 ->{

                    InstagramShare.playHistoryShareFeed(activity,shareInfo)
                }

                507,
                508 ->{

                    InstagramShare.playHistoryShareStory(activity,shareInfo)
                }

                806,
                807 ->{

                    if (StringUtils.isIntervalElapsed(PlayHistoryShareManager.lastInviteTime, PlayHistoryShareManager.inviteIntervalMs)) {
                        PlayHistoryShareManager.lastInviteTime = System.currentTimeMillis()
                        val linkPara = DeepLinkParaInfo()
                        val shareCallback = WhatsappPlayHistoryShareCallback(shareInfo,activity)
                        var gameId = shareInfo.shareGameInfo?.gameBean?.roomId?:""
                        FShare3rdManager.generateLink(shareCallback, src = "history", channel = 6, identifier = gameId)
                    }
                }


                403,
                404 -> {

                    SnapchatShare.playHistoryShare(activity,shareInfo)
                }
            }

            // Runs after every tap, including taps blocked by a throttle and types that no branch
            // matches, so the sheet always closes.
            dismiss()
        }
    }

    /**
     * Created along with the dialog; setCancelable(false) keeps back presses and outside touches
     * from closing it.
     */
    private var progressDialog = LobbyProgressDialog(activity).apply {
        setCancelable(false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.view_invite_share)

        rootView = findViewById(R.id.viewRoot)
        recyclerView = findViewById(R.id.recyclerView)

        val sms = ShareToolIconInfo().apply {
            shareIconId = R.drawable.ic_share_sms
            shareStringId = R.string.room_common_invite_sms
            shareType = if (comeFrom == 1){
                204
            }else{
                203
            }

        }
        shareTools.add(sms)

        // Without WhatsApp the list has two tools, SMS then copy link; otherwise WhatsApp sits
        // between them.
        if (StringUtils.isWhatsappInstalled()) {
            val whatsapp = ShareToolIconInfo().apply {
                shareIconId = R.drawable.ic_whatsapp
                shareStringId = R.string.common_whatsapp
                shareType = if (comeFrom == 1){
                    807
                }else{
                    806
                }
            }
            shareTools.add(whatsapp)
        }

        val copyLink = ShareToolIconInfo().apply {
            shareIconId = R.drawable.ic_share_link
            shareStringId = R.string.room_common_invite_copylink
            shareType = if (comeFrom == 1){
                304
            }else{
                303
            }
        }
        shareTools.add(copyLink)
        val transformAdapter = ShareToolAdapter(activity,shareTools,shareToolListener,true)

        // Both steps use safe calls, so a layout without recyclerView leaves the tools unshown
        // instead of crashing.
        recyclerView?.apply {
            adapter = transformAdapter
        }
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
        // viewDone is looked up without a null check, so the layout must contain it.
        findViewById<View>(R.id.viewDone).setOnClickListener(DismissClickListener(this))
    }

}
