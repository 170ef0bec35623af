/*
 * Drives the training screens of the test server's courses, opened through the "Тренировка" mode
 * card. It checks the Blocks and Topics pager, the texts and background resource of block cells,
 * the purchase offer on topics, and which pack_id each block or topic hands to CoursePackFragment.
 * One test builds a course2.CourseRepository over an in-memory data source, fed by bytes from the
 * server's private encodeCatalog, to check that questions are cut into packs of one hundred. Two
 * more tests cover a course without topics, which goes through an intro, and a course id with no
 * file, whose progress bar must hide.
 */
package app

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.blocks.BlocksFragment
import app.course.ColorRes
import app.course.CourseRepository
import app.course.R
import app.quiz.CoursePackFragment
import app.training.TrainingFragment
import app.training.intro.TrainingIntroFragment
import courses.CourseSectionsFragment
import features.PaidFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quiz.model.CourseId
import quiz.model.PackId

/** Job 8: training with its Blocks and Topics tabs, and the intro of a course without topics. */
@RunWith(RobolectricTestRunner::class)
class TrainingTest {

    @After fun finish() = AppTestSupport.finishActivities()

    @Before fun server() = AppTestSupport.startServer()

    /**
     * StudyScreens.click lays the window out, finds the visible label and clicks its nearest
     * clickable ancestor, so the whole card is clicked rather than the text.
     */
    private fun openTraining(course: String): MainActivity {
        val activity = AppTestSupport.launchCourse(course)
        StudyScreens.click(activity, activity.findViewById(R.id.modes_list), "Тренировка")
        return activity
    }

    /**
     * Returns the dash between a block's first and last question numbers; its parent is the whole
     * cell. The cast fails with an exception if no laid-out cell has the dash.
     */
    private fun blockCell(activity: MainActivity): TextView {
        val blocks = activity.findViewById<RecyclerView>(R.id.blocksList)
        // Blocks arrive asynchronously; the layout after this wait needs items in the adapter to
        // create cells.
        AppTestSupport.waitFor("the blocks") { blocks.adapter!!.itemCount > 0 }
        StudyScreens.layout(activity)
        return StudyScreens.find(blocks) { it is TextView && it.text == "—" } as TextView
    }

    /**
     * Robolectric records the resource id a drawable was loaded from, so backgrounds can be
     * compared to ColorRes ids instead of colours.
     */
    private fun resId(drawable: Drawable) = shadowOf(drawable).createdFromResId

    @Test
    fun blocksAndTopicsTabsOpenTheirPacks() {
        val activity = openTraining("basics")
        assertTrue(StudyScreens.current(activity) is TrainingFragment)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(listOf("Блоки", "Темы"), (0 until 2).map { pager.adapter!!.getPageTitle(it) })

        val cell = blockCell(activity).parent as android.view.View
        // A cell reads first bound, dash, last bound: the first block of "basics" spans questions
        // 1 to 30.
        assertEquals(listOf("1", "—", "30"), AppTestSupport.visibleTexts(cell))
        // With nothing stored for the course, the block is drawn with boundsInvalid; the next test
        // seeds the repository and expects boundsValid.
        assertEquals(ColorRes.boundsInvalid, resId(cell.background))

        // The pager only creates the Topics page after this switch and a layout, so the topics
        // list is looked up afterwards.
        pager.currentItem = 1
        StudyScreens.layout(activity)
        val topics = activity.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitFor("the topics") { topics.isShown && topics.adapter!!.itemCount == 3 }
        StudyScreens.layout(activity)
        val texts = AppTestSupport.visibleTexts(topics)
        // texts.toString() is the failure message, so a failing run shows what the rows did read.
        assertTrue(texts.toString(), texts.containsAll(listOf("0 в избранном", "10 вопросов")))

        // Unpaid, a topic shows the offer and stays on training.
        val firstTopic = topics.getChildAt(0)
        // No QUESTION_SECTIONS purchase exists in this test, so the click must raise the offer
        // instead of navigating.
        firstTopic.performClick()
        AppTestSupport.idle()
        // dialog() returns only a dialog that is still showing, so the !! fails if no offer
        // appeared.
        val offer = StudyScreens.dialog()!!
        assertEquals("Доступно только после покупки \"Разделение на темы\"",
            offer.findViewById<TextView>(android.R.id.message).text.toString())
        offer.dismiss()
        assertTrue(StudyScreens.current(activity) is TrainingFragment)

        // A block opens its pack screen.
        pager.currentItem = 0
        StudyScreens.layout(activity)
        (blockCell(activity).parent as android.view.View).performClick()
        AppTestSupport.idle()
        val pack = StudyScreens.current(activity) as CoursePackFragment
        // A block's pack id equals its block number here: block 1 passes pack_id 1.
        assertEquals(PackId(1).value, pack.requireArguments().getInt("pack_id"))
        activity.onBackPressed()
        AppTestSupport.idle()
        // After going back, the training screen rebuilds the blocks tab with the same first cell.
        assertEquals(listOf("1", "—", "30"), AppTestSupport.visibleTexts(blockCell(activity).parent as android.view.View))
    }

    @Test
    fun boughtTopicOpensItsPackAndCountsFollowFavouritesAndMarks() {
        // These three repository entries are what the later checks read: the first block turns
        // boundsValid, and the first topic shows one favourite and its selected icon.
        CourseRepository.addCompletedItem(CourseId("basics"), 1)
        CourseRepository.addItem(CourseId("basics"), 100)
        CourseRepository.addItem(CourseId("basics"), 1)
        val activity = openTraining("basics")
        assertEquals(ColorRes.boundsValid, resId((blockCell(activity).parent as android.view.View).background))

        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val topics = activity.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitFor("the topics") { topics.adapter!!.itemCount == 3 }
        StudyScreens.layout(activity)
        val rows = (0 until topics.childCount).map { topics.getChildAt(it) }
        assertTrue(AppTestSupport.visibleTexts(rows[0]).contains("1 в избранном"))
        assertTrue(rows[0].findViewById<android.view.View>(R.id.selected_icon).isShown)
        assertTrue(!rows[1].findViewById<android.view.View>(R.id.selected_icon).isShown)

        StudyScreens.buy(PaidFeature.QUESTION_SECTIONS)
        rows[1].performClick()
        AppTestSupport.idle()
        assertNull(StudyScreens.dialog())
        val pack = StudyScreens.current(activity) as CoursePackFragment
        // The second topic passes pack_id 101, a different range from the block ids seen above.
        assertEquals(101, pack.requireArguments().getInt("pack_id"))
    }

    /** A course of [count] questions stored as the server would send it, without topics. */
    private fun largeCourse(count: Int): app.course2.CourseRepository {
        // Each question n gets id and number n and one correct answer with id n*10, so 250
        // questions give ids 1 to 250.
        val questions = com.google.gson.JsonArray()
        for (n in 1..count) questions.add(com.google.gson.JsonParser.parseString(
            """{"id": $n, "number": $n, "text": "Вопрос $n", "answers": [{"id": ${n * 10}, "text": "Да", "correct": true}]}"""))
        val data = com.google.gson.JsonObject().apply { add("questions", questions) }
        // encodeCatalog is private to CourseServer; reflection reaches it. Invoking it with a null
        // receiver only works because it is called as a static method.
        val encode = courseserver.CourseServer::class.java.getDeclaredMethod("encodeCatalog", com.google.gson.JsonObject::class.java)
        encode.isAccessible = true
        val bytes = encode.invoke(null, data) as ByteArray
        return app.course2.CourseRepository("c", "http://127.0.0.1:1").apply {
            delegate = object : app.course2.CourseDataSource {
                override fun saveCourseData(course: quiz.model.Course, data: ByteArray) = Unit
                // The passed CourseId is ignored, so any course, including "big", loads these same
                // bytes; the save and update calls discard their input.
                override fun loadCourseData(courseId: CourseId) = bytes
                override fun saveSections(sections: List<quiz.model.Section>) = Unit
                override fun updateCourseData(courseData: quiz.model.QuizContent, courseId: CourseId) = Unit
            }
        }
    }

    @Test
    fun blocksOfALargeCourseAreSlicesOfAHundredQuestions() {
        // 250 questions cut by one hundred give packs 1–100, 101–200 and 201–250. Pack 3 therefore
        // holds 50 questions and is named "201 - 250".
        val storage = largeCourse(250)
        val pack = storage.loadPack(CourseId("big"), PackId(3)).blockingGet()
        assertEquals("201 - 250", pack.name)
        assertEquals((201..250).toList(), pack.questions.map { it.id })
        assertEquals((101..200).toList(), storage.loadPack(CourseId("big"), PackId(2)).blockingGet().questions.map { it.id })

        // After this entry, only the middle cell (101–200) comes out boundsValid in the colour
        // check below.
        CourseRepository.addItem(CourseId("big"), 2)
        val activity = AppTestSupport.launch()
        // The storage is swapped after launch but before BlocksFragment is created, so the
        // fragment loads the fake 250-question course rather than the server's.
        app.di.AppDependencies.questionsStorage = storage
        activity.replaceFragment(BlocksFragment.newInstance(CourseId("big")))
        AppTestSupport.idle()
        val blocks = activity.findViewById<RecyclerView>(R.id.blocksList)
        AppTestSupport.waitFor("the blocks") { blocks.adapter!!.itemCount == 3 }
        StudyScreens.layout(activity)
        val cells = (0 until 3).map { blocks.getChildAt(it) }
        // Three cells, each read as first bound, dash, last bound, match the three packs loaded
        // above.
        assertEquals(listOf("1", "—", "100", "101", "—", "200", "201", "—", "250"), cells.flatMap { AppTestSupport.visibleTexts(it) })
        assertEquals(listOf(ColorRes.boundsInvalid, ColorRes.boundsValid, ColorRes.boundsInvalid), cells.map { resId(it.background) })
        cells[2].performClick()
        AppTestSupport.idle()
        // Clicking the third cell opens the screen for pack 3.
        assertEquals(3, StudyScreens.current(activity).requireArguments().getInt("pack_id"))
    }

    @Test
    fun courseWithoutTopicsOpensTheIntroThenItsBlocks() {
        // "first_aid" has no topics, so the training click opens TrainingIntroFragment instead of
        // the tabbed TrainingFragment.
        val activity = openTraining("first_aid")
        val intro = StudyScreens.current(activity)
        assertTrue(intro is TrainingIntroFragment)
        intro.requireView().findViewById<android.view.View>(R.id.trainingIntroStart).performClick()
        AppTestSupport.idle()
        assertTrue(StudyScreens.current(activity) is BlocksFragment)
        assertEquals(listOf("1", "—", "5"), AppTestSupport.visibleTexts(blockCell(activity).parent as android.view.View))
    }

    @Test
    fun topicsOfACourseWhoseFileIsMissingStopLoading() {
        val activity = AppTestSupport.launch()
        // The id "missing" has no course file, so the load fails; the test only requires the
        // progress bar to end up hidden.
        activity.replaceFragment(CourseSectionsFragment.newInstance(CourseId("missing")))
        AppTestSupport.idle()
        val progress = StudyScreens.current(activity).requireView().findViewById<android.view.View>(R.id.progress_bar)
        AppTestSupport.waitFor("the failed load to end") { !progress.isShown }
    }
}
