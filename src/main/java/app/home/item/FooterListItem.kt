package app.home.item

/**
 * the Footer item
 */
class FooterListItem : BaseListItem(9)
