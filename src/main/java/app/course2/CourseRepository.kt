/*
 * Loads quiz courses and a section map from a remote container and turns their protobuf payloads
 * into model objects. Course bytes come from the delegate through a per-course in-memory cache, or
 * from the container URL when prefetching. In both paths the bytes pass through UserInfo.process
 * and are parsed with the V2 or V1 schema, depending on ModuleSettings.isMoscow(). Every public
 * course query derives its result from the cached QuizContent. The delegate must be assigned
 * before any load or prefetch runs, since the cache fetcher and success handlers call it.
 */
package app.course2

import android.content.res.Resources
import app.cache.CachedItem
import app.cache.KeyedCache
import app.cache.MemoryItemStorage
import app.quiz.data.Catalog as CourseDataProto
import app.quiz.data.Catalog2 as CourseDataV2Proto
import app.quiz.data.Quiz as SectionsProto
import com.rendalin.medical.data.storage.UserInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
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
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min

/**
 * Отвечает за загрузку и кеширование курсов.
 *
 */
class CourseRepository(containerName: String, baseUrl: String) {

    /**
     * The main map, course files and question images are all resolved under this base.
     */
    private val containerUrl = "$baseUrl/$containerName"

    private val mainMapUrl = "$containerUrl/main_map.bin"

    /**
     * Concurrent set written from io-thread callbacks in loadCourseData; it records which courses
     * last loaded with at least one pack, and prefetchCourse never updates it.
     */
    private val nonEmptyCourseIds: MutableSet<CourseId> = ConcurrentHashMap.newKeySet()

    /**
     * Created on first use; for each CourseId the cache builds an item whose fetcher reads stored
     * bytes from the delegate, parses them, writes the parsed result back and emits it once before
     * completing.
     */
    private val cachedCourseData by lazy {
        KeyedCache<CourseId, QuizContent> { courseId ->
            CachedItem(
                storage = MemoryItemStorage(),
                fetcher = {
                    Observable.create<QuizContent> { emitter ->
                        val courseBytes = delegate.loadCourseData(courseId)
                        // Missing stored bytes end the fetch with NotFoundException rather than an
                        // empty result.
                        if (courseBytes == null) {
                            emitter.onError(Resources.NotFoundException("Not found course file"))
                        } else {
                            // The same isMoscow flag drives both the byte processing and the
                            // schema choice, so the two always agree.
                            val courseData = UserInfo.process(courseBytes, ModuleSettings.isMoscow())
                            val data = if (ModuleSettings.isMoscow()) {
                                val v2CourseData = CourseDataV2Proto.parseFrom(courseData)
                                parseCourseV2Proto(v2CourseData)
                            } else {
                                val proto = CourseDataProto.parseFrom(courseData)
                                parseCourseProto(proto)
                            }

                            // The delegate receives the parsed content before subscribers do.
                            delegate.updateCourseData(data, courseId)
                            emitter.onNext(data)
                            emitter.onComplete()
                        }
                    }.subscribeOn(Schedulers.io())
                }
            )
        }
    }

    /**
     * Must be set before the cache fetcher, loadSections or prefetchCourse runs; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var delegate: CourseDataSource

    /**
     * True only after loadCourseData returned packs for this course; courses never loaded report
     * false.
     */
    fun hasQuestions(courseId: CourseId) = courseId in nonEmptyCourseIds

    /**
     * V1 schema: questions flagged isDeleted are dropped, and an answer is marked correct exactly
     * when its id equals the question's correctAnswerId; a non-empty imageRef becomes
     * containerUrl/imageRef.jpg, an empty one stays empty.
     */
    private fun parseCourseProto(courseDataProto: CourseDataProto): QuizContent {
        val questions = courseDataProto.questionsList
            .asSequence()
            .filter { !it.isDeleted }
            .map { question ->
                Question(
                    id = question.id,
                    number = question.number,
                    text = question.text,
                    answers = question.answersList.map { answer ->
                        Answer(
                            id = answer.id,
                            text = answer.text,
                            isCorrect = (answer.id == question.correctAnswerId),
                        )
                    }.toList(),
                    imageRef = if (question.imageRef.isNotEmpty())
                        containerUrl + "/" + question.imageRef + ".jpg" else ""
                )
            }
            .toList()

        // Each category keeps the questions whose ids it lists, in course order rather than
        // category order. Ids of dropped or absent questions are skipped, and repeated ids
        // collapse. For example, category ids [5, 2] over questions ordered 2, 5 give a pack
        // holding 2 then 5.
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

    /**
     * V2 schema: there is no deletion filter, and correctness comes from each answer's own
     * isCorrect flag, so several answers per question may be marked correct.
     */
    private fun parseCourseV2Proto(courseDataProto: CourseDataV2Proto): QuizContent {
        val questions = courseDataProto.questionsList
            .asSequence()
            .map { question ->
                Question(
                    id = question.id,
                    number = question.number,
                    text = question.text,
                    answers = question.answersList.map { answer ->
                        Answer(
                            id = answer.id,
                            text = answer.text,
                            isCorrect = answer.isCorrect
                        )
                    }.toList(),
                    imageRef = if (question.imageRef.isNotEmpty())
                        containerUrl + "/" + question.imageRef + ".jpg" else ""
                )
            }
            .toList()

        // Pack building matches parseCourseProto.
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

    /**
     * Packs are sorted by numeric id, whatever order the categories had in the file.
     */
    fun loadCategoryPacks(courseId: CourseId): Single<List<QuestionsPack>> {
        return loadCourseData(courseId)
            .map { it.packs.sortedBy { pack -> pack.id.id } }
    }

    fun loadQuestions(courseId: CourseId): Single<List<Question>> {
        return loadCourseData(courseId)
            .map { it.questions }
    }

    /**
     * Downloads main_map.bin synchronously on an io thread. A failing download or parse becomes
     * the Single's error, and the delegate saves sections only after a successful emission.
     */
    fun loadSections(): Single<List<Section>> {
        return Single
            .create<List<Section>> { emitter ->
                val mapData = URL(mainMapUrl).readBytes()
                val sections = SectionsProto.parseFrom(
                    UserInfo.process(
                        mapData,
                        ModuleSettings.isMoscow(),
                    )
                )
                // Skips emission if the subscriber disposed during the blocking download.
                if (!emitter.isDisposed) {
                    // Each Course gets its parent section's name copied into sectionName.
                    emitter.onSuccess(
                        sections.sectionsList.map { section ->
                            Section(
                                name = section.name,
                                courses = section.coursesList.map { course ->
                                    Course(
                                        id = CourseId(course.id),
                                        name = course.name,
                                        fileName = course.fileName,
                                        sectionName = section.name,
                                        images = course.imagesList,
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
            .doOnSuccess { sections ->
                delegate.saveSections(sections)
            }
            .subscribeOn(Schedulers.io())
    }

    fun loadPack(courseId: CourseId, packId: PackId): Single<QuestionsPack> {
        // Ids below PackId.FIRST_SECTION select numbered blocks of 100 questions; other ids select
        // category packs by id.
        return if (packId.id < PackId.FIRST_SECTION) {
            loadQuestions(courseId)
                .map { questions ->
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
            // When no category pack has this id, first throws NoSuchElementException, which
            // arrives as the Single's error.
            loadCategoryPacks(courseId).map { packs ->
                packs.first { pack -> pack.id == packId }
            }
        }
    }

    fun loadPacks(courseId: CourseId, packIds: Set<PackId>): Single<List<QuestionsPack>> {
        // Runs one loadPack per id and combines them in the set's iteration order; any failing
        // pack fails the whole list.
        return Single.zip(packIds.map { packId -> loadPack(courseId, packId) }) { packs ->
            packs.map { it as QuestionsPack }
        }
    }

    private fun loadCourseData(courseId: CourseId): Single<QuizContent> {
        // singleOrError requires the cache to emit exactly one item; the pack check keeps
        // nonEmptyCourseIds in step with the latest loaded content.
        return cachedCourseData.fetchItem(courseId)
            .doOnNext { result ->
                if (result.packs.isNotEmpty()) {
                    nonEmptyCourseIds.add(courseId)
                } else {
                    nonEmptyCourseIds.remove(courseId)
                }
            }
            .singleOrError()
    }

    /**
     * Downloads course.fileName, parses it like the cache fetcher and stores the result under
     * course.id; the delegate receives the downloaded bytes as they were before UserInfo.process.
     */
    fun prefetchCourse(course: Course): Completable {
        return Completable
            .create { emitter ->
                val courseData = URL("$containerUrl/${course.fileName}").readBytes()
                val quizContent = if (ModuleSettings.isMoscow()) {
                    val protoData = CourseDataV2Proto.parseFrom(
                        UserInfo.process(courseData, ModuleSettings.isMoscow())
                    )
                    parseCourseV2Proto(protoData)
                } else {
                    val protoData = CourseDataProto.parseFrom(
                        UserInfo.process(courseData, ModuleSettings.isMoscow())
                    )
                    parseCourseProto(protoData)
                }

                // The cache is filled before the delegate save; an exception from either ends the
                // Completable with an error.
                cachedCourseData.putItem(course.id, quizContent)
                delegate.saveCourseData(course, courseData)
                emitter.onComplete()
            }
            .subscribeOn(Schedulers.io())
    }
}
