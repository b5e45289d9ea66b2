package groups

import com.maverick.base.database.entity.Group

/**
 * Carries the groups whose rooms the home list shows as recent group entries; the home friends
 * state replaces its group rows with these on each event.
 */
class GroupRoomsEvent(val groups: List<Group>)
