package reflection

import kotlin.reflect.KClass

/**
 * Returns the boxed wrapper for a primitive class, e.g. int gives Integer; any other class is
 * returned as it is.
 */
fun <T: Any> KClass<T>.toObjectClass() : Class<T> {
    val primitiveClass = java
    if (!primitiveClass.isPrimitive) {
        return primitiveClass
    } else {
        val objectClass = when (primitiveClass.name) {
            "int" -> Integer::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "short" -> java.lang.Short::class.java
            "byte" -> java.lang.Byte::class.java
            "double" -> java.lang.Double::class.java
            "char" -> java.lang.Character::class.java
            "void" -> java.lang.Void::class.java
            else -> primitiveClass
        }
        // Unchecked cast, since the primitive and its wrapper share the Kotlin type T.
        return objectClass as Class<T>
    }
}

fun <T: Any> Class<T>.toKClass(): KClass<T> {
    return this.kotlin
}
