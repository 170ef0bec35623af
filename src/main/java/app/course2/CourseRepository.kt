package app.course2

import android.content.res.Resources
import cache.CachedSource
import cache.ItemCache
import cache.MemoryStore
import cache.toImmutable
import com.rendalin.medical.data.storage.UserInfo
import proto.CourseDataProto
import proto.CourseDataV2Proto
import proto.SectionsProto
import quiz.model.Answer
import quiz.model.Course
import quiz.model.CourseId
import quiz.model.PackId
import quiz.model.Question
import quiz.model.QuestionsPack
import quiz.model.QuizContent
import quiz.model.Section
import settings.ModuleSettings
import java.net.URL
import kotlin.math.min

/**
 * Отвечает за загрузку и кеширование курсов.
 *
 */
class CourseRepository(containerName: String) {

    private val containerUrl = "https://storage.example/courses/$containerName"

    private val mainMapUrl = "$containerUrl/main_map.bin"

    private val nonEmptyCourseIds = mutableSetOf<CourseId>()

    private val cachedCourseData by lazy {
        ItemCache<CourseId, QuizContent> { courseId ->
            CachedSource(
                store = MemoryStore(),
                getRemoteData = {
                    a7.h_2.k<QuizContent> { emitter ->
                        val courseBytes = delegate.loadBytes(courseId)
                        // A course with no stored bytes fails with NotFoundException and is not
                        // fetched from the container.
                        if (courseBytes == null) {
                            emitter.b(Resources.NotFoundException("Not found course file"))
                        } else {
                            // The same flag picks both the decode mode and the proto version, so
                            // bytes decoded one way are never parsed with the other schema.
                            val courseData = UserInfo.decode(courseBytes, ModuleSettings.isMoscow())
                            val data = if (ModuleSettings.isMoscow()) {
                                val v2CourseData = CourseDataV2Proto.parseFrom(courseData)
                                parseCourseV2Proto(v2CourseData)
                            } else {
                                val proto = CourseDataProto.parseFrom(courseData)
                                parseCourseProto(proto)
                            }

                            // Content is handed to the delegate before it is emitted, so a
                            // subscriber never sees a course the delegate has not received.
                            delegate.saveContent(data, courseId)
                            emitter.e(data)
                            emitter.a()
                        }
                    }.O(v7.a_2.b())
                }
            )
        }
    }

    lateinit var delegate: CourseDelegate

    /**
     * This is false until loadCourseData has completed for the course at least once.
     */
    fun hasQuestions(courseId: CourseId) = courseId in nonEmptyCourseIds

    private fun parseCourseProto(courseDataProto: CourseDataProto): QuizContent {
        // Hidden questions are dropped here, so neither the flat list nor any category can include
        // them.
        val questions = courseDataProto.questionsList
            .asSequence()
            .filter { !it.hidden }
            .map { question ->
                Question(
                    id = question.id,
                    number = question.number,
                    questionText = question.text,
                    answers = question.answersList.map { answer ->
                        Answer(
                            id = answer.id,
                            text = answer.text,
                            isCorrect = (answer.id == question.correctAnswerId),
                        )
                    }.toImmutable(),
                    imageUrl = if (question.imageRef.isNotEmpty())
                        containerUrl + "/" + question.imageRef + ".jpg" else ""
                )
            }
            .toList()

        val packs = courseDataProto.categoriesList
            .asSequence()
            .map { category ->
                val questionIds = category.questionIdsList.toSet()
                QuestionsPack(
                    id = PackId(category.id),
                    name = category.name,
                    subname = category.subname,
                    questions = questions.filter { question ->
                        question.id in questionIds
                    },
                )
            }
            .toList()

        return QuizContent(questions, packs)
    }

    private fun parseCourseV2Proto(courseDataProto: CourseDataV2Proto): QuizContent {
        val questions = courseDataProto.questionsList
            .asSequence()
            .map { question ->
                Question(
                    id = question.id,
                    number = question.number,
                    questionText = question.text,
                    answers = question.answersList.map { answer ->
                        Answer(
                            id = answer.id,
                            text = answer.text,
                            isCorrect = answer.isCorrect
                        )
                    }.toImmutable(),
                    imageUrl = if (question.imageRef.isNotEmpty())
                        containerUrl + "/" + question.imageRef + ".jpg" else ""
                )
            }
            .toList()

        val packs = courseDataProto.categoriesList
            .asSequence()
            .map { category ->
                val questionIds = category.questionIdsList.toSet()
                QuestionsPack(
                    id = PackId(category.id),
                    name = category.name,
                    subname = category.subname,
                    questions = questions.filter { question ->
                        question.id in questionIds
                    },
                )
            }
            .toList()

        return QuizContent(questions, packs)
    }

    fun loadCategoryPacks(courseId: CourseId): a7.n_2<List<QuestionsPack>> {
        return loadCourseData(courseId)
            .f { it.packs.sortedBy { pack -> pack.id.id } }
    }

    fun loadQuestions(courseId: CourseId): a7.n_2<List<Question>> {
        return loadCourseData(courseId)
            .f { it.questions }
    }

    fun loadSections(): a7.n_2<List<Section>> {
        return a7.n_2
            .b<List<Section>> { emitter ->
                val mapData = URL(mainMapUrl).readBytes()
                val sections = SectionsProto.parseFrom(
                    UserInfo.decode(
                        mapData,
                        ModuleSettings.isMoscow(),
                    )
                )
                // The result is emitted only while the subscriber is still attached; sections are
                // saved only when emitted.
                if (!emitter.a()) {
                    emitter.onSuccess(
                        sections.sectionsList.map { section ->
                            Section(
                                name = section.name,
                                courses = section.coursesList.map { course ->
                                    Course(
                                        id = CourseId(course.id),
                                        name = course.name,
                                        fileName = course.fileName,
                                        parentName = section.name,
                                        imageUrls = course.imagesList,
                                        questionsCount = course.questionsCount,
                                        version = course.version,
                                        generatedDate = course.generatedDate,
                                    )
                                }
                            )
                        }
                    )
                }
            }
            .c { sections ->
                delegate.saveSections(sections)
            }
            .k(v7.a_2.b())
    }

    fun loadPack(courseId: CourseId, packId: PackId): a7.n_2<QuestionsPack> {
        // Ids below 100 are slices of 100 questions in file order, not stored categories; pack 3
        // covers questions 201..300, and the last slice is cut at questions.size.
        return if (packId.id < 100) {
            loadQuestions(courseId)
                .f { questions ->
                    val fromIndex = (packId.id - 1) * 100
                    val toIndex = min(packId.id * 100, questions.size)
                    QuestionsPack(
                        id = packId,
                        name = "${fromIndex + 1} - $toIndex",
                        subname = "",
                        questions = questions.subList(fromIndex, toIndex),
                    )
                }
        } else {
            // Ids of 100 and above must match a stored category; first throws
            // NoSuchElementException when none has this id.
            loadCategoryPacks(courseId).f { packs ->
                packs.first { pack -> pack.id == packId }
            }
        }
    }

    fun loadPacks(courseId: CourseId, packIds: Set<PackId>): a7.n_2<List<QuestionsPack>> {
        // Every pack is loaded, so one failing id fails the whole list.
        return a7.n_2.n(packIds.map { packId -> loadPack(courseId, packId) }) { packs ->
            packs.map { it as QuestionsPack }
        }
    }

    private fun loadCourseData(courseId: CourseId): a7.n_2<QuizContent> {
        return cachedCourseData.get(courseId)
            .s { result ->
                if (result.packs.isNotEmpty()) {
                    // The set tracks only the latest load, so a course that comes back with no
                    // packs stops counting as having questions.
                    nonEmptyCourseIds.add(courseId)
                } else {
                    nonEmptyCourseIds.remove(courseId)
                }
            }
            .I()
    }

    fun prefetchCourse(course: Course): a7.a_2 {
        return a7.a_2
            .c { emitter ->
                val courseData = URL("$containerUrl/${course.fileName}").readBytes()
                val quizContent = if (ModuleSettings.isMoscow()) {
                    val protoData = CourseDataV2Proto.parseFrom(
                        UserInfo.decode(courseData, ModuleSettings.isMoscow())
                    )
                    parseCourseV2Proto(protoData)
                } else {
                    val protoData = CourseDataProto.parseFrom(
                        UserInfo.decode(courseData, ModuleSettings.isMoscow())
                    )
                    parseCourseProto(protoData)
                }

                // The parsed content is cached before the raw bytes are saved, so a failed save
                // still leaves the content in memory.
                cachedCourseData.put(course.id, quizContent)
                // Raw bytes are stored undecoded; the remote source above decodes them again on
                // load.
                delegate.saveBytes(course, courseData)
                emitter.a()
            }
            .e(v7.a_2.b())
    }
}
