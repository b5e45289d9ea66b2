/*
 * Pairs two strings, named after platforms, with only data-class generated members.
 */
package com.maverick.base.entity

data class ShareVideoBean(
    val Instagram: String,
    val Tiktok: String
)
