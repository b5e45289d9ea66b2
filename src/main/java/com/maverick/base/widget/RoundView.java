/*
 * Draws a span of text as a pill: a rounded rectangle in bgColor with the text in textColor
 * centred inside it, optionally at its own size. getSize and draw both measure through the same
 * copied paint, so the reserved width and the drawn width agree.
 */
package com.maverick.base.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.blankj.utilcode.util.SizeUtils;
/** 代码扩展栏目的文字加上圆形p背景色,支持自定义文字大小*/
public class RoundView extends ReplacementSpan {

    private int radius;

    private int margin;

    private int bgColor;

    private int textColor;

    /**
     * -1 keeps the TextView's text size; any other value is applied in getCustomTextPaint.
     */
    private int fontSize = -1;

    private boolean isSp = false;

    private int padding;

    /**
     * @param fontSize  文字大小，-1 表示沿用原 paint 的大小
     * @param margin    控件与文字的间隔
     * @param radius    圆角
     * @param textColor 文字颜色
     * @param bgColor   背景颜色
     */
    public RoundView(int fontSize, int margin, int radius, int textColor, int bgColor) {
        super();

        this.fontSize = fontSize;
        this.margin = margin;
        this.radius = radius;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    /**
     * 返回自定义的paint
     */
    private TextPaint getCustomTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        if (fontSize != -1) {
            // With isSp false the value is used as raw pixels; otherwise it is scaled by the
            // display density.
            textPaint.setTextSize(isSp ? fontSize * textPaint.density : fontSize);
        }
        return textPaint;
    }

    /**
     * 绘制圆角背景和文字
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {//这里的paint是TextView的paint，所以自定义paint才需要拿进来修改一下
        TextPaint textPaint = getCustomTextPaint(paint);//获取自定义的paint
        int textWidth = (int) textPaint.measureText(text, start, end);

        RectF rectF = new RectF();

        // The background reaches 2 units above and 3 units below the margined text line, both via
        // SizeUtils.dp2px.
        rectF.top = top + margin - SizeUtils.dp2px(2);
        rectF.bottom = bottom - margin + SizeUtils.dp2px(3);
        rectF.left = (int) (x + margin);
        // Horizontal layout, for example with margin 10 and text width 60: getSize reserves 80,
        // the background runs from x+10 to x+80, and psding below is 5, so the text starts at x+15
        // and ends at x+75.
        rectF.right = rectF.left + textWidth + margin;


        paint.setColor(bgColor);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        textPaint.setColor(textColor);
        // The baseline is shifted so that the text's midpoint, y plus half of ascent plus descent,
        // lands on the midpoint of top and bottom. With top 0, bottom 60, y 50, ascent -40 and
        // descent 10, the shift is 5, so the text is drawn at 45.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int psding = (int) ((rectF.right - rectF.left - textWidth) / 2);
        //竖直方向居中
        canvas.drawText(text
                , start, end, x + psding + margin , y - (int) ((y + y + fm.ascent + fm.descent) / 2 - (top + bottom) / 2), textPaint);
    }

    /*
     * 设置元素的大小，即背景的大小
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line height stays as the TextView computes it.
        TextPaint cPaint = getCustomTextPaint(paint);
        int textWidth = (int) cPaint.measureText(text, start, end);
        return textWidth + margin * 2;
    }

}
