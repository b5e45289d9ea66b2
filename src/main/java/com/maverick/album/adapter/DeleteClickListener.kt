/*
 * Handles the delete button on a picture. It logs and debounces the tap like the add tile, then
 * publishes a DeleteMyPictureEvent through the adapter's view model instead of changing the list
 * itself.
 */
package com.maverick.album.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.updateClickTime
import media.edit.MediaToEdit
import pictures.DeleteMyPictureEvent

class DeleteClickListener(
    private val enableFeedback: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val feedbackOnPass: Boolean,
    private val holder: PictureViewHolder,
    private val picture: MediaToEdit
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "APP_CLICK_TAG")
        if (enableFeedback) {
            performHapticFeedback()
        }
        val now = SystemClock.uptimeMillis()
        if (view.elapsedSinceLastClick(now) > debounceMillis || view is Checkable) {
            view.updateClickTime(now)

            if (feedbackOnPass) {
                performHapticFeedback()
            }
            holder.adapter.viewModel.apply {
                // The event carries the picture and a copy of the items without it, e.g. [A, B,
                // add] deleting B gives [A, add]; remove drops only the first equal item.
                val event = DeleteMyPictureEvent(
                        picture,
                        holder.adapter.items.toMutableList()
                                .apply {
                                    remove(picture)
                                })
                // LiveData accepts setValue only on the main thread; elsewhere postValue delivers
                // the event later.
                if (isMainThread()) {
                    deleteMyPicture.value = event
                } else {
                    deleteMyPicture.postValue(event)
                }
            }
        }
    }
}
