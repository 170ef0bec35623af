package app.course2

import quiz.model.Course
import quiz.model.CourseId
import quiz.model.QuizContent
import quiz.model.Section

/**
 * Where CourseRepository keeps what it downloads: raw course bytes, the section list, and the
 * parsed content of a course.
 */
interface CourseDataSource {

    fun saveCourseData(course: Course, data: ByteArray)

    /**
     * Null when no bytes are available for this course.
     */
    fun loadCourseData(courseId: CourseId): ByteArray?

    fun saveSections(sections: List<Section>)

    fun updateCourseData(courseData: QuizContent, courseId: CourseId)
}
