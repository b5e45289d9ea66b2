/*
 * Extends TopicEditEvent, passing creatorId up to it, and adds an integer comeFrom; as a plain
 * class it compares by identity.
 */
package com.maverick.base.event

import java.util.UUID

class MediaUploadEvent(val creatorId: UUID, val comeFrom: Int) : TopicEditEvent(creatorId)
