package groupevent

import com.maverick.base.proto.LobbyProto

/**
 * Posted on the RxBus when a server message must be shown to the user as a dialog; the text is the
 * chat message carried by the response.
 */
class ShowMessageEvent(val response: LobbyProto.MQTTResponse)
