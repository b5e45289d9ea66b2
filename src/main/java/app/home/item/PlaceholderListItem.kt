/*
 * Single shared placeholder row of type 1 with no data.
 */
package app.home.item

object PlaceholderListItem : BaseListItem(1)
