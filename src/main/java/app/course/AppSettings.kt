package app.course

/**
 * isSmallScreen shortens exams to 50 questions instead of 80. Set it at startup.
 */
object AppSettings {

    var isSmallScreen: Boolean = false
}
