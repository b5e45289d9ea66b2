package homeitems

import com.blankj.utilcode.util.i_2

/**
 * Each padding defaults to the result of i_2.a(16f) and can be changed after construction.
 */
class TextItem(
    val text: String,
    var paddingLeft: Int = i_2.a(16f),
    var paddingTop: Int = i_2.a(16f),
    var paddingRight: Int = i_2.a(16f),
    var paddingBottom: Int = i_2.a(16f)
) : ListItem(TYPE_TEXT)
