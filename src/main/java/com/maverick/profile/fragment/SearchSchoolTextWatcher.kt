/*
 * Posts each text change in the school search box to the RxBus subject as a SearchSchoolEvent
 * carrying the full current text, for subscribers to run a new search.
 */
package com.maverick.profile.fragment

import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.listener.SimpleTextWatcher

class SearchSchoolTextWatcher : SimpleTextWatcher() {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        RxBus.getInstance().subject.onNext(SearchSchoolFragment.SearchSchoolEvent(s.toString()))
    }

}
