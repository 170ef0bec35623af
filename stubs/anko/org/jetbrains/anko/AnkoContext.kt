/*
 * Stand-in for Anko (org.jetbrains.anko), which no registry serves: only the members this app
 * calls, written from those calls. Builds real Android views.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/** Builds the view of [T] through a DSL; the view is then handed to the owner. */
interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/** The root of a DSL tree: holds the context, the owner and the one view added to it. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    companion object {
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)
    }
}

private class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean,
) : AnkoContext<T> {
    private var root: View? = null

    override val view: View
        get() = root ?: throw IllegalStateException("No view was added to the AnkoContext")

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        check(root == null) { "An AnkoContext holds one view" }
        root = view
        if (setContentView && owner is Activity) owner.setContentView(view)
    }

    /**
     * Anko throws UnsupportedOperationException here; this stub applies the params.
     */
    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        view.layoutParams = params
    }

    /**
     * Anko throws here as well; this stub clears the root.
     */
    override fun removeView(view: View) {
        if (root === view) root = null
    }
}

/** Creates a view in the context of [this], runs [init] on it, then adds it to [this]. */
inline fun <T : View> ViewManager.ankoView(factory: (Context) -> T, init: T.() -> Unit): T {
    val context = when (this) {
        is ViewGroup -> context
        is AnkoContext<*> -> ctx
        else -> throw IllegalArgumentException("$this is neither a ViewGroup nor an AnkoContext")
    }
    val view = factory(context)
    view.init()
    when (this) {
        is ViewGroup -> addView(view)
        else -> addView(view, null)
    }
    return view
}
