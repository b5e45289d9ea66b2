/*
 * Listens for clicks on the room summary's share tool items. It checks each clicked item against
 * the summary's group picture info and the share tool type.
 */
package com.maverick.room_ui.ext

import com.maverick.base.entity.share.RoomPhotoShareTool
import com.maverick.base.entity.share.RoomPhotoShareToolDataItem
import com.maverick.base.util.ShareToolListener
import com.maverick.room_ui.fragment.RoomSummaryFragment

/**
 * [ShareToolListener] for the share tool items of the room summary.
 */
class ShareToolItemListener(private val summaryFragment: RoomSummaryFragment) :
    ShareToolListener {
    override fun onShareToolItemClicked(item: RoomPhotoShareToolDataItem) {
        if (summaryFragment.getGroupPicInfo() != null) {
            val isShareTool = item is RoomPhotoShareTool
        }
    }
}
