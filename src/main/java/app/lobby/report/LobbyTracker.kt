package app.lobby.report

import android.app.Application
import com.amplitude.api.Amplitude

object LobbyTracker {
    /**
     * Every call looks up the same named Amplitude instance, so lobby events share one client.
     */
    fun getClient() = Amplitude.getInstance("LOBBY_AMPLITUDE")

    /**
     * Starts the lobby client with its own project key, tracking foreground sessions like the
     * main client does.
     */
    fun init(application: Application) {
        getClient().initialize(application, API_KEY).enableForegroundTracking(application)
    }

    private const val API_KEY = "YOUR_LOBBY_AMPLITUDE_API_KEY"
}

/** The lobby analytics client under the name the user-property reporting uses. */
typealias LobbyAmplitude = LobbyTracker
