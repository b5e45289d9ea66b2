/*
 * A row with no data, told apart only by its TYPE_LOADING view type.
 */
package homeitems

class LoadingItem : ListItem(TYPE_LOADING)
