package com.maverick.common.utils

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.maverick.common.chat.repository.ChatRepository
import com.maverick.common.chat.repository.createChatRepository

/*
 * Helpers reached through the class name: resource colours, and the chat repository.
 */
object ColorUtils {

    /** The colour [colorRes] for [context]'s theme. */
    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** A chat repository (local chat storage and its server calls). */
    @JvmStatic
    fun getChatRepository(): ChatRepository = createChatRepository()
}
