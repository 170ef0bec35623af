/*
 * Holds one question row's data; an empty imageRef means the row shows no image.
 */
package app.questionlist

import adapter.ListItem

class QuestionItem(val number: Int, val questionText: String, val deleted: Boolean, val imageRef: String) : ListItem
