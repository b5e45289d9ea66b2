/*
 * Yields GroupViewModel's canonical Java class name, which getCanonicalName may report as null.
 */
package com.maverick.common.group.viewmodel

internal object GroupViewModelCompanionTAGClosure2 : () -> String? {
    override fun invoke(): String? = GroupViewModel::class.java.canonicalName
}
