/*
 * Builds the result screen for a passing score and lets the caller switch its lower area between a
 * yes/no question and the shared result block from ResultActions. createView creates both panels
 * inside one frame and stores them in resultPanel and questionPanel. showResult, hideQuestion and
 * showQuestion then change only their visibility and alpha, so they do nothing until createView
 * has run. Button taps go through onYesClicked and onNoClicked to the callbacks that
 * setOnYesListener and setOnNoListener stored last.
 */
package app.training.session

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.course.ColorAttrs
import app.course.ColorRes
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PassedScreen(private val percent: Int) : ResultActions()
{
    override fun createView(ui: AnkoContext<ExamResultFragment>): LinearLayout = with(ui) {
        verticalLayout {
            topPadding = dip(15)
            bottomPadding = dip(15)
            leftPadding = dip(30)
            rightPadding = dip(30)
            val params = ViewGroup.LayoutParams(matchParent, wrapContent)
            gravity = Gravity.CENTER
            layoutParams = params

            val textColorRes = ColorAttrs.textPrimary
            textView {
                topPadding = dip(5)
                layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
                textSize = 24.0f
                textColor = ContextCompat.getColor(context, textColorRes)
                text = "Поздравляю!"
            }

            textView {
                topPadding = dip(5)
                layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
                textSize = 24.0f
                textColor = ContextCompat.getColor(context, textColorRes)
                text = "Результат: $percent%"
                // Asks for bold twice, once in the created typeface and once as the style
                // argument.
                setTypeface(Typeface.create("sans-serif", Typeface.BOLD), Typeface.BOLD)
                bottomPadding = dip(7)
            }

            val image = ColorRes.passedImage
            imageView {
                layoutParams = ViewGroup.LayoutParams(dip(150), dip(150))
                bottomPadding = dip(13)
                setImageResource(image)
            }

            // Result block and question block share one frame; only one of them is shown at a time
            // Both panels share this frame and overlap; visibility, not position, decides which one
            // the user sees.
            frameLayout {
                layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
                // This is called inside the frame builder, so lparams gives the block frame
                // params, and their gravity centres the block inside the frame.
                val result: LinearLayout = buildLayout(context).lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER }
                addView(result)
                // Kept so that showResult, hideQuestion and showQuestion can toggle the block
                // later; the question panel is stored the same way below.
                resultPanel = result

                val question = verticalLayout {
                    layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)

                    textView {
                        text = "Отметить блок пройденным?"
                        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL), Typeface.NORMAL)
                        layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
                        textColor = ContextCompat.getColor(context, textColorRes)
                        gravity = Gravity.CENTER
                        textSize = 24.0f
                        bottomPadding = dip(20)
                    }

                    // The button row keeps the default params the question column gives it; no
                    // centring params are set on it.
                    linearLayout {
                        topPadding = dip(10)

                        button {
                            layoutParams = LinearLayout.LayoutParams(
                                wrapContent, dip(40)).apply {
                                    // Both buttons take weight 1 in the horizontal row, so spare
                                    // width is split evenly; the 4 dp margins on the facing sides
                                    // leave an 8 dp gap between them.
                                    weight = 1f
                                    rightMargin = dip(4)
                                }
                            backgroundDrawable = ContextCompat.getDrawable(context, ColorRes.yesButtonBackground)
                            textColor = ContextCompat.getColor(context, ColorAttrs.yesButtonText)
                            // The tap is forwarded rather than bound to a listener directly, so a
                            // listener set after createView still takes effect, because the field
                            // is read at tap time.
                            setOnClickListener { v -> onYesClicked(v) }
                            text = "Да"
                        }

                        button {
                            layoutParams = LinearLayout.LayoutParams(wrapContent, dip(40)).apply {
                                weight = 1f
                                leftMargin = dip(4)
                            }
                            backgroundDrawable = ContextCompat.getDrawable(context, ColorRes.noButtonBackground)
                            textColor = ContextCompat.getColor(context, ColorAttrs.noButtonText)
                            setOnClickListener { v -> onNoClicked(v) }
                            text = "Нет"
                        }
                    }
                }
                questionPanel = question
            }
        }
    }

    private fun onYesClicked(view: View) {
        // Does nothing when no listener has been set.
        onYesListener?.invoke()
    }

    private fun onNoClicked(view: View) {
        onNoListener?.invoke()
    }


    private var resultPanel: LinearLayout? = null
    private var questionPanel: LinearLayout? = null
    /**
     * Null until setOnYesListener or setOnNoListener is called; a second call replaces the earlier
     * callback.
     */
    private var onYesListener: (() -> Unit)? = null
    private var onNoListener: (() -> Unit)? = null

    fun showResult() {
        // Both panels are made visible first so the cross-fade can draw both of them. The result
        // starts fully transparent and the question fully opaque, even if an earlier fade left it
        // at another alpha.
        resultPanel?.visibility = View.VISIBLE
        resultPanel?.alpha = 0.0f
        questionPanel?.alpha = 1.0f
        questionPanel?.visibility = View.VISIBLE

        // Fades the result in over 300 ms; setListener(null) clears any listener left on this
        // view's reused animator.
        resultPanel?.animate()
            ?.alpha(1f)
            ?.setDuration(300)
            ?.setListener(null)
            ?.start()

        // Fades the question out over the same 300 ms and hides it only when the fade ends, after
        // which it no longer takes taps while it sits under the result. No start call is made
        // here; the property animator starts on its own on the next frame.
        questionPanel?.animate()
            ?.alpha(0f)
            ?.setDuration(300)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    questionPanel?.visibility = View.INVISIBLE
                }
            })
    }

    fun setOnYesListener(block: () -> Unit) {
        onYesListener = block
    }

    fun setOnNoListener(block: () -> Unit) {
        onNoListener = block
    }

    fun hideQuestion() {
        // Switches at once with no animation and leaves both panels' alpha as it is.
        resultPanel?.visibility = View.VISIBLE
        questionPanel?.visibility = View.INVISIBLE
    }

    /**
     * Stops a fade that showResult started and shows the question opaque again.
     */
    fun showQuestion() {
        // The listener is removed before cancel because a cancelled animator still reports its
        // end. Otherwise the end callback from showResult would set the question INVISIBLE again.
        questionPanel?.animate()?.setListener(null)?.cancel()
        questionPanel?.alpha = 1.0f
        questionPanel?.visibility = View.VISIBLE
        resultPanel?.visibility = View.INVISIBLE
    }
}
