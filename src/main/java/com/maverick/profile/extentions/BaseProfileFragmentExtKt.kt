/*
 * Extension functions that wire a user profile fragment to its views, its view model and the RxBus
 * event stream. bindOffsetChangedListener and bindListener attach view listeners, and bindObserver
 * subscribes to view model LiveData and to bus events bound to the fragment's lifecycle. The
 * remaining two functions patch parts of the screen in place when data changes. The handlers read
 * and write shared fragment state such as user, userId, coverPhotoConfig and userProfileAdapter.
 * The view lookups go through the fragment's current view, so a call made while the fragment has
 * no view finds nothing.
 */
package com.maverick.profile.extentions

import android.os.SystemClock
import android.text.TextUtils
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.event.DisplaySoftInputEvent
import com.maverick.base.event.FollowState
import com.maverick.base.event.GooglePaySuccessEvent
import com.maverick.base.event.OnPauseEvent
import com.maverick.base.kotlin_ext.logDuration
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeLiveData
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.contacts.ContactsLogger
import com.maverick.base.message.event.NewFollowEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.ProfileAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.ShapeView
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.ProfileFriendViewHolder
import com.maverick.profile.entity.UserProfileItem
import com.maverick.profile.fragment.BaseUserProfileFragment
import com.maverick.profile.widget.ProfileCoordinatorLayout
import com.maverick.profile.widget.ProfileCoverPhotoView
import events.ProfileDataEvent
import app.event.UpdateProfileEvent
import events.InstagramCodeEvent
import events.InstagramConnectEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import lifecycle.bindLifecycle
import media.edit.MediaToEdit
import pictures.AddPictureEvent
import pictures.DeleteMyPictureEvent
import pictures.PictureChangeEvent
import video.event.VisitorShareEvent
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Adds two offset listeners to the app bar: one for the title row and one for the cover photo
 * view.
 */
fun BaseUserProfileFragment.bindOffsetChangedListener(layout: ProfileCoordinatorLayout) {
    val profileAppbarLayout = layout.findViewById<AppBarLayout>(R.id.profileAppbarLayout)
    val viewTitleNameRoot = layout.findViewById<LinearLayout>(R.id.viewTitleNameRoot)
    val viewProfileCoverPhoto = layout.findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)
    // The lookups above run on the passed layout, but listeners are only attached while the
    // fragment itself has a view.
    if (this.view != null) {
        // A mutable int box, starting at 0, handed to the first listener so its value survives
        // between offset callbacks.
        val lastOffset = Ref.IntRef()
        // If the layout has no app bar, the safe call skips both listeners.
        profileAppbarLayout?.addOnOffsetChangedListener(
            AppBarOffsetChangedListener(this, lastOffset, 1, viewTitleNameRoot, 0)
        )
        profileAppbarLayout?.addOnOffsetChangedListener(
            AppBarOffsetChangeListener(this, viewProfileCoverPhoto)
        )
    }
}

/**
 * Hooks up the more button, two view model streams, the coordinator's move callback and the cover
 * photo view's own listeners.
 */
fun BaseUserProfileFragment.bindListener() {
    val imageProfileMore = this.view?.findViewById<ImageView>(R.id.imageProfileMore)
    imageProfileMore!!.setOnClickListener {
        ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
        if (false) {
            logDuration()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Ignore repeated taps within 500 ms, checkable views always pass
        if (ClickTimeTracker.elapsedSince(imageProfileMore, uptimeMillis) > 500L || imageProfileMore is Checkable) {
            imageProfileMore.setClickTime(uptimeMillis)
            if (false) {
                logDuration()
            }
            showBlockDialog()
        }
    }
    // Each actionResult emission re-runs followUser, with false when the shown user is banned from
    // public activity and true otherwise.
    observe(this.userProfileViewModel.actionResult) {
        if (user.isBannedPublicActivity()) {
            followUser(false) {}
        } else {
            followUser(true, null)
        }
    }
    observe(this.userProfileViewModel.profileLiveData) {
        observeLiveData(userProfileViewModel.unFollowUser(userId)) {

        }
    }
    // Any move of the coordinator hides the keyboard, but only while the cover is collapsing.
    this.view?.findViewById<ProfileCoordinatorLayout>(R.id.profileCoordinatorLayout)?.onMove = {
        if (isCoverCollapsing) {
            hideKeyboard()
        }
    }

    this.view?.findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)!!.bindListener()
}

fun BaseUserProfileFragment.bindObserver() {
    // Captured by the userInfo observer below so the enter-profile event is handled at most once
    // per bindObserver call.
    var report = false
    observe(this.userProfileViewModel.userLiveData) {
        setupCoverView()
    }
    // A null user is ignored; otherwise the fragment's user is replaced first, so the cover and
    // refresh steps read the new value.
    observe(userProfileViewModel.userInfoLiveData) { user ->
        user ?: return@observe
        this.user = user
        updateHasPictures(user)
        setupCoverView()
        refreshUser(user)

        // report is set even when the isSelf check fails, so later emissions never retry the
        // tracking.
        if (!report) {
            val relationship = user.relationship
            val userId = this.userId
            if (UserManager.isSelf(userId)) {
                val relationshipString = ProfileAmp.getRelationship(userId, relationship)
                AmplitudeTracker.track(
                    "Profile_EnterProfile",
                    AmplitudeTracker.buildProperties(
                        Pair("relationship", relationshipString),
                        Pair("userID", userId)
                    )
                )
                ContactsLogger.log(
                    "profileEnterProfileReport()---   relationshipString = ",
                    relationshipString,
                    " && userID = ",
                    userId,
                    ProfileAmp.TAG
                )
            }
            report = true
        }
    }
    RxBus.getInstance().toObservable(DisplaySoftInputEvent::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(SoftInputConsumer(this))
    // throttleFirst passes the first pause event and drops others for 500 ms, so events at 0, 200
    // and 600 ms deliver only 0 and 600.
    RxBus.getInstance().toObservable(OnPauseEvent::class.java)
        .bindToLifecycle(this)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(OnPauseConsumer(this))
    RxBus.getInstance().toObservable(FollowState::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(FollowStateObserver(this))
    // The filter runs after observeOn, so both the predicate and the consumer run on the main
    // thread.
    RxBus.getInstance().toObservable(NewFollowEvent::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .filter(NewFollowPredicate(this))
        .subscribe(NewFollowConsumer(this))
    RxBus.getInstance().toObservable(UpdateProfileEvent::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .filter(ProfileSessionPredicate(this))
        .subscribe(UserInfoUpdateObserver(this))

    RxBus.getInstance().toObservable(AddPictureEvent::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .filter(ProfileAuthEventPredicate(this))
        .subscribe(AddPictureObserver(this))
    RxBus.getInstance().toObservable(DeleteMyPictureEvent::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .filter(ProfileLoginEventPredicate(this))
        .subscribe(DeletePictureObserver(this))
    RxBus.getInstance().toObservable(PictureChangeEvent::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .filter(ProfileSyncEventPredicate(this))
        .subscribe(MovePicturesEventObserver(this))
    // No observeOn here, so InstagramPhotosObserver runs on whatever thread posted the event.
    RxBus.getInstance().toObservable(InstagramCodeEvent::class.java)
        .bindToLifecycle(this)
        .subscribe(InstagramPhotosObserver(this))
    // Without observeOn, the filter and the observer run on the thread that posted the event.
    RxBus.getInstance().toObservable(InstagramConnectEvent::class.java)
        .bindToLifecycle(this)
        .filter(ProfileEventPredicate(this))
        .subscribe(InstagramConnectedObserver(this))
    // Reloads user info only for events whose uid matches the shown profile.
    RxBus.getInstance().toObservable(ProfileDataEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .bindLifecycle(this)
        .subscribe { event ->
            if (event.uid == userId) {
                userProfileViewModel.getUserInfo(userId)
            }
        }
    RxBus.getInstance().toObservable(VisitorShareEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .bindLifecycle(this)
        .subscribe(VisitorShareEventConsumer(this))

    RxBus.getInstance().toObservable(GooglePaySuccessEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .bindLifecycle(this)
        .subscribe {
        }
}

/**
 * Redraws one friend row in place, without notifying the adapter.
 */
fun BaseUserProfileFragment.refreshFriendHolder(user: User) {
    // indexOfFirst gives -1 when no UserProfileItem matches, which the check below skips.
    val position =
        this@refreshFriendHolder.userProfileAdapter.items.indexOfFirst {
            it is UserProfileItem && it.getUid() == user.uid
        }

    if (position >= 0) {

        // The holder is null when the row is not currently laid out, so only a visible row is
        // rebound.
        val holder = this@refreshFriendHolder.view
            ?.findViewById<RecyclerView>(R.id.recyclerViewUserProfile)
            ?.findViewHolderForAdapterPosition(position) as? ProfileFriendViewHolder
        holder?.bindData(UserProfileItem(user))
    }
}

/**
 * Exceptions anywhere in the block are caught by runCatching and only logged, never rethrown.
 */
fun BaseUserProfileFragment.updateProfilePictures(medias: List<MediaToEdit>) {
    runCatching {
        // URLs are copied in the order of medias.
        val pictures = ArrayList<String>()
        for (media in medias) {
            pictures.add(media.url)
        }
        // The user model is updated even when the fragment has no view, and updateHasPictures
        // below runs in both cases.
        user.pictures = pictures
        if (this@updateProfilePictures.view != null) {

            this@updateProfilePictures.view
                ?.findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)
                ?.setData(pictures, userId)
            // loading is true whenever at least one picture is present.
            coverPhotoConfig.loading = !user.pictures.isEmpty()

            // The edit button shows only for the current user's own profile with pictures present
            // and a current column width.
            this@updateProfilePictures.view
                ?.findViewById<ShapeView>(R.id.viewProfileEditPhotoButton)
                ?.setVisible(
                    (pictures.isNotEmpty() && UserManager.isCurrentUser(
                        userId
                    ) && coverPhotoConfig.isColumnWidthCurrent())
                )

            // The tip shows only for the current user's own profile with no pictures, so with
            // three pictures the button shows and the tip stays hidden.
            this@updateProfilePictures.view
                ?.findViewById<ShapeView>(R.id.textEditPhotoTip)
                ?.setVisible(
                    (this@updateProfilePictures.user.pictures.isEmpty() && UserManager.isCurrentUser(
                        userId
                    ))
                )
            // With loading set just above, this branch runs only when the picture list is empty
            // and the column width is current.
            if (coverPhotoConfig.loading.not() && coverPhotoConfig.isColumnWidthCurrent()) {
                this@updateProfilePictures.view
                    ?.findViewById<ProfileCoordinatorLayout>(R.id.profileCoordinatorLayout)
                    ?.initCoverPhoto(userId)
            }
        }
        updateHasPictures(user)
    }.exceptionOrNull()?.let {
        LogUtil.info(tagName, "updateProfilePictures: " + it)
    }
}
