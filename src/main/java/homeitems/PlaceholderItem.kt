/*
 * A row with no data, told apart only by its TYPE_PLACEHOLDER view type.
 */
package homeitems

class PlaceholderItem : ListItem(TYPE_PLACEHOLDER)
