/*
 * Gives the current user a profile picture and uploads it. setHead either draws a default head
 * image from the first letter of the nickname, with Chinese characters converted to pinyin, or
 * loads a remote image URL with Glide and saves a round copy through HeadImageTarget. Both paths
 * record the head in LoginPreferences and in the user cached by UserManager, then pass a local
 * file to setHeadToServ. setHeadToServ uploads that file on the IO dispatcher. When the server
 * returns a key, it updates the profile photo through the API, copies the server's values into the
 * saved user and posts an UpdateProfileEvent.
 */
package com.maverick.base.manager.sharehead

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.ViewMeasureUtil
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.modules.FileUploadModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ProfileAmp
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.upload.defaultUploadType
import com.maverick.base.util.AppContext
import com.maverick.base.util.FileImageUtil
import com.maverick.base.util.ImageFileUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginPreferences
import com.maverick.lobby.R
import app.event.UpdateProfileEvent
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

object SetShareHeadManager {
    private val TAG = SetShareHeadManager::class.java.simpleName;


    /**
     * Renders textForDraw into layout_default_head offscreen and writes it as a WebP at quality
     * 100 in the external cache directory. It returns the file path, or an empty string if any
     * step throws.
     */
    fun createDefaultHeadFile(textForDraw: String): String {

        val view: View =
            LayoutInflater.from(AppContext.context).inflate(R.layout.layout_default_head, null)
        view.findViewById<TextView>(R.id.textLetter).text = textForDraw;


        // 1073741823 is 2^30 - 1, the largest size a MeasureSpec can carry. With UNSPECIFIED, the
        // view is measured at its natural width for the drawn text.
        val widthWrap: Int = View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.UNSPECIFIED)
        val width = ViewMeasureUtil.measureWidth(1073741823, View.MeasureSpec.UNSPECIFIED, view, widthWrap)
        // measuredHeight is valid only because the measure call above has already run on this
        // view.
        val height = view.measuredHeight
        // The view must be laid out before draw, or it has no bounds and draws nothing into the
        // bitmap.
        view.layout(0, 0, width, height)

        //生成图片
        val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Starts from a fully transparent bitmap, so anything the layout leaves undrawn stays
        // see-through in the saved image.
        bitmap.eraseColor(Color.TRANSPARENT)

        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return try {
            val fileName = ImageFileUtils.createImageFileName("webp")
            // The !! makes a missing external cache directory throw. The catch below turns that
            // into an empty path, which setHead treats as nothing to do.
            val filePath = "${
                view.context.applicationContext.externalCacheDir!!.absolutePath
            }${File.separator}$fileName"
            FileOutputStream(filePath).use {
                // A false return from compress is turned into an exception, so a partly written
                // file is reported as an empty path rather than returned.
                if (!bitmap.compress(Bitmap.CompressFormat.WEBP, 100, it)) throw IOException("Failed to write $filePath")
            }
            filePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * Returns the first non-blank character of the pinyin form of the current user's nickname, or
     * an empty string when the nickname is empty or converts to nothing but blanks.
     */
    fun getNicknameFirstLetter(): String {
        val nickname = UserManager.getUser().nickname
        if (TextUtils.isEmpty(nickname)) {
            return ""
        }
        // The trim removes the spaces that unsupported characters become. For example, an emoji
        // followed by "amy" becomes "  AMY", then "AMY", and the letter is "A".
        val pinyinName = toPinYin(nickname)?.trim();
        return if (!pinyinName.isNullOrEmpty()) {
            val letter = pinyinName[0].toString()
            LogUtil.info(TAG, "firstLetterFromNick()---   letter = $letter")
            letter
        } else {
            ""
        }
    }

    /**
     * Builds an upper-case, toneless pinyin string, with ü written as v. Other characters are
     * kept, upper-cased or turned into spaces. Returns null only for null input, and an empty
     * string if the conversion throws.
     */
    private fun toPinYin(inputString: String?): String? {
        LogUtil.info("Utils", "toPinYin()---  come in ")
        if (inputString == null) {
            return null
        }
        LogUtil.info("Utils", "toPinYin()---  inputString = $inputString")
        val format = HanyuPinyinOutputFormat()
        format.caseType = HanyuPinyinCaseType.UPPERCASE
        format.toneType = HanyuPinyinToneType.WITHOUT_TONE
        format.vCharType = HanyuPinyinVCharType.WITH_V
        // Trimming with it <= ' ' also strips leading and trailing control characters, not only
        // spaces.
        val input = inputString.trim { it <= ' ' }.toCharArray()
        var output = ""
        try {
            for (c in input) {
                // The ideograph check runs first, so characters in this range never reach the
                // range test below.
                if (c.toString().matches(Regex("[\\u4E00-\\u9FA5]+"))) {
                    // Index 0 takes only the first reading that the library returns for a
                    // character with several readings.
                    output += PinyinHelper.toHanyuPinyinStringArray(c, format)[0]
                } else if (!(c == '\u0000' || c == '\t' || c == '\n' || c == '\r' ||
                            (c in ' '..'\ud7ff' && c != '\u263a') || c in '\ue000'..'\ufffd' ||
                            c.code in 0x10000..0x10FFFF)
                ) {
                    // characters outside the supported ranges (e.g. emoji) become a space
                    output += " "
                } else if (c in 'a'..'z') {
                    // Upper-cases the whole accumulated string, not just c. A kept character such
                    // as 'é' is therefore upper-cased once a later a–z letter arrives: "éa" ends
                    // as "ÉA".
                    output = (output + c.toString()).uppercase(Locale.getDefault())
                } else {
                    // Reached by characters inside the accepted ranges that are not a–z, such as
                    // digits, punctuation and upper-case letters, which are kept unchanged.
                    output += c.toString()
                }
            }
            LogUtil.info("Utils", "toPinYin()---  output = $output")
        } catch (e: Exception) {
            LogUtil.info("Utils", "toPinYin()---  Exception ##  $e")
            // Any failure discards the partial result, so getNicknameFirstLetter returns an empty
            // letter and no default head is drawn.
            output = ""
        }
        return output
    }


    /**
     * Shared by every HeadImageTarget instance. Each onResourceReady overwrites it with the
     * current time in milliseconds and reads it back in the same call.
     */
    internal var mFileName: String? = null

    /**
     * Runs in appScope and returns at once. An empty or null headUrl selects the drawn default
     * head, and any other value is loaded with Glide.
     */
    fun setHead(headUrl: String?) {
        appScope().launch {
            if (TextUtils.isEmpty(headUrl)) {
                LogUtil.info(TAG, "setHead()---   headUrl null return setDefaultHead")
                try {
                    val firstLetter: String = getNicknameFirstLetter()
                    if (TextUtils.isEmpty(firstLetter)) {
                        LogUtil.info(TAG, "setDefaultHead()---   do nothing")
                    } else if (firstLetter.length == 1) {
                        val filePath = createDefaultHeadFile(firstLetter)
                        if (!TextUtils.isEmpty(filePath)) {
                            val headFile = File(filePath)
                            if (headFile.exists()) {
                                if (headFile.length() > 0) {
                                    // In this branch profilePhoto holds the local file path until
                                    // a successful update in setHeadToServ replaces it with the
                                    // server's value.
                                    LoginPreferences.setSignupHeadUrl(filePath)
                                    val user = UserManager.getUser()
                                    user.profilePhoto = filePath
                                    UserManager.saveUser(user)
                                    LogUtil.info(
                                        TAG,
                                        "setDefaultHead()---  headFile.exists setHeadToServ "
                                    )
                                    // true marks a generated head: the upload reports status "No"
                                    // and venue "signup".
                                    setHeadToServ(filePath, true)
                                } else {
                                    LogUtil.info(TAG, "setDefaultHead()---   headFile size 0 do nothing")
                                }

                            } else {
                                LogUtil.info(
                                    TAG,
                                    "setDefaultHead()---   headFile not exists do nothing"
                                )
                            }
                        } else {
                            LogUtil.info(TAG, "setDefaultHead()---   filePath empty do nothing")
                        }
                    } else {
                        LogUtil.info(TAG, "setDefaultHead()---   do nothing")
                    }

                } catch (e: Throwable) {
                    CacheErrorLogger.logError(e, "setDefaultHead()---   Exception = ", TAG);
                }

            } else {
                // The !! holds because TextUtils.isEmpty is false only for a non-null, non-empty
                // string.
                LoginPreferences.setSignupHeadUrl(headUrl!!)
                // The result arrives later in HeadImageTarget.onResourceReady, after this
                // coroutine has already finished.
                Glide.with(AppContext.context).load(headUrl)
                    .into(
                        HeadImageTarget(
                            headUrl
                        )
                    )
            }
            // Reported after either branch, including when no head was set, and in the URL branch
            // before the image has loaded.
            ProfileAmp.reportSetupProfilePic("static")
        }
    }

    /**
     * Receives the drawable Glide loaded for headUrl, saves a round copy under a timestamp name
     * and uploads that file as a user-chosen head.
     */
    private class HeadImageTarget(private val headUrl: String?) :
        SimpleTarget<Drawable>() {

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            try {
                // This cast works only for bitmap-backed drawables; any other drawable throws and
                // is logged by the catch below.
                val bitmap = (resource as BitmapDrawable).bitmap
                LogUtil.info(TAG, "onResourceReady()---  start to set")
                mFileName = "" + System.currentTimeMillis()
                val savePath: String = FileImageUtil.saveRoundAvatar(bitmap, mFileName)
                if (!TextUtils.isEmpty(savePath)) {
                    val filePath = AppContext.context.filesDir
                    // The existence check uses filesDir plus mFileName, not the returned savePath.
                    // savePath only decides whether this branch runs.
                    val finalPath = filePath.absolutePath + "/" + mFileName
                    LogUtil.info(TAG, "setHead()---  finalPath = $finalPath")
                    val headFile = File(finalPath)
                    if (headFile.exists()) {
                        if (headFile.length() > 0) {
                            if (!TextUtils.isEmpty(headUrl)) {
                                val user = UserManager.getUser()
                                // Unlike the default-head branch, the cached user gets the remote
                                // URL, not the local file path.
                                user.profilePhoto = headUrl!!
                                UserManager.saveUser(user)
                            }
                            LogUtil.info(TAG, "setHead()---  headFile.exists setHeadToServ ")
                            // false reports status "Yes" and an empty venue to the server.
                            setHeadToServ(finalPath, false)
                        } else {
                            LogUtil.info(TAG, "setHead()---  headFile size = 0")
                        }

                    } else {
                        LogUtil.info(TAG, "setHead()---  headFile not exists ")
                    }
                }
            } catch (e: Throwable) {
                CacheErrorLogger.logError(e, "onResourceReady()---   Exception = ", TAG);
            }
        }
    }

    /**
     * Uploads the local file at headFile. On success, it sends the returned key to the profile API
     * together with a venue chosen by userDefault.
     */
    fun setHeadToServ(
        headFile: String, userDefault: Boolean
    ) {
        appScope().launch(Dispatchers.IO) {
            val uploadRsp = FileUploadModule.getService()
                .uploadFile(headFile, uploadType = defaultUploadType, fileSuffix = "")
            if (uploadRsp.isSuccess) {
                LogUtil.info(TAG, "上传成功 keyInServer = ${uploadRsp.key}")
                val key = uploadRsp.key
                // userDefault true (generated head) maps to "No", and a user-supplied image maps
                // to "Yes".
                val status = if (userDefault) {
                    "No"
                } else {
                    "Yes"
                }
                val venue = if (userDefault) {
                    "signup"
                } else {
                    ""
                }
                // With an empty key, the upload counts as successful but the profile is never
                // updated.
                if (!TextUtils.isEmpty(key)) {
                    // This launch passes no dispatcher, so the API call runs in appScope's own
                    // context, not on IO.
                    appScope().launch {
                        val resp = ApiService.defaultApi.updateProfilePhotoAndVenue(key!!, venue)
                        // A failed or bodiless response changes nothing: no event is posted and
                        // the user is not saved.
                        if (resp.body() != null && resp.isSuccessful) {
                            LogUtil.info(TAG, "toldSeverUpdate()---  头像设置成功")
                            val user = UserManager.getUser()
                            // The server's photo and default flag overwrite the local values that
                            // setHead stored earlier.
                            user.profilePhoto = resp.body()!!.user.profilePhoto
                            user.isDefaultPfp = resp.body()!!.user.isDefaultPfp
                            LogUtil.info(
                                TAG,
                                "updateLoginUserInfo()----    profilePhoto = ${user.profilePhoto} && isDefaultPfp = ${user.isDefaultPfp}"
                            )
                            // The event is posted before saveUser runs, so subscribers are
                            // notified before the updated user is stored.
                            RxBus.getInstance().subject.onNext(UpdateProfileEvent(1))
                            UserPropertyAmp.reportPersonalPfpUpload(status)
                            UserManager.saveUser(user)
                        }
                    }
                }
            } else {
                LogUtil.info(TAG, "上传失败")
            }
        }
    }

}
