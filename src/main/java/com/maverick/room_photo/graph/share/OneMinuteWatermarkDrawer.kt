/*
 * Draws the one-minute watermark layout for shared room-photo videos, inflated with the app
 * context.
 */
package com.maverick.room_photo.graph.share

import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import drawing.LayoutDrawer

class OneMinuteWatermarkDrawer :
    LayoutDrawer(AppContext.getContext(), R.layout.layout_room_photo_share_video_one_minute_watermark)
