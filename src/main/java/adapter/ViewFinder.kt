package adapter

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes

/**
 * Looks views up under [root] once and keeps them for the next bind.
 */
class ViewFinder(val root: View) {

    private val views = HashMap<Int, View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> find(@IdRes id: Int): T = views.getOrPut(id) { root.findViewById(id) } as T

    fun setText(@IdRes id: Int, text: CharSequence) {
        find<TextView>(id).text = text
    }

    fun setOnClickListener(listener: (View) -> Unit) = root.setOnClickListener(listener)
}
