/*
 * A row with no data whose view type is whatever integer the caller passes.
 */
package homeitems

class GenericItem(val itemType2: Int) : ListItem(itemType2) {
    override val itemType: Int
        get() = itemType2
}
