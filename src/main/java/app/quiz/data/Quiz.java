package app.quiz.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class Quiz extends GeneratedMessageLite<app.quiz.data.Quiz, app.quiz.data.Quiz.QuizBuilder> implements MessageLiteOrBuilder {
  private Quiz() {
    sections_ = emptyProtobufList();
  }

  public static final int SECTIONS_FIELD_NUMBER = 1;
  private Internal.ProtobufList<app.quiz.data.Subject> sections_;
  public List<app.quiz.data.Subject> getSectionsList() {
    return sections_;
  }

  // Answers the protobuf runtime's per-type requests.
  @java.lang.Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.quiz.data.Quiz();
      }
      case NEW_BUILDER: {
        return new app.quiz.data.Quiz.QuizBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
          "sections_",
          app.quiz.data.Subject.class,
          };
          String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Quiz> parser = PARSER;
        if (parser == null) {
          synchronized (app.quiz.data.Quiz.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<
                      app.quiz.data.Quiz>(DEFAULT_INSTANCE);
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


  private static final app.quiz.data.Quiz DEFAULT_INSTANCE;
  static {
    // New instances are implicitly initialized to their default values, so we don't need to do anything.
    app.quiz.data.Quiz defaultInstance = new app.quiz.data.Quiz();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      app.quiz.data.Quiz.class, defaultInstance);
  }

  // Reads a quiz from its serialized bytes.
  public static app.quiz.data.Quiz parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  private static volatile Parser<Quiz> PARSER;

  public static final class QuizBuilder extends
      GeneratedMessageLite.Builder<
        app.quiz.data.Quiz, QuizBuilder> implements
      MessageLiteOrBuilder {
    private QuizBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }

}
