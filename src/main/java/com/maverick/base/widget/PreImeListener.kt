package com.maverick.base.widget

/**
 * Told by [PreImeEditText] that back was pressed while the keyboard was up, before the keyboard
 * handles it. The back press counts as handled (the keyboard stays until the listener acts).
 */
interface PreImeListener {
    fun onPreBack()
}
