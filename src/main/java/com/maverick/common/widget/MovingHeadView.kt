/*
 * A circular or rounded-corner image holder that inflates a layout with a CoverView parent and an
 * ImageView, reads elevation, a moving flag, a corner radius and a shape type from styled
 * attributes, and loads images into the ImageView with Glide. Every public setImage overload
 * passes its arguments to one of two private loadImage functions: one takes resource-id
 * placeholders and the other takes a Drawable placeholder. Both store the moving flag and call
 * dontAnimate when it is false. Corner rounding is applied once during construction through
 * setRadius and can be set again later. mhvIsMoving is shared state: each load overwrites it, and
 * it is the default for later setImage calls that leave out isMoving.
 */
package com.maverick.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.dpInt
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.widget.CoverView
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.common.StyleableIds
import com.maverick.lobby.R

class MovingHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Integer codes for mhvType. setRadius compares mhvType with 0 directly, so 0 gives the
     * half-height oval and any other value uses mhvRadius.
     */
    enum class MovingType(val value: Int) {
        Oval(0),
        Rectangle(1)
    }

    /**
     * In pixels. The default is 8dp, and it is used only when mhvType is not 0.
     */
    var mhvRadius: Int = 0
    /**
     * The default isMoving for setImage. Every load replaces it, including the User overload,
     * which takes its value from the user.
     */
    var mhvIsMoving = true
    var mhvType: Int = 0
    var mhvElevation: Int = 0
    /**
     * Assigned in initView from the inflated layout, so inflation has to happen before initView
     * runs.
     */
    lateinit var imageView: ImageView

    init {
        // Inflation comes first because initView looks up viewMovingParent and imageMoving by id.
        LayoutInflater.from(context).inflate(R.layout.layout_moving_imageview, this, true)
        initAttr(context, attrs)
        initView()
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttr(context: Context, attrs: AttributeSet?) {
        // The indices are positional within StyleableIds.movingHeaderView, so the order of that
        // array must match the indices used below.
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableIds.movingHeaderView)
        // styleable indices: 0 elevation, 1 isMoving, 2 radius, 3 type
        mhvRadius = typedArray.getDimension(2, dp(8f)).toInt()
        mhvIsMoving = typedArray.getBoolean(1, true)
        mhvType = typedArray.getInt(3, MovingType.Oval.value)
        // toInt truncates fractional pixels, and initView turns the value back into a float.
        mhvElevation = typedArray.getDimension(0, 0f).toInt()
        typedArray.recycle()
    }

    private fun initView() {
        // Elevation goes on the CoverView child, not on this FrameLayout.
        findViewById<CoverView>(R.id.viewMovingParent).elevation = mhvElevation.toFloat()
        imageView = findViewById(R.id.imageMoving)
        // Called with no argument, so it takes the deferred, type-based path.
        setRadius()
    }

    private fun loadImage(
        isMoving: Boolean,
        icon: Any?,
        defaultIcon: Int,
        errorIcon: Int
    ) {
        mhvIsMoving = isMoving
        if (isMoving) {
            GlideUtils.with(imageView)
                .load(icon)
                .apply(GlideOptionsFactory.placeholderOptions(defaultIcon).error(errorIcon))
                .into(imageView)
        } else {
            // dontAnimate asks Glide for a static result, so an animated source shows a still
            // image. This branch binds the request to the context, while the moving branch binds
            // it to the view.
            GlideUtils.with(context)
                .load(icon)
                .dontAnimate()
                .apply(GlideOptionsFactory.placeholderOptions(defaultIcon).error(errorIcon))
                .into(imageView)
        }
    }

    fun setImage(
        icon: String,
        placeholderIcon: Int = R.drawable.default_group_header,
        errorIcon: Int = R.drawable.default_group_header,
        isMoving: Boolean = mhvIsMoving
    ) {
        loadImage(isMoving, icon, placeholderIcon, errorIcon)
    }

    /**
     * A radius of -1 means the corners are derived from mhvType, and any other value sets all four
     * corners directly. For an oval on a view 120px tall, the corner is 60. If the CoverView still
     * reports a height of 0, the corner is dpInt(360) instead.
     */
    fun setRadius(radius: Int = -1) {
        if (radius != -1) {
            findViewById<CoverView>(R.id.viewMovingParent).setRadius(radius, radius, radius, radius)
        } else {
            // Posting delays the work until after the pending layout pass, when the heights are
            // normally measured.
            post {
                if (mhvType == 0) {
                    val corner =
                        if (findViewById<CoverView>(R.id.viewMovingParent).height == 0) dpInt(360) else height / 2
                    findViewById<CoverView>(R.id.viewMovingParent).setRadius(
                        corner,
                        corner,
                        corner,
                        corner
                    )
                } else {
                    findViewById<CoverView>(R.id.viewMovingParent).setRadius(
                        mhvRadius,
                        mhvRadius,
                        mhvRadius,
                        mhvRadius
                    )
                }
            }
        }
    }

    fun setImage(
        icon: Int,
        isMoving: Boolean = mhvIsMoving
    ) {
        // The same resource is used as the image, the placeholder and the error drawable.
        loadImage(isMoving, icon, icon, icon)
    }

    fun setImage(
        icon: Bitmap,
        defaultIcon: Drawable,
        errorIcon: Int = R.drawable.default_group_header,
        isMoving: Boolean = mhvIsMoving
    ) {
        loadImage(isMoving, icon, defaultIcon, errorIcon)
    }

    fun setImage(
        icon: String,
        defaultIcon: Drawable = whiteOverlayDrawable(),
        errorIcon: Int = R.drawable.default_group_header,
        isMoving: Boolean = mhvIsMoving
    ) {
        loadImage(isMoving, icon, defaultIcon, errorIcon)
    }

    fun setImage(
        icon: Bitmap,
        placeholderIcon: Int = R.drawable.default_group_header,
        errorIcon: Int = R.drawable.default_group_header,
        isMoving: Boolean = mhvIsMoving
    ) {
        loadImage(isMoving, icon, placeholderIcon, errorIcon)
    }

    /**
     * The Drawable-placeholder variant builds plain RequestOptions instead of the factory options,
     * and both of its branches bind the request to imageView.
     */
    private fun loadImage(
        isMoving: Boolean,
        icon: Any?,
        placeholderIcon: Drawable,
        errorIcon: Int
    ) {
        mhvIsMoving = isMoving
        if (isMoving) {
            GlideUtils.with(imageView)
                .load(icon)
                .apply(
                    RequestOptions().placeholder(placeholderIcon).error(errorIcon)
                )
                .into(imageView)
        } else {
            GlideUtils.with(imageView)
                .load(icon)
                .dontAnimate()
                .apply(RequestOptions().placeholder(placeholderIcon).error(errorIcon))
                .into(imageView)
        }
    }

    /**
     * Whether the image animates comes from user.canShowMovingProfilePhoto rather than from
     * mhvIsMoving, and the value is stored for later calls.
     */
    fun setImage(
        user: User,
        placeholderIcon: Int = R.drawable.default_group_header,
        errorIcon: Int = R.drawable.default_group_header,
        useSmallImg: Boolean = true
    ) {

        // By default the smaller profile photo is used.
        val url = if (useSmallImg) {
            user.smallUserProfilePhoto
        } else {
            user.userProfilePhoto
        }

        loadImage(
            user.canShowMovingProfilePhoto,
            url,
            placeholderIcon,
            errorIcon
        )
    }
}
