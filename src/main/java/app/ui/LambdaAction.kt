/*
 * Wraps a no-argument callback so it can be stored and invoked through run.
 */
package app.ui

class LambdaAction(private val block: () -> Unit) {
    fun run() = block.invoke()
}
