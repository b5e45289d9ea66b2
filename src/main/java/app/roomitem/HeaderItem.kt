/*
 * Open marker item with no data, extending BaseItem and identified by type.
 */
package app.roomitem

open class HeaderItem : BaseItem()
