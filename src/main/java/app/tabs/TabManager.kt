/*
 * Holds tab state for one fragment container: a map of tab entries keyed by tag, pre-sized for
 * four, and the currently selected entry, alongside the fragment manager and container id it works
 * with.
 */
package app.tabs

import android.util.ArrayMap
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class TabManager(val fragmentManager: FragmentManager,
                 @param:IdRes val containerId: Int) {
    val tabs = ArrayMap<String, TabInfo>(4)
    var currentTab: TabInfo? = null

    /**
     * Two entries are equal only when both tag and fragment match, and hashCode combines the same
     * two fields.
     */
    class TabInfo(val tag: String, var fragment: Fragment? = null) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TabInfo) return false

            if (tag != other.tag) return false
            if (fragment != other.fragment) return false

            return true
        }

        override fun hashCode(): Int {
            var result = tag.hashCode()
            result = 31 * result + (fragment?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TabInfo(tag=$tag, fragment=$fragment)"
        }
    }

    companion object
}
