/*
 * Consumer for a surface request's result that releases the wrapped Surface when the result
 * arrives, whatever the outcome.
 */
package com.maverick.multimedia.camera

import android.view.Surface
import androidx.camera.core.SurfaceRequest
import androidx.core.util.Consumer
import com.maverick.base.util.LogUtil

internal class SurfaceReleaser constructor(private val surface: Surface) : Consumer<SurfaceRequest.Result> {

    override fun accept(result: SurfaceRequest.Result?) {
        LogUtil.debugWithTag("mm_camera", "release surface $surface")
        surface.release()
    }
}
