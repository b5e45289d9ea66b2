/*
 * Turns each incoming MQTT message into a handler object and runs it. messageArrived decodes the
 * payload bytes into an MQTTResponse protobuf and logs it. createProcessor picks one
 * ResponseProcessor from the response's numeric type, and for type 0 from the nested chat
 * message's type. messageArrived then calls process2 with the topic and, if nothing threw, invokes
 * the caller's callback. A new processor is built for every message, so no processor instance is
 * reused between messages.
 */
package com.maverick.base.message.response

import android.util.Log

import com.maverick.base.message.response.processor.ChatResponseProcessor
import com.maverick.base.message.response.processor.CommonChatProcessor
import com.maverick.base.message.response.processor.GroupUserJoinedProcessor
import com.maverick.base.message.response.processor.GroupUserKickedProcessor
import com.maverick.base.message.response.processor.InvitationApprovalProcessor
import com.maverick.base.message.response.processor.MediaItemAddToQueueProcessor
import com.maverick.base.message.response.processor.RoomActivityProcessor
import com.maverick.base.message.response.processor.SystemMessageProcessor
import com.maverick.base.message.response.processor.TrackRecommendProcessor
import com.maverick.base.message.response.processor.VideoRecommendProcessor
import com.maverick.base.message.response.processor.VoiceChatProcessor
import com.maverick.base.message.response.processor.KnockMessageProcessor
import com.maverick.base.message.response.processor.RoomUpdateProcessor
import com.maverick.base.message.response.processor.AlertProcessor
import com.maverick.base.message.response.processor.LeaveRoomProcessor
import com.maverick.base.message.response.processor.RoomUserSpeakApplyProcessor
import com.maverick.base.message.response.processor.ResponseProcessor
import com.maverick.base.message.response.processor.LogoutProcessor
import com.maverick.base.message.response.processor.SipUserConnectedProcessor
import com.maverick.base.message.response.processor.ChangeSeatProcessor
import com.maverick.base.message.response.processor.SipUserDisconnectedProcessor
import com.maverick.base.message.response.processor.ChatThreadUpdateProcessor
import com.maverick.base.message.response.processor.MediaItemAddToSuggestedProcessor
import com.maverick.base.message.response.processor.CallUserRejectedProcessor
import com.maverick.base.message.response.processor.CheersProcessor
import com.maverick.base.message.response.processor.MediaItemClearQueueProcessor
import com.maverick.base.message.response.processor.ResponseCase15Processor
import com.maverick.base.message.response.processor.DeleteChatThreadProcessor
import com.maverick.base.message.response.processor.MediaItemClearSuggestedProcessor
import com.maverick.base.message.response.processor.DeleteMessageProcessor
import com.maverick.base.message.response.processor.MediaItemRemoveFromQueueProcessor
import com.maverick.base.message.response.processor.TypingProcessor
import com.maverick.base.message.response.processor.ResponseCase19Processor
import com.maverick.base.message.response.processor.MediaItemRemoveFromSuggestedProcessor
import com.maverick.base.message.response.processor.ResponseCase18Processor
import com.maverick.base.message.response.processor.ResponseCase22Processor
import com.maverick.base.message.response.processor.ResponseCase5Processor
import com.maverick.base.message.response.processor.ResponseCase14Processor
import com.maverick.base.message.response.processor.ResponseCase7To9Processor
import com.maverick.base.message.response.processor.NewFollowProcessor
import com.maverick.base.message.response.processor.NoopChatProcessor
import com.maverick.base.message.response.processor.GameMatchProcessor
import com.maverick.base.message.response.processor.OfficialTurnOnPushTextProcessor
import com.maverick.base.message.response.processor.GameUsernameUpdateProcessor
import com.maverick.base.message.response.processor.ReadChatProcessor
import com.maverick.base.message.response.processor.GroupUpdateProcessor
import com.maverick.base.message.response.processor.RedirectTextProcessor
import com.maverick.base.message.response.processor.GroupLeaveProcessor
import com.maverick.base.message.response.processor.RoomAlertProcessor
import com.maverick.base.message.response.processor.GroupPhotoCountdownProcessor
import com.maverick.base.message.response.processor.RoomBgUpdateProcessor
import com.maverick.base.message.response.processor.GroupPhotoShareProcessor
import com.maverick.base.message.response.processor.RoomCallDeclinedProcessor
import com.maverick.base.message.response.processor.GroupUpdateManagersProcessor
import com.maverick.base.message.response.processor.RoomDismissProcessor
import com.maverick.base.message.response.processor.GroupUserDemotedProcessor
import com.maverick.base.message.response.processor.LockRoomProcessor
import com.maverick.base.message.response.processor.GroupUserPromotedProcessor
import com.maverick.base.message.response.processor.RoomMediaSyncProcessor
import com.maverick.base.message.response.processor.IgnoreRoomSpeakApplyProcessor
import com.maverick.base.message.response.processor.RoomRequestBusyProcessor
import com.maverick.base.message.response.processor.RoomCallAnsweredProcessor
import com.maverick.base.message.response.processor.RoomRequestOkProcessor
import com.maverick.base.message.response.processor.CancelVoipProcessor
import com.maverick.base.message.response.processor.RoomRequestProcessor
import com.maverick.base.message.response.processor.InviteRoomUserSpeakProcessor
import com.maverick.base.message.response.processor.InviteUserGameProcessor
import com.maverick.base.message.response.processor.RoomScreenSharingEndProcessor
import com.maverick.base.message.response.processor.JoinRoomProcessor
import com.maverick.base.message.response.processor.RoomSpeakApplyAggregationProcessor
import com.maverick.base.message.response.processor.KickedProcessor
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking

import java.util.concurrent.Executors

import org.eclipse.paho.client.mqttv3.MqttMessage

object MQTTProcessorManager {
    private val msgProcessorScope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Executors.newSingleThreadExecutor().asCoroutineDispatcher())
    }

    // Processes the message on the calling thread and blocks until it is handled.
    @JvmStatic
    fun messageArrived(topic: String, message: MqttMessage, onMessageHandled: () -> Unit) {
        // Because the caller's thread is held until the block returns, a caller that delivers
        // messages from one thread gets them handled strictly one after another in arrival order.
        // A slow process2 delays every later message on that thread.
        runBlocking {
            // The try wraps parsing, dispatch and the callback together. Catching Throwable rather
            // than Exception also stops Errors thrown by a processor from escaping to the caller.
            try {
                // parseFrom throws InvalidProtocolBufferException on malformed bytes, which goes
                // to the catch below. An empty payload does not fail: it parses to a response with
                // all-default fields, so its type reads as 0 and it is routed into the chat branch
                // of createProcessor.
                val response = MQTTResponse.parseFrom(message.payload)
                // response.chat is read for every message, not only chat ones. Protobuf getters
                // return a default instance for an unset message field, so this does not throw;
                // for a non-chat response the log simply shows the chat type's default.
                LogUtil.info(
                    "MqttProcessor",
                    "messageArrived: topic = $topic  type = ${response.type} chat type = ${response.chat.type} response.typeValue = ${response.typeValue}"
                )
                // Null here means neither the response type nor, for type 0, the chat type matched
                // any branch.
                val processor = createProcessor(response)
                // With the safe call, an unmatched message skips processing silently and still
                // falls through to the callback. That makes it indistinguishable to the caller
                // from a message that was handled.
                processor?.process2(topic)
                // This runs only when parsing and process2 both finished without throwing. On any
                // exception the callback is skipped and the caller gets no signal beyond the log
                // lines.
                onMessageHandled.invoke()
            } catch (e: Throwable) {
                // The stack trace goes to standard error while the short message goes to the
                // Android log. A Throwable whose message is null logs the text "null".
                e.printStackTrace()
                Log.d("MqttProcessor", "Error caught while messageArrived: ${e.message}")
            }
        }
    }

    /**
     * Maps a decoded response to a freshly constructed processor, or null. The first matching
     * branch returns immediately, and the function never reuses or caches instances.
     */
    private fun createProcessor(mqttResponse: MQTTResponse): ResponseProcessor? {
        // typeValue is the raw wire number rather than the enum constant. A number this build has
        // no enum entry for still arrives as an int and simply falls to the null return instead of
        // failing.
        when (mqttResponse.typeValue) {
            // Type 0 carries a chat message, so the choice is made by a second switch on
            // chat.typeValue. In proto3, 0 is also what an unset type field reads as, so responses
            // without a type land here too.
            0 -> {
                // Unmatched chat types fall through to null.
                when (mqttResponse.chat.typeValue) {
                    // The inner labels are property reads rather than compile-time constants, so
                    // the compiler cannot flag two constants with the same value. Branches are
                    // tested top to bottom and the first equal one wins. For example, chat type
                    // MESSAGE_TYPE_GIF matches here and yields a CommonChatProcessor.
                    MessageType.MESSAGE_TYPE_TEXT.value,
                    MessageType.MESSAGE_TYPE_WEB.value,
                    MessageType.MESSAGE_TYPE_GIF.value,
                    ->
                        return CommonChatProcessor(mqttResponse)
                    // Each single-type branch below hands the same unmodified response to its
                    // processor. The processor is responsible for reading whatever fields it needs
                    // from it.
                    MessageType.MESSAGE_TYPE_PERMISSION_REQUEST.value -> return OfficialTurnOnPushTextProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_REDIRECT.value -> return RedirectTextProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_JOIN.value -> return JoinRoomProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_LEAVE.value -> return LeaveRoomProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_KICKED.value -> return KickedProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_DISMISS.value -> return RoomDismissProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_CHANGE_SEAT.value -> return ChangeSeatProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_ROOM_JOIN_LOCK_UPDATE.value -> return LockRoomProcessor(
                        mqttResponse
                    )
                    // Two chat types share one processor class here. That processor must tell a
                    // game invite from a poke by reading the response's chat type itself.
                    MessageType.MESSAGE_TYPE_INVITE_USER_GAME.value,
                    MessageType.MESSAGE_TYPE_POKE.value,
                    -> return InviteUserGameProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_GAME_USERNAME_UPDATE.value -> return GameUsernameUpdateProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_ROOM_BACKGROUND_UPDATE.value -> return RoomBgUpdateProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_ROOM_UPDATE.value -> return RoomUpdateProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_VOICE.value -> return VoiceChatProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_TYPING.value -> return TypingProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_VIDEO_RECOMMEND.value -> return VideoRecommendProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_TRACK_RECOMMEND.value-> return TrackRecommendProcessor(
                        mqttResponse
                    )
                    // The six media-item branches that follow each map one queue or suggested-list
                    // operation to its own processor class. None of them shares a class with
                    // another type.
                    MessageType.MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_QUEUE.value -> return MediaItemAddToQueueProcessor(
                        mqttResponse
                    )

                    MessageType.MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_SUGGESTED.value -> return MediaItemAddToSuggestedProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_QUEUE.value -> return MediaItemRemoveFromQueueProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_SUGGESTED.value -> return MediaItemRemoveFromSuggestedProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_MEDIA_ITEM_CLEAR_QUEUE.value -> return MediaItemClearQueueProcessor(
                        mqttResponse
                    )
                    MessageType.MESSAGE_TYPE_MEDIA_ITEM_CLEAR_SUGGESTED.value -> return MediaItemClearSuggestedProcessor(
                        mqttResponse
                    )
                    // Media, video and track sync all go to one RoomMediaSyncProcessor. It
                    // receives the response with its chat type intact, so any difference between
                    // the three has to be handled inside it.
                    MessageType.MESSAGE_TYPE_MEDIA_SYNC.value,
                    MessageType.MESSAGE_TYPE_VIDEO_SYNC.value,
                    MessageType.MESSAGE_TYPE_TRACK_SYNC.value,
                    -> {
                        return RoomMediaSyncProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_SCREEN_SHARING_END.value -> {
                        return RoomScreenSharingEndProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_READ_CHAT.value -> {
                        return ReadChatProcessor(mqttResponse)
                    }
                    // A non-null processor is returned for this type, so process2 still runs for
                    // it. This differs from an unmatched chat type, which skips processing
                    // entirely.
                    MessageType.MESSAGE_TYPE_CHAT_USER_LEFT.value -> {
                        return NoopChatProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_GROUP_USER_JOINED.value -> {
                        return GroupUserJoinedProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_GROUP_USER_KICKED.value -> {
                        return GroupUserKickedProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_SYSTEM.value -> {
                        return SystemMessageProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_GROUP_USER_PROMOTED.value -> {
                        return GroupUserPromotedProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_GROUP_USER_DEMOTED.value -> {
                        return GroupUserDemotedProcessor(mqttResponse)
                    }
                    // Group invites reuse the processor already used for text, web and GIF
                    // messages rather than getting a dedicated class.
                    MessageType.MESSAGE_TYPE_INVITE_GROUP_USER.value -> {
                        return CommonChatProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_INVITATION_APPROVAL.value -> {
                        return InvitationApprovalProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_ROOM_SPEAK_APPLY.value -> {
                        return RoomUserSpeakApplyProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_INVITE_ROOM_USER_SPEAK.value -> {
                        return InviteRoomUserSpeakProcessor(mqttResponse)
                    }

                    MessageType.MESSAGE_TYPE_IGNORE_ROOM_SPEAK_APPLY.value -> {
                        return IgnoreRoomSpeakApplyProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_ROOM_SPEAK_APPLY_AGGREGATION.value -> {
                        return RoomSpeakApplyAggregationProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_ANSWER_ROOM_CALL.value -> {
                        return RoomCallAnsweredProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_DECLINE_ROOM_CALL.value -> {
                        return RoomCallDeclinedProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_CANCEL_VOIP_CALL.value -> {
                        return CancelVoipProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_CALL_USER_CONNECT.value -> {
                        return SipUserConnectedProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_CALL_USER_DISCONNECTED.value -> {
                        return SipUserDisconnectedProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_CALL_USER_REJECTED.value -> {
                        return CallUserRejectedProcessor(mqttResponse)
                    }

                    MessageType.MESSAGE_TYPE_ALERT.value -> {
                        return AlertProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_ROOM_REQUEST.value -> {
                        return RoomRequestProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_ROOM_REQUEST_OK.value -> {
                        return RoomRequestOkProcessor(mqttResponse)
                    }

                    MessageType.MESSAGE_TYPE_ROOM_REQUEST_BUSY.value -> {
                        return RoomRequestBusyProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_ROOM_ACTIVITY.value -> {
                        return RoomActivityProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_DELETE_MESSAGE.value -> {
                        return DeleteMessageProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_DELETE_CHAT_THREAD.value -> {
                        return DeleteChatThreadProcessor(mqttResponse)
                    }
                    // The apply and confirm knock types are separate branches that build the same
                    // processor class. The distinction between them survives only in the
                    // response's chat type.
                    MessageType.MESSAGE_TYPE_KNOCK_APPLY.value -> {
                        return KnockMessageProcessor(mqttResponse)
                    }
                    // Same processor class as the branch above; this one receives the confirm
                    // variant of the knock message.
                    MessageType.MESSAGE_TYPE_KNOCK_APPLY_CONFIRM.value -> {
                        return KnockMessageProcessor(mqttResponse)
                    }
                    // All three countdown versions are routed to one GroupPhotoCountdownProcessor.
                    // Any handling that differs by version has to be done inside that processor,
                    // not here.
                    MessageType.MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN.value,
                    MessageType.MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN_V2.value,
                    MessageType.MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN_V3.value,
                    -> {
                        return GroupPhotoCountdownProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_GROUP_PHOTO.value -> {
                        return GroupPhotoShareProcessor(mqttResponse)
                    }
                    MessageType.MESSAGE_TYPE_ROOM_ALERT.value -> {
                        return RoomAlertProcessor(mqttResponse)
                    }

                    // Last inner branch. An unmatched chat type leaves the inner when without
                    // returning; since it is the end of the type-0 branch, control drops out of
                    // the outer when to the null return below.
                    MessageType.MESSAGE_TYPE_CHEERS.value -> {
                        return CheersProcessor(mqttResponse)
                    }
                }
            }

            // Outer labels are distinct integer literals, so their order does not change which
            // branch matches. Each builds a processor directly from the response, without looking
            // at the chat field.
            20 -> {
                return ChatThreadUpdateProcessor(mqttResponse)
            }
            19 -> {
                return ResponseCase19Processor(mqttResponse)
            }
            18 -> {
                return ResponseCase18Processor(mqttResponse)
            }
            17 -> {
                return GroupLeaveProcessor(mqttResponse)
            }
            15 -> {
                return ResponseCase15Processor(mqttResponse)
            }

            14 -> {
                return ResponseCase14Processor(mqttResponse)
            }
            1 -> {
                return ChatResponseProcessor(mqttResponse)
            }

            13 -> {
                return GroupUpdateProcessor(mqttResponse)
            }
            12 -> {
                return GroupUpdateManagersProcessor(mqttResponse)
            }
            10 -> {

                return NewFollowProcessor(mqttResponse)
            }
            2 -> {
                return LogoutProcessor(mqttResponse)
            }

            // One class covers three response numbers. For example, typeValue 8 matches here and
            // yields ResponseCase7To9Processor, which must read the number itself to tell the
            // three apart.
            7, 8, 9 -> {
                return ResponseCase7To9Processor(mqttResponse)
            }
            5 -> {
                return ResponseCase5Processor(mqttResponse)
            }

            22 -> {
                return ResponseCase22Processor(mqttResponse)
            }
            3 -> {
                return GameMatchProcessor(mqttResponse)
            }


        }
        // Reached for response numbers with no branch: 4, 6, 11, 16, 21, anything above 22 and any
        // negative value. It is also reached for type 0 when the chat type is unmatched.
        return null
    }

}
