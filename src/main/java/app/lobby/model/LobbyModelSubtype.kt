/*
 * Declares a lobby model subtype that adds nothing to LobbyModelBase.
 */
package app.lobby.model


class LobbyModelSubtype : LobbyModelBase()
