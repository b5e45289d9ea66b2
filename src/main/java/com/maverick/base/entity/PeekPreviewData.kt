/*
 * Stores the preview source as a PeekPreviewSource ordinal, so reordering that enum changes the
 * meaning of stored values.
 */
package com.maverick.base.entity

import java.io.Serializable

class PeekPreviewData(
    var source: Int = PeekPreviewSource.DEFAULT.ordinal,
    var showPath: String = "",
    var onlinePath: String = ""
) : Serializable {

    val isPeekPreview: Boolean
        get() = source == PeekPreviewSource.PEEK_PREVIEW.ordinal

}
