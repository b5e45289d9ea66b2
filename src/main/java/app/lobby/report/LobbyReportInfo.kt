/*
 * A mutable data holder of report fields, each with a default value.
 */
package app.lobby.report

data class LobbyReportInfo(
    var position: Int = 0,
    var traceInfo: String = "",
    var sceneId: String = "-101",
)
