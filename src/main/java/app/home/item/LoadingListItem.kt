package app.home.item

/**
 * the Loading list item
 */
class LoadingListItem : BaseListItem(7)
