/*
 * Handles an input action by marking the fragment for reload and, only when the sticker refresh
 * layout exists, querying stickers from offset 0 with an empty cursor id.
 */
package com.maverick.chat.mutablechattool

import android.view.View
import android.widget.EditText
import com.maverick.lobby.R

internal class MutableChatToolFragmentInitInputActionClosure(
  val fragment: MutableChatToolFragment
) : (String) -> Unit {
  override fun invoke(value: String) {
    fragment.isReload = true
    val searchText = fragment.view?.findViewById<View>(R.id.srlStickerRoot)
    if (searchText != null) {
      fragment.querySticker2(0, "", true)
    }

    val query = fragment.view?.findViewById<EditText>(R.id.etInput)?.text?.toString() ?: ""
  }
}
