/*
 * Binds question items to rows. Each row's text is the item run through format. Its image is
 * loaded with Glide when the item has an image reference, and hidden otherwise. New holders have
 * their views built before they are returned.
 */
package app.questionlist

import adapter.AdapterDelegate
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import app.ui.GlideImageTarget
import org.jetbrains.anko.imageBitmap

class QuestionAdapterDelegate(private val showNumber: Boolean, private val smallText: Boolean) :
    AdapterDelegate<QuestionItem, QuestionViewHolder>(QuestionItem::class.java) {

    override fun bindViewHolder(model: QuestionItem, viewHolder: QuestionViewHolder) {
        viewHolder.textView.text = model.format(showNumber, context)
        // An empty reference means no image. The else branch cancels Glide's request for the view
        // and drops its bitmap, so a reused row does not keep an earlier question's picture.
        if (model.imageRef.isNotEmpty()) {
            Glide
                .with(context)
                .asBitmap()
                .load(model.imageRef)
                .override(Target.SIZE_ORIGINAL)
                .into(GlideImageTarget(viewHolder.imageView))
            viewHolder.imageView.visibility = View.VISIBLE
        } else {
            Glide.with(context).clear(viewHolder.imageView)
            viewHolder.imageView.imageBitmap = null
            viewHolder.imageView.visibility = View.GONE
        }
    }

    override fun createViewHolder(parent: ViewGroup): QuestionViewHolder {
        val vh = QuestionViewHolder(smallText, context)
        // buildLayout must run before the holder's textView or imageView getters are used, because
        // they throw until it does.
        vh.buildLayout(context)
        return vh
    }
}
