/*
 * Tells whether the home navigation's current destination has exactly the given label, logging the
 * label it sees and the result.
 */
package com.maverick.base.util

import android.text.TextUtils
import com.maverick.base.modules.CommonModule

object CurrentDestinationUtil {

    const val TAG = "CurrentDestinationUtil"

    fun isTopFragment2(label: String): Boolean {

        val currentDestinationLabel =
            CommonModule.getService().currentHomeDestination()?.let { destination ->
                LogUtil.info(
                    TAG, "getCurrentHomeDestinationLabel()---  currentLabel = ${destination.label} "
                )
                // A null or empty label becomes "", as does a missing destination, so passing ""
                // returns true in both cases.
                if (!TextUtils.isEmpty(destination.label)) {
                    destination.label.toString()
                } else ""
            } ?: ""

        val result = currentDestinationLabel == label
        LogUtil.info(
            TAG, "isTopFragment()---  result = $result "
        )
        return result
    }

}
