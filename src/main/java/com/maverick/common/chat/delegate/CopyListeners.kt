package com.maverick.common.chat.delegate

import com.blankj.utilcode.util.FileUtils
import java.io.File

/**
 * Replace policy for FileUtils.copy when a downloaded or cached media file is copied to its save
 * path: a file already at the destination is always overwritten. Callers pass the object itself
 * or reach it as instance / defaultListener.
 */
object CopyListeners : FileUtils.OnReplaceListener {
    val instance: CopyListeners
        get() = this

    val defaultListener: FileUtils.OnReplaceListener
        get() = this

    override fun onReplace(srcFile: File, destFile: File): Boolean = true
}
