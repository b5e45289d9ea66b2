/*
 * Publishes the search field's text on the RxBus subject each time it changes.
 * SearchOnServRefreshConsumer consumes this event type and reruns the user search.
 */
package com.maverick.search.fragment

import android.text.Editable
import android.text.TextWatcher
import com.maverick.base.thirdparty.RxBus
import android.widget.EditText
import com.maverick.lobby.R
import search.SearchOnExploreEvent

class SearchOnServTextWatcher(
    private val fragment: SearchOnServFragment
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // After the fragment is recreated, the first change is swallowed and the flag cleared, so
        // only later edits publish.
        if (!this.fragment.reCreated) {
            // Reads etInput's current text rather than s, and throws if the fragment has no view.
            RxBus.getInstance().subject.onNext(
                SearchOnExploreEvent(
                    this.fragment.view!!.findViewById<EditText>(R.id.etInput).text.toString()
                )
            )
        } else {
            this.fragment.reCreated = false
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable) {

    }
}
