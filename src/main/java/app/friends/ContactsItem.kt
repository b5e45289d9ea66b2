/*
 * Singleton list entry with a shared, mutable enabled flag, initially false.
 */
package app.friends

object ContactsItem : IgnoreItem() {
    var enabled = false
}
