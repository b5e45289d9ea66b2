/*
 * Builds styled text: one extension appends a single-colour piece, and parseXml feeds marked-up
 * text through a SAX parse with SpanXmlHandler and returns the spans it built.
 */
package com.maverick.common.utils

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.maverick.base.util.LogUtil
import javax.xml.parsers.SAXParserFactory
import app.chat.ErrorLogger

object DisplayFormatter {
    /**
     * 简单的组合色彩规则
     */
    fun SpannableStringBuilder.appendColoredText(
        str: String,
        color: Int
    ): SpannableStringBuilder {
        val spannable = SpannableString(str)
        // Spans only the new piece, 0 to str.length, so earlier text in the builder keeps its own
        // style.
        spannable.setSpan(
            ForegroundColorSpan(color),
            0,
            str.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        append(spannable)
        return this
    }

    /**
     * 将 xml 解析为带样式的文本
     */
    fun parseXml(xmlStr: String): SpannableStringBuilder {
        LogUtil.debug("原始xml===>$xmlStr")
        val stream = xmlStr.toByteArray().inputStream()
        var span = SpannableStringBuilder()
        try {
            val factory = SAXParserFactory.newInstance()
            val parser = factory.newSAXParser()
            val myXmlHandler = SpanXmlHandler()
            parser.parse(stream, myXmlHandler)
            // Skipped on any parse failure, which then returns the empty builder rather than
            // partial text.
            span = myXmlHandler.result
            stream.close()
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "解析错误===>")
        }
        return span
    }
}
