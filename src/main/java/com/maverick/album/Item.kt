package com.maverick.album

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

/**
 * One media row of the album: its MediaStore id, mime type and size in bytes; contentUri is the
 * uri the image is read through.
 */
data class Item(val id: Long, val mimeType: String, val size: Long) {

    val contentUri: Uri
        get() = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

    companion object {
        /** Reads the item at the cursor's current position. */
        fun valueOf(cursor: Cursor): Item = Item(
            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)).orEmpty(),
            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))
        )
    }
}
