package app.event

/**
 * A group was created from a room; open screens show a "group created" banner with
 * [showTitle], [subTitle] and the group's picture, and open its chat when tapped.
 */
class GroupCreatedEvent(
    val groupId: String,
    val showTitle: String,
    val subTitle: String,
    val groupProfilePhoto: String
)
