package com.maverick.soundcloud.fragment

import android.view.View
import com.maverick.base.kotlin_ext.setShown
import kotlin.jvm.internal.Intrinsics

object SearchViewHelper {

    // Null-checks the given view, toggles the target's visibility and returns the fragment's root view
    @JvmStatic
    fun resolveFragmentView(
        checkedView: View?,
        expression: String,
        target: View?,
        open: Boolean,
        fragment: SearchSoundCloudFragment
    ) : View? {
        // Throws if checkedView is null, before the visibility of target is changed.
        Intrinsics.checkNotNullExpressionValue(checkedView, expression)
        target?.setShown(open)
        // May be null once the fragment's view is gone.
        return fragment.view
    }
}
