package event

import com.maverick.base.database.entity.Chat

/**
 * Someone knocked to join the room; [chat] is the knock message, its sender the one knocking.
 */
class KnockApplyEvent(val chat: Chat?)
