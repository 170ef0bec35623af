/*
 * An open RecyclerView subclass that can be built from only a Context.
 */
package app.recycler

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

open class CustomRecyclerView(ctx: Context) : RecyclerView(ctx)
