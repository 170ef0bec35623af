package app.quiz.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class Subject extends GeneratedMessageLite<app.quiz.data.Subject, app.quiz.data.Subject.SubjectBuilder>
    implements MessageLiteOrBuilder {
  private Subject() {
    name_ = "";
    courses_ = emptyProtobufList();
  }

  public static final int NAME_FIELD_NUMBER = 1;
  private String name_;
  /**
   * <code>string name = 1;</code>
   */
  public String getName() {
    return name_;
  }

  public static final int COURSES_FIELD_NUMBER = 2;
  private Internal.ProtobufList<Course> courses_;
  public List<app.quiz.data.Course> getCoursesList() {
    return courses_;
  }

  // Answers the protobuf runtime's per-type requests.
  @java.lang.Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.quiz.data.Subject();
      }
      case NEW_BUILDER: {
        return new app.quiz.data.Subject.SubjectBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
          "name_",
          "courses_",
          app.quiz.data.Course.class,
          };
          String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0208\u0002\u001b";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<app.quiz.data.Subject> parser = PARSER;
        if (parser == null) {
          synchronized (app.quiz.data.Subject.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<
                      app.quiz.data.Subject>(DEFAULT_INSTANCE);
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


  private static final app.quiz.data.Subject DEFAULT_INSTANCE;
  static {
    // New instances are implicitly initialized to their default values, so we don't need to do anything.
    app.quiz.data.Subject defaultInstance = new app.quiz.data.Subject();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      app.quiz.data.Subject.class, defaultInstance);
  }

  private static volatile Parser<app.quiz.data.Subject> PARSER;

  public static final class SubjectBuilder extends
      GeneratedMessageLite.Builder<
        app.quiz.data.Subject, SubjectBuilder> implements
      MessageLiteOrBuilder {
    private SubjectBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }

}
