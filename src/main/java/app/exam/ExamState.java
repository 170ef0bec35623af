package app.exam;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

@SuppressWarnings("all")
public final class ExamState extends
    GeneratedMessageLite<
        ExamState, ExamState.ExamStateBuilder> implements
    MessageLiteOrBuilder {

  public enum ExamTypeCase
      implements Internal.EnumLite {
    SIMPLE_EXAM(1),
    SHORT_EXAM(2),
    TRAINING(3),
    FAVORITES(4),
    CORRECTION_WORK(5),
    EXAM_PASSED_BLOCK(6),
    EXAMTYPE_NOT_SET(0);
    private final int value;
    private ExamTypeCase(int value) {
      this.value = value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number, or null if there is none.
     */
    public static ExamTypeCase forNumber(int value) {
      switch (value) {
        case 1: return SIMPLE_EXAM;
        case 2: return SHORT_EXAM;
        case 3: return TRAINING;
        case 4: return FAVORITES;
        case 5: return CORRECTION_WORK;
        case 6: return EXAM_PASSED_BLOCK;
        case 0: return EXAMTYPE_NOT_SET;
        default: return null;
      }
    }
    @Override
    public int getNumber() {
      return this.value;
    }
  };

  public static final class Range extends
      GeneratedMessageLite<
          Range, Range.RangeBuilder> implements
      MessageLiteOrBuilder {
    private Range() {}
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * @return The id.
     */
    public int getId() {
      return id_;
    }
    /**
     * @param value The id to set.
     */
    private void setId(int value){
      
      id_ = value;
    }

    public static RangeBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static final class RangeBuilder extends
        GeneratedMessageLite.Builder<Range, RangeBuilder> implements
        MessageLiteOrBuilder {
      public RangeBuilder setId(int value) {
        copyOnWrite();((Range)instance).setId(value);
        return this;
      }
      private RangeBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
    public static Range getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Range DEFAULT_INSTANCE = new Range();
    static {
      GeneratedMessageLite.registerDefaultInstance(Range.class, DEFAULT_INSTANCE);
    }

    @SuppressWarnings("unused")
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Range();
        }
        case NEW_BUILDER: {
          return new RangeBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "id_",
          };
          String info =
            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Range> parser = PARSER;
          if (parser == null) {
            synchronized (Range.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Range>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static volatile Parser<Range> PARSER;
  }

  public static final class Answer extends
      GeneratedMessageLite<
          Answer, Answer.AnswerBuilder> implements
      MessageLiteOrBuilder {
    private Answer() {
      text_ = "";
    }
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * @return The id.
     */
    public int getId() {
      return id_;
    }
    /**
     * @param value The id to set.
     */
    private void setId(int value){
      
      id_ = value;
    }

    public static final int TEXT_FIELD_NUMBER = 2;
    private String text_;
    /**
     * @return The text.
     */
    public String getText() {
      return text_;
    }
    /**
     * @param value The text to set.
     */
    private void setText(String value){
      value.getClass();
  text_ = value;
    }

    public static AnswerBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static final class AnswerBuilder extends
        GeneratedMessageLite.Builder<Answer, AnswerBuilder> implements
        MessageLiteOrBuilder {
      public AnswerBuilder setId(int value) {
        copyOnWrite();((Answer)instance).setId(value);
        return this;
      }
      public AnswerBuilder setText(String value) {
        copyOnWrite();((Answer)instance).setText(value);
        return this;
      }
      private AnswerBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }

    private static final Answer DEFAULT_INSTANCE = new Answer();
    static {
      GeneratedMessageLite.registerDefaultInstance(Answer.class, DEFAULT_INSTANCE);
    }

    @SuppressWarnings("unused")
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Answer();
        }
        case NEW_BUILDER: {
          return new AnswerBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "id_",
            "text_",
          };
          String info =
            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0208";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Answer> parser = PARSER;
          if (parser == null) {
            synchronized (Answer.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Answer>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static volatile Parser<Answer> PARSER;
  }

  public static final class Question extends
      GeneratedMessageLite<
          Question, Question.QuestionBuilder> implements
      MessageLiteOrBuilder {
    private Question() {
      text_ = "";
      imageRef_ = "";
    }
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * @return The id.
     */
    public int getId() {
      return id_;
    }
    /**
     * @param value The id to set.
     */
    private void setId(int value){
      
      id_ = value;
    }

    public static final int NUMBER_FIELD_NUMBER = 2;
    private int number_;
    /**
     * @return The number.
     */
    public int getNumber() {
      return number_;
    }
    /**
     * @param value The number to set.
     */
    private void setNumber(int value){
      
      number_ = value;
    }

    public static final int TEXT_FIELD_NUMBER = 3;
    private String text_;
    /**
     * @return The text.
     */
    public String getText() {
      return text_;
    }
    /**
     * @param value The text to set.
     */
    private void setText(String value){
      value.getClass();
  text_ = value;
    }

    public static final int CORRECT_ANSWER_ID_FIELD_NUMBER = 4;
    private int correctAnswerId_;
    /**
     * @return The correctAnswerId.
     */
    public int getCorrectAnswerId() {
      return correctAnswerId_;
    }
    /**
     * @param value The correctAnswerId to set.
     */
    private void setCorrectAnswerId(int value){
      
      correctAnswerId_ = value;
    }

    public static final int ANSWERS_FIELD_NUMBER = 5;
    private Internal.ProtobufList<Answer> answers_;
    {
      answers_ = GeneratedMessageLite.emptyProtobufList();
    }
    public List<Answer> getAnswersList() {
      return answers_;
    }
    private void addAllAnswers(
        Iterable<? extends Answer> values) {
      ensureAnswersIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(values, answers_);
    }

    private void ensureAnswersIsMutable() {
      Internal.ProtobufList<Answer> tmp = answers_;
      if (!tmp.isModifiable()) {
        answers_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    public static final int DELETED_FIELD_NUMBER = 6;
    private boolean deleted_;

    public static final int IMAGE_REF_FIELD_NUMBER = 7;
    private String imageRef_;
    /**
     * @return The imageRef.
     */
    public String getImageRef() {
      return imageRef_;
    }
    /**
     * @param value The imageRef to set.
     */
    private void setImageRef(String value){
      value.getClass();
  imageRef_ = value;
    }

    public static QuestionBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static final class QuestionBuilder extends
        GeneratedMessageLite.Builder<Question, QuestionBuilder> implements
        MessageLiteOrBuilder {
      public QuestionBuilder setId(int value) {
        copyOnWrite();((Question)instance).setId(value);
        return this;
      }
      public QuestionBuilder setNumber(int value) {
        copyOnWrite();((Question)instance).setNumber(value);
        return this;
      }
      public QuestionBuilder setText(String value) {
        copyOnWrite();((Question)instance).setText(value);
        return this;
      }
      public QuestionBuilder setCorrectAnswerId(int value) {
        copyOnWrite();((Question)instance).setCorrectAnswerId(value);
        return this;
      }
      public QuestionBuilder addAllAnswers(
          Iterable<? extends Answer> values) {
        copyOnWrite();((Question)instance).addAllAnswers(values);
        return this;
      }
      public QuestionBuilder setImageRef(String value) {
        copyOnWrite();((Question)instance).setImageRef(value);
        return this;
      }
      private QuestionBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
    public static Question getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Question DEFAULT_INSTANCE = new Question();
    static {
      GeneratedMessageLite.registerDefaultInstance(Question.class, DEFAULT_INSTANCE);
    }

    @SuppressWarnings("unused")
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Question();
        }
        case NEW_BUILDER: {
          return new QuestionBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "id_",
            "number_",
            "text_",
            "correctAnswerId_",
            "answers_",
            Answer.class,
            "deleted_",
            "imageRef_",
          };
          String info =
            "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0001\u0000\u0001\u0004\u0002\u0004\u0003\u0208\u0004\u0004\u0005\u001b\u0006\u0007\u0007\u0208";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Question> parser = PARSER;
          if (parser == null) {
            synchronized (Question.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Question>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static volatile Parser<Question> PARSER;
  }
  public static final class PassedQuestion extends
      GeneratedMessageLite<
          PassedQuestion, PassedQuestion.PassedQuestionBuilder> implements
      MessageLiteOrBuilder {
    private PassedQuestion() {}
    public static final int QUESTION_FIELD_NUMBER = 1;
    private Question question_;
    /**
     * @return The question, or the default question when none is set.
     */
    public Question getQuestion() {
      return question_ == null ? Question.getDefaultInstance() : question_;
    }
    private void setQuestion(Question value) {
      value.getClass();
  question_ = value;
    }

    public static final int ANSWER_ID_FIELD_NUMBER = 2;
    private int answerId_;
    /**
     * @return The answerId.
     */
    public int getAnswerId() {
      return answerId_;
    }
    /**
     * @param value The answerId to set.
     */
    private void setAnswerId(int value){
      
      answerId_ = value;
    }

    public static PassedQuestionBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static final class PassedQuestionBuilder extends
        GeneratedMessageLite.Builder<PassedQuestion, PassedQuestionBuilder> implements
        MessageLiteOrBuilder {
      public PassedQuestionBuilder setQuestion(Question value) {
        copyOnWrite();((PassedQuestion)instance).setQuestion(value);
        return this;
      }
      public PassedQuestionBuilder setAnswerId(int value) {
        copyOnWrite();((PassedQuestion)instance).setAnswerId(value);
        return this;
      }
      private PassedQuestionBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }

    private static final PassedQuestion DEFAULT_INSTANCE = new PassedQuestion();
    static {
      GeneratedMessageLite.registerDefaultInstance(PassedQuestion.class, DEFAULT_INSTANCE);
    }

    @SuppressWarnings("unused")
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PassedQuestion();
        }
        case NEW_BUILDER: {
          return new PassedQuestionBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "question_",
            "answerId_",
          };
          String info =
            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\u0004";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<PassedQuestion> parser = PARSER;
          if (parser == null) {
            synchronized (PassedQuestion.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<PassedQuestion>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static volatile Parser<PassedQuestion> PARSER;
  }

  public static final class SimpleExam extends
      GeneratedMessageLite<
          SimpleExam, SimpleExam.SimpleExamBuilder> implements
      MessageLiteOrBuilder {
    private SimpleExam() {
      courseId_ = "";
    }
    public static final int COURSE_ID_FIELD_NUMBER = 1;
    private String courseId_;
    /**
     * @return The courseId.
     */
    public String getCourseId() {
      return courseId_;
    }
    /**
     * @param value The courseId to set.
     */
    private void setCourseId(String value){
      value.getClass();
  courseId_ = value;
    }

    public static SimpleExamBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static final class SimpleExamBuilder extends
        GeneratedMessageLite.Builder<SimpleExam, SimpleExamBuilder> implements
        MessageLiteOrBuilder {
      public SimpleExamBuilder setCourseId(String value) {
        copyOnWrite();((SimpleExam)instance).setCourseId(value);
        return this;
      }
      private SimpleExamBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
    public static SimpleExam getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final SimpleExam DEFAULT_INSTANCE = new SimpleExam();
    static {
      GeneratedMessageLite.registerDefaultInstance(SimpleExam.class, DEFAULT_INSTANCE);
    }

    @SuppressWarnings("unused")
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SimpleExam();
        }
        case NEW_BUILDER: {
          return new SimpleExamBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "courseId_",
          };
          String info =
            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<SimpleExam> parser = PARSER;
          if (parser == null) {
            synchronized (SimpleExam.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<SimpleExam>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static volatile Parser<SimpleExam> PARSER;
  }

  public static final class ShortExam extends
      GeneratedMessageLite<
          ShortExam, ShortExam.ShortExamBuilder> implements
      MessageLiteOrBuilder {
    private ShortExam() {
      courseId_ = "";
    }
    public static final int COURSE_ID_FIELD_NUMBER = 1;
    private String courseId_;
    /**
     * @return The courseId.
     */
    public String getCourseId() {
      return courseId_;
    }
    /**
     * @param value The courseId to set.
     */
    private void setCourseId(String value){
      value.getClass();
  courseId_ = value;
    }

    public static final int RANGE_FIELD_NUMBER = 2;
    private Range range_;
    /**
     * @return The range, or the default range when none is set.
     */
    public Range getRange() {
      return range_ == null ? Range.getDefaultInstance() : range_;
    }
    private void setRange(Range value) {
      value.getClass();
  range_ = value;
    }

    public static final int COUNT_FIELD_NUMBER = 3;
    private int count_;
    /**
     * @return The count.
     */
    public int getCount() {
      return count_;
    }
    /**
     * @param value The count to set.
     */
    private void setCount(int value){
      
      count_ = value;
    }

    public static ShortExamBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static final class ShortExamBuilder extends
        GeneratedMessageLite.Builder<ShortExam, ShortExamBuilder> implements
        MessageLiteOrBuilder {
      public ShortExamBuilder setCourseId(String value) {
        copyOnWrite();((ShortExam)instance).setCourseId(value);
        return this;
      }
      public ShortExamBuilder setRange(Range value) {
        copyOnWrite();((ShortExam)instance).setRange(value);
        return this;
      }
      public ShortExamBuilder setCount(int value) {
        copyOnWrite();((ShortExam)instance).setCount(value);
        return this;
      }
      private ShortExamBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
    public static ShortExam getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final ShortExam DEFAULT_INSTANCE = new ShortExam();
    static {
      GeneratedMessageLite.registerDefaultInstance(ShortExam.class, DEFAULT_INSTANCE);
    }

    @SuppressWarnings("unused")
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ShortExam();
        }
        case NEW_BUILDER: {
          return new ShortExamBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "courseId_",
            "range_",
            "count_",
          };
          String info =
            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\t\u0003\u0004";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ShortExam> parser = PARSER;
          if (parser == null) {
            synchronized (ShortExam.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<ShortExam>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static volatile Parser<ShortExam> PARSER;
  }

  public static final class Training extends
      GeneratedMessageLite<
          Training, Training.TrainingBuilder> implements
      MessageLiteOrBuilder {
    private Training() {
      courseId_ = "";
    }
    public static final int COURSE_ID_FIELD_NUMBER = 1;
    private String courseId_;
    /**
     * @return The courseId.
     */
    public String getCourseId() {
      return courseId_;
    }
    /**
     * @param value The courseId to set.
     */
    private void setCourseId(String value){
      value.getClass();
  courseId_ = value;
    }

    public static final int RANGE_FIELD_NUMBER = 2;
    private Range range_;
    /**
     * @return The range, or the default range when none is set.
     */
    public Range getRange() {
      return range_ == null ? Range.getDefaultInstance() : range_;
    }
    private void setRange(Range value) {
      value.getClass();
  range_ = value;
    }

    public static TrainingBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static final class TrainingBuilder extends
        GeneratedMessageLite.Builder<Training, TrainingBuilder> implements
        MessageLiteOrBuilder {
      public TrainingBuilder setCourseId(String value) {
        copyOnWrite();((Training)instance).setCourseId(value);
        return this;
      }
      public TrainingBuilder setRange(Range value) {
        copyOnWrite();((Training)instance).setRange(value);
        return this;
      }
      private TrainingBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
    public static Training getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Training DEFAULT_INSTANCE = new Training();
    static {
      GeneratedMessageLite.registerDefaultInstance(Training.class, DEFAULT_INSTANCE);
    }

    @SuppressWarnings("unused")
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Training();
        }
        case NEW_BUILDER: {
          return new TrainingBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "courseId_",
            "range_",
          };
          String info =
            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\t";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Training> parser = PARSER;
          if (parser == null) {
            synchronized (Training.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Training>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static volatile Parser<Training> PARSER;
  }

  public static final class Favorites extends
      GeneratedMessageLite<
          Favorites, Favorites.FavoritesBuilder> implements
      MessageLiteOrBuilder {
    private Favorites() {
      courseId_ = "";
    }
    public static final int COURSE_ID_FIELD_NUMBER = 1;
    private String courseId_;
    /**
     * @return The courseId.
     */
    public String getCourseId() {
      return courseId_;
    }
    /**
     * @param value The courseId to set.
     */
    private void setCourseId(String value){
      value.getClass();
  courseId_ = value;
    }

    public static final int COUNT_FIELD_NUMBER = 2;
    private int count_;
    /**
     * @return The count.
     */
    public int getCount() {
      return count_;
    }
    /**
     * @param value The count to set.
     */
    private void setCount(int value){
      
      count_ = value;
    }

    public static FavoritesBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static final class FavoritesBuilder extends
        GeneratedMessageLite.Builder<Favorites, FavoritesBuilder> implements
        MessageLiteOrBuilder {
      public FavoritesBuilder setCourseId(String value) {
        copyOnWrite();((Favorites)instance).setCourseId(value);
        return this;
      }
      public FavoritesBuilder setCount(int value) {
        copyOnWrite();((Favorites)instance).setCount(value);
        return this;
      }
      private FavoritesBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
    public static Favorites getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Favorites DEFAULT_INSTANCE = new Favorites();
    static {
      GeneratedMessageLite.registerDefaultInstance(Favorites.class, DEFAULT_INSTANCE);
    }

    @SuppressWarnings("unused")
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Favorites();
        }
        case NEW_BUILDER: {
          return new FavoritesBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "courseId_",
            "count_",
          };
          String info =
            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0004";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Favorites> parser = PARSER;
          if (parser == null) {
            synchronized (Favorites.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Favorites>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static volatile Parser<Favorites> PARSER;
  }

  public static final class CorrectionWork extends
      GeneratedMessageLite<
          CorrectionWork, CorrectionWork.CorrectionWorkBuilder> implements
      MessageLiteOrBuilder {
    private CorrectionWork() {
      courseId_ = "";
      failedQuestions_ = emptyIntList();
    }
    public static final int COURSE_ID_FIELD_NUMBER = 1;
    private String courseId_;
    /**
     * @return The courseId.
     */
    public String getCourseId() {
      return courseId_;
    }
    /**
     * @param value The courseId to set.
     */
    private void setCourseId(String value){
      value.getClass();
  courseId_ = value;
    }

    public static final int FAILED_QUESTIONS_FIELD_NUMBER = 2;
    private Internal.IntList failedQuestions_;
    private int failedQuestionsMemoizedSerializedSize = -1;
    /**
     * @return A list containing the failedQuestions.
     */
    public List<Integer>
        getFailedQuestionsList() {
      return failedQuestions_;
    }
    private void addAllFailedQuestions(
        Iterable<? extends Integer> values) {
      ensureFailedQuestionsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(values, failedQuestions_);
    }

    private void ensureFailedQuestionsIsMutable() {
      Internal.IntList tmp = failedQuestions_;
      if (!tmp.isModifiable()) {
        failedQuestions_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    public static CorrectionWorkBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static final class CorrectionWorkBuilder extends
        GeneratedMessageLite.Builder<CorrectionWork, CorrectionWorkBuilder> implements
        MessageLiteOrBuilder {
      public CorrectionWorkBuilder setCourseId(String value) {
        copyOnWrite();((CorrectionWork)instance).setCourseId(value);
        return this;
      }
      public CorrectionWorkBuilder addAllFailedQuestions(
          Iterable<? extends Integer> values) {
        copyOnWrite();((CorrectionWork)instance).addAllFailedQuestions(values);
        return this;
      }
      private CorrectionWorkBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
    public static CorrectionWork getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final CorrectionWork DEFAULT_INSTANCE = new CorrectionWork();
    static {
      GeneratedMessageLite.registerDefaultInstance(CorrectionWork.class, DEFAULT_INSTANCE);
    }

    @SuppressWarnings("unused")
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new CorrectionWork();
        }
        case NEW_BUILDER: {
          return new CorrectionWorkBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "courseId_",
            "failedQuestions_",
          };
          String info =
            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0208\u0002\'";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<CorrectionWork> parser = PARSER;
          if (parser == null) {
            synchronized (CorrectionWork.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<CorrectionWork>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static volatile Parser<CorrectionWork> PARSER;
  }

  public static final class ExamPassedBlock extends
      GeneratedMessageLite<
          ExamPassedBlock, ExamPassedBlock.ExamPassedBlockBuilder> implements
      MessageLiteOrBuilder {
    private ExamPassedBlock() {
      courseId_ = "";
    }
    public static final int COURSE_ID_FIELD_NUMBER = 1;
    private String courseId_;
    /**
     * @return The courseId.
     */
    public String getCourseId() {
      return courseId_;
    }
    /**
     * @param value The courseId to set.
     */
    private void setCourseId(String value){
      value.getClass();
  courseId_ = value;
    }

    public static ExamPassedBlockBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static final class ExamPassedBlockBuilder extends
        GeneratedMessageLite.Builder<ExamPassedBlock, ExamPassedBlockBuilder> implements
        MessageLiteOrBuilder {
      public ExamPassedBlockBuilder setCourseId(String value) {
        copyOnWrite();((ExamPassedBlock)instance).setCourseId(value);
        return this;
      }
      private ExamPassedBlockBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
    public static ExamPassedBlock getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final ExamPassedBlock DEFAULT_INSTANCE = new ExamPassedBlock();
    static {
      GeneratedMessageLite.registerDefaultInstance(ExamPassedBlock.class, DEFAULT_INSTANCE);
    }

    @SuppressWarnings("unused")
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ExamPassedBlock();
        }
        case NEW_BUILDER: {
          return new ExamPassedBlockBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "courseId_",
          };
          String info =
            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ExamPassedBlock> parser = PARSER;
          if (parser == null) {
            synchronized (ExamPassedBlock.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<ExamPassedBlock>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static volatile Parser<ExamPassedBlock> PARSER;
  }

  private ExamState() {}

  public static final int SIMPLE_EXAM_FIELD_NUMBER = 1;
  public SimpleExam getSimpleExam() {
    if (examTypeCase_ == 1) {
       return (SimpleExam) examType_;
    }
    return SimpleExam.getDefaultInstance();
  }
  private void setSimpleExam(SimpleExam value) {
    value.getClass();
    examType_ = value;
    examTypeCase_ = 1;
  }

  public static final int SHORT_EXAM_FIELD_NUMBER = 2;
  public ShortExam getShortExam() {
    if (examTypeCase_ == 2) {
       return (ShortExam) examType_;
    }
    return ShortExam.getDefaultInstance();
  }
  private void setShortExam(ShortExam value) {
    value.getClass();
    examType_ = value;
    examTypeCase_ = 2;
  }

  public static final int TRAINING_FIELD_NUMBER = 3;
  public Training getTraining() {
    if (examTypeCase_ == 3) {
       return (Training) examType_;
    }
    return Training.getDefaultInstance();
  }
  private void setTraining(Training value) {
    value.getClass();
    examType_ = value;
    examTypeCase_ = 3;
  }

  public static final int FAVORITES_FIELD_NUMBER = 4;
  public Favorites getFavorites() {
    if (examTypeCase_ == 4) {
       return (Favorites) examType_;
    }
    return Favorites.getDefaultInstance();
  }
  private void setFavorites(Favorites value) {
    value.getClass();
    examType_ = value;
    examTypeCase_ = 4;
  }

  public static final int CORRECTION_WORK_FIELD_NUMBER = 5;
  public CorrectionWork getCorrectionWork() {
    if (examTypeCase_ == 5) {
       return (CorrectionWork) examType_;
    }
    return CorrectionWork.getDefaultInstance();
  }
  private void setCorrectionWork(CorrectionWork value) {
    value.getClass();
    examType_ = value;
    examTypeCase_ = 5;
  }

  public static final int EXAM_PASSED_BLOCK_FIELD_NUMBER = 6;
  public ExamPassedBlock getExamPassedBlock() {
    if (examTypeCase_ == 6) {
       return (ExamPassedBlock) examType_;
    }
    return ExamPassedBlock.getDefaultInstance();
  }
  private void setExamPassedBlock(ExamPassedBlock value) {
    value.getClass();
    examType_ = value;
    examTypeCase_ = 6;
  }

  public static final int QUESTIONS_FIELD_NUMBER = 10;
  private Internal.ProtobufList<Question> questions_;
  {
    questions_ = GeneratedMessageLite.emptyProtobufList();
  }
  public List<Question> getQuestionsList() {
    return questions_;
  }
  private void addAllQuestions(
      Iterable<? extends Question> values) {
    ensureQuestionsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(values, questions_);
  }

  private void ensureQuestionsIsMutable() {
    Internal.ProtobufList<Question> tmp = questions_;
    if (!tmp.isModifiable()) {
      questions_ =
          GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  public static final int PASSED_QUESTIONS_FIELD_NUMBER = 11;
  private Internal.ProtobufList<PassedQuestion> passedQuestions_;
  {
    passedQuestions_ = GeneratedMessageLite.emptyProtobufList();
  }
  public List<PassedQuestion> getPassedQuestionsList() {
    return passedQuestions_;
  }
  private void addAllPassedQuestions(
      Iterable<? extends PassedQuestion> values) {
    ensurePassedQuestionsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(values, passedQuestions_);
  }

  private void ensurePassedQuestionsIsMutable() {
    Internal.ProtobufList<PassedQuestion> tmp = passedQuestions_;
    if (!tmp.isModifiable()) {
      passedQuestions_ =
          GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  public static final int CURRENT_QUESTION_FIELD_NUMBER = 12;
  // Only filled in by the protobuf runtime when parsing.
  private Question currentQuestion_;

  public static final int LAST_ANSWER_ID_FIELD_NUMBER = 13;
  private int lastAnswerId_;

  private Object examType_;
  // Field number of the exam type held in examType_, 0 when none is set.
  private int examTypeCase_ = 0;
  public ExamTypeCase
  getExamTypeCase() {
    return ExamTypeCase.forNumber(
        examTypeCase_);
  }

  public static ExamStateBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static final class ExamStateBuilder extends
      GeneratedMessageLite.Builder<ExamState, ExamStateBuilder> implements
      MessageLiteOrBuilder {
    public ExamStateBuilder setSimpleExam(SimpleExam value) {
      copyOnWrite();((ExamState)instance).setSimpleExam(value);
      return this;
    }
    public ExamStateBuilder setShortExam(ShortExam value) {
      copyOnWrite();((ExamState)instance).setShortExam(value);
      return this;
    }
    public ExamStateBuilder setTraining(Training value) {
      copyOnWrite();((ExamState)instance).setTraining(value);
      return this;
    }
    public ExamStateBuilder setFavorites(Favorites value) {
      copyOnWrite();((ExamState)instance).setFavorites(value);
      return this;
    }
    public ExamStateBuilder setCorrectionWork(CorrectionWork value) {
      copyOnWrite();((ExamState)instance).setCorrectionWork(value);
      return this;
    }
    public ExamStateBuilder setExamPassedBlock(ExamPassedBlock value) {
      copyOnWrite();((ExamState)instance).setExamPassedBlock(value);
      return this;
    }
    public ExamStateBuilder addAllQuestions(
        Iterable<? extends Question> values) {
      copyOnWrite();((ExamState)instance).addAllQuestions(values);
      return this;
    }
    public ExamStateBuilder addAllPassedQuestions(
        Iterable<? extends PassedQuestion> values) {
      copyOnWrite();((ExamState)instance).addAllPassedQuestions(values);
      return this;
    }
    private ExamStateBuilder() {
      super(DEFAULT_INSTANCE);
    }
  }

  public static Parser<ExamState> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private static final ExamState DEFAULT_INSTANCE = new ExamState();
  static {
    GeneratedMessageLite.registerDefaultInstance(ExamState.class, DEFAULT_INSTANCE);
  }

  @SuppressWarnings("unused")
  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ExamState();
      }
      case NEW_BUILDER: {
        return new ExamStateBuilder();
      }
      case BUILD_MESSAGE_INFO: {
        // Field names and message classes, looked up by the protobuf runtime.
        Object[] objects = new Object[] {
          "examType_",
          "examTypeCase_",
          SimpleExam.class,
          ShortExam.class,
          Training.class,
          Favorites.class,
          CorrectionWork.class,
          ExamPassedBlock.class,
          "questions_",
          Question.class,
          "passedQuestions_",
          PassedQuestion.class,
          "currentQuestion_",
          "lastAnswerId_",
        };
        String info =
          "\u0000\n\u0001\u0000\u0001\r\n\u0000\u0002\u0000\u0001<\u0000\u0002<\u0000\u0003<\u0000\u0004<\u0000\u0005<\u0000\u0006<\u0000\n\u001b\u000b\u001b\f\t\r\u0004";
        return GeneratedMessageLite.newMessageInfo(
            DEFAULT_INSTANCE,
            info,
            objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ExamState> parser = PARSER;
        if (parser == null) {
          synchronized (ExamState.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<ExamState>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }

  private static volatile Parser<ExamState> PARSER;
}
