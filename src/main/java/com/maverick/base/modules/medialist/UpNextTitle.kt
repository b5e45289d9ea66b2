/*
 * Header row for the up-next section; two rows are equal only when their counts match.
 */
package com.maverick.base.modules.medialist

class UpNextTitle(val count: Int) :
    MediaElement(elementId = "elementIdOfUpNextTitle") {

    override fun equals(other: Any?): Boolean {
        return if (super.equals(other)) {
            other is UpNextTitle &&
                    this.count == other.count
        } else false
    }
}
