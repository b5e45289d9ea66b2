package com.maverick.base.util

/** JSON text of [obj], written by the app's shared Gson. */
fun gsonString(obj: Any?): String = JsonUtils.toJson(obj)

/** Object of type [clazz] read from [json] by the app's shared Gson. */
fun <T> gsonToBean(json: String, clazz: Class<T>): T = JsonUtils.gsonToBean(json, clazz)
