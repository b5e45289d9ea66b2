/*
 * Data class that wraps one DeepLinkInfo, so two events are equal when their infos are equal.
 */
package com.maverick.base.event

import com.maverick.base.entity.DeepLinkInfo

data class AppsFlyerDeepLinkEvent(
    var deepLinkInfo: DeepLinkInfo
)
