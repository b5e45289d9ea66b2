/*
 * Opens Instagram's add-to-story screen with a background image and an interactive sticker layer.
 * The path list must hold at least two entries: index 0 is the sticker and index 1 is the
 * background. Both files are turned into FileProvider URIs under this app's package name plus
 * ".fileprovider".
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class InstagramShareShareImageAndSticker2StoryClosure2(
    private val context: Context,
    private val path: List<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val stickerImageUri = FileProvider.getUriForFile(
            context, context.packageName + ".fileprovider", File(
                path[0]
            )
        )
        val backgroundImageUri = FileProvider.getUriForFile(
            context, context.packageName + ".fileprovider", File(
                path[1]
            )
        )
        val intent = Intent("com.instagram.share.ADD_TO_STORY")
        intent.putExtra("source_application", context.packageName)
        intent.setDataAndType(backgroundImageUri, "image/*")
        intent.putExtra("interactive_asset_uri", stickerImageUri)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The intent flag grants read access only to the data URI, which is the background; the
        // sticker travels as an extra, so it needs this explicit grant.
        context.grantUriPermission(
            "com.instagram.android", stickerImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        // When no installed app handles the action, the call returns without doing anything.
        if (context.packageManager.resolveActivity(intent, 0) != null) {
            context.startActivity(intent)
        }
    }
}
