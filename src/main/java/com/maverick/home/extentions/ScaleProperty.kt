/*
 * Dynamic-animation property that drives a view's scaleX and scaleY together as one value.
 */
package com.maverick.home.extentions

import android.view.View
import androidx.dynamicanimation.animation.FloatPropertyCompat

internal class ScaleProperty : FloatPropertyCompat<View?>("scale") {

    override fun getValue(view: View?): Float {
        // Reads only scaleX and throws on a null view, whereas setValue ignores a null view.
        return view!!.scaleX
    }

    override fun setValue(view: View?, value: Float) {
        view?.scaleX = value
        view?.scaleY = value
    }
}
