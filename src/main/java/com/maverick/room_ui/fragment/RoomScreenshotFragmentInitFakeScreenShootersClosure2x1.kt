/*
 * Vertical LinearLayoutManager that, once a layout pass completes and the fragment is resumed,
 * snapshots the fake screenshooter view, blurs that bitmap off the main thread and sets it on
 * imageBlurred. The fragment's sharingFlag limits the work to the first call that finds the flag
 * false.
 */
package com.maverick.room_ui.fragment

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.blur
import com.maverick.base.kotlin_ext.toBitmap
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RoomScreenshotFragmentInitFakeScreenShootersClosure2x1(
    private val screenshotFragment: RoomScreenshotFragment,
    context: Context
) : LinearLayoutManager(context,RecyclerView.VERTICAL,false) {

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // launchWhenResumed holds the block back while the fragment is below RESUMED.
        screenshotFragment.lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.Main){
                LogUtil.debugWithTag(screenshotFragment.tagName,"updateBlurredImage")
                // The blurred copy of the list is made only once
                if(!screenshotFragment.sharingFlag.getAndSet(true)){
                    var bitmap: Bitmap = screenshotFragment.view?.findViewById<View>(R.id.viewFakeScreenShooters)!!.toBitmap()
                    // Blurring runs on Dispatchers.Default, then the result returns to Main for
                    // the ImageView.
                    bitmap = withContext(Dispatchers.Default) {
                        bitmap.blur(sampling = 3)
                    }
                    screenshotFragment.view?.findViewById<ImageView>(R.id.imageBlurred)!!.setImageBitmap(bitmap)
                }
            }
        }
    }
}
