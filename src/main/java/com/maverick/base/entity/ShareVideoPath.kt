/*
 * Pairs a download URL string with a path string; both fields can be reassigned.
 */
package com.maverick.base.entity

data class ShareVideoPath(
    var downloadUrl: String,
    var downloadPath: String
)
