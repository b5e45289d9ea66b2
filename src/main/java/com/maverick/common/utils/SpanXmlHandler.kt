/*
 * Collects SAX callbacks into one SpannableStringBuilder, styling character data by the name of
 * the tag opened last. Text inside lobby-link gets the rounded black font in blue at size 9, text
 * inside lobby-nickname gets that font alone, and text under any other tag is appended plain. Read
 * result after the parse ends; startDocument clears it at the start of each parse.
 */
package com.maverick.common.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.maverick.base.util.CustomTextStyle
import com.maverick.base.util.CustomTextStyleSpan
import com.maverick.base.util.FontUtil
import com.maverick.base.util.LogUtil
import com.maverick.mtask.R
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler
import java.io.StringReader

class SpanXmlHandler : DefaultHandler() {
    var result = SpannableStringBuilder()
    /**
     * Null until the first start tag and "" after any end tag, which lets characters tell a tag
     * never opened from one already closed.
     */
    private var currentElement: String? = null

    override fun startDocument() {
        result.clear()
    }

    // 不加载外部实体
    override fun resolveEntity(publicId: String?, systemId: String?): InputSource {
        return InputSource(StringReader(""))
    }

    override fun startElement(
        uri: String?,
        localName: String,
        qName: String?,
        attributes: Attributes
    ) {
        LogUtil.debug("XMLContentHandler====>tartElement=====>$localName-----${attributes.length}")
        if (attributes.length > 0) {
            LogUtil.debug("XMLContentHandler====>attributes.value=====>${attributes.getValue("color")}-----${attributes.length}")
        }
        // Only the name of the most recently opened tag is kept; nesting is not tracked. The parser is not
        // namespace aware, so it gives the tag's name as qName and leaves localName empty.
        currentElement = localName.ifEmpty { qName }
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        LogUtil.debug("XMLContentHandler====>endElement=====>$localName")
        // Reset to "" rather than null, so text after a closing tag is still kept, unstyled.
        currentElement = ""
    }

    /**
     * SAX may split one text run across several calls; each chunk is styled and appended on its
     * own.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        val data = String(ch!!, start, length)
        val blue = "#2ECDFF"
        // Text before the first start tag is dropped. Example: <r>Hi
        // <lobby-nickname>Bo</lobby-nickname>!</r> yields plain "Hi ", styled "Bo", then plain "!"
        // because the end tag reset currentElement.
        if (currentElement != null) {
            when (currentElement!!) {
                "lobby-link" -> {
                    val string = SpannableString(data)
                    string.setSpan(
                        CustomTextStyleSpan(
                            CustomTextStyle(
                                FontUtil.getFont(R.font.sf_compact_rounded_black),
                                textColor = Color.parseColor(
                                    blue
                                ),
                                fontSize = 9
                            )
                        ),
                        0,
                        data.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    result.append(string)
                }
                "lobby-nickname" -> {
                    val string = SpannableString(data)
                    string.setSpan(
                        CustomTextStyleSpan(
                            CustomTextStyle(FontUtil.getFont(R.font.sf_compact_rounded_black))
                        ),
                        0,
                        data.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    result.append(string)
                }
                else -> {
                    result.append(data)
                }
            }
            LogUtil.debug("XMLContentHandler====>characters=====>$currentElement-----data=$data")
        }
    }
}
