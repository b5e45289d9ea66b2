/*
 * List item type whose constructor accepts an optional title argument.
 */
package app.friends

class TitleItem(title: String = "") : IgnoreItem()
