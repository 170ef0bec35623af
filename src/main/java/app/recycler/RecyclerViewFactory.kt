/*
 * Holds a shared function that creates a CustomRecyclerView for a given Context.
 */
package app.recycler

import android.content.Context

object RecyclerViewFactory {

    val factory: (Context) -> CustomRecyclerView = { ctx -> CustomRecyclerView(ctx) }
}
