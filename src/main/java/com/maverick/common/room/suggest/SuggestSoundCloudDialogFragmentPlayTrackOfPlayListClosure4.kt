/*
 * Closes the progress dialog and the sheet when invoked, the same steps as
 * SuggestSoundCloudDialogFragmentPlayTrackOfPlayListClosure.
 */
package com.maverick.common.room.suggest

internal class SuggestSoundCloudDialogFragmentPlayTrackOfPlayListClosure4(private val viewSuggestSoundCloudDialogFragment: SuggestSoundCloudDialogFragment) :
    () -> Unit {
    override fun invoke() {
        viewSuggestSoundCloudDialogFragment.lobbyProgressDialog.dismiss()
        viewSuggestSoundCloudDialogFragment.dialog?.dismiss()
    }
}
