/*
 * Binds QuestionItem models to QuestionCardView cards for an adapter. Each bind formats the
 * question text and sets the info button icon from the expanded flag. It then loads the image
 * through Glide or clears it, and binds the answers. A click on the button swaps the icon at once
 * and passes the model to the callback given through setOnItemClick.
 */
package app.answerlist

import android.view.View
import android.view.ViewGroup
import adapter.AdapterDelegate
import app.course.ColorRes
import app.ui.GlideImageTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageResource

class QuestionDelegate : AdapterDelegate<QuestionItem, QuestionCardView>(QuestionItem::class.java) {

    private var onItemClick: ((QuestionItem) -> Unit)? = null

    private var disposable: Disposable? = null

    override fun createViewHolder(parent: ViewGroup): QuestionCardView {
        return QuestionCardView(context)
    }

    override fun bindViewHolder(model: QuestionItem, viewHolder: QuestionCardView) {
        disposable?.dispose()

        val textView = viewHolder.textView

        textView.text = QuestionTextFormatter.format(model, context)

        // The listener is replaced on every bind, so a recycled card only ever reports the model
        // it currently shows.
        viewHolder.imageButton?.setOnClickListener {
            // QuestionItem is immutable, so this toggled icon holds only until the next bind,
            // which reads isExpanded again.
            val expand = !model.isExpanded
            if (expand) {
                viewHolder.imageButton?.let { it.imageResource = ColorRes.graySecond }
            } else {
                viewHolder.imageButton?.let { it.imageResource = ColorRes.info }
            }
            onItemClick?.invoke(model)
        }

        // Expanded shows graySecond and collapsed shows info; the click handler above uses the
        // same mapping.
        if (model.isExpanded) {
            viewHolder.imageButton?.let { it.imageResource = ColorRes.graySecond }
        } else {
            viewHolder.imageButton?.let { it.imageResource = ColorRes.info }
        }

        // An empty imageRef means the question has no picture.
        if (model.imageRef.isNotEmpty()) {
            val target = GlideImageTarget(viewHolder.imageView)
            Glide.with(context)
                .asBitmap()
                .load(model.imageRef)
                .override(Target.SIZE_ORIGINAL)
                .into(target)

            viewHolder.imageView.visibility = View.VISIBLE
        } else {
            // Clearing and nulling the bitmap keeps a recycled card from showing the previous
            // question's picture.
            Glide.with(context)
                .clear(viewHolder.imageView)
            viewHolder.imageView.visibility = View.GONE
            viewHolder.imageView.imageBitmap = null
        }

        viewHolder.bindAnswers(model.answers)
    }

    fun setOnItemClick(onItemClick: ((QuestionItem) -> Unit)?) {
        this.onItemClick = onItemClick
    }
}
