/*
 * Forwards each RxJava event to the camera fragment's onPeekFilesCreated, casting the payload to
 * RecordPair; any other type throws ClassCastException.
 */
package com.maverick.peek_ui.fragment

import com.maverick.peek_ui.ext.onPeekFilesCreated
import io.reactivex.functions.Consumer
import recording.RecordPair

class PeekCameraConsumer internal constructor(private val cameraFragment: PeekCameraFragment) :
    Consumer<Any> {
    override fun accept(t: Any) {
        cameraFragment.onPeekFilesCreated(t as RecordPair)
    }
}
