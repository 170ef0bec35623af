package app.quiz.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class Question extends GeneratedMessageLite<app.quiz.data.Question, app.quiz.data.Question.QuestionBuilder>
    implements MessageLiteOrBuilder {
  private Question() {
    text_ = "";
    answers_ = emptyProtobufList();
    imageRef_ = "";
  }
  public static final int ID_FIELD_NUMBER = 1;
  private int id_;
  /**
   * <code>int32 id = 1;</code>
   */
  public int getId() {
    return id_;
  }
  public static final int NUMBER_FIELD_NUMBER = 2;
  private int number_;
  /**
   * <code>int32 number = 2;</code>
   */
  public int getNumber() {
    return number_;
  }
  public static final int TEXT_FIELD_NUMBER = 3;
  private String text_;
  /**
   * <code>string text = 3;</code>
   */
  public String getText() {
    return text_;
  }
  public static final int CORRECT_ANSWER_ID_FIELD_NUMBER = 4;
  private int correctAnswerId_;
  /**
   * <code>int32 correctAnswerId = 4;</code>
   */
  public int getCorrectAnswerId() {
    return correctAnswerId_;
  }
  public static final int ANSWERS_FIELD_NUMBER = 5;
  private Internal.ProtobufList<Answer> answers_;
  public List<Answer> getAnswersList() {
    return answers_;
  }
  public static final int DELETED_FIELD_NUMBER = 6;
  private boolean deleted_;
  /**
   * <code>bool deleted = 6;</code>
   */
  public boolean isDeleted() {
    return deleted_;
  }
  public static final int IMAGE_REF_FIELD_NUMBER = 7;
  private String imageRef_;
  /**
   * <code>string imageRef = 7;</code>
   */
  public String getImageRef() {
    return imageRef_;
  }

  // Answers the protobuf runtime's per-type requests.
  @java.lang.Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.quiz.data.Question();
      }
      case NEW_BUILDER: {
        return new app.quiz.data.Question.QuestionBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
          "id_",
          "number_",
          "text_",
          "correctAnswerId_",
          "answers_",
          app.quiz.data.Answer.class,
          "deleted_",
          "imageRef_",
          };
          String info = "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0001\u0000\u0001\u0004\u0002\u0004\u0003\u0208\u0004\u0004\u0005\u001b\u0006\u0007\u0007\u0208";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<app.quiz.data.Question> parser = PARSER;
        if (parser == null) {
          synchronized (app.quiz.data.Question.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<
                      app.quiz.data.Question>(DEFAULT_INSTANCE);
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


  private static final app.quiz.data.Question DEFAULT_INSTANCE;
  static {
    // New instances are implicitly initialized to their default values, so we don't need to do anything.
    app.quiz.data.Question defaultInstance = new app.quiz.data.Question();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      app.quiz.data.Question.class, defaultInstance);
  }

  private static volatile Parser<app.quiz.data.Question> PARSER;

  public static final class QuestionBuilder extends
      GeneratedMessageLite.Builder<
        app.quiz.data.Question, QuestionBuilder> implements
      MessageLiteOrBuilder {
    private QuestionBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }

}
