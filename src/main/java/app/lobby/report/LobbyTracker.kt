package app.lobby.report

import com.amplitude.api.Amplitude

object LobbyTracker {
    /**
     * Every call looks up the same named Amplitude instance, so lobby events share one client.
     */
    fun getClient() = Amplitude.getInstance("LOBBY_AMPLITUDE")
}
