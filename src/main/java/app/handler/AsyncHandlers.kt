/*
 * Builds Handlers that can post asynchronous messages, which sync barriers do not hold back,
 * choosing the method by API level. A plain Handler is returned when async is not requested or the
 * platform is below Jelly Bean. From P the createAsync factory is called reflectively, and in
 * between a hidden three-argument constructor is tried. The object's init creates an async
 * main-looper handler and swallows any failure.
 */
package app.handler

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.JELLY_BEAN
import android.os.Build.VERSION_CODES.P
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object AsyncHandlers {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        runCatching {
            MainThreadHolderImpl(createHandler(Looper.getMainLooper(), true))

        }
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async || SDK_INT < JELLY_BEAN) {
            return Handler(looper)
        }
        if (SDK_INT >= P) {
            // Handler.createAsync is looked up reflectively
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java,
                java.lang.Boolean.TYPE
            )
            // The null callback and true flag request asynchronous delivery for every message
            // posted through this handler.
            return constructor.newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor absent; fall back to a regular Handler.
            return Handler(looper)
        }

    }
}
