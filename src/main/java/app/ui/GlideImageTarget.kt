/*
 * A Glide target that shows a loaded bitmap in an ImageView and resizes the view to fit it. A
 * failed load or a cleared resource leaves the view untouched.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class GlideImageTarget(view: ImageView) : CustomViewTarget<ImageView, Bitmap>(view) {
    override fun onLoadFailed(errorDrawable: Drawable?) = Unit
    override fun onResourceCleared(placeholder: Drawable?) = Unit
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.setImageBitmap(resource)
        val layoutParams = view.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Height is the bitmap's pixel height scaled by display density, so 100 px at density 2.0
        // gives 200 px.
        layoutParams.height =
            (resource.height * view.context.resources.displayMetrics.density).toInt()
        // Needed for the changed layout params to take effect.
        view.requestLayout()
    }
}
