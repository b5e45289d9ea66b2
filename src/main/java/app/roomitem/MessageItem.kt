/*
 * List item holding a single text message string.
 */
package app.roomitem

class MessageItem(val message: String) : ItemBase()
