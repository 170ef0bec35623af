/*
 * Carries a change type and row position; full reloads use -1.
 */
package app.questions

class ListChange(val changeType: ChangeType, val position: Int)
