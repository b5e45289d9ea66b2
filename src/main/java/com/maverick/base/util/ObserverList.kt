package com.maverick.base.util

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Thread-safe list of observers; an observer is held once. Reads give a copy, so observers may
 * add or remove themselves while being notified.
 */
class ObserverList<T> {

    private val observers = CopyOnWriteArrayList<T>()

    fun addItem(item: T) {
        observers.addIfAbsent(item)
    }

    fun removeItem(item: T) {
        observers.remove(item)
    }

    fun addObserver(observer: T) = addItem(observer)

    fun removeObserver(observer: T) = removeItem(observer)

    @get:JvmName("itemsValue")
    val items: List<T>
        get() = observers.toList()

    fun getItems(): List<T> = observers.toList()

    fun getObservers(): List<T> = observers.toList()

    fun snapshot(): List<T> = observers.toList()
}
