package com.maverick.album

/**
 * Shared selection settings of the album picker: whether several items may be picked and which
 * media types are listed. clear() puts both back to their defaults.
 */
object SelectionManager {

    var isMultiSelect = false

    var mimeType: Set<MimeType> = MimeType.ofImage()

    fun getInstance(): SelectionManager = this

    fun clear() {
        isMultiSelect = false
        mimeType = MimeType.ofImage()
    }
}
