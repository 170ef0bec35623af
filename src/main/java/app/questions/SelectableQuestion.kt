/*
 * Pairs a question with the selected flag passed into its row model.
 */
package app.questions

import quiz.model.Question

class SelectableQuestion(val question: Question, val selected: Boolean)
