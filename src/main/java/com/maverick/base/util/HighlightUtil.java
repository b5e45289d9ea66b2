/*
 * Shows a string in a TextView, colouring the first literal occurrence of the search unit's
 * matched keyword.
 */
package com.maverick.base.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.pinyinsearch.model.PinyinSearchUnit;

public class HighlightUtil {
    public static void setHighlightText(TextView textView, boolean z, String str, PinyinSearchUnit pinyinSearchUnit, int i) {
        // With highlighting off or no keyword recorded, the plain string is shown.
        if (!z || pinyinSearchUnit.getMatchKeyword() == null) {
            textView.setText(str);
            return;
        }
        StringBuffer matchKeyword = pinyinSearchUnit.getMatchKeyword();
        // The search is case-sensitive and literal. A keyword absent from str falls through to
        // plain text.
        int indexOf = str.indexOf(matchKeyword.toString());
        if (indexOf >= 0) {
            SpannableString valueOf = SpannableString.valueOf(str);
            // Colour i covers the keyword. Text inserted at its start edge also takes the span.
            valueOf.setSpan(new ForegroundColorSpan(i), indexOf, indexOf + matchKeyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(valueOf);
            return;
        }
        textView.setText(str);
    }
}
