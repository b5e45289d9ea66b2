/*
 * A row with mutable width and height, both 0 by default, and view type 0, which matches no TYPE_
 * constant.
 */
package homeitems

class SizeItem(var width: Int = 0, var height: Int = 0) : ListItem(0) {
}
