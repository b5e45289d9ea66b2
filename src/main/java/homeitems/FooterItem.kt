package homeitems

/**
 * Empty space at the end of a list, so the last row can scroll above floating buttons.
 */
class FooterItem : ListItem(TYPE_BOTTOM_SPACE)
