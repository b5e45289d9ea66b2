/*
 * Each call returns a new, empty MutableLiveData; Java callers reach it through the class name
 * LiveDataFactory.
 */
@file:JvmName("LiveDataFactory")

package com.maverick.chatd.viewmodel

import androidx.lifecycle.MutableLiveData

fun createLiveData(name: String, chatId: String): MutableLiveData<Any> = MutableLiveData()
