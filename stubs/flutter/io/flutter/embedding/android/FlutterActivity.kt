// Stand-in for io.flutter.embedding.android.FlutterActivity (the Flutter add-to-app module is not
// served): withCachedEngine(id).build(context) gives an Intent for this plain activity, which shows
// the id of the engine it was asked for.
package io.flutter.embedding.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

open class FlutterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.text = "Flutter engine: " + intent.getStringExtra(EXTRA_CACHED_ENGINE_ID)
        setContentView(text)
    }

    class CachedEngineIntentBuilder(private val cachedEngineId: String) {
        /**
         * Only the engine id is put; Flutter's builder adds more extras.
         */
        fun build(context: Context): Intent {
            return Intent(context, FlutterActivity::class.java)
                .putExtra(EXTRA_CACHED_ENGINE_ID, cachedEngineId)
        }
    }

    companion object {
        const val EXTRA_CACHED_ENGINE_ID = "cached_engine_id"

        @JvmStatic
        fun withCachedEngine(cachedEngineId: String) = CachedEngineIntentBuilder(cachedEngineId)
    }
}
