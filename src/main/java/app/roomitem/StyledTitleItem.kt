/*
 * Title item with a font resource id that defaults to a bundled font.
 */
package app.roomitem

import com.maverick.mtask.R

class StyledTitleItem(val title: kotlin.String, val fontResId: kotlin.Int = R.font.sf_compact_rounded_black) :
    LobbyItem()
