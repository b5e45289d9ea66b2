/*
 * Gives the Java class that boxed values of a Kotlin class have, so primitive types can be used
 * where an object class is needed.
 */
package app.reflect

import kotlin.reflect.KClass

/**
 * Returns the boxed wrapper class for a primitive type, or the class itself otherwise.
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T : Any> KClass<T>.toBoxedClass(): Class<T> {
    val clazz = java
    if (!clazz.isPrimitive) return clazz
    // Chooses by primitive name: Int::class gives java.lang.Integer, and void gives Void.
    return when (clazz.name) {
        "boolean" -> Boolean::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "void" -> Void::class.java
        else -> clazz
    } as Class<T>
}
