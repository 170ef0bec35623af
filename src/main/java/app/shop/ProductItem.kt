/*
 * A shop product row holding display text, an icon resource, purchase and availability flags, and
 * a click action.
 */
package app.shop

import android.text.Spanned
import adapter.ListItem
import app.ui.LambdaAction

class ProductItem(
    val title: String,
    val iconRes: Int,
    val price: String,
    val description: Spanned,
    val isPurchased: Boolean,
    val isAvailable: Boolean,
    val action: LambdaAction
) : ListItem
