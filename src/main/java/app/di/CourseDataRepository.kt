/*
 * Implements CourseDataSource by routing each call to a back end: raw course bytes go to
 * SectionRepository, section lists go to CoursesStorage, and parsed quiz content goes to
 * CourseRepository. The class keeps no state beyond the two injected stores.
 */
package app.di

import app.course.CourseRepository
import app.course2.CourseDataSource
import app.storage.CoursesStorage
import app.courses.storage.SectionRepository
import java.io.IOException
import quiz.model.Course
import quiz.model.CourseId
import quiz.model.QuizContent
import quiz.model.Section

class CourseDataRepository(
    private val downloadedDataStorage: SectionRepository,
    private val coursesStorage: CoursesStorage
) : CourseDataSource {

    @Throws(IOException::class)
    override fun saveCourseData(course: Course, data: ByteArray) {
        downloadedDataStorage.saveCourse(course, data)
    }

    @Throws(IOException::class)
    override fun loadCourseData(courseId: CourseId): ByteArray? {
        // The nullable result from getCourseData is passed through unchanged, so callers must
        // handle a course with no stored data.
        return downloadedDataStorage.getCourseData(courseId)
    }

    override fun saveSections(sections: List<Section>) {
        coursesStorage.save(sections)
    }

    override fun updateCourseData(courseData: QuizContent, courseId: CourseId) {
        CourseRepository.applyCourseData(courseData, courseId)
    }
}
