/*
 * Declares an ARouter provider for Snap with no methods, holding its service path, the preview
 * capture size and the photo file extension.
 */
package com.maverick.base.modules.snap

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * desc   : 与Snap业务相关的Provider
 */
interface ISnapProvider : IProvider {

    companion object {

        //Snap Main Provider
        const val SNAP_SERVICE = "/snap/service"

        //相机Preview拍照取图的尺寸
        const val SNAP_PREVIEW_WIDTH = 1080
        const val SNAP_PREVIEW_HEIGHT = 1920
        const val SNAP_PHOTO_FILE_EXT = ".jpg"

    }

}
