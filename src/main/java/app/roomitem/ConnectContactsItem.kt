package app.roomitem

/**
 * List entry for the connect-contacts row of the invite list; it carries no data.
 */
class ConnectContactsItem : LobbyItem()
