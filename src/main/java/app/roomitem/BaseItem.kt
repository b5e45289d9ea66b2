/*
 * Empty open base type extended by several item classes in this package.
 */
package app.roomitem

open class BaseItem
