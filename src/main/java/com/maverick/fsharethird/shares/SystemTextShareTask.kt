package com.maverick.fsharethird.shares

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Runnable that opens the system share sheet with plain text; the context must be an Activity,
 * because the chooser is started through a cast.
 */
class SystemTextShareTask(private val text: String, private val context: Context) : Runnable {
    override fun run() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        shareIntent.type = "*/*"
        val chooserIntent = Intent.createChooser(shareIntent, "Share")
        (context as Activity).startActivity(chooserIntent)
    }
}
