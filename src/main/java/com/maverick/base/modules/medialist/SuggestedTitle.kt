/*
 * Header row in the media list that carries a count; equality also requires the same count.
 */
package com.maverick.base.modules.medialist

class SuggestedTitle(val count: Int) :
    MediaElement(elementId = "elementIdOfSuggestedTitle") {

    override fun equals(other: Any?): Boolean {
        return if (super.equals(other)) {
            other is SuggestedTitle &&
                    this.count == other.count
        } else false
    }
}
