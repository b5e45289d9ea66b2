package app.home.item

/**
 * the count item
 */
class CountListItem constructor(val count: Int) : BaseListItem(14)
