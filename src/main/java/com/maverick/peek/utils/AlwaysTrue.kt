/*
 * Replace listener that approves every overwrite, so a copy replaces an existing destination.
 */
package com.maverick.peek.utils

import com.blankj.utilcode.util.FileUtils

internal object AlwaysTrue : FileUtils.OnReplaceListener {
    override fun onReplace(srcFile: java.io.File, destFile: java.io.File): Boolean {
        return true
    }
}
