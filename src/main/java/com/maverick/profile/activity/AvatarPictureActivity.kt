/*
 * Shows a full-screen profile picture and, when the viewed profile is the signed-in account, a
 * panel with three buttons: change the still picture, change the moving picture, or cancel.
 * onCreate builds the view, wires the buttons and subscribes to three bus events for the
 * activity's lifetime. A profile update of type 1 closes the screen, a moving-picture event starts
 * an upload, and a payment success redraws the avatar. setMovingHead uploads the cover frame and
 * the animated image in parallel. Only when both succeed does it send their keys in an update
 * request and pass the response to a main-thread closure.
 */
package com.maverick.profile.activity

import com.maverick.base.kotlin_ext.bindToLifecycle
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.GooglePaySuccessEvent
import com.maverick.base.kotlin_ext.*
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ProfileAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import com.maverick.profile.widget.ConfirmMovingPfpView
import com.maverick.profile.widget.UnlockMovingPfpView
import app.event.UpdatePfpEvent
import app.event.UpdateProfileEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_avatar_picture.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import statusbar.StatusBarHelper

class AvatarPictureActivity : BaseActivity() {

    /**
     * Created in onCreate, so setMovingHead must not run before onCreate. It stays up while
     * uploads run and is dismissed here only on failure; the success path leaves it to the
     * closure.
     */
    lateinit var progressDialog: LobbyProgressDialog
    /**
     * Found in viewAvatarContainer through the stub and id, and may be null, so every lookup on it
     * uses safe calls.
     */
    internal var viewAvatarButtons: View? = null
    var unlockMovingPfpView: UnlockMovingPfpView? = null
    var confirmMovingPfpView: ConfirmMovingPfpView? = null
    var referrer: String = ""
    var profilePhoto: String? = ""
    var userId: String? = ""

    override fun isSwipeBackEnabled(): Boolean = false

    companion object{
        /**
         * Both values go into intent extras under the keys that getProfileUserId reads back.
         */
        fun start(context: Context, view: View, profilePhoto: String?, userId: String) {
            context.startActivity(
                Intent(context, AvatarPictureActivity::class.java).apply {
                    putExtra("profilePhoto", profilePhoto)
                    putExtra("userId", userId)
                }
            )
        }
    }

    override fun onStart() {
        // Any throwable from super.onStart is logged and swallowed, so the activity goes on
        // instead of crashing.
        try {
            super.onStart()
        } catch (t: Throwable) {
            LogUtil.info(tag, "onStart $t")
        }
    }

    override fun finish() {
        super.finish()
        //不要执行动画
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero resources turn off the enter animation, matching finish.
        overridePendingTransition(0, 0)
        setContentView(R.layout.activity_avatar_picture)

        progressDialog = LobbyProgressDialog(this)
        StatusBarHelper.setupStatusBar(this)
        // Reads imageAvatar from the layout, so this must come after setContentView.
        refreshAvatarImage()

        viewAvatarButtons = viewAvatarContainer.findOrInflateView<View>(
            viewStubAvatarButtons,
            R.id.viewAvatarButtons
        )

        // The moving-picture button previews a bundled example drawable, loaded by Glide into the
        // MovingHeadView's inner imageView.
        viewAvatarButtons
            ?.findViewById<MovingHeadView>(R.id.imageDefaultMovingPfp)
            ?.let { imageAvatar ->
                Glide.with(this).load(R.drawable.pfp_example).into(imageAvatar.imageView)
            }


        // The panel's visibility follows whether the intent's user id is the current account; a
        // missing extra is checked as an empty id.
        viewAvatarButtons?.let { setVisible(it, AccountManager.isCurrentUser(getProfileUserId())) }
        val textChangeMovingPfp = viewAvatarButtons?.findViewById<TextView>(R.id.textChangeMovingPfp)
        val textChangeProfilePic = viewAvatarButtons?.findViewById<TextView>(R.id.textChangeProfilePic)
        val textProfilePicCancel = viewAvatarButtons?.findViewById<TextView>(R.id.textProfilePicCancel)
        // Null labels are skipped, so a layout without one of them still works.
        for (textView in listOf(textChangeMovingPfp, textChangeProfilePic, textProfilePicCancel)) {
            textView?.let {
                setInvisible(it, false)
            }
        }

        if (textChangeMovingPfp != null) {
            // post runs the syncer later on the main thread, after onCreate returns. It is skipped
            // entirely when the first label is missing, even if the other two exist.
            textChangeMovingPfp.post(TextSizeSyncer(textChangeMovingPfp, textChangeProfilePic, textProfilePicCancel))
        }



        // All three buttons get the same 60dp ripple and the same constructor arguments; only the
        // listener class differs.
        viewAvatarButtons?.findViewById<View>(R.id.viewChangeProfilePic)?.apply {
            RippleUtil.applyRippleBackground(this, dpToPx(60f))
            setOnClickListener(
                SelectPhotoClickListener(
                    false, this,
                    500L,
                    false,
                    this@AvatarPictureActivity
                )
            )
        }



        viewAvatarButtons?.findViewById<View>(R.id.viewChangeMovingPfp)?.apply {
            RippleUtil.applyRippleBackground(this, dpToPx(60f))
            setOnClickListener(
                AvatarDialogClickListener(
                    false, this,
                    500L,
                    false,
                    this@AvatarPictureActivity
                )
            )
        }



        //cancel
        viewAvatarButtons?.findViewById<View>(R.id.viewProfilePicCancel)?.apply {
            RippleUtil.applyRippleBackground(this, dpToPx(60f))
            setOnClickListener(
                AvatarFinishClickListener(
                    false, this,
                    500L,
                    false,
                    this@AvatarPictureActivity
                )
            )
        }


        // This subscription is bound to the lifecycle before observeOn, while the other two bind
        // after subscribe.
        RxBus.getInstance()
            .toObservable(UpdateProfileEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { fetchGLContext ->
                try {
                    // Only type 1 closes the screen and reports "picture"; other types are
                    // ignored, and any exception in this handler is swallowed silently.
                    if(fetchGLContext.type == 1) {
                        finish()
                        if(fetchGLContext.type == 1)
                            ProfileAmp.reportSetupProfilePic("picture")
                    }
                } catch (e: Throwable) {

                }
            }

        // Each event carries a moving picture to upload.
        RxBus.getInstance()
            .toObservable(UpdatePfpEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event->
                setMovingHead(event.webpPath, event.firstFramePath)
            }
            .bindToLifecycle(this)

        RxBus.getInstance()
            .toObservable(GooglePaySuccessEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Redraws from the current account or the user cache, whichever refreshAvatarImage
                // picks.
                refreshAvatarImage()
            }
            .bindToLifecycle(this)
    }

    /**
     * Read from the current account and used here only in log lines.
     */
    fun isPremiumUser() : Boolean {
        return AccountManager.getCurrentUser().isPremiumUser
    }
    fun getProfileUserId(): String {
        // A missing extra yields an empty string, which then fails the current-user match unless
        // the account id is also empty.
        return intent.getStringExtra("userId")?:""
    }

    fun setMovingHead(webpPath: String, firstFramePath: String) {
        // The dialog and the "moving" report happen on the caller's thread before any upload
        // begins; the bus handler delivers on the main thread.
        progressDialog.show()
        ProfileAmp.reportSetupProfilePic("moving")

        // lifecycleScope cancels this coroutine when the activity is destroyed, so leaving
        // mid-upload abandons the work.
        lifecycleScope.launch(Dispatchers.IO) {
            LogUtil.info(tag, "setMovingHead()---  webpPath =  $webpPath  firstFramePath = $firstFramePath")
            // cover and animated image are uploaded in parallel
            val coverKeyDeferred = async(
                block = AvatarPictureActivitySetMovingHeadUploadCoverJobClosure1x1(this@AvatarPictureActivity, firstFramePath)
            )
            // Both async jobs start before either await, so the two uploads run at the same time
            // and the total wait is the slower of the two.
            val webpKeyDeferred = async(
                block = AvatarPictureActivitySetMovingHeadUploadWebpJobClosure1x1(this@AvatarPictureActivity, webpPath)
            )

            val coverResult = coverKeyDeferred.await()
            val webpResult = webpKeyDeferred.await()

            // If either upload fails, only the dialog is dismissed. The other key is dropped and
            // no update is sent.
            if (!coverResult.isSuccess() || !webpResult.isSuccess()) {
                LogUtil.info(tag, "setMovingHead()---   上传封面 ${coverResult.isSuccess()} 上传动图 ${webpResult.isSuccess()}")

                withContext(Dispatchers.Main) {
                    progressDialog.dismiss()
                }
            } else {
                // A null key from a successful result becomes an empty string and is still sent.
                val newCoverKey = coverResult.key ?: ""
                val newWebpKey = webpResult.key ?: ""
                LogUtil.info(
                    tag,
                    "setMovingHead()---   coverKey = $newCoverKey" +
                        "  &&&@@@  webpKey = $newWebpKey"
                )
                // These URLs only go to the log; the request below carries the bare keys.
                LogUtil.info(
                    tag,
                    "setMovingHead()---   onlineCoverUrl = ${"https://cdn.app.example/$newCoverKey"}" +
                        "  &&&@@@  onlineWebpUrl = ${"https://cdn.app.example/$newWebpKey"}"
                )
                // The update call runs on IO with the two keys. Its response then goes with the
                // activity to a closure on the main thread.
                val resp = withContext(
                    Dispatchers.IO,
                    AvatarPictureActivitySetMovingHeadUpdateMovingProfilePhotoResponseClosure1x1(
                        newCoverKey,
                        newWebpKey
                    )
                )
                withContext(
                    Dispatchers.Main,
                    AvatarPictureActivitySetMovingHeadClosure1x2(resp, this@AvatarPictureActivity)
                )
            }
        }
    }

    fun refreshAvatarImage() {
        // The own profile reads the photo from the signed-in account. Any other id goes through
        // AppUserManager's cache instead.
        if(AccountManager.isCurrentUser(getProfileUserId())){
            LogUtil.debugWithTag(tag," 111 是否付费用户isPremium = ${isPremiumUser()}" +
                    "   &&  userProfilePhoto = ${AccountManager.getCurrentUser().userProfilePhoto}" +
                    " &&  smallUserProfilePhoto = ${AccountManager.getCurrentUser().smallUserProfilePhoto}")

            // The same default drawable is passed for both fallback arguments.
            imageAvatar.setImage(AccountManager.getCurrentUser().userProfilePhoto, R.drawable.default_user_avatar, R.drawable.default_user_avatar)

        }else{
            // On a cache miss nothing is drawn, and the image view keeps whatever it already
            // shows.
            val targetUser = AppUserManager.getCachedUser(getProfileUserId())
            targetUser?.let {
                LogUtil.debugWithTag(tag," 222 是否付费用户isPremium = ${isPremiumUser()}" +
                        "   &&  userProfilePhoto = ${AccountManager.getCurrentUser().userProfilePhoto}" +
                        " &&  smallUserProfilePhoto = ${AccountManager.getCurrentUser().smallUserProfilePhoto}")
                imageAvatar.setImage(it.userProfilePhoto, R.drawable.default_user_avatar, R.drawable.default_user_avatar)
            }
        }

    }
}
