/*
 * Accepts a Boolean cancel flag and takes no action on it.
 */
package com.maverick.peek_ui.adapter

class PeekPreviewAdapterConvertClosure1x3(private val adapter: PeekPreviewAdapter) : (Boolean) -> Unit {
  override fun invoke(cancel: Boolean) {
  }
}
