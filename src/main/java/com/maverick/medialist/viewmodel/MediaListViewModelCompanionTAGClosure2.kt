/*
 * Returns the canonical class name of MediaListViewModel's companion object, which may be null.
 */
package com.maverick.medialist.viewmodel

internal object MediaListViewModelCompanionTAGClosure2 : () -> String? {
    override fun invoke(): String? {
        return MediaListViewModel.Companion.javaClass.canonicalName
    }
}
