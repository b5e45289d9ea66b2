package app.home.item

/**
 * the base list item contains type
 */
sealed class BaseTypedItem constructor(
    /**
     * the item type
     */
    val itemType: Int
)
