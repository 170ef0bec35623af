package answers

import adapter.ListItem

/**
 * One answer row of a question page: the answer's id, its text and how it is drawn.
 */
data class AnswerModel(val id: Int, val text: String, val state: AnswerState) : ListItem
