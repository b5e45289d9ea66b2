/*
 * Removes a deleted feed from the fragment's data and keeps, in preferences, the largest numeric
 * feed id seen in delete events. It first stops the preview, then compares digit-only ids, drops
 * matching items from both view-model lists, republishes the list, and removes the first match
 * from the adapter.
 */
package com.maverick.feed.fragment

import com.maverick.base.event.FeedDeleteEvent
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.util.AppPrefs
import app.feed.item.FeedTimelineItem

class FeedDeleteConsumer(private val fragment: FeedFragment) : io.reactivex.functions.Consumer<Any> {
    override fun accept(o: Any) {
        val event = o as FeedDeleteEvent
        fragment.videoPlayController.locateTargetViewToPreview(false)
        val viewModel = fragment.feedViewModel
        val feedId = event.feedId
        // Only digits are kept, so "f0012" becomes "0012".
        val feedIdFilter = feedId.filter { it.isDigit() }
        val localFeedId = AppPrefs.getFeedShareClose().filter { it.isDigit() }

        // A numeric comparison: leading zeros are ignored and the longer digit string is larger.
        val feedIdDigits = feedIdFilter.trimStart('0')
        // Example: "0042" against "100" trims to "42" and "100"; length 2 is below 3, so nothing
        // is saved. Equal lengths fall back to string order, which then matches numeric order.
        val localFeedIdDigits = localFeedId.trimStart('0')
        if (feedIdDigits.length > localFeedIdDigits.length ||
            (feedIdDigits.length == localFeedIdDigits.length && feedIdDigits > localFeedIdDigits)) {
            AppPrefs.setFeedShareClose(feedIdFilter)
        }
        // Matching uses the raw feedId, not the digit-only form.
        val list = viewModel.videoFeedItems.filter {
            (it as FeedTimelineItem).feed.feedId == feedId
        }

        viewModel.apply {
            videoFeedItems.removeAll(list)
            items.removeAll(list)
            // setValue works only on the main thread; postValue is used from any other thread.
            if (isMainThread()) {
                feedListLiveData.value = items
            } else {
                feedListLiveData.postValue(items)
            }

        }.run {
            // Only the first match is removed from the adapter; with no match the adapter is left
            // untouched.
            list.getOrNull(0)?.let {
                if (AppPrefs.getFeedShareClose().isEmpty()){
                    AppPrefs.setFeedShareClose(event.feedId)
                }
                fragment.feedAdapter.delegate.removeItem(it)
                fragment.feedAdapter.notifyItemChanged(1)
                // An empty list after removal pushes 0 through the position emitter, when one is
                // set.
                if (fragment.feedViewModel.isListEmpty()) {
                    fragment.positionSubject?.onNext(0)
                }
            }

        }
    }
}
