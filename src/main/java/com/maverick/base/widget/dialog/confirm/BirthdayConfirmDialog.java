/*
 * Builds a confirmation dialog with one styled sentence that carries the user's nickname, computed
 * age and zodiac sign, with the sign also drawn as an icon. The user's choice is reported through
 * a ConfirmCallback. The constructor only stores its inputs. onCreate inflates the layout, binds
 * the views and only then runs initRipple and initData, because both write into those views.
 * Tapping the root area dismisses without calling the callback.
 */
package com.maverick.base.widget.dialog.confirm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.maverick.base.manager.user.LogHelper;
import com.maverick.base.util.DateUtils;
import com.maverick.base.util.UserInfoManager;
import com.maverick.base.util.ConfirmCallback;
import com.maverick.base.util.ResourceUtils;
import com.maverick.base.util.FontStyle;
import com.maverick.base.util.FontStyleSpan;
import com.maverick.base.util.ZodiacUtils;
import com.maverick.base.util.ScreenUtils;
import com.maverick.base.util.FontUtils;
import com.maverick.lobby.R;

public class BirthdayConfirmDialog extends Dialog {

    private String TAG = "BirthdayConfirmDialog";
    /**
     * Placeholder text inserted just before the zodiac name. initData covers exactly these
     * characters with an ImageSpan, so the icon is drawn in their place.
     */
    private String BADGE_CHAR = "@l$o@g@e";

    private Context mContext;
    private View viewRoot;
    private View viewShadowFrameRoot;
    private TextView tvNick;
    private View viewCancel;
    private View viewConfirm;
    private String inputNick;
    private String birthStr;
    private String zodiacStr;
    private ConfirmCallback confirmCallback;

    public BirthdayConfirmDialog(Context context, String inputNick, String birthStr, String zodiacStr, ConfirmCallback callback) {
        super(context, R.style.birthdayDialog);

        this.mContext = context;
        this.birthStr = birthStr;
        this.zodiacStr = zodiacStr;
        this.confirmCallback = callback;
        this.inputNick = inputNick;
    }


    /**
     * Needs viewCancel and viewConfirm already looked up in onCreate, otherwise these fields are
     * still null.
     */
    private void initRipple() {
        viewCancel.setForeground(mContext.getDrawable(R.drawable.white_ripple));
        viewConfirm.setForeground(mContext.getDrawable(R.drawable.white_ripple));
    }


    private void initData() {
        int zodiacIcon = ZodiacUtils.getZodiacIconId2(zodiacStr);

        // Prefers the stored nickname and falls back to the typed one, then to an empty string, so
        // the format calls below never get null.
        String nick = UserInfoManager.getInstance().getNickname();
        if (TextUtils.isEmpty(nick)) {
            nick = inputNick;
        }
        if (nick == null) {
            nick = "";
        }

        // Any exception while building the styled text drops to the catch branch, which shows only
        // the first formatted line with the nickname.
        try {
            String toastTipsPart1 = mContext.getString(R.string.birthday_confirm_toast1, nick) + "\n";
            String toastTipsPart2 = mContext.getString(R.string.birthday_confirm_toast2);

            int age = DateUtils.getAge(birthStr, "yyyy/MM/dd");
            String ageStrPart1 = mContext.getString(R.string.space_char);
            String ageStr = mContext.getString(R.string.birthday_confirm_years_old, String.valueOf(age));
            // The age segment becomes ageStr, a comma, then the space string. The whole segment is
            // later found by indexOf so it can be colored.
            ageStrPart1 = ageStr + "," + ageStrPart1;

            String zodiacStrPart2 = zodiacStr + ".";

            String toastTips = toastTipsPart1 + toastTipsPart2 + ageStrPart1;
            // Final text is line one with a newline, line two, the age segment, the placeholder,
            // then the zodiac name with a period. toastTips ends exactly where the placeholder
            // begins.
            String toastTipsWithZodiaStr = toastTips + BADGE_CHAR + zodiacStrPart2;

            SpannableString span = new SpannableString(toastTipsWithZodiaStr);

            Drawable zodiacDrawable = ResourceUtils.getResources2().getDrawable(zodiacIcon);
            // An ImageSpan draws a drawable only within its bounds, so the icon is given a 20dp
            // square converted to pixels.
            zodiacDrawable.setBounds(0, 0, ScreenUtils.dpToPx(20.0F), ScreenUtils.dpToPx(20.0F));
            ImageSpan imgSpan = new ImageSpan(zodiacDrawable);

            // The age segment gets the primary color and the bold rounded font. Both spans cover
            // the same start-to-end range.
            int start = toastTipsWithZodiaStr.indexOf(ageStrPart1);
            int end = start + ageStrPart1.length();
            span.setSpan(new ForegroundColorSpan(ResourceUtils.getContext().getColor(R.color.colorPrimary)), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new FontStyleSpan(new FontStyle(FontUtils.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_bold), null, null, null)), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The zodiac name and its period get the same color and font as the age.
            start = toastTipsWithZodiaStr.indexOf(zodiacStrPart2);
            end = start + zodiacStrPart2.length();
            span.setSpan(new ForegroundColorSpan(ResourceUtils.getContext().getColor(R.color.colorPrimary)), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new FontStyleSpan(new FontStyle(FontUtils.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_bold), null, null, null)), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            // the badge placeholder is replaced by the zodiac icon
            start = toastTips.length();
            // The placeholder starts right after toastTips and covers its 8 characters. For
            // example, a toastTips of length 40 puts the image over positions 40 to 48.
            end = start + BADGE_CHAR.length();
            span.setSpan(imgSpan, start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            tvNick.setText(span);
        } catch (Exception e) {
            String nickStr = mContext.getString(R.string.birthday_confirm_toast1, nick);
            tvNick.setText(nickStr);
        }

        // Logs the zodiac value whether the styled text succeeded or fell back.
        LogHelper.appendAndLog(new StringBuilder("zodiacStr = "), zodiacStr, TAG);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_birthday_confirm);

        viewRoot = findViewById(R.id.viewRoot);
        tvNick = findViewById(R.id.tvNick);
        viewCancel = findViewById(R.id.viewCancel);
        viewConfirm = findViewById(R.id.viewConfirm);
        viewShadowFrameRoot = findViewById(R.id.viewShadowFrameRoot);

        initRipple();

        initData();

        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel dismisses first and then reports; confirm below reports first and then
                // dismisses.
                confirmCallback.onCancel("");
            }
        });

        viewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCallback.onConfirm("");
                dismiss();
            }
        });
    }


    /**
     * Shows the dialog, then sizes its window to the full screen height and width reported by
     * ScreenUtils.
     */
    public void showFullScreen() {
        this.show();

        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.height = ScreenUtils.getScreenHeight(getContext());
        windowParams.width = ScreenUtils.getScreenWidth(getContext());
        window.setAttributes(windowParams);
    }
}
