/*
 * Sizes the preview page from the root view's measured height. The video gets a 9:16 height at
 * full screen width, clamped to the root height. Leftover space either becomes bottom margins or
 * is split to centre the video, menu, back and bottom views, and the computed heights are then
 * applied through the passed layout params.
 */
package com.maverick.peek_ui.adapter

import android.view.ViewGroup
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setMargins
import com.maverick.base.modules.peek_ui.isFromExplore
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager

class PeekPreviewLayoutRunnable(
  private val adapter: PeekPreviewAdapter,
  private val bottomBgLayoutParams: ViewGroup.LayoutParams,
  private val videoLayoutParams: ViewGroup.LayoutParams,
  private val commentLayoutParams: ViewGroup.LayoutParams,
  private val bottomLayoutParams: ViewGroup.LayoutParams) : Runnable {

  override fun run() {
    // View heights read here are 0 until the views have been laid out, and the margins below
    // depend on them.
    val viewHeight = adapter.rootView.height
    val bottomOffsetHeight = 60f.dp
    val context = AppContext.context
    // 9:16 video height at full screen width
    var finalViewHeight = context.resources.displayMetrics.widthPixels * 16 / 9
    val contentHeight = bottomOffsetHeight + finalViewHeight

    var isBackground = false
    // For example, a width of 1080 gives 1920; a root of 1800 makes this -120, so the video is
    // clamped to 1800 and treated as background.
    val realViewHeight = viewHeight - finalViewHeight
    if (realViewHeight < 0) {
      isBackground = true
      finalViewHeight = viewHeight
    }

    val commentViewBottomOffsetHeight = com.blankj.utilcode.util.SizeUtils.dp2px(12f)
    // This is the gap left under the video plus 12dp; in the background case it is only the 12dp.
    val bottomViewBottomMargin = (if (isBackground) 0 else realViewHeight) + commentViewBottomOffsetHeight

    var commentViewBottomMargin = com.blankj.utilcode.util.SizeUtils.dp2px(12f)

    val commentViewHeight: Int

    // contentHeight uses the unclamped video height, so the background case always takes this
    // branch.
    if (contentHeight >= viewHeight) {
      if (isBackground) {
        adapter.videoView.setBigVideoRadius(9)
      }
      adapter.bottomView.setMargins(0, 0, 0, bottomViewBottomMargin)
      // The comment is lifted above the bottom view for other users' previews, and for the current
      // user's only when opened from explore.
      if (UserManager.isCurrentUser(adapter.previewBean.userId)) {
        if (adapter.fromSource.isFromExplore) {
          commentViewBottomMargin =
            adapter.bottomView.height + commentViewBottomMargin + commentViewBottomOffsetHeight
        }
      } else {
        commentViewBottomMargin =
          adapter.bottomView.height + commentViewBottomMargin + commentViewBottomOffsetHeight
      }
      LogUtil.debug("commentViewBottomMargin===>$commentViewBottomMargin---${adapter.commentView.height}")
      // 这里对评论进行添加了偏移量
      adapter.commentView.setMargins(0, 0, 0, commentViewBottomMargin)

      commentViewHeight = adapter.commentView.height + commentViewBottomMargin
    } else {
      val bottomViewSpacing = com.blankj.utilcode.util.SizeUtils.dp2px(16f)
      val bottomViewRemainHeight =
        realViewHeight - adapter.bottomView.height - bottomViewSpacing
      // For example, at density 3, a gap of 280 with a bottom view of 100 and spacing of 48 leaves
      // 132, so 66 goes above the video and below the bottom view.
      val middleViewTopMargin = bottomViewRemainHeight / 2

      adapter.bottomView.setMargins(0, 0, 0, middleViewTopMargin)

      adapter.videoParentView.setMargins(0, middleViewTopMargin, 0, 0)

      adapter.menuView.setMargins(0, middleViewTopMargin, 0, 0)

      adapter.backView.setMargins(0, middleViewTopMargin, 0, 0)

      adapter.commentView.setMargins(0, 0, 0, commentViewBottomMargin)

      commentViewHeight = adapter.commentView.height
    }

    // The bottom background spans the comment area, including its lifted margin in the first
    // branch.
    bottomBgLayoutParams.height = commentViewHeight
    videoLayoutParams.height = finalViewHeight
    adapter.videoParentView.layoutParams = videoLayoutParams

    adapter.commentView.layoutParams = commentLayoutParams
    adapter.bottomView.layoutParams = bottomLayoutParams

    adapter.bottomBgView.layoutParams = bottomBgLayoutParams

    LogUtil.debug("contentLayoutParams===contentHeight=$contentHeight---rootViewHeight=$viewHeight---viewHeight=${videoLayoutParams.height}---${AppContext.context.resources.displayMetrics.heightPixels}")
  }

}
