/*
 * Forwards a video click to adapter.onVideoClick, and does nothing when that is null.
 */
package com.maverick.peek_ui.adapter

class PeekPreviewAdapterConvertClosure1x1(private val adapter: PeekPreviewAdapter) : () -> Unit {
  override fun invoke() {
    adapter.onVideoClick?.invoke()
  }
}
