package app.quiz.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class Catalog extends GeneratedMessageLite<app.quiz.data.Catalog, app.quiz.data.Catalog.CatalogBuilder>
    implements MessageLiteOrBuilder {
  private Catalog() {
    questions_ = emptyProtobufList();
    categories_ = emptyProtobufList();
  }

  public static final int QUESTIONS_FIELD_NUMBER = 1;
  private Internal.ProtobufList<app.quiz.data.Question> questions_;
  public List<app.quiz.data.Question> getQuestionsList() {
    return questions_;
  }

  public static final int CATEGORIES_FIELD_NUMBER = 2;
  private Internal.ProtobufList<Chapter> categories_;
  public List<app.quiz.data.Chapter> getCategoriesList() {
    return categories_;
  }

  // Answers the protobuf runtime's per-type requests.
  @java.lang.Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.quiz.data.Catalog();
      }
      case NEW_BUILDER: {
        return new app.quiz.data.Catalog.CatalogBuilder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[]{
            "questions_",
            app.quiz.data.Question.class,
            "categories_",
            Chapter.class,
        };
        String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000\u0001\u001b\u0002\u001b";
        return GeneratedMessageLite.newMessageInfo(
            DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<app.quiz.data.Catalog> parser = PARSER;
        if (parser == null) {
          synchronized (app.quiz.data.Catalog.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<
                      app.quiz.data.Catalog>(DEFAULT_INSTANCE);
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


  private static final app.quiz.data.Catalog DEFAULT_INSTANCE;

  static {
    // New instances are implicitly initialized to their default values, so we don't need to do anything.
    app.quiz.data.Catalog defaultInstance = new app.quiz.data.Catalog();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
        app.quiz.data.Catalog.class, defaultInstance);
  }

  // Reads a catalog from its serialized bytes.
  public static app.quiz.data.Catalog parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  private static volatile Parser<app.quiz.data.Catalog> PARSER;

  public static final class CatalogBuilder extends
      GeneratedMessageLite.Builder<
          app.quiz.data.Catalog, CatalogBuilder> implements
      MessageLiteOrBuilder {
    private CatalogBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }

}
