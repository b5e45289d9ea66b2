/*
 * Single shared separator row of type 8 with no data.
 */
package app.home.item

object SeparatorListItem : BaseListItem(8)
