/*
 * Converts between Kotlin and Java class objects and maps primitive Java classes to their boxed
 * types.
 */
package reflection

import kotlin.reflect.KClass

fun <T: Any> KClass<T>.toObjectClass() : Class<T> {
    val primitiveClass = java
    if (!primitiveClass.isPrimitive) {
        return primitiveClass
    } else {
        // Matches on the primitive's Java name; for example, Int::class gives the primitive int
        // class, which becomes java.lang.Integer.
        val objectClass = when (primitiveClass.name) {
            "int" -> Integer::class.java
            "boolean" -> Boolean::class.javaObjectType
            "float" -> Float::class.javaObjectType
            "long" -> Long::class.javaObjectType
            "short" -> Short::class.javaObjectType
            "byte" -> Byte::class.javaObjectType
            "double" -> Double::class.javaObjectType
            "char" -> Character::class.java
            "void" -> Void::class.java
            else -> primitiveClass
        }
        return objectClass as Class<T>
    }
}

fun <T: Any> Class<T>.toKClass(): KClass<T> {
    return this.kotlin
}
