/*
 * Refreshes the activity's done button on each call and ignores the Boolean value, even null.
 */
package com.maverick.fsharethird.activity

internal class RoomPhotoShareActivityInitObserveClosure1x1(private val activity: RoomPhotoShareActivity):(Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        activity.updateDoneButton()
    }
}
