/*
 * On every call, whatever the Int? value, calls update2 on the controller.
 */
package com.maverick.youtube.controller

class YouTubePlayerUiControllerInitViewsClosure17(
    private val controller: YouTubePlayerUiController,
) : ((Int?) -> Unit) {

    override fun invoke(it: Int?) {
        controller.update2()
    }
}
