package app.home.item

/**
 * the base list item
 */
sealed class BaseListItem constructor(
    /**
     * the item type
     */
    val itemType: Int
) {

    /**
     * the key
     */
    var key: String = ""

    /**
     * the feeds list priority
     */
    open var priority = 0
}
