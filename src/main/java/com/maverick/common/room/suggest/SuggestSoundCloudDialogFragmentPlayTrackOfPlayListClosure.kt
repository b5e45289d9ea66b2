/*
 * Closes both the progress dialog and the suggest sheet of the fragment it holds when invoked.
 */
package com.maverick.common.room.suggest

internal class SuggestSoundCloudDialogFragmentPlayTrackOfPlayListClosure(private val viewSuggestSoundCloudDialogFragment: SuggestSoundCloudDialogFragment) :
    () -> Unit {
    override fun invoke() {
        viewSuggestSoundCloudDialogFragment.lobbyProgressDialog.dismiss()
        viewSuggestSoundCloudDialogFragment.dialog?.dismiss()
    }
}
