/*
 * Wraps a typed view in a ViewHolderBase so callers keep the view's type.
 */
package app.course

import android.view.View
import adapter.ViewHolderBase

open class ViewWrapper<out T: View>(val view: T) : ViewHolderBase(view)
