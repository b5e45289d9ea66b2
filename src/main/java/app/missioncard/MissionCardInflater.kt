package app.missioncard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.util.AppContext

/**
 * Inflates the layouts that the card and video renderers draw into bitmaps. They are never shown
 * in a window, so the application context is used and nothing is attached to [parentView].
 */
object MissionCardInflater {
    fun inflate(layoutRes: Int, parentView: ViewGroup?): View =
        LayoutInflater.from(AppContext.getContext()).inflate(layoutRes, parentView, false)
}

/** The same inflater under the name the card drawer uses. */
typealias ViewInflater = MissionCardInflater
