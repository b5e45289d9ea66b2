/*
 * Applies a send-to caption only when the fragment was opened from the send-to source. It updates
 * the entity and the current preview, then refreshes the adapter.
 */
package com.maverick.peek_ui.fragment

import com.maverick.base.modules.peek_ui.isFromSourceSendTo

import events.SendToCaptionEvent

import io.reactivex.functions.Consumer

/**
 * @ClassName SendToCaptionConsumer
 */
class SendToCaptionConsumer(val fragment: PeekPreviewFragment) : Consumer<SendToCaptionEvent> {
    override fun accept(t: SendToCaptionEvent) {
        if (fragment.fromSource.isFromSourceSendTo) {
            fragment.sendToDataEntity?.caption = t.caption
            fragment.playerViewModel.currentPreview.caption = t.caption
            fragment.peekPreviewAdapter.updateViewVisibility()
        }
    }
}
