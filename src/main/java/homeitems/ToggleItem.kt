/*
 * A TYPE_TOGGLE row holding a mutable checked flag that starts as false.
 */
package homeitems

class ToggleItem(var checked: Boolean = false) : ListItem(TYPE_TOGGLE)
