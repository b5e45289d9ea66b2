/*
 * Adapts the fragment's showShareWaiting into a (Boolean) -> Unit callback.
 */
package com.maverick.profile.fragment

internal class GroupPhotoShareFragmentBindListenerClosure1x1(
    private val fragment: GroupPhotoShareFragment
) : (Boolean) -> Unit {
    override fun invoke(shareWaiting: Boolean) {
        fragment.showShareWaiting(shareWaiting)
    }
}
