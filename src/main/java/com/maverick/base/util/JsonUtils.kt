package com.maverick.base.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.protobuf.ExtensionRegistry
import com.google.protobuf.Message
import com.googlecode.protobuf.format.JsonFormat
import java.lang.reflect.Type

/**
 * Gson based JSON helpers shared by the app; protobuf builders are filled through
 * protobuf-java-format, the same JsonFormat the app prints protos with.
 */
object JsonUtils {

    @JvmStatic
    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    /**
     * Parses json into clazz. Gson answers null for a null or empty input (the result is then
     * null although T is not marked nullable); malformed JSON throws JsonSyntaxException.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)

    /**
     * Same as fromJson with a class, for callers that read a stored bean.
     */
    @JvmStatic
    fun <T> gsonToBean(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    /**
     * Merges the JSON printed by JsonFormat back into the builder; a parse error is thrown as
     * JsonFormat.ParseException.
     */
    @JvmStatic
    fun mergeFromJson(json: String, builder: Message.Builder) {
        JsonFormat().merge(json, ExtensionRegistry.getEmptyRegistry(), builder)
    }
}
