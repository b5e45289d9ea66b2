/*
 * Turns a finger dragging across the sticker grid into previews. On each move event it scans the
 * visible grid cells and finds the one under the touch point in screen coordinates. It then asks
 * the fragment to show a preview of that cell. Only cells tagged with a non-random sticker that
 * has both an id and a URL qualify. Up and down events do nothing.
 */
package com.maverick.chat.mutablechattool

import android.graphics.Rect
import android.text.TextUtils
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import com.maverick.base.proto.Sticker
import com.maverick.base.widget.ScrollOrNotRecyclerView
import com.maverick.chat.mutablechattool.present.StickerItemData
import com.maverick.chat.mutablechattool.present.StickerViewTag

class StickerTouchListener(
  val fragment: MutableChatToolFragment
) :ScrollOrNotRecyclerView.ITapListener {
  override fun moveAction(event: MotionEvent) {
    fragment.apply {
      // Previews start only once the fragment's sticker map has entries.
      if(stickerMap == null ||stickerMap?.isEmpty()==true) return
      presenter?.apply targetApply@{
        val x = event.rawX
        val y = event.rawY
        val layoutManager = this@targetApply.recyclerView.layoutManager as GridLayoutManager?
        var p: StickerItemData? = null
        // Without a layout manager, no cell is checked and no preview is shown.
        if (layoutManager != null) {
          // the last visible position is inclusive
          for (pos in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()) {
            val childView = layoutManager.findViewByPosition(pos)
            if (childView != null) {
              val itemW = childView.width
              val itemH = childView.height

              // rawX and rawY are screen-relative, so the cell's position must be taken on screen
              // too.
              val location = IntArray(2)
              childView.getLocationOnScreen(location)

              var random=false
              val left = location[0]
              val top = location[1]
              // An untagged cell, or a tag without a sticker, leaves the label and URL null, so
              // the check below rejects that cell.
              val tag = childView.tag as StickerViewTag?
              val label: String?
              val sticker: Sticker?
              val highlighted: String?

              if (tag != null){
                random = tag.random
                sticker = tag.sticker
                if (sticker != null){
                  label = sticker.id
                  highlighted = tag.url
                }else{
                  label = null
                  highlighted = null
                }
              }else{
                sticker = null
                label = null
                highlighted = null
              }

              val normal = !random && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(highlighted) && sticker!=null
              if (normal){
                val viewRect = Rect()
                childView.getDrawingRect(viewRect)

                // The drawing rect carries the view's size. For example, moving it to left 100
                // gives a cell 120 wide that accepts raw x from 100 to 219.
                viewRect.offsetTo(left, top)

                if (viewRect.contains(x.toInt(), y.toInt())) { //落点在view范围内
                  // If several cells contain the point, the later position overwrites p and wins.
                  p = StickerItemData(childView, label, sticker, random, highlighted)
                }
              }
            }
          }
        }
        // A move that lands on no qualifying cell makes no call, so whatever preview is already
        // shown stays as it is.
        if (p != null) {
          showPreview2(p.view, p.label, p.sticker, p.highlighted, p.tag)
        }
      }
    }
  }

  override fun upAction(event: MotionEvent) {

  }

  override fun downAction(event: MotionEvent) {

  }
}
