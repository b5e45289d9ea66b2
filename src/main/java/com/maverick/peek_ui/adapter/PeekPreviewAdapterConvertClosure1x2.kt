/*
 * Passes each scroll progress value to adapter.onScrollProgress when it is set.
 */
package com.maverick.peek_ui.adapter

class PeekPreviewAdapterConvertClosure1x2(private val adapter: PeekPreviewAdapter) : (Float) -> Unit {
  override fun invoke(progress: Float) {
    adapter.onScrollProgress?.invoke(progress)
  }
}
