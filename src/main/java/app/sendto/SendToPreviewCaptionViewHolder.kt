/*
 * Holds the preview row that carries a caption and supplies a length filter for caption input. The
 * filter gives a weight of 1 to characters below U+0080 and 2 to all others. Text already in the
 * field is weighed first, and then as much of the new input as still fits is accepted.
 */
package app.sendto

import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.view.ViewGroup

import com.maverick.base.component.BaseFragment
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel
import com.maverick.album.adapter.LayoutInflateUtil
import kotlinx.android.extensions.LayoutContainer

class SendToPreviewCaptionViewHolder(
    val fragment: BaseFragment,
    parent: ViewGroup,
    sendToViewModel: SendToViewModel,
    override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_sendto_preview_with_caption, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {
    var viewModel: SendToViewModel = sendToViewModel

    /**
     * Each holder gets its own filter instance.
     */
    val captionFilter: InputFilter =
        CaptionLengthFilter()


    // Limits the text to mMax units, counting non-ASCII characters as two
    class CaptionLengthFilter() : InputFilter {

        // A weighted limit of 280 allows 280 ASCII characters or 140 two-weight characters.
        var mMax: Int = 140 * 2

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {

            var destLen = 0
            var i = 0
            // The loop stops as soon as destLen passes mMax, so the count is exact only up to the
            // limit.
            while (destLen <= mMax && i < dest.length) {
                val c = dest[i]
                i++
                // Characters in the range being replaced are not counted.
                if (i - 1 >= dstart && i - 1 < dend) continue
                if (c < '\u0080') {
                    destLen++
                } else {
                    destLen += 2 // 汉字符等非ASCII字符，子节计数*2
                }
            }
            // When the existing text already overflows, the input is rejected.
            if (destLen > mMax) {
                return ""
            }

            var k = 0
            // The new characters are added one at a time, and the loop stops at the first one that
            // pushes the total past mMax.
            while (destLen <= mMax && k < source.length) {
                val c = source[k]
                k++
                if (c < '\u0080') {
                    destLen++
                } else {
                    destLen += 2
                    //汉字符等非ASCII符，子节计数*2
                }
            }
            // Example: the kept text weighs 278 and the source is "ab你". Then a brings it to 279,
            // b to 280, and 你 to 282 with k = 3, so "ab" (k - 1) is returned. If the whole source
            // fits, k equals source.length and all of it is kept.
            return source.subSequence(0, if (destLen > mMax) k - 1 else k)
        }
    }
}
