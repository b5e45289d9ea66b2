package com.maverick.base.util

/** Told when something shown on screen (a dialog, a sheet) is dismissed. */
interface DismissListener {
    fun dismiss()
}
