package com.maverick.base.util

/** Span that draws and measures its text with a [FontStyle]. */
class FontStyleSpan(val fontStyle: FontStyle) : CustomTextStyleSpan(fontStyle.toCustomTextStyle())
