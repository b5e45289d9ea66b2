/*
 * Tests single bits of integer flag words and logs each result through FlagLogUtil. Some methods
 * take the flags as an argument, while others read the current user's flag from UserManager on
 * every call. The same mask means different things on different words. 0x20 marks a deleted
 * account on the user flag but daily calls off on the privacy settings passed in, and 0x04 is the
 * third input flag or a private profile.
 */
package com.maverick.base.util.login;

import com.maverick.base.util.FlagLogUtil;
import com.maverick.base.util.UserManager;
import com.maverick.base.util.LogUtil;

public class FlagUtils {

    /**
     * Only logs the three lowest bits and returns nothing. For example, flag 5 logs the first and
     * third as true.
     */
    public static void logInputFlags(int flag) {
        boolean instagarmOnOff = (flag & 0x01) == 0x01;
        boolean snapchatOnOff = (flag & 0x02) == 0x02;
        boolean showFaceBook = (flag & 0x04) == 0x04;

        LogUtil.info("TAG", "inputFlag() called with: flag = [" + flag
                + "] instagarm=" + instagarmOnOff
                + " snapchat=" + snapchatOnOff
                + " isShowFaceBook=" + showFaceBook);
    }


    /**
     * Tests bit 0x40. For example, privacy settings of 0x44 give true.
     */
    public static boolean isGroupPicDisabled(int flag) {
        boolean z = (flag & 0x40) == 0x40;
        FlagLogUtil.logResult("isDisableOpenGroupPic()---    && privacySettings = ",
                flag, "  && result = ", z, "FlagUtils");
        return z;
    }

    /**
     * Reads the current user's flag on each call, so the result follows any later change to that
     * user.
     */
    public static boolean isAccountDeleted() {
        int j = UserManager.getCurrentUser().getFlag();
        boolean z = (j & 0x20) == 0x20;
        FlagLogUtil.logResult("isDeleteAccount()---    && flag = ",
                j, "  && result = ", z, "FlagUtils");
        return z;
    }

    public static boolean isYoutubeOpen() {
        int k = UserManager.getCurrentUser().getFlag();
        boolean z = (k & 0x10) == 0x10;
        FlagLogUtil.logResult("isOpenYoutube()---    && flag = ", k,
                "  && result = ", z, "FlagUtils");
        return z;
    }

    public static boolean isPrivateProfile2(int flag) {
        boolean z = (flag & 0x04) == 0x04;
        FlagLogUtil.logResult("isPrivateProfile()---    && privacySettings = ",
                flag, "  && result = ", z, "FlagUtils");
        return z;
    }

    public static boolean isDailyCallOff(int flag) {
        boolean z = (flag & 0x20) == 0x20;
        FlagLogUtil.logResult("isTurnOffDailyCall()---    && privacySettings = ",
                flag, "  && result = ", z, "FlagUtils");
        return z;
    }

}
