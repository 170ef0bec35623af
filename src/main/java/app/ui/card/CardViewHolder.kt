package app.ui.card

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.course.ThemeAttributes
import app.course.ViewWrapper
import app.fonts.AppFonts
import app.views.ContainerLayout
import app.views.CustomViews
import app.views.DpUtils
import app.views.LayoutFactories
import app.views.LayoutSizes
import app.views.MarginUtils
import app.views.TextColors
import app.views.ViewFactories
import app.viewtools.ViewBuilder

/**
 * Card shown for one list row; buildLayout must run before any getter, since the getters throw
 * until their views are created.
 */
class CardViewHolder(
    context: Context,
) : ViewWrapper<CardView>(CardView(context)) {

    /**
     * These stay null until buildLayout runs; the getters rely on that call having happened.
     */
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var imageView: ImageView? = null

    fun buildLayout() {
        with(view) {
            isClickable = true

            // FrameLayout params with a 12dp margin on every side; the card fills the parent's
            // width and wraps its height.
            layoutParams = FrameLayout.LayoutParams(
                LayoutSizes.matchParent(),
                LayoutSizes.wrapContent(),
            ).apply {
                LayoutSizes.setMargin(this, DpUtils.dpToPx(context, 12))
            }

            // The theme's item background is read as the foreground so the pressed state draws
            // over the content.
            val styledAttributes = context.obtainStyledAttributes(listOf(ThemeAttributes.itemBackground).toIntArray())
            foreground = styledAttributes.getDrawable(0)
            // The typed array must be recycled once its drawable has been read.
            styledAttributes.recycle()

            // Horizontal row that fills the card, with 15dp padding on every side, holding the
            // image and then the text column.
            val row = LayoutFactories.linearLayoutFactory.invoke(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                layoutParams = ViewGroup.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.matchParent())
                val padding = DpUtils.dpToPx(context, 15)
                setPadding(padding, padding, padding, padding)

                val image = (ViewFactories.imageViewFactory.invoke(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)) as ImageView).apply {
                    // The image is a fixed 110dp square; at density 2.0 that is 220px.
                    layoutParams = LinearLayout.LayoutParams(
                        DpUtils.dpToPx(context, 110),
                        DpUtils.dpToPx(context, 110),
                    )
                }
                ViewBuilder.addView(this, image)
                imageView = image

                // The text column gets 10dp of start and end padding, so the text sits 10dp from
                // the image.
                val column = (CustomViews.verticalLayoutFactory.invoke(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)) as ContainerLayout).apply {
                    MarginUtils.setStartPadding(this, DpUtils.dpToPx(context, 10))
                    MarginUtils.setEndPadding(this, DpUtils.dpToPx(context, 10))

                    layoutParams = LinearLayout.LayoutParams(
                        LayoutSizes.wrapContent(),
                        LayoutSizes.wrapContent(),
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    // The title is 22sp in the title font and black; the subtitle below it is 14sp
                    // in the body font.
                    val title = (ViewFactories.textViewFactory.invoke(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)) as TextView).apply {
                        textSize = 22F
                        typeface = AppFonts.titleFont()
                        TextColors.setTextColor(this, Color.BLACK)
                        layoutParams = ViewGroup.LayoutParams(
                            LayoutSizes.matchParent(),
                            LayoutSizes.wrapContent(),
                        )
                    }
                    ViewBuilder.addView(this, title)
                    titleView = title

                    val subtitle = (ViewFactories.textViewFactory.invoke(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)) as TextView).apply {
                        textSize = 14F
                        typeface = AppFonts.bodyFont()
                        TextColors.setTextColor(this, Color.BLACK)
                        layoutParams = ViewGroup.LayoutParams(
                            LayoutSizes.matchParent(),
                            LayoutSizes.wrapContent(),
                        )
                    }
                    ViewBuilder.addView(this, subtitle)
                    subtitleView = subtitle
                }
                ViewBuilder.addView(this, column)
            }
            ViewBuilder.addView(this, row)
        }
    }

    /**
     * These throw a NullPointerException if buildLayout has not run yet.
     */
    fun getSubtitleView() = subtitleView!!

    fun getImageView() = imageView!!

    fun getTitleView() = titleView!!
}
