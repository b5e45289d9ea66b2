package com.maverick.common.explore.data

/**
 * Empty singleton object that declares no members or state.
 */
object ExploreHolder
