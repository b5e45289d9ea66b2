/*
 * Open base class that the friends list item types here extend.
 */
package app.friends

open class IgnoreItem
