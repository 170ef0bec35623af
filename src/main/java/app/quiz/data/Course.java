package app.quiz.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class Course extends GeneratedMessageLite<app.quiz.data.Course, app.quiz.data.Course.CourseBuilder> implements MessageLiteOrBuilder {
  private Course() {
    id_ = "";
    name_ = "";
    fileName_ = "";
    images_ = emptyProtobufList();
  }

  public static final int ID_FIELD_NUMBER = 1;
  private String id_;
  /**
   * <code>string id = 1;</code>
   */
  public String getId() {
    return id_;
  }

  public static final int NAME_FIELD_NUMBER = 2;
  private String name_;
  /**
   * <code>string name = 2;</code>
   */
  public String getName() {
    return name_;
  }

  public static final int FILE_NAME_FIELD_NUMBER = 3;
  private String fileName_;
  /**
   * <code>string fileName = 3;</code>
   */
  public String getFileName() {
    return fileName_;
  }

  public static final int IMAGES_FIELD_NUMBER = 4;
  private Internal.ProtobufList<String> images_;
  /**
   * <code>repeated string images = 4;</code>
   */
  public List<String>
      getImagesList() {
    return images_;
  }

  public static final int QUESTIONS_COUNT_FIELD_NUMBER = 5;
  private int questionsCount_;
  /**
   * <code>int32 questionsCount = 5;</code>
   */
  public int getQuestionsCount() {
    return questionsCount_;
  }

  public static final int VERSION_FIELD_NUMBER = 6;
  private int version_;
  /**
   * <code>int32 version = 6;</code>
   */
  public int getVersion() {
    return version_;
  }

  public static final int GENERATED_DATE_FIELD_NUMBER = 7;
  private long generatedDate_;
  /**
   * <code>int64 generatedDate = 7;</code>
   */
  public long getGeneratedDate() {
    return generatedDate_;
  }

  // Answers the protobuf runtime's per-type requests.
  @java.lang.Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.quiz.data.Course();
      }
      case NEW_BUILDER: {
        return new app.quiz.data.Course.CourseBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
          "id_",
          "name_",
          "fileName_",
          "images_",
          "questionsCount_",
          "version_",
          "generatedDate_",
          };
          String info = "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0001\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u021a\u0005\u0004\u0006\u0004\u0007\u0002";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<app.quiz.data.Course> parser = PARSER;
        if (parser == null) {
          synchronized (app.quiz.data.Course.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<
                      app.quiz.data.Course>(DEFAULT_INSTANCE);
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


  private static final app.quiz.data.Course DEFAULT_INSTANCE;
  static {
    // New instances are implicitly initialized to their default values, so we don't need to do anything.
    app.quiz.data.Course defaultInstance = new app.quiz.data.Course();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      app.quiz.data.Course.class, defaultInstance);
  }

  private static volatile Parser<app.quiz.data.Course> PARSER;

  public static final class CourseBuilder extends
      GeneratedMessageLite.Builder<
        app.quiz.data.Course, CourseBuilder> implements
      MessageLiteOrBuilder {
    private CourseBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }

}
