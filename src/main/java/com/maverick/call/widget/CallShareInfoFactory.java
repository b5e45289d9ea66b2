package com.maverick.call.widget;

import com.maverick.base.entity.ShareInfo;

/** Creates share payloads. */
public final class CallShareInfoFactory {

    /** Creates a share info with the given share type. */
    public static ShareInfo createShareInfo(int shareType) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareType(shareType);
        return shareInfo;
    }
}
