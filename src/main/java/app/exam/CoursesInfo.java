package app.exam;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

@SuppressWarnings("all")
public final class CoursesInfo extends
    GeneratedMessageLite<
        CoursesInfo, CoursesInfo.CoursesInfoBuilder> implements
    MessageLiteOrBuilder {

  public static final class CourseInfo extends
      GeneratedMessageLite<
          CourseInfo, CourseInfo.CourseInfoBuilder> implements
      MessageLiteOrBuilder {
    private CourseInfo() {
      courseId_ = "";
      completedRanges_ = emptyIntList();
      favorites_ = emptyIntList();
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

    public static final int COMPLETED_RANGES_FIELD_NUMBER = 2;
    private Internal.IntList completedRanges_;
    private int completedRangesMemoizedSerializedSize = -1;
    /**
     * @return A list containing the completedRanges.
     */
    public List<Integer>
        getCompletedRangesList() {
      return completedRanges_;
    }
    private void addAllCompletedRanges(
        Iterable<? extends Integer> values) {
      ensureCompletedRangesIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(values, completedRanges_);
    }

    private void ensureCompletedRangesIsMutable() {
      Internal.IntList tmp = completedRanges_;
      if (!tmp.isModifiable()) {
        completedRanges_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    public static final int SUCCESS_EXAMS_FIELD_NUMBER = 3;
    private int successExams_;
    /**
     * @return The successExams.
     */
    public int getSuccessExams() {
      return successExams_;
    }
    /**
     * @param value The successExams to set.
     */
    private void setSuccessExams(int value){
      
      successExams_ = value;
    }

    public static final int FAVORITES_FIELD_NUMBER = 4;
    private Internal.IntList favorites_;
    private int favoritesMemoizedSerializedSize = -1;
    /**
     * @return A list containing the favorites.
     */
    public List<Integer>
        getFavoritesList() {
      return favorites_;
    }
    private void addAllFavorites(
        Iterable<? extends Integer> values) {
      ensureFavoritesIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(values, favorites_);
    }

    private void ensureFavoritesIsMutable() {
      Internal.IntList tmp = favorites_;
      if (!tmp.isModifiable()) {
        favorites_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    public static CourseInfoBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static final class CourseInfoBuilder extends
        GeneratedMessageLite.Builder<CourseInfo, CourseInfoBuilder> implements
        MessageLiteOrBuilder {
      public CourseInfoBuilder setCourseId(String value) {
        copyOnWrite();((CourseInfo)instance).setCourseId(value);
        return this;
      }
      public CourseInfoBuilder addAllCompletedRanges(
          Iterable<? extends Integer> values) {
        copyOnWrite();((CourseInfo)instance).addAllCompletedRanges(values);
        return this;
      }
      public CourseInfoBuilder setSuccessExams(int value) {
        copyOnWrite();((CourseInfo)instance).setSuccessExams(value);
        return this;
      }
      public CourseInfoBuilder addAllFavorites(
          Iterable<? extends Integer> values) {
        copyOnWrite();((CourseInfo)instance).addAllFavorites(values);
        return this;
      }
      private CourseInfoBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
    public static CourseInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final CourseInfo DEFAULT_INSTANCE = new CourseInfo();
    static {
      GeneratedMessageLite.registerDefaultInstance(CourseInfo.class, DEFAULT_INSTANCE);
    }

    @SuppressWarnings("unused")
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new CourseInfo();
        }
        case NEW_BUILDER: {
          return new CourseInfoBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "courseId_",
            "completedRanges_",
            "successExams_",
            "favorites_",
          };
          String info =
            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0002\u0000\u0001\u0208\u0002\'\u0003\u0004\u0004\'";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<CourseInfo> parser = PARSER;
          if (parser == null) {
            synchronized (CourseInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<CourseInfo>(DEFAULT_INSTANCE);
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

    private static volatile Parser<CourseInfo> PARSER;
  }

  private CoursesInfo() {}

  public static final int COURSES_FIELD_NUMBER = 1;
  private Internal.ProtobufList<CourseInfo> courses_;
  {
    courses_ = GeneratedMessageLite.emptyProtobufList();
  }
  public List<CourseInfo> getCoursesList() {
    return courses_;
  }
  private void addAllCourses(
      Iterable<? extends CourseInfo> values) {
    ensureCoursesIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(values, courses_);
  }

  private void ensureCoursesIsMutable() {
    Internal.ProtobufList<CourseInfo> tmp = courses_;
    if (!tmp.isModifiable()) {
      courses_ =
          GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  public static CoursesInfoBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static final class CoursesInfoBuilder extends
      GeneratedMessageLite.Builder<CoursesInfo, CoursesInfoBuilder> implements
      MessageLiteOrBuilder {
    public CoursesInfoBuilder addAllCourses(
        Iterable<? extends CourseInfo> values) {
      copyOnWrite();((CoursesInfo)instance).addAllCourses(values);
      return this;
    }
    private CoursesInfoBuilder() {
      super(DEFAULT_INSTANCE);
    }
  }

  public static CoursesInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Parser<CoursesInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private static final CoursesInfo DEFAULT_INSTANCE = new CoursesInfo();
  static {
    GeneratedMessageLite.registerDefaultInstance(CoursesInfo.class, DEFAULT_INSTANCE);
  }

  @SuppressWarnings("unused")
  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new CoursesInfo();
      }
      case NEW_BUILDER: {
        return new CoursesInfoBuilder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[] {
          "courses_",
          CourseInfo.class,
        };
        String info =
          "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
        return GeneratedMessageLite.newMessageInfo(
            DEFAULT_INSTANCE,
            info,
            objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<CoursesInfo> parser = PARSER;
        if (parser == null) {
          synchronized (CoursesInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<CoursesInfo>(DEFAULT_INSTANCE);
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

  private static volatile Parser<CoursesInfo> PARSER;
}
