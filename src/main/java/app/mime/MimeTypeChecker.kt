/*
 * Case-insensitive GIF MIME check; a null MIME type gives false.
 */
package app.mime

import java.util.Locale

object MimeTypeChecker {

    fun isGifMimeType(mime: String?): Boolean {
        return mime?.toUpperCase(Locale.ROOT) == "image/gif".toUpperCase(Locale.ROOT)
    }
}
