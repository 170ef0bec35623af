/*
 * Common holder type that ItemAdapter and every delegate share.
 */
package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ViewHolderBase(view: View) : RecyclerView.ViewHolder(view)
