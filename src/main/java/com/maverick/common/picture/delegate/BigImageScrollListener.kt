/*
 * Sets the owner's swipeEnabled flag from the big image view's scroll: true only at scrollY 0, and
 * touch listeners copy it at ACTION_DOWN.
 */
package com.maverick.common.picture.delegate

import android.util.Log
import android.view.View

class BigImageScrollListener(private val owner: PhotoPreviewDelegate) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val delegate = owner
        delegate.swipeEnabled = scrollY == 0
        Log.d("TouchDelegate", "initBigImageView: setOnScrollChangeListener=>${scrollY} ---${oldScrollY}")
    }
}
