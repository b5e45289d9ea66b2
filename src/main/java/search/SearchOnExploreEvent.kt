/*
 * Immutable event holding one input string; as a data class it compares by value.
 */
package search

data class SearchOnExploreEvent(val inputText: String)
