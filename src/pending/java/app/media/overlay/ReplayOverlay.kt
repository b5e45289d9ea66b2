/*
 * Adds nothing to BaseOverlay, so it inherits its draw and frame counting.
 */
package app.media.overlay

class ReplayOverlay : BaseOverlay()
