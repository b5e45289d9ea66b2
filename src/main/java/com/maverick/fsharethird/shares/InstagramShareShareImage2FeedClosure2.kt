/*
 * Sends one saved image file to Instagram through a system chooser. The file is exposed through
 * this app's FileProvider authority, the package name plus ".fileprovider", and the intent grants
 * read access to the resulting URI.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class InstagramShareShareImage2FeedClosure2(
    private val context: Context,
    private val path: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.setPackage("com.instagram.android")
        shareIntent.type = "image/*"
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // getUriForFile throws IllegalArgumentException when the path lies outside the provider's
        // configured directories.
        val imageUri: Uri = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider", File(path)
        )
        shareIntent.setDataAndType(imageUri, shareIntent.type)
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        // Because of setPackage, the chooser can only list Instagram activities, and startActivity
        // fails if none exist.
        context.startActivity(Intent.createChooser(shareIntent, "Share to"))
    }
}
