/*
 * Loads the device contacts off the main thread, turns them into a JSON array and hands it to
 * SuggestFriendsViewModel.uploadContact. The contacts-uploading preference is set to false before
 * loading, and an empty contact list ends the run without any upload.
 */
package com.maverick.common.explore.data

import com.maverick.base.util.ContactsLoader
import com.maverick.base.util.PreferenceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class SuggestFriendsViewModelUploadContactsClosure(
    private val viewModel: SuggestFriendsViewModel
) : suspend (CoroutineScope) -> Unit {

    // Uploads the device contacts as a JSON array of name/phone entries
    override suspend fun invoke(scope: CoroutineScope) {
        PreferenceUtils.setContactsUploading(false)
        val contacts = withContext(Dispatchers.IO) {
            ContactsLoader().loadContacts()
        }
        if (contacts.size > 0) {
            val json = JSONArray()
            contacts.forEach { it ->
                val item = JSONObject()
                // Strips dashes, so 555-0100 becomes 5550100; a contact with a null phone throws
                // here.
                val phone = it.phone!!.replace("-", "")
                item.put("n", it.name)
                item.put("p", phone)
                json.put(item)
            }
            viewModel.uploadContact(json.toString())
        }
    }
}
