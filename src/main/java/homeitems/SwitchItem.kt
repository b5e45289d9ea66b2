/*
 * A TYPE_SWITCH row holding a mutable checked flag that starts as false.
 */
package homeitems

class SwitchItem(
    var checked: Boolean = false,
) : ListItem(TYPE_SWITCH)
