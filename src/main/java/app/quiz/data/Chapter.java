package app.quiz.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class Chapter extends GeneratedMessageLite<app.quiz.data.Chapter, app.quiz.data.Chapter.ChapterBuilder> implements MessageLiteOrBuilder {
  private Chapter() {
    number_ = "";
    name_ = "";
    subname_ = "";
    questionIds_ = emptyIntList();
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
  private String number_;
  public static final int NAME_FIELD_NUMBER = 3;
  private String name_;
  /**
   * <code>string name = 3;</code>
   */
  public String getName() {
    return name_;
  }
  public static final int SUBNAME_FIELD_NUMBER = 4;
  private String subname_;
  /**
   * <code>string subname = 4;</code>
   */
  public String getSubname() {
    return subname_;
  }
  public static final int QUESTIONIDS_FIELD_NUMBER = 5;
  private Internal.IntList questionIds_;
  /**
   * <code>repeated int32 questionIds = 5;</code>
   */
  public List<Integer>getQuestionIdsList() {
    return questionIds_;
  }
  private int questionIdsMemoizedSerializedSize = -1;

  // Answers the protobuf runtime's per-type requests.
  @java.lang.Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.quiz.data.Chapter();
      }
      case NEW_BUILDER: {
        return new app.quiz.data.Chapter.ChapterBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
          "id_",
          "number_",
          "name_",
          "subname_",
          "questionIds_",
          };
          java.lang.String info = "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u0004\u0002\u0208\u0003\u0208\u0004\u0208\u0005\'";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<app.quiz.data.Chapter> parser = PARSER;
        if (parser == null) {
          synchronized (app.quiz.data.Chapter.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<
                      app.quiz.data.Chapter>(DEFAULT_INSTANCE);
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


  private static final app.quiz.data.Chapter DEFAULT_INSTANCE;
  static {
    // New instances are implicitly initialized to their default values, so we don't need to do anything.
    app.quiz.data.Chapter defaultInstance = new app.quiz.data.Chapter();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
        app.quiz.data.Chapter.class, defaultInstance);
  }

  private static volatile Parser<app.quiz.data.Chapter> PARSER;

  public static final class ChapterBuilder extends
      GeneratedMessageLite.Builder<
      app.quiz.data.Chapter, ChapterBuilder> implements
      MessageLiteOrBuilder {
    private ChapterBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }

}
