/*
 * Empty class with no members, state or behaviour of its own.
 */
package com.maverick.explore.viewmodels

class ExploreViewModelHolder
