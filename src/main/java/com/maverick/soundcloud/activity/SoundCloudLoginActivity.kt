/*
 * Runs the SoundCloud connect flow in a WebView and reports the outcome over RxBus. onCreate
 * builds a JSON payload of the current lobby user's id and access token, RSA-encrypts it with an
 * embedded public key, and appends the Base64 result as the state parameter of the SoundCloud
 * connect URL it loads. getSoundCloudAccessToken obtains a token through the view model, loads the
 * matching SoundCloud user and shows it in the connect view. Confirm posts a
 * SoundCloudLoginStateEvent carrying the token, cancel posts one without, and finish clears the
 * saved token unless the user confirmed.
 */
package com.maverick.soundcloud.activity

import android.os.Bundle
import android.util.Base64
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.AppConfig
import com.maverick.base.component.BaseNavActivity
import com.maverick.base.event.SoundCloudLoginStateEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.lobby.R
import com.maverick.soundcloud.soundCloudService
import com.maverick.soundcloud.widget.SoundCloudConnectView
import com.maverick.soundcloud.viewmodel.SoundCloudConnectViewModel
import soundcloud.syncConnection
import kotlinx.android.synthetic.main.activity_sound_cloud_login.*
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

@Route(path = "/act/soundcloud/login")
class SoundCloudLoginActivity : BaseNavActivity() {

    companion object {
        /**
         * Ends with state= so onCreate can append the URL-encoded encrypted payload directly.
         */
        private val connectUrlPrefix = "https://api.soundcloud.com/connect?client_id=" +
                "${AppConfig.SOUNDCLOUD_CLIENT_ID}&redirect_uri=" +
                "${AppConfig.SOUNDCLOUD_REDIRECT_URI}&response_type=code&state="
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_sound_cloud_login
    }

    /**
     * Public and set in onCreate because the separate consumer classes dismiss the dialog and read
     * the title; using them before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var lobbyDialog: LobbyProgressDialog
    lateinit var soundCloudConnectTitle: String
    /**
     * Set only by the confirm callback; finish reads it to decide whether the saved token
     * survives.
     */
    private var isConfirmed = false
    private val viewModel: SoundCloudConnectViewModel by viewModels()
    var soundCloudAccessToken = ""

    /**
     * Every exit through finish, cancel and the failure branches included, lands here: without
     * confirmation the saved token is overwritten with an empty string, then syncConnection runs
     * before the activity closes.
     */
    override fun finish() {
        if (!isConfirmed) {
            AppPrefs.saveSoundCloudToken("")
        }
        syncConnection()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lobbyDialog = LobbyProgressDialog(this)
        soundCloudConnectTitle = getString(R.string.soundcloud_login_title)

        val webSettings = webViewSoundCloud.settings
        webSettings.javaScriptEnabled = true
        webViewSoundCloud.webViewClient = LoginWebViewClient(this)
        webViewSoundCloud.webChromeClient = LoginWebChromeClient(this)

        // Confirm sets isConfirmed before calling finish, so finish keeps the saved token.
        findViewById<SoundCloudConnectView>(R.id.viewSoundCloudConnect).onSoundCloudConnectConfirm = {
            isConfirmed = true
            RxBus.getInstance().subject.onNext(SoundCloudLoginStateEvent(soundCloudAccessToken))
            finish()
        }
        findViewById<SoundCloudConnectView>(R.id.viewSoundCloudConnect).onSoundCloudConnectCancel = {
            RxBus.getInstance().subject.onNext(SoundCloudLoginStateEvent())
            finish()
        }

        val json = JSONObject().apply {
            put("user_id", UserManager.getCurrentUser().uid)
            put("access_token", UserManager.getCurrentUser().accessToken)
            put("source", "soundcloud")
        }
        // The JSON string's UTF-8 bytes are what gets encrypted below.
        val s = json.toString()
        val keySpec = X509EncodedKeySpec(
            Base64.decode(
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANEBGPIgo/tarvMqhtt+QmILc7z3x9Auffq2s85Kw40afj0Sp2M9YVYGnDZ8dgRWqlSzSdiNQxFzXiSTs+CBnwUCAwEAAQ==",
                Base64.NO_WRAP
            )
        )
        val keyFactory = KeyFactory.getInstance("RSA")
        val key = keyFactory.generatePublic(keySpec)
        // With PKCS#1 padding each doFinal encrypts one block, and the cipher returns to its
        // initialized state after each call, so the loop can reuse it.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val data = s.toByteArray()
        // RSA-encrypt the payload in 53-byte blocks, then Base64 the joined result
        val xx = kotlin.runCatching {
            ByteArrayOutputStream().use { stream ->
                var offset = 0
                while (offset < data.size) {
                    // Each slice is at most 53 bytes and the last takes the remainder; e.g. a
                    // 120-byte payload is encrypted as slices of 53, 53 and 14 bytes at offsets 0,
                    // 53 and 106, and the three ciphertexts are written back to back.
                    val block = cipher.doFinal(data, offset, Math.min(53, data.size - offset))
                    stream.write(block, 0, block.size)
                    offset += 53
                }
                Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
            }
        }.getOrDefault("")
        // URL encoding is needed because Base64 output can contain +, / and =, which would
        // otherwise be misread in the query string.
        val url = "$connectUrlPrefix${URLEncoder.encode(xx, "utf-8")}"
        webViewSoundCloud.loadUrl(url)
    }

    /** Log tag of this screen and its web client. */
    val tag2 = "SoundCloudLoginActivity"

    /**
     * Runs once the web login reported success: fetches the SoundCloud token from the lobby, then
     * the SoundCloud user it belongs to, and shows that user in the connect view for the user to
     * confirm or cancel. A failure in either step closes the screen.
     */
    fun getSoundCloudAccessToken() {
        // On each outcome the progress dialog is dismissed; the token is stored before the user
        // fetch starts, so confirm can post it.
        viewModel.getSoundCloudToken({ token ->
            soundCloudAccessToken = token
            soundCloudService.fetchMyUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    lobbyDialog.dismiss()
                    findViewById<SoundCloudConnectView>(R.id.viewSoundCloudConnect).updateSoundCloudUserInfo(user)
                    findViewById<SoundCloudConnectView>(R.id.viewSoundCloudConnect).setVisible(true)
                }, {
                    LogUtil.info(tag2, "fetchMyUserInfo failed: $it")
                    lobbyDialog.dismiss()
                    finish()
                })
        }, {
            LogUtil.info(tag2, "getSoundCloudToken failed: $it")
            lobbyDialog.dismiss()
            finish()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        webViewSoundCloud.destroy()
    }
}
