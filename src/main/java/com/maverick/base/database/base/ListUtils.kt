package com.maverick.base.database.base

import kotlin.jvm.internal.Intrinsics

/**
 * ClassName: ListUtils
 */
object ListUtils {

    // Fails with the given name when the list is null, otherwise hands out an empty list to collect into
    fun <T> createList(list: List<T>, name: String): ArrayList<T> {
        // Throws with this name when list is null; the returned list never holds the input's
        // items.
        Intrinsics.checkNotNullParameter(list, name)
        return ArrayList()
    }
}
