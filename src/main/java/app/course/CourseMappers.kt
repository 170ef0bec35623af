/*
 * Converts between domain models and their protobuf forms for storage. toCourses and
 * toCoursesProto map per-course user data both ways, turning the proto lists into sets and back.
 * toExamProto and toExamDomain map a running exam, a session kind plus questions and passed
 * questions, through the proto's one-of exam type. Questions go through toQuestionProto and
 * toQuestion, which keep one correct answer id per question.
 */
package app.course

import app.answerquestions.AnswerQuestionsState
import app.exam.CoursesInfo
import app.training.session.Session
import quiz.model.Answer
import quiz.model.CourseId
import quiz.model.CourseUserData
import quiz.model.PackId
import quiz.model.PassedQuestion
import quiz.model.Question
import app.exam.ExamState as ExamStateProto

/**
 * Repeated ranges or favorites in the proto collapse into one entry each when turned into sets.
 */
fun toCourses(coursesInfo: CoursesInfo): List<CourseUserData> =
    coursesInfo.coursesList.map { course ->
        CourseUserData(
            CourseId(course.courseId),
            course.completedRangesList.toSet(),
            course.successExams,
            course.favoritesList.toSet()
        )
    }

/**
 * Sets are written in their iteration order, so the stored list order follows the set.
 */
fun toCoursesProto(courses: List<CourseUserData>): CoursesInfo =
    CoursesInfo.newBuilder()
        .addAllCourses(courses.map { course ->
            CoursesInfo.CourseInfo.newBuilder()
                .setCourseId(course.courseId.value)
                .addAllCompletedRanges(course.completedRanges)
                .setSuccessExams(course.successExams)
                .addAllFavorites(course.favorites)
                .build()
        })
        .build()

/**
 * The proto has one kind for both ReviewSession and OtherSession, so both are stored as
 * ExamPassedBlock and come back as ReviewSession. The proto keeps one correct answer per question.
 */
fun toExamProto(exam: AnswerQuestionsState): ExamStateProto {
    // The builder gets the exam kind first; the questions are added to the same builder below.
    val builder = ExamStateProto.newBuilder()
    // Every session kind carries a course id, so it is read once for all branches.
    val courseId = exam.examType.courseId.value
    // Each branch sets one case of the proto's exam type; for example, PackTestSession with pack 3
    // and count 20 becomes a ShortExam with range id 3 and count 20.
    when (val session = exam.examType) {
        is Session.BasicSession -> builder.setSimpleExam(
            ExamStateProto.SimpleExam.newBuilder().setCourseId(courseId).build()
        )
        is Session.PackTestSession -> builder.setShortExam(
            ExamStateProto.ShortExam.newBuilder()
                .setCourseId(courseId)
                .setRange(toRangeProto(session.packId))
                .setCount(session.count)
                .build()
        )
        is Session.PackSession -> builder.setTraining(
            ExamStateProto.Training.newBuilder()
                .setCourseId(courseId)
                .setRange(toRangeProto(session.packId))
                .build()
        )
        is Session.CountSession -> builder.setFavorites(
            ExamStateProto.Favorites.newBuilder().setCourseId(courseId).setCount(session.count).build()
        )
        is Session.FailedQuestionsSession -> builder.setCorrectionWork(
            ExamStateProto.CorrectionWork.newBuilder()
                .setCourseId(courseId)
                .addAllFailedQuestions(session.failedQuestions)
                .build()
        )
        is Session.ReviewSession, is Session.OtherSession -> builder.setExamPassedBlock(
            ExamStateProto.ExamPassedBlock.newBuilder().setCourseId(courseId).build()
        )
    }
    // Passed questions store the whole question again beside the chosen answer id, so they can be
    // rebuilt without the question list.
    return builder
        .addAllQuestions(exam.examState.questions.map(::toQuestionProto))
        .addAllPassedQuestions(exam.examState.passedQuestions.map { passed ->
            ExamStateProto.PassedQuestion.newBuilder()
                .setQuestion(toQuestionProto(passed.question))
                .setAnswerId(passed.answerId)
                .build()
        })
        .build()
}

/**
 * Throws when the stored exam has no kind.
 */
fun toExamDomain(proto: ExamStateProto): AnswerQuestionsState {
    // Each proto kind maps back to the session it came from, with its course id, range and count;
    // a not-set kind falls to the else branch.
    val session = when (proto.examTypeCase) {
        ExamStateProto.ExamTypeCase.SIMPLE_EXAM ->
            Session.BasicSession(CourseId(proto.simpleExam.courseId))
        ExamStateProto.ExamTypeCase.SHORT_EXAM -> Session.PackTestSession(
            CourseId(proto.shortExam.courseId), PackId(proto.shortExam.range.id), proto.shortExam.count
        )
        ExamStateProto.ExamTypeCase.TRAINING ->
            Session.PackSession(CourseId(proto.training.courseId), PackId(proto.training.range.id))
        ExamStateProto.ExamTypeCase.FAVORITES ->
            Session.CountSession(CourseId(proto.favorites.courseId), proto.favorites.count)
        ExamStateProto.ExamTypeCase.CORRECTION_WORK -> Session.FailedQuestionsSession(
            CourseId(proto.correctionWork.courseId), proto.correctionWork.failedQuestionsList.toSet()
        )
        ExamStateProto.ExamTypeCase.EXAM_PASSED_BLOCK ->
            Session.ReviewSession(CourseId(proto.examPassedBlock.courseId))
        else -> throw IllegalStateException("Exam type is not set")
    }
    // The stored questions and passed questions are rebuilt as a QuestionsState.
    val examState = ExamState.QuestionsState(
        proto.questionsList.map(::toQuestion),
        proto.passedQuestionsList.map { passed ->
            PassedQuestion(toQuestion(passed.question), passed.answerId)
        }
    )
    return AnswerQuestionsState(session, examState)
}

/**
 * A range stores only the pack id.
 */
private fun toRangeProto(packId: PackId): ExamStateProto.Range =
    ExamStateProto.Range.newBuilder().setId(packId.value).build()

/**
 * Only the first correct answer's id is stored; with no correct answer, 0 is written.
 */
private fun toQuestionProto(question: Question): ExamStateProto.Question =
    ExamStateProto.Question.newBuilder()
        .setId(question.id)
        .setNumber(question.number)
        .setText(question.text)
        .setCorrectAnswerId(question.answers.firstOrNull { it.isCorrect }?.id ?: 0)
        .addAllAnswers(question.answers.map { answer ->
            ExamStateProto.Answer.newBuilder().setId(answer.id).setText(answer.text).build()
        })
        .setImageRef(question.imageRef)
        .build()

/**
 * Each answer is marked correct when its id equals the stored correct id, so at most one answer
 * per question comes back correct.
 */
private fun toQuestion(proto: ExamStateProto.Question): Question =
    Question(
        id = proto.id,
        number = proto.number,
        text = proto.text,
        answers = proto.answersList.map { answer ->
            Answer(answer.id, answer.text, answer.id == proto.correctAnswerId)
        },
        imageRef = proto.imageRef
    )
