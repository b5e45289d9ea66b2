/*
 * Contract for receiving a FragmentActivity once one becomes available to the implementer.
 */
package app.tabs

import androidx.fragment.app.FragmentActivity

interface ActivityCallback {
    fun onActivityAvailable(activity: FragmentActivity)
}
