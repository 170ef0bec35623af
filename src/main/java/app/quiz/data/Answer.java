package app.quiz.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Answer extends GeneratedMessageLite<app.quiz.data.Answer, app.quiz.data.Answer.AnswerBuilder>
    implements MessageLiteOrBuilder {
  private Answer() {
    text_ = "";
  }
  public static final int ID_FIELD_NUMBER = 1;
  private int id_;
  /**
   * <code>int32 id = 1;</code>
   */
  public int getId() {
    return id_;
  }
  public static final int TEXT_FIELD_NUMBER = 2;
  private String text_;
  /**
   * <code>string text = 2;</code>
   */
  public String getText() {
    return text_;
  }

  // Answers the protobuf runtime's per-type requests.
  @java.lang.Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.quiz.data.Answer();
      }
      case NEW_BUILDER: {
        return new app.quiz.data.Answer.AnswerBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
          "id_",
          "text_",
          };
          String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0208";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<app.quiz.data.Answer> parser = PARSER;
        if (parser == null) {
          synchronized (app.quiz.data.Answer.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<
                      app.quiz.data.Answer>(DEFAULT_INSTANCE);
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


  private static final app.quiz.data.Answer DEFAULT_INSTANCE;
  static {
    // New instances are implicitly initialized to their default values, so we don't need to do anything.
    app.quiz.data.Answer defaultInstance = new app.quiz.data.Answer();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      app.quiz.data.Answer.class, defaultInstance);
  }

  private static volatile Parser<app.quiz.data.Answer> PARSER;

  public static final class AnswerBuilder extends
      GeneratedMessageLite.Builder<
        app.quiz.data.Answer, AnswerBuilder> implements
      MessageLiteOrBuilder {
    private AnswerBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }

}
