/*
 * Static helpers that build share content. buildShareCard inflates a card layout, fills in the
 * current user's nickname, a subtitle built from two counts and an avatar loaded synchronously
 * through Glide. It then hands the view to saveViewAsImage, which measures, lays out and draws it
 * into a PNG in the external cache directory and returns that path. The other helpers compute a
 * game's length in minutes, parse up to five vote users from JSON, pick three consecutive
 * placeholder avatars, build the same kind of sentence from the counts, and fill a vote row with
 * avatar, percentage and shortened name.
 */
package com.maverick.fsharethird.shares;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import language.LanguageSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.maverick.base.entity.CutNameStrInfo;
import com.maverick.base.entity.FeedVoteUserInfo;
import com.maverick.base.entity.RoomPhotoShareInfo;
import com.maverick.base.entity.ShareGameInfo;
import com.maverick.base.util.AppContext;
import com.maverick.base.util.ImageFileUtils;
import com.maverick.base.util.JsonUtils;
import com.maverick.base.util.StringUtils;
import com.maverick.base.util.UserManager;
import com.maverick.base.widget.FeedVoteTextProgressbar;
import com.maverick.lobby.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareUtils {

    /**
     * Blocks the calling thread while the avatar loads. The returned sticker carries the saved PNG
     * path and the view's laid-out size. For example, member_num 3 and group_num 2 give a total of
     * 5, so the subtitle becomes ", <girls for 2> & <guys for 3> ".
     */
    public static SnapStickerInfo buildShareCard(Context context, int member_num, int group_num) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_snapchat_share_home_new, null);
        TextView textNickName = view.findViewById(R.id.textNickName);
        TextView textSubtitle = view.findViewById(R.id.textSubtitle);
        TextView textSubtitleLast = view.findViewById(R.id.textSubtitleLast);
        ImageView imageMyAvatar = view.findViewById(R.id.imageMyAvatar);


        SpannableString spannableString = null;
        try {
            int total = member_num + group_num;

            // With two or fewer in total, the subtitle is only " and their friends " with no
            // nickname; the catch branch below is the one that adds the nickname.
            if(total<=2) {
                String and = AppContext.getContext().getString(R.string.space_char)+ AppContext.getContext().getString(R.string.common_and)+ AppContext.getContext().getString(R.string.space_char);
                String group = AppContext.getContext().getString(R.string.share_random_theirfriends) +
                        AppContext.getContext().getString(R.string.space_char);
                spannableString = new SpannableString(and + group);

            }else {
                // group_num fills the girls string and member_num fills the guys string. A count
                // of 1 or less, including 0, selects the singular resource instead of the
                // formatted plural one.
                String memberStr = group_num > 1 ? "," + AppContext.getContext().getString(R.string.space_char) + AppContext.getContext().getString(R.string.share_random_girls, group_num + "") + AppContext.getContext().getString(R.string.space_char) + "&" + AppContext.getContext().getString(R.string.space_char) : "," + AppContext.getContext().getString(R.string.space_char) + AppContext.getContext().getString(R.string.share_random_1girl) + AppContext.getContext().getString(R.string.space_char) + "&" + AppContext.getContext().getString(R.string.space_char);

                String groupStr = member_num > 1 ? AppContext.getContext().getString(R.string.share_random_guys, member_num + "") + AppContext.getContext().getString(R.string.space_char) :
                        AppContext.getContext().getString(R.string.share_random_1guy) + AppContext.getContext().getString(R.string.space_char);
                spannableString = new SpannableString(memberStr + groupStr);

            }
        } catch (Exception e) {
            String userName = UserManager.getCurrentUser().getNickname() + AppContext.getContext().getString(R.string.space_char) + AppContext.getContext().getString(R.string.common_and) + AppContext.getContext().getString(R.string.space_char);
            String group = AppContext.getContext().getString(R.string.share_random_theirfriends) +
                    AppContext.getContext().getString(R.string.space_char);
            spannableString = new SpannableString(userName + group);
        }

        textSubtitle.setText(spannableString);

        textNickName.setText(UserManager.getCurrentUser().getNickname());
        LanguageSwitcher.getLanguage(AppContext.getContext());
        // German text gets all three labels shrunk to 9dip.
        if(LanguageSwitcher.getLanguage(AppContext.getContext()).equals("de")) {
            textNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textSubtitleLast.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        }

        // The wait on Glide's future throws on any load failure; the exception is caught, and the
        // image view keeps whatever the layout gave it.
        try {
            imageMyAvatar.setImageBitmap(Glide.with(context.getApplicationContext()).asBitmap()
                    .load(UserManager.getCurrentUser().getProfilePhoto())
                    .apply(new RequestOptions()).submit().get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This must run before reading getWidth and getHeight, because saveViewAsImage is what
        // lays the view out; before that both read 0. A failed save leaves the path as "".
        String path = saveViewAsImage(view);
        SnapStickerInfo snapStickerInfo = new SnapStickerInfo(path, view.getWidth(), view.getHeight());
        snapStickerInfo.loaded = true;
        return snapStickerInfo;
    }
    /**
     * Measures with no size limit, lays the view out at the origin at its measured size, and draws
     * it onto a transparent ARGB_8888 bitmap, which is written as a PNG at quality 100 under a
     * generated name. Returns the file path, or "" if compress reports failure or any step throws,
     * such as getExternalCacheDir returning null.
     */
    public static String saveViewAsImage(View view) {

        view = measureView(view);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();

        // Without layout the view has no bounds and draw paints nothing.
        view.layout(0, 0, w, h);//显示大小
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Clears the bitmap so areas the view leaves unpainted stay transparent in the PNG.
        b.eraseColor(Color.TRANSPARENT);
        Canvas c = new Canvas(b);
        view.draw(c);

        try {
            Context ctx = view.getContext().getApplicationContext();
            String imageFileName = ImageFileUtils.createImageFileName("png");
            String savePath = ctx.getExternalCacheDir().getAbsolutePath() + File.separator + imageFileName;
            // try-with-resources closes the stream on both the early return and the normal path.
            try (FileOutputStream out = new FileOutputStream(savePath)) {
                if (!b.compress(Bitmap.CompressFormat.PNG, 100, out)) return "";
            }
            return savePath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The subtraction and divisions treat the timestamps as milliseconds, and integer division
     * truncates: a difference of 150000 gives 2. Anything under one full minute, including a
     * negative span, is reported as "1".
     */
    public static String getDurationMinutes(ShareGameInfo param) {
        long duration = (param.getEndTimeStamp() - param.getTimestamp()) / 1000 / 60;
        if (duration <= 0) {
            duration = 1;
        }

        return String.valueOf(duration);
    }

    /**
     * Parses at most the first five JSON entries into FeedVoteUserInfo. If the list is null or an
     * entry fails to parse, the exception is swallowed and the items collected so far are
     * returned, so the result may be empty or partial.
     */
    public static List<FeedVoteUserInfo> getFeedVoteUserList(RoomPhotoShareInfo share) {
        ArrayList<FeedVoteUserInfo> feedVoteUserInfoArrayList1 = new ArrayList<>();

        try {
            List<String> feedVoteUsers = share.getFeedVoteUsers();
            if (!feedVoteUsers.isEmpty()) {
                int index = 0;

                for(int i = 0; i < feedVoteUsers.size(); ++i) {
                    // index tracks i, so the fifth entry (index 4) is added and then the loop
                    // breaks.
                    if (index <= 4) {
                        FeedVoteUserInfo feedVoteUserInfo = JsonUtils.fromJson(feedVoteUsers.get(i), FeedVoteUserInfo.class);
                        feedVoteUserInfoArrayList1.add(feedVoteUserInfo);
                    }

                    if (index == 4) {
                        break;
                    }

                    ++index;
                }

                return feedVoteUserInfoArrayList1;
            }
        } catch (Exception e) {
        }

        return feedVoteUserInfoArrayList1;
    }

    /**
     * Returns three consecutive drawable ids from the ten placeholders, starting at a random
     * offset. For example, index 5 yields blurpfp_6, blurpfp_7 and blurpfp_8.
     */
    public static List<Integer> getRandomAvatarIds() {
        Integer[] arr = {R.drawable.blurpfp_1, R.drawable.blurpfp_2, R.drawable.blurpfp_3, R.drawable.blurpfp_4, R.drawable.blurpfp_5, R.drawable.blurpfp_6, R.drawable.blurpfp_7, R.drawable.blurpfp_8, R.drawable.blurpfp_9, R.drawable.blurpfp_10};
        List<Integer> list = Arrays.asList(arr);
        ArrayList<Integer> arrayList = new ArrayList<>(list);

        // Math.random() is in [0,1), so v is in [0,8) and index in 0..7, each offset equally
        // likely.
        double v = Math.random() * (8 - 0) + 0;
        int index = (int) v;
        if (index < 0) {
            index = 0;
        }

        if (index > 7) {
            index = 7;
        }

        ArrayList<Integer> indexs = new ArrayList<>();
        // Always true after the clamp, since index + 2 is at most 9. The else branch is never
        // reached.
        if ((index + 2) <= 9) {
            indexs.add(arrayList.get(index));
            indexs.add(arrayList.get(index + 1));
            indexs.add(arrayList.get(index + 2));
        } else {
            indexs.add(arrayList.get(0));
            indexs.add(arrayList.get(1));
            indexs.add(arrayList.get(2));
        }

        return indexs;
    }

    /**
     * Builds "[nickname] and <their friends>" when the total is two or less, and otherwise
     * "[nickname] and <girls> and <guys>". The nickname appears only when showName2 is true; when
     * it is false, the text starts with the space character. For example, member 4 and group 1
     * give the singular girl string and the guys string formatted with 4. The catch fallback
     * always includes the nickname.
     */
    public static SpannableString buildShareText(int member_num, int group_num, boolean showName2) {
        SpannableString spannableString = null;
        try {
            int total = member_num + group_num;

            if(total<=2) {
                String and = (showName2?UserManager.getCurrentUser().getNickname():"") + AppContext.getContext().getString(R.string.space_char)+ AppContext.getContext().getString(R.string.common_and)+ AppContext.getContext().getString(R.string.space_char);
                String group = AppContext.getContext().getString(R.string.share_random_theirfriends);
                spannableString = new SpannableString(and + group);

            }else {
                String memberStr = group_num > 1 ? AppContext.getContext().getString(R.string.share_random_girls, group_num + "") : AppContext.getContext().getString(R.string.share_random_1girl);
                String groupStr = member_num > 1 ? AppContext.getContext().getString(R.string.share_random_guys, member_num + "") : AppContext.getContext().getString(R.string.share_random_1guy);

                String and = (showName2?UserManager.getCurrentUser().getNickname():"") + AppContext.getContext().getString(R.string.space_char)+ AppContext.getContext().getString(R.string.common_and)+ AppContext.getContext().getString(R.string.space_char);
                spannableString = new SpannableString(and + memberStr + AppContext.getContext().getString(R.string.space_char)+ AppContext.getContext().getString(R.string.common_and)+ AppContext.getContext().getString(R.string.space_char) + groupStr);

            }
        } catch (Exception e) {
            String userName = UserManager.getCurrentUser().getNickname() + AppContext.getContext().getString(R.string.space_char) + AppContext.getContext().getString(R.string.common_and) + AppContext.getContext().getString(R.string.space_char);
            String group = AppContext.getContext().getString(R.string.share_random_theirfriends);
            spannableString = new SpannableString(userName + group);
        }
        return spannableString;
    }

    /**
     * Measures in UNSPECIFIED mode, so the view takes its natural size. (1 << 30) - 1 is the
     * largest size that fits in a MeasureSpec's size bits. Returns the same view it was given.
     */
    public static View measureView(View view) {
        int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view;
    }

    /**
     * Loads the voter's avatar synchronously; the photo is left unchanged if that fails. The bar's
     * progress is the voter's raw vote count against a maximum of the total votes.
     */
    public static void bindVoteUserView(Context mContext, RoomPhotoShareInfo parcel, FeedVoteUserInfo userInfo, ImageView photo, FeedVoteTextProgressbar textProgressbar) {
        try {
            photo.setImageBitmap(Glide.with(mContext.getApplicationContext()).asBitmap()
                    .load(userInfo.getProfilePhoto()).apply(new RequestOptions()).submit().get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        int voteCount = parcel.getVoteCount();
        int count = userInfo.getFeedVotes();
        int percent = 0;
        if (voteCount > 0) {
            // Converting to float before dividing keeps the fraction: 3 of 7 votes is 0.4286 ×
            // 100, truncated to 42. Integer division would give 0.
            percent = (int) ((float) count / voteCount * 100);
        }

        // With no votes the percent stays 0 and the maximum becomes 1000, so it is never set to
        // zero.
        if (voteCount == 0) {
            textProgressbar.setMaxProgress(1000);
        } else {
            textProgressbar.setMaxProgress(voteCount);
        }
        String nickName = userInfo.getNickName();

        CutNameStrInfo info = null;
        // Trims the name two characters at a time until its display length is at most 12, at most
        // six times, then appends "...". The final length of the cut string is passed on for
        // layout.
        if (StringUtils.getLength(nickName) > 0 && StringUtils.getDisplayLength(nickName) > 12f) {
            String str2 = nickName.substring(0, Math.max(0, nickName.length() - 2));
            if (StringUtils.getDisplayLength(str2) > 12f) {
                String str3 = str2.substring(0, Math.max(0, str2.length() - 2));
                if (StringUtils.getDisplayLength(str3) > 12f) {
                    String str4 = str3.substring(0, Math.max(0, str3.length() - 2));
                    if (StringUtils.getDisplayLength(str4) > 12f) {
                        String str5 = str4.substring(0, Math.max(0, str4.length() - 2));
                        if (StringUtils.getDisplayLength(str5) > 12f) {
                            String str6 = str5.substring(0, Math.max(0, str5.length() - 2));
                            if (StringUtils.getDisplayLength(str6) > 12f) {
                                String str7 = str6.substring(0, Math.max(0, str6.length() - 2)) + "...";
                                info = new CutNameStrInfo(str7, StringUtils.getDisplayLength(str7));
                            } else {
                                String str7 = str6 + "...";
                                info = new CutNameStrInfo(str7, StringUtils.getDisplayLength(str7));
                            }
                        } else {
                            String str6 = str5 + "...";
                            info = new CutNameStrInfo(str6, StringUtils.getDisplayLength(str6));
                        }
                    } else {
                        String str5 = str4 + "...";
                        info = new CutNameStrInfo(str5, StringUtils.getDisplayLength(str5));
                    }
                } else {
                    String str4 = str3 + "...";
                    info = new CutNameStrInfo(str4, StringUtils.getDisplayLength(str4));
                }
            } else {
                String str3 = str2 + "...";
                info = new CutNameStrInfo(str3, StringUtils.getDisplayLength(str3));
            }
        } else {
            // Short names keep their char length rather than their display length. A null nickname
            // is shown as empty.
            info = new CutNameStrInfo(nickName == null ? "" : nickName, nickName == null ? 0 : nickName.length());
        }
        nickName = info.getNameStr();
        textProgressbar.setProgress(count);
        textProgressbar.setNickNameLength(info.getLength());
        // The label is the cut name, the space_char resource, a literal space, then the percent,
        // such as "name  42%".
        textProgressbar.setText(nickName + AppContext.getContext().getString(R.string.space_char) + " " + percent + "%");
    }
}
