package app.lobby.model2

/**
 * Adds nothing to LobbyModelBase and only gives a distinct type.
 */
class LobbyModelSubtype : LobbyModelBase()
