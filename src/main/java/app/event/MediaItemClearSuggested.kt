/*
 * Passes its MQTTResponse to MediaEvent and overrides that response property with it.
 */
package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

data class MediaItemClearSuggested(override val response: MQTTResponse) : MediaEvent(response)
