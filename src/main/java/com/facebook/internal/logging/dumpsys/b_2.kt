/*
 * Formats a resource id as an "@type/entry" or "@package:type/entry" reference, or as "#id" when
 * no Resources object is given. The type and entry lookups, and the package lookup for non-app
 * ids, can throw NotFoundException for unknown ids.
 */
package com.facebook.internal.logging.dumpsys

import android.content.res.Resources

object b_2 {
    @JvmStatic
    @Throws(Resources.NotFoundException::class)
    fun a(resources: Resources?, resourceId: Int): String {
        if (resources == null) {
            return "#$resourceId"
        }

        val packageName: String
        val packageSeparator: String

        // Package id 0x7f belongs to the app itself, so the package prefix is left out
        if (resourceId ushr 24 and 0xff == 127) {
            packageName = ""
            packageSeparator = ""
        } else {
            packageName = resources.getResourcePackageName(resourceId)
            packageSeparator = ":"
        }

        val entryType = resources.getResourceTypeName(resourceId)
        val entryName = resources.getResourceEntryName(resourceId)

        // The extra 2 in the capacity covers the "@" and "/" characters added around the looked-up
        // parts.
        val builder =
            StringBuilder(
                packageName.length + packageSeparator.length + entryType.length + entryName.length + 2)
        builder.append("@").append(packageName).append(packageSeparator).append(entryType).append("/").append(
            entryName)

        return builder.toString()
    }
}
