/*
 * Joins the four strings in order into one message and logs it at info level under the tag.
 */
package com.maverick.base.manager.contacts;

import com.maverick.base.util.LogUtil;

public final class ContactsLogger {
    public static void log(String modulePrefix, String name, String suffix, String msg, String tag) {
        LogUtil.info(tag, modulePrefix + name + suffix + msg);
    }
}
