/*
 * Declares the album provider contract for ARouter: route paths for the service and three pages,
 * an argument key, and launch methods taking a Context.
 */
package com.maverick.base.modules.album

import android.content.Context
import android.net.Uri

import com.alibaba.android.arouter.facade.template.IProvider

interface IAlbumProvider : IProvider {

    companion object {
        /**
         * Route of the provider itself; the three constants below name pages.
         */
        const val ALBUM_SERVICE = "/album/service"
        const val ALBUM_PAGE = "/album/act/album"
        const val IMAGE_CROP_PAGE = "/album/act/image_crop"
        const val PHOTO_EDIT_INFO_PAGE = "/album/act/photo_edit_info"
        /**
         * Argument key for a media Uri.
         */
        const val ARG_MEDIA_URI = "arg_media_uri"
    }

    fun launchAlbumPage(context: Context)

    fun launchPhotoEditPage(context: Context)

    /**
     * uri names the image to crop.
     */
    fun launchImageCropPage(context: Context, uri: Uri)
}
