package app.album.listener

import android.app.Activity
import android.view.View
import com.maverick.base.thirdparty.notch.NotchHelper

/**
 * Screens that draw into the notch keep their content below it: the content view gets a top
 * padding as tall as the lowest notch edge (none without a notch).
 */
internal fun Activity.padBelowNotch(notchInfo: NotchHelper.NotchInfo) {
    val top = if (notchInfo.hasNotch) notchInfo.notchRects.maxOfOrNull { it.bottom } ?: 0 else 0
    val content = findViewById<View>(android.R.id.content) ?: return
    content.setPadding(content.paddingLeft, top, content.paddingRight, content.paddingBottom)
}
