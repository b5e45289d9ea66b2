/*
 * Abstract base that takes creatorId as a plain constructor parameter, so it keeps no property for
 * it.
 */
package com.maverick.base.event

import java.util.UUID

abstract class TopicEditEvent(creatorId: UUID)
