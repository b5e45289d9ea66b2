/*
 * Builds a voting sticker and sends it with a video to Snapchat through Creative Kit. When
 * invoked, it inflates one of two layouts: a result sticker that fills up to four vote rows, or a
 * start-voting sticker that shows only the question. ShareUtils renders the chosen layout to an
 * image file. On the main thread, the sticker is then loaded from that file, sized, placed
 * vertically and attached to the video content together with the share URL before sending.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.FeedVoteTextProgressbar
import com.maverick.lobby.R
import com.snap.creativekit.SnapCreative
import com.snap.creativekit.models.SnapContent
import com.snap.creativekit.models.SnapVideoContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class SnapchatShareRoomPhotoVotingShareSnapchatClosure1x1(
    private val roomPhotoShareInfo: RoomPhotoShareInfo,
    private val context: Context,
    private val videoFile: File
) : suspend () -> Unit {

    override suspend fun invoke() {
        var snapStickerInfo: SnapStickerInfo
        // voteResultSticker chooses between showing vote results and inviting people to vote; both
        // branches assign snapStickerInfo, which the main-thread block below reads.
        if (roomPhotoShareInfo.voteResultSticker) {
            context.applicationContext.let {
                LayoutInflater.from(it).inflate(R.layout.layout_snapchat_vote_result_sticker, null).apply {
                    val textStickerQuestion = findViewById<TextView>(R.id.textQuestion)

                    val viewRootVoteUser1 = findViewById<View>(R.id.viewRootVoteUser1)
                    val imageVoteUser1 = findViewById<ImageView>(R.id.imageVoteUser1)
                    val viewVoteUser1ProgressBar = findViewById<FeedVoteTextProgressbar>(R.id.viewVoteUser1ProgressBar)

                    val viewRootVoteUser2 = findViewById<View>(R.id.viewRootVoteUser2)
                    val imageVoteUser2 = findViewById<ImageView>(R.id.imageVoteUser2)
                    val viewVoteUser2ProgressBar = findViewById<FeedVoteTextProgressbar>(R.id.viewVoteUser2ProgressBar)

                    val viewRootVoteUser3 = findViewById<View>(R.id.viewRootVoteUser3)
                    val imageVoteUser3 = findViewById<ImageView>(R.id.imageVoteUser3)
                    val viewVoteUser3ProgressBar = findViewById<FeedVoteTextProgressbar>(R.id.viewVoteUser3ProgressBar)

                    val viewRootVoteUser4 = findViewById<View>(R.id.viewRootVoteUser4)
                    val imageVoteUser4 = findViewById<ImageView>(R.id.imageVoteUser4)
                    val viewVoteUser4ProgressBar = findViewById<FeedVoteTextProgressbar>(R.id.viewVoteUser4ProgressBar)

                    val feedVoteUsers = ShareUtils.getFeedVoteUserList(roomPhotoShareInfo)
                    // The nested checks fill rows in order and stop at the list size, so with 2
                    // users only rows 1 and 2 are made visible and bound, and users past the
                    // fourth are not shown; rows not reached keep whatever visibility the layout
                    // gives them.
                    if (feedVoteUsers.size > 0) {
                        viewRootVoteUser1.visibility = View.VISIBLE
                        ShareUtils.bindVoteUserView(it,roomPhotoShareInfo,feedVoteUsers[0],imageVoteUser1,viewVoteUser1ProgressBar)
                        if (feedVoteUsers.size > 1) {
                            viewRootVoteUser2.visibility = View.VISIBLE
                            ShareUtils.bindVoteUserView(it,roomPhotoShareInfo,feedVoteUsers[1],imageVoteUser2,viewVoteUser2ProgressBar)
                            if (feedVoteUsers.size > 2) {
                                viewRootVoteUser3.visibility = View.VISIBLE
                                ShareUtils.bindVoteUserView(it,roomPhotoShareInfo,feedVoteUsers[2],imageVoteUser3,viewVoteUser3ProgressBar)
                                if (feedVoteUsers.size > 3) {
                                    viewRootVoteUser4.visibility = View.VISIBLE
                                    ShareUtils.bindVoteUserView(it,roomPhotoShareInfo,feedVoteUsers[3],imageVoteUser4,viewVoteUser4ProgressBar)
                                }
                            }
                        }
                    }

                    textStickerQuestion.text = roomPhotoShareInfo.voteQuestion

                    // The view is rendered only after its rows and question are set;
                    // SnapStickerInfo keeps the width and height the view reports here, which size
                    // the sticker below.
                    var stickerBitmap = ShareUtils.saveViewAsImage(this)
                    snapStickerInfo = SnapStickerInfo(stickerBitmap, this.width, this.height)
                }
            }
        } else {
            context.applicationContext.let {
                LayoutInflater.from(it).inflate(R.layout.layout_snapchat_start_voting_sticker,null).apply {
                    val textStickerQuestion = findViewById<TextView>(R.id.textQuestion)
                    textStickerQuestion.text = roomPhotoShareInfo.voteQuestion
                    var stickerBitmap = ShareUtils.saveViewAsImage(this)
                    snapStickerInfo = SnapStickerInfo(stickerBitmap,this.width,this.height)
                }
            }
        }

        // The Snapchat media factory and the send call are made on the main thread, and the
        // sticker is read back from the file path stored in snapStickerInfo.
        withContext(Dispatchers.Main) {
            val snapCreativeKit = SnapCreative.getMediaFactory(context)
            val sticker = snapCreativeKit.getSnapStickerFromFile(File(snapStickerInfo.localPath))
            sticker.setWidth(snapStickerInfo.width.toFloat())
            sticker.setHeight(snapStickerInfo.height.toFloat())
            // The result sticker grows with the number of vote rows, so it sits higher the more rows it has
            if (roomPhotoShareInfo.voteResultSticker) {
                // Placement uses the size of roomPhotoShareInfo.feedVoteUsers, not the list from
                // getFeedVoteUserList: 1 user gives 0.70, 2 give 0.60, 3 give 0.45, and 0 or 4 or
                // more fall to 0.50.
                when (roomPhotoShareInfo.feedVoteUsers.size) {
                    1 -> {
                        sticker.posY = 0.70F
                    }

                    2 -> {
                        sticker.posY = 0.60F
                    }

                    3 -> {
                        sticker.posY = 0.45F
                    }

                    else -> sticker.posY = 0.50F
                }
            } else {
                // The start-voting sticker has one fixed position, the same as a single-row
                // result.
                sticker.posY = 0.70F
            }
            val video = snapCreativeKit.getSnapVideoFromFile(videoFile)
            val snapContent: SnapContent = SnapVideoContent(video)
            // The sticker and the share URL travel on the video snap, and the URL is logged just
            // before sending.
            snapContent.snapSticker = sticker
            snapContent.attachmentUrl = roomPhotoShareInfo.shareUrl
            LogUtil.info(
                SnapchatShare.TAG,
                "roomPhotoVotingShareSnapchat()---   attachmentUrl = ${snapContent.attachmentUrl}"
            )
            SnapCreative.getApi(context).send(snapContent)
        }
    }
}
