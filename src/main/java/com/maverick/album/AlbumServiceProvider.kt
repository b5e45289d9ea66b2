/*
 * Opens the album's screens for callers of IAlbumProvider: the album and photo edit pages through
 * HomeNavigator navigation actions, and the crop page as its own activity through an ARouter
 * route.
 */
package com.maverick.album

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.album.IAlbumProvider
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.lobby.R
import community.banner.HomeNavigator

@Route(path = "/album/service")
class AlbumServiceProvider : IAlbumProvider {

    override fun init(context: Context?) {
    }

    override fun launchAlbumPage(context: Context) {
        HomeNavigator.navigateMain(R.id.action_global_albumFragment)
    }

    override fun launchImageCropPage(context: Context, mediaUri: Uri) {
        // The route and the "arg_media_uri" extra key must match ImageCropActivity, which reads
        // the uri under that key.
        ARouterLazyInitDelegate.instance()
                .build("/album/act/image_crop")
                .withParcelable("arg_media_uri", mediaUri)
                .navigation()
    }

    override fun launchPhotoEditPage(context: Context) {
        HomeNavigator.navigateMain(R.id.action_global_photoEditFragment)
    }
}
