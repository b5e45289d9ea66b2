/*
 * Supplies the next page of stickers when the refresh layout asks for more. It reads the sticker
 * section, derives an offset and a cursor id from the stickers already loaded, and passes them to
 * querySticker2.
 */
package com.maverick.chat.mutablechattool

import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.util.LogUtil
import com.maverick.chat.mutablechattool.present.StickerSection
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

class LoadMoreStickerListener(
  val fragment:MutableChatToolFragment
): OnLoadMoreListener {
  override fun onLoadMore(refreshLayout: RefreshLayout) {
    //加载更多
    fragment.apply {
      // With no such section there is nothing to page, so the load-more indicator is stopped at
      // once.
      if (presenter!!.adapter.getSection("普通表情")==null){
        view?.findViewById<SmartRefreshLayout>(R.id.srlStickerRoot)!!.finishLoadMore()
      }else{
        val section = presenter!!.adapter.getSection("普通表情") as StickerSection
        // Any exception raised while reading the section or querying is logged here rather than
        // propagated.
        runCatching {
          if (presenter!!.adapter.getSection("普通表情") == null){
            view?.findViewById<SmartRefreshLayout>(R.id.srlStickerRoot)!!.finishLoadMore()
            return
          }
          val gifSection = (presenter!!.adapter.getSection("普通表情") as StickerSection)

          isReload=false
          var contact_id = ""
          // A first sticker with the id Random_XX marks an extra entry that the offset must not
          // count.
          val random = if (gifSection.stickers.size > 0) {
            val sticker = gifSection.stickers.get(0).id
            "Random_XX" == sticker
          } else {
            false
          }
          var offset = gifSection.contentItemsTotal
          // Example with a total of 5: with the random entry, the offset becomes 4 and the cursor
          // is the id at index 3. Without it, the offset stays 5 and the cursor is the id at index
          // 4.
          if (random){
            if (offset > 1) {
              contact_id = gifSection.stickers.stickers[offset - 2].id
              offset--
            }
          }else{
            // With nothing loaded, the cursor stays empty and the query starts at offset 0.
            if (offset > 0) {
              contact_id = gifSection.stickers.stickers[offset - 1].id
            }
          }
          querySticker2(offset, contact_id, true)
          LogUtil.info(MutableChatToolFragment.TAG, "loadMoreStickerAction()--- sendStickerSearchMsg()")
        }.exceptionOrNull()?.let {
          CacheErrorLogger.logError(it, "loadMoreStickerAction()---  exception ==> ", MutableChatToolFragment.TAG)
        }
      }
    }
  }
}
