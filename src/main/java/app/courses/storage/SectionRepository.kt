/*
 * Keeps downloaded course files under filesDir/courses, one file per course id, and stores the set
 * of downloaded Course records in the "downloaded" preferences as a Base64-encoded CourseList
 * protobuf. Every change rewrites the whole stored set and then pushes it to a one-item
 * ReplaySubject, so subscribers get the latest set at once. Call loadDownloadedCourses before
 * saveCourse or removeCourse. Those two build on the subject's current value, start from an empty
 * set when it has none, and then overwrite the stored list. getCourseData first moves any files
 * left in the external or cache courses directory into internal storage.
 */
package app.courses.storage

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.quiz.data.CourseList
import quiz.model.Course
import quiz.model.CourseId
import io.reactivex.subjects.ReplaySubject
import java.io.File
import kotlin.io.OnErrorAction

class SectionRepository(
    private val context: Context
) {

    private val preferences = context.getSharedPreferences("downloaded", Context.MODE_PRIVATE)

    private fun getCoursesDir(): File {
        val file = File(context.filesDir, "courses")
        if (!file.exists()) {
            file.mkdir()
        }
        return file
    }

    private fun getCacheCoursesDir() = File(context.cacheDir, "courses")
        .let { if (it.exists()) it else null }

    // Falls back to the cache directory when the external one is missing
    private fun getExternalCoursesDir() = context.getExternalFilesDir(null)
        ?.let { File(it, "courses") }
        ?.let { if (it.exists()) it else null }
        ?: getCacheCoursesDir()

    /**
     * Holds only the latest set and replays it to each new subscriber; it has no value until the
     * first load or save.
     */
    private val downloadedCourses = ReplaySubject.createWithSize<Set<Course>>(1)

    /**
     * hide() exposes the subject as a plain Observable, so callers cannot push values into it.
     */
    fun getDownloadedCoursesStream() = downloadedCourses.hide()

    fun saveCourse(course: Course, data: ByteArray) {
        writeCourseFile(data, course.id)
        addDownloadedCourse(course)
    }

    fun removeCourse(courseId: CourseId) {
        // Copies the current set, or starts from an empty one if nothing has been loaded or saved
        // yet.
        val list: MutableSet<Course> = when (downloadedCourses.hasValue()) {
            true -> downloadedCourses.value!!.toMutableSet()
            false -> mutableSetOf()
        }
        list.removeAll { it.id == courseId }
        val dir = getCoursesDir()
        val file = File(dir, courseId.value)
        if (file.exists()) {
            file.delete()
        }
        saveDownloadedCourses(list)
    }

    /**
     * Each course is mapped field by field into the CourseList message and then into Base64 text,
     * because preferences hold strings. apply() writes asynchronously, and the set is emitted
     * right after.
     */
    private fun saveDownloadedCourses(set: Set<Course>) {
        val encodedString = CourseList.newBuilder()
            .addAllCourses(
                set.map { course ->
                    CourseList.Course.newBuilder()
                        .setId(course.id.value)
                        .setName(course.name)
                        .setVersion(course.version)
                        .setFileName(course.fileName)
                        .setGeneratedDate(course.generatedDate)
                        .setQuestionsCount(course.questionsCount)
                        .setSectionName(course.sectionName)
                        .addAllImages(course.images)
                        .build()
                }
            )
            .build()
            .let { Base64.encodeToString(it.toByteArray(), Base64.DEFAULT) }
        preferences
            ?.edit()
            ?.putString("downloaded_data", encodedString)
            ?.apply()
        downloadedCourses.onNext(set)
    }

    /**
     * Records in preferences that the course has been opened.
     */
    fun markOpened(courseId: CourseId) {
        preferences.edit().putBoolean("opened_${courseId.value}", true).apply()
    }

    private fun writeCourseFile(data: ByteArray, courseId: CourseId) {
        val dir = getCoursesDir()
        val file = File(dir, courseId.value)
        // Deleting the file first and creating a new one replaces any earlier download stored for
        // the same id.
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        file.writeBytes(data)
    }

    private fun addDownloadedCourse(course: Course) {
        val set: MutableSet<Course> = when (downloadedCourses.hasValue()) {
            true -> downloadedCourses.value!!.toMutableSet()
            false -> mutableSetOf()
        }
        // Removing by id first keeps one entry per id, so a re-downloaded course with a new
        // version replaces the old record instead of sitting beside it.
        set.removeAll { it.id == course.id }
        set.add(course)
        saveDownloadedCourses(set)
    }

    fun loadDownloadedCourses() {
        val data = Base64
            .decode(preferences.getString("downloaded_data", ""), Base64.DEFAULT)
            .let { CourseList.parseFrom(it) }
            .coursesList
            .asSequence()
            .map { course ->
                Course(
                    id = CourseId(course.id),
                    name = course.name,
                    sectionName = course.sectionName,
                    fileName = course.fileName,
                    images = course.imagesList,
                    questionsCount = course.questionsCount,
                    version = course.version,
                    generatedDate = course.generatedDate
                )
            }
            .toSet()
        downloadedCourses.onNext(data)
    }

    fun getCourseData(courseId: CourseId): ByteArray? {
        // The external courses directory is used, or the cache one when that is absent. The source
        // is deleted only if the overwriting copy finished, because OnErrorAction.TERMINATE stops
        // at the first error and makes copyRecursively return false.
        val externalDir = getExternalCoursesDir()
        if (externalDir != null) {
            val copied = externalDir.copyRecursively(getCoursesDir(), true) { _, _ -> OnErrorAction.TERMINATE }
            if (copied) {
                externalDir.deleteRecursively()
            }
        }
        val dir = getCoursesDir()
        val file = File(dir, courseId.value)
        // Returns null when no file exists for the id, for example after removeCourse.
        return if (file.exists()) file.readBytes() else null
    }
}
