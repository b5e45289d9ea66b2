package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.upload.IFileUploadProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Gives access to the file-upload provider, resolved through ARouter by interface type on each
 * read.
 */
object FileUploadModule {
    @get:JvmName("service")
    val service: IFileUploadProvider
        get() = lazyInitARouterInstance.navigation(IFileUploadProvider::class.java) as IFileUploadProvider
    @JvmStatic
    fun getService() = service

    /**
     * The router reference comes from ARouterLazyInitDelegate on each read rather than from a
     * field.
     */
    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
