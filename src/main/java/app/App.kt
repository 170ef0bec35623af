/*
 * Runs once per process, before any screen: it sets the screen-size flag, loads the
 * preference-backed settings and course state, then builds the course storages and stores them,
 * with the managers built from them, in AppDependencies. The same SectionRepository and course2
 * CourseRepository back both the questions storage and the download manager. The steps depend on
 * order, since several objects read fields set just above them.
 */
package app

import android.app.Application
import android.content.res.Configuration
import android.preference.PreferenceManager
import app.course.AppPreferences
import app.course.AppSettings
import app.course.CourseDownloadManager
import app.course.CourseRepository
import app.course.ExamStorage
import app.course.ExamViewModel
import app.course.QuestionsStorageProvider
import app.course.R
import app.courses.storage.SectionRepository
import app.di.AppDependencies
import app.di.CourseDataRepository
import app.storage.CoursesStorage
import app.tasks.TaskLauncher
import billing.ProductRepositoryImpl
import billing.play.PlayBillingApi
import app.course.SharedMultiCasesStorage
import app.course2.CourseRepository as CourseDataStorage

/**
 * Wires the app's storages and managers into the holders the screens read, before any screen
 * is created.
 */
class App : Application() {

    /** The store the purchases come from (the billing stand-in here). */
    val billingApi = PlayBillingApi()

    override fun onCreate() {
        super.onCreate()
        // The mask keeps only the size-class bits of screenLayout, so only the small class sets
        // the flag.
        val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        AppSettings.isSmallScreen = screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        AppPreferences.sharedPreferences = preferences
        // Loads only after the preferences are assigned, which it reads.
        AppPreferences.load()
        CourseRepository.sharedPreferences = preferences
        CourseRepository.legacyUserSettings = ExamStorage(preferences)
        // Runs after both fields above are set, because the state is read from them.
        CourseRepository.loadState()

        val downloaded = SectionRepository(this).apply { loadDownloadedCourses() }
        val sections = CoursesStorage(preferences)
        val questions = CourseDataStorage(getString(R.string.container_name), getString(R.string.container_url))
        // The delegate is attached before the storage is published, so no reader sees it without
        // one.
        questions.delegate = CourseDataRepository(downloaded, sections)
        QuestionsStorageProvider.newQuestionsStorage = questions

        AppDependencies.downloadedDataStorage = downloaded
        AppDependencies.coursesStorage = sections
        AppDependencies.questionsStorage = questions
        AppDependencies.coursesManager = CourseDownloadManager(questions, downloaded)
        AppDependencies.examManager = ExamViewModel()
        AppDependencies.multiCasesStorage = SharedMultiCasesStorage(preferences)
        // Preferences are set before refreshPurchases, so the refresh can use them.
        AppDependencies.purchasesManager = ProductRepositoryImpl(billingApi).apply {
            setPreferences(preferences)
            refreshPurchases()
        }
        // Must follow the line that assigns multiCasesStorage, which it reads.
        AppDependencies.modesListRouter = TaskLauncher(AppDependencies.multiCasesStorage)
    }
}
