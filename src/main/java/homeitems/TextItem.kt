package homeitems

import com.blankj.utilcode.util.SizeUtils
/**
 * Each padding defaults to the result of SizeUtils.dp2px(16f) and can be changed after construction.
 */
class TextItem(
    val text: String,
    var paddingLeft: Int = SizeUtils.dp2px(16f),
    var paddingTop: Int = SizeUtils.dp2px(16f),
    var paddingRight: Int = SizeUtils.dp2px(16f),
    var paddingBottom: Int = SizeUtils.dp2px(16f)
) : ListItem(TYPE_TEXT)
