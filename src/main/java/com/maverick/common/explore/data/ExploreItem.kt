package com.maverick.common.explore.data

/**
 * Sealed root of all explore list entries, which allows exhaustive when checks over its subtypes.
 */
sealed class ExploreItem
