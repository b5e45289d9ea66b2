/*
 * Open, empty subtype of BaseItem, available for extension.
 */
package app.roomitem

open class PlayerInfoSubC : BaseItem()
