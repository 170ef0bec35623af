package app.courses

import androidx.annotation.DrawableRes
import app.R

/**
 * The study modes shown as cards on the modes list, with the icon and title of each card.
 */
enum class CardMode(@DrawableRes val icon: Int, val title: String) {
    /**
     * Titles are fixed Russian strings rather than string resources, so they are never translated.
     */
    EXAM(R.drawable.ic_mode_exam, "Экзамен"),
    TRAINING(R.drawable.ic_mode_training, "Тренировка"),
    SEARCH(R.drawable.ic_mode_search, "Поиск"),
    FAVORITES(R.drawable.ic_mode_favorites, "Избранное"),
    TASKS(R.drawable.ic_mode_tasks, "Задачи")
}
