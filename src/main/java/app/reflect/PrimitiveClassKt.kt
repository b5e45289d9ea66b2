package app.reflect

import kotlin.reflect.KClass

/**
 * Returns the boxed wrapper class for a primitive type, or the class itself otherwise.
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T : Any> KClass<T>.toBoxedClass(): Class<T> {
    val clazz = java
    // Non-primitive classes, including boxed ones, are returned unchanged.
    if (!clazz.isPrimitive) return clazz
    // Matching on the primitive type name maps, for example, Int::class to java.lang.Integer.
    return when (clazz.name) {
        "boolean" -> java.lang.Boolean::class.java
        "char" -> java.lang.Character::class.java
        "byte" -> java.lang.Byte::class.java
        "short" -> java.lang.Short::class.java
        "int" -> java.lang.Integer::class.java
        "long" -> java.lang.Long::class.java
        "float" -> java.lang.Float::class.java
        "double" -> java.lang.Double::class.java
        "void" -> Void::class.java
        else -> clazz
    } as Class<T>
}
