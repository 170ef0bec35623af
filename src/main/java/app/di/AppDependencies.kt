/*
 * Singleton holding process-wide references to shared storage, download, exam, billing and
 * launcher services. Each lateinit property must be assigned before its first read, or Kotlin
 * throws UninitializedPropertyAccessException; nothing here enforces that setup order.
 */
package app.di

import app.course.CourseDownloadManager
import app.course.ExamViewModel
import app.course.MultiCasesStorage
import app.course2.CourseRepository
import app.courses.TaskLauncher
import app.storage.CoursesStorage
import app.courses.storage.SectionRepository
import billing.ProductRepositoryImpl

object AppDependencies {

    lateinit var downloadedDataStorage: SectionRepository
    lateinit var questionsStorage: CourseRepository
    lateinit var coursesManager: CourseDownloadManager
    lateinit var examManager: ExamViewModel
    lateinit var coursesStorage: CoursesStorage
    lateinit var multiCasesStorage: MultiCasesStorage
    lateinit var purchasesManager: ProductRepositoryImpl
    lateinit var modesListRouter: TaskLauncher
}
