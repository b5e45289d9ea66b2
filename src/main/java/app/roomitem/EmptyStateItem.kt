/*
 * Open marker item with no data, extending BaseItem so it can be subclassed.
 */
package app.roomitem

open class EmptyStateItem : BaseItem()
