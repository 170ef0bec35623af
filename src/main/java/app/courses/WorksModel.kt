package app.courses

import adapter.ListItem

/**
 * The row listing the unfinished exams of the course, one item per exam.
 */
class WorksModel(val items: List<ListItem>) : ListItem
