package image

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.chat.getActiveLobbyBadges
import app.chat.getPbProfilePhotoUrl
import app.chat.isCallEnabled
import app.chat.isLobbyChampion
import app.chat.isVerifiedTag
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.maverick.base.database.entity.User
import com.maverick.base.entity.LobbyBadgeBean
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import io.reactivex.Observable
import lifecycle.bindLifecycle

/*
 * Image loading (Glide) and the user facts that go with showing a user's picture and badges,
 * reached through the class name. The user helpers forward to the User/UserPB extensions in
 * app.chat, so they read the same fields as the rest of the app.
 */
object ImageLoader {

    // ---------------------------------------------------------------- Glide requests

    /**
     * Glide requests tied to the lifecycle of [target]: a view, fragment, activity or context.
     * Anything else, or null (a view not found), gives requests tied to the application.
     */
    @JvmStatic
    fun with(target: Any?): RequestManager = when (target) {
        is View -> Glide.with(target)
        is Fragment -> Glide.with(target)
        is FragmentActivity -> Glide.with(target)
        is Context -> Glide.with(target)
        else -> Glide.with(AppContext.context)
    }

    /** A request that will load into [view]; give it a url, then build() it or applyDefaults(). */
    @JvmStatic
    fun get(view: View): ImageRequest = ImageRequest(view)

    @JvmStatic
    fun bind(view: View): ImageRequest = ImageRequest(view)

    /** [request] showing [placeholderRes] until the image is there. */
    @JvmStatic
    fun <T> placeholder(@DrawableRes placeholderRes: Int, request: RequestBuilder<T>): RequestBuilder<T> =
        request.placeholder(placeholderRes)

    @JvmStatic
    fun <T> withPlaceholder(@DrawableRes placeholderRes: Int, request: RequestBuilder<T>): RequestBuilder<T> =
        request.placeholder(placeholderRes)

    @JvmStatic
    fun <T> load(@DrawableRes placeholderRes: Int, request: RequestBuilder<T>): RequestBuilder<T> =
        request.placeholder(placeholderRes)

    class ImageRequest internal constructor(private val view: View) {
        private var url: String? = null
        @DrawableRes private var placeholderRes = 0
        @DrawableRes private var errorRes = 0

        fun url(url: String?): ImageRequest = apply { this.url = url }

        fun placeholder(@DrawableRes res: Int): ImageRequest = apply { placeholderRes = res }

        fun error(@DrawableRes res: Int): ImageRequest = apply { errorRes = res }

        /** The Glide request for the url, with the placeholder and error image set so far. */
        fun build(): RequestBuilder<Drawable> {
            var request = Glide.with(view).load(url)
            if (placeholderRes != 0) request = request.placeholder(placeholderRes)
            if (errorRes != 0) request = request.error(errorRes)
            return request
        }

        /** [build] with the defaults for pictures in lists: centre-cropped, cached on disk, no fade. */
        fun applyDefaults(): RequestBuilder<Drawable> =
            build().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate()
    }

    /** [observable] ending with the owner's lifecycle. */
    @JvmStatic
    fun <T> bindLifecycle(observable: Observable<T>, owner: LifecycleOwner): Observable<T> =
        observable.bindLifecycle(owner)

    // ---------------------------------------------------------------- users

    /** The user's small profile photo. */
    @JvmStatic
    fun avatarUrl(user: User): String = user.smallUserProfilePhoto

    /**
     * The profile photo at a size in pixels (200 by default); [defaultsMask] bit 1 selects the
     * default size.
     */
    @JvmStatic
    fun getSmallUrl(user: LobbyProto.UserPB, size: Int, defaultsMask: Int): String =
        user.getPbProfilePhotoUrl(if (defaultsMask and 1 != 0) 200 else size)

    @JvmStatic
    fun getThumbnailUrl(user: LobbyProto.UserPB, size: Int, defaultsMask: Int): String =
        getSmallUrl(user, size, defaultsMask)

    @JvmStatic
    fun getHandle(user: User): String = user.handle ?: ""

    /** Whether the user accepts calls. */
    @JvmStatic
    fun canCall(user: LobbyProto.UserPB): Boolean = user.isCallEnabled()

    /** The user's badges still in force (no expiry, or not yet expired). */
    @JvmStatic
    fun getBadges(user: User): List<LobbyBadgeBean> = user.getActiveLobbyBadges()

    @JvmStatic
    fun getBadgeList(user: User): List<LobbyBadgeBean> = ArrayList(user.getActiveLobbyBadges())

    /** Whether a badge of this name is the verified (authenticated account) badge. */
    @JvmStatic
    fun isAuthenticationBadge(name: String): Boolean = name.isVerifiedTag()

    /** Whether a badge of this name is the champion badge, which links to its group page. */
    @JvmStatic
    fun isGroupBadge(name: String): Boolean = name.isLobbyChampion()
}
