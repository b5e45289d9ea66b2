/*
 * Singleton list entry with a shared, mutable enabled flag, initially false.
 */
package app.friends

object FindSchoolFriendItem : IgnoreItem() {
    var enabled = false
}
