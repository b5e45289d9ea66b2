/*
 * Finds a file's MIME type by trying sources in order: the content resolver for content URIs, the
 * extension map for other paths, then the media metadata of the file itself. It returns an empty
 * string when none answers or anything throws.
 */
package com.maverick.upload.aws

import android.content.ContentResolver
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.webkit.MimeTypeMap
import com.maverick.base.util.AppContext
import java.util.Locale

internal object FileMimeTypeResolver {
    fun getMimeType(filePath: String): String {
        return try {
            val uri = Uri.parse(filePath)
            var mimeType = ""
            mimeType = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                val cr: ContentResolver = AppContext.getContext().contentResolver
                cr.getType(uri) ?: ""
            } else {
                // Encoding first keeps spaces from making the extension lookup return empty; "My
                // Song.MP3" yields "MP3", lowercased to find audio/mpeg.
                val fileExtension: String = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(filePath))
                MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(fileExtension.lowercase(Locale.ROOT)) ?: ""
            }

            if (mimeType.isBlank()) {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    // Throws for files the retriever cannot open, which the outer catch turns into
                    // an empty result; release still runs in finally.
                    mediaMetadataRetriever.setDataSource(filePath)
                    mimeType =
                        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                            ?: ""
                } finally {
                    mediaMetadataRetriever.release()
                }
            }
            mimeType
        } catch (e: Throwable) {
            ""
        }
    }
}
