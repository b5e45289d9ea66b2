/*
 * Abstract, empty base type, extended here by UserProtoItem.
 */
package app.roomitem

abstract class ItemBase
