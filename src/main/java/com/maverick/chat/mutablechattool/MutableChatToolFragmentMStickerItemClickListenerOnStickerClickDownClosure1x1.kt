/*
 * A suspending block that waits 200 ms and then hides the fragment's keyboard. Because delay is
 * cancellable, cancelling the coroutine first skips the hide.
 */
package com.maverick.chat.mutablechattool

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class MutableChatToolFragmentMStickerItemClickListenerOnStickerClickDownClosure1x1(
  val fragment: MutableChatToolFragment
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    delay(200L)
    fragment.hideKeyboard()
  }
}
