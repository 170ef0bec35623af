package app.course

/**
 * isSmallScreen shortens exams to 50 questions instead of 80; it is off unless set.
 */
object AppSettings {

    var isSmallScreen: Boolean = false
}
