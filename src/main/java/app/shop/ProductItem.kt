package app.shop

import android.text.Spanned
import app.common.ListItem
import app.ui.LambdaAction

/**
 * Immutable list row. Price arrives preformatted, and the description is already styled text.
 */
class ProductItem(
    val title: String,
    val rank: Int,
    val price: String,
    val description: Spanned,
    val purchased: Boolean,
    val enabled: Boolean,
    val purchaseCommand: LambdaAction
) : ListItem
