/*
 * Wraps a one-argument callback so it can be stored and invoked through accept.
 */
package app.ui

class BlockWithArg<T>(private val block: (T) -> Unit) {
    fun accept(arg: T) = block(arg)
}
