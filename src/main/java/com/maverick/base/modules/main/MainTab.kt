/*
 * Main screen tabs; fromInt picks one by declaration position and throws outside 0 to 3.
 */
package com.maverick.base.modules.main

enum class MainTab(value:Int) {
    Feed(0),Home(1),Explore(1),Chat(2);

    companion object {
        fun fromInt(value: Int): MainTab {
            return values().first { it.ordinal == value }
        }
    }
}
