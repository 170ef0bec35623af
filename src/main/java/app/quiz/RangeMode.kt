package app.quiz

/**
 * The ways to work through one questions pack, shown as cards on the pack screen.
 */
enum class RangeMode(val title: String, val subtitle: String) {
    /**
     * Titles and subtitles are fixed Russian text, not string resources.
     */
    LEARN("Учить", "Вопросы блока с правильными ответами"),
    TRAINING("Тренировка", "Ответы на все вопросы блока по порядку"),
    SHORT_EXAM("Зачет", "Проверка на случайных вопросах блока")
}
