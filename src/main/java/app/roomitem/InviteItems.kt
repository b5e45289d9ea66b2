package app.roomitem

/*
 * Rows of the group invite list (GroupInviteAdapter) under the names that list uses. Most are the
 * lobby list items of this package: the title and subtitle rows are bound by the invite title and
 * subtitle holders as TitleItem and SubtitleItem, an app user row is a LobbyUserInfo and a contact
 * row a ContactUserInfo.
 */

typealias InviteInAppUserTitle = TitleItem

typealias InviteInAppUserSubtitle = SubtitleItem

typealias InviteInAppUserInfo = LobbyUserInfo

typealias InviteContactUserInfo = ContactUserInfo

typealias InviteDividerItem = DividerItem

/** A tap on an app user row: the user and the row's view, as [ToUserProfileClickedEvent]. */
typealias UserProfileClickEvent = ToUserProfileClickedEvent

/** The connect-contacts header row at the top of the invite list; it carries no data. */
class InviteInAppContactConnect : LobbyItem()

/** The row of invite methods (the share tools grid); it carries no data. */
class InviteInAppUserMethods : LobbyItem()

/** A sub-header row of the invite list; it carries no data. */
class InviteSubHeaderItem : LobbyItem()
