package com.maverick.base.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.maverick.lobby.R

/**
 * Two-button hint dialog: an optional title, the hint text, a negative (left) and a positive
 * (right) button. Either button closes the dialog and then runs its callback, if one is set.
 *
 * Layout `R.layout.dialog_common_hint` with the TextViews `textHintTitle`, `textHintContent`,
 * `textHintNegative` and `textHintPositive`.
 */
class CommonHintDialog(context: Context) : BaseDialog(context) {

    var onPositiveClick: (() -> Unit)? = null
    var onNegativeClick: (() -> Unit)? = null

    private var title: String? = null
    private var content: String = ""
    private var negativeText: String = ""
    private var positiveText: String = ""
    private var contentTextColor: Int = NO_COLOR
    private var negativeTextColor: Int = NO_COLOR
    private var positiveTextColor: Int = NO_COLOR
    private var negativeBgColor: Int = NO_COLOR
    private var positiveBgColor: Int = NO_COLOR
    private var buttonRadius: Int = 0
    private var buttonClicked = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Shows the dialog and returns it, so the callbacks can be attached right after.
     *
     * Callers name the same things in several ways; every name in a group below does the same:
     * - hint text: [hint], [content], [hintText], [msg];
     * - negative (left) button text: [negativeText], [negativeStr], [negativeMsg], [leftBtnTitle],
     *   [left], [cancel];
     * - positive (right) button text: [positiveText], [positiveStr], [positiveMsg],
     *   [rightBtnTitle], [right], [confirm], [ok];
     * - hint text colour: [contentColor], [textColor], [colorText], [hintTextColor];
     * - negative button text colour: [negativeColor], [negativeTextColor], [textNegativeColor],
     *   [cancelTextColor], [cancelTxtColor], [cancelColor], [leftTextColor], [colorLeft],
     *   [cancelBtnColor], [colorPrimary] and [yesColor] (the first button, which callers label
     *   "yes" when they pass it first);
     * - positive button text colour: [positiveColor], [positiveTextColor], [textPositiveColor],
     *   [confirmTextColor], [confirmColor], [sureTextColor], [okTxtColor], [okColor],
     *   [rightTextColor], [colorRight], [colorPositiveText], [confirmBtnColor], [colorAccent],
     *   [color] and [noColor] (the second button);
     * - button backgrounds: [negativeBg] for the negative one, [positiveBgColor],
     *   [confirmBackground] and [rightBtnBackground] for the positive one; [radius] (px) rounds
     *   the corners of both button backgrounds.
     *
     * Where several names of one group are given, the first in the order above wins. Empty
     * texts hide their view (a missing [title] hides the title line); colours left at
     * [NO_COLOR] keep the layout's colours.
     */
    fun showDialog(
        hint: String = "",
        negativeText: String = "",
        positiveText: String = "",
        contentColor: Int = NO_COLOR,
        negativeColor: Int = NO_COLOR,
        positiveColor: Int = NO_COLOR,
        title: String? = null,
        content: String = "",
        hintText: String = "",
        msg: String = "",
        negativeStr: String = "",
        negativeMsg: String = "",
        leftBtnTitle: String = "",
        left: String = "",
        cancel: String = "",
        positiveStr: String = "",
        positiveMsg: String = "",
        rightBtnTitle: String = "",
        right: String = "",
        confirm: String = "",
        ok: String = "",
        textColor: Int = NO_COLOR,
        colorText: Int = NO_COLOR,
        hintTextColor: Int = NO_COLOR,
        negativeTextColor: Int = NO_COLOR,
        textNegativeColor: Int = NO_COLOR,
        cancelTextColor: Int = NO_COLOR,
        cancelTxtColor: Int = NO_COLOR,
        cancelColor: Int = NO_COLOR,
        leftTextColor: Int = NO_COLOR,
        colorLeft: Int = NO_COLOR,
        cancelBtnColor: Int = NO_COLOR,
        colorPrimary: Int = NO_COLOR,
        yesColor: Int = NO_COLOR,
        positiveTextColor: Int = NO_COLOR,
        textPositiveColor: Int = NO_COLOR,
        confirmTextColor: Int = NO_COLOR,
        confirmColor: Int = NO_COLOR,
        sureTextColor: Int = NO_COLOR,
        okTxtColor: Int = NO_COLOR,
        okColor: Int = NO_COLOR,
        rightTextColor: Int = NO_COLOR,
        colorRight: Int = NO_COLOR,
        colorPositiveText: Int = NO_COLOR,
        confirmBtnColor: Int = NO_COLOR,
        colorAccent: Int = NO_COLOR,
        color: Int = NO_COLOR,
        noColor: Int = NO_COLOR,
        negativeBg: Int = NO_COLOR,
        positiveBgColor: Int = NO_COLOR,
        confirmBackground: Int = NO_COLOR,
        rightBtnBackground: Int = NO_COLOR,
        radius: Int = 0
    ): CommonHintDialog {
        this.content = firstText(hint, content, hintText, msg)
        this.negativeText = firstText(negativeText, negativeStr, negativeMsg, leftBtnTitle, left, cancel)
        this.positiveText =
            firstText(positiveText, positiveStr, positiveMsg, rightBtnTitle, right, confirm, ok)
        this.contentTextColor = firstColor(contentColor, textColor, colorText, hintTextColor)
        this.negativeTextColor = firstColor(
            negativeColor, negativeTextColor, textNegativeColor, cancelTextColor, cancelTxtColor,
            cancelColor, leftTextColor, colorLeft, cancelBtnColor, colorPrimary, yesColor
        )
        this.positiveTextColor = firstColor(
            positiveColor, positiveTextColor, textPositiveColor, confirmTextColor, confirmColor,
            sureTextColor, okTxtColor, okColor, rightTextColor, colorRight, colorPositiveText,
            confirmBtnColor, colorAccent, color, noColor
        )
        this.negativeBgColor = negativeBg
        this.positiveBgColor = firstColor(positiveBgColor, confirmBackground, rightBtnBackground)
        this.buttonRadius = radius
        this.title = title
        buttonClicked = false
        show()
        bindViews()
        return this
    }

    fun setOnPositiveClick(clickListener: () -> Unit): CommonHintDialog {
        onPositiveClick = clickListener
        return this
    }

    fun setOnNegativeClick(clickListener: () -> Unit): CommonHintDialog {
        onNegativeClick = clickListener
        return this
    }

    /**
     * [listener] runs when the dialog goes away without either button (back key, outside touch).
     */
    fun setOnDialogDismissDoNothing(listener: () -> Unit): CommonHintDialog {
        setOnDismissListener {
            if (!buttonClicked) listener()
        }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_hint)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(true)
        findViewById<TextView>(R.id.textHintNegative).setOnClickListener {
            buttonClicked = true
            dismiss()
            onNegativeClick?.invoke()
        }
        findViewById<TextView>(R.id.textHintPositive).setOnClickListener {
            buttonClicked = true
            dismiss()
            onPositiveClick?.invoke()
        }
    }

    private fun bindViews() {
        findViewById<TextView>(R.id.textHintTitle)?.apply {
            text = title ?: ""
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.textHintContent)?.apply {
            text = content
            visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
            if (contentTextColor != NO_COLOR) setTextColor(contentTextColor)
        }
        findViewById<TextView>(R.id.textHintNegative)?.apply {
            text = negativeText
            visibility = if (negativeText.isEmpty()) View.GONE else View.VISIBLE
            if (negativeTextColor != NO_COLOR) setTextColor(negativeTextColor)
            applyButtonBackground(this, negativeBgColor)
        }
        findViewById<TextView>(R.id.textHintPositive)?.apply {
            text = positiveText
            visibility = if (positiveText.isEmpty()) View.GONE else View.VISIBLE
            if (positiveTextColor != NO_COLOR) setTextColor(positiveTextColor)
            applyButtonBackground(this, positiveBgColor)
        }
    }

    /**
     * A background colour replaces the button's layout background with a plain shape of that
     * colour; a radius rounds that shape, or the layout's own shape when no colour is given.
     */
    private fun applyButtonBackground(button: TextView, bgColor: Int) {
        if (bgColor != NO_COLOR) {
            button.background = GradientDrawable().apply {
                setColor(bgColor)
                if (buttonRadius > 0) cornerRadius = buttonRadius.toFloat()
            }
        } else if (buttonRadius > 0) {
            (button.background?.mutate() as? GradientDrawable)?.cornerRadius = buttonRadius.toFloat()
        }
    }

    private fun firstText(vararg texts: String): String = texts.firstOrNull { it.isNotEmpty() } ?: ""

    private fun firstColor(vararg colors: Int): Int = colors.firstOrNull { it != NO_COLOR } ?: NO_COLOR

    companion object {
        /** Marks a colour argument as not given (a fully transparent, zero-alpha value). */
        const val NO_COLOR: Int = 0
    }
}
