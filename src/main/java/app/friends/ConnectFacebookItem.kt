/*
 * Singleton list entry with a shared, mutable enabled flag, initially false.
 */
package app.friends

object ConnectFacebookItem : IgnoreItem() {
    var enabled = false
}
