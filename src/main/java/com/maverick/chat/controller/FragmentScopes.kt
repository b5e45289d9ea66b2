/*
 * Gives the fragment view's lifecycle scope, whose coroutines are cancelled when the view is
 * destroyed.
 */
package com.maverick.chat.controller

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.maverick.chat.fragment.ChatRoomFragment

fun ChatRoomFragment.getViewLifecycleCoroutineScope(tag: String): LifecycleCoroutineScope {
    return viewLifecycleOwner.lifecycleScope
}
