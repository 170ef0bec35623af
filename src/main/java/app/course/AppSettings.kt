package app.course

/**
 * isSmallScreen shortens exams to 50 questions instead of 80; App sets it on devices of the
 * small screen-size class.
 */
object AppSettings {

    /**
     * Set in App.onCreate; until then it reads false.
     */
    var isSmallScreen: Boolean = false
}
