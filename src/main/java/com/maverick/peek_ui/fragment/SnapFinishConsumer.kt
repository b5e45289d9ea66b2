/*
 * Hides the preview whenever a snap finish event is received, regardless of its contents.
 */
package com.maverick.peek_ui.fragment

import com.maverick.base.event.SnapFinishEvent

import io.reactivex.functions.Consumer

/**
 * @ClassName SnapFinishConsumer
 */
class SnapFinishConsumer(val fragment: PeekPreviewFragment) : Consumer<SnapFinishEvent> {
    override fun accept(t: SnapFinishEvent) {
        fragment.hidePreview()
    }
}
