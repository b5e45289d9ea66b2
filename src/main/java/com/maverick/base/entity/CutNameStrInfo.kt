/*
 * Pairs a fixed name string with a length that callers may update.
 */
package com.maverick.base.entity

data class CutNameStrInfo(
    val nameStr: String,
    var length: Int
)
