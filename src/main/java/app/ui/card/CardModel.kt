/*
 * List item pairing a card mode with its displayed description.
 */
package app.ui.card

import adapter.ListItem
import app.courses.CardMode

class CardModel(
    val mode: CardMode,
    val description: CharSequence,
) : ListItem
