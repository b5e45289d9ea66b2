/*
 * Appends data to the caller's builder and logs its whole accumulated content, so earlier appends
 * repeat.
 */
package com.maverick.base.manager.user;

import com.maverick.base.util.LogUtil;

public final class UserLogUtil {
    public static void appendAndLog(StringBuilder sb, String data, String tag) {
        sb.append(data);
        LogUtil.info(tag, sb.toString());
    }
}
