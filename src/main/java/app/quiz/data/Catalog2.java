package app.quiz.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class Catalog2 extends GeneratedMessageLite<Catalog2, Catalog2.Builder> implements MessageLiteOrBuilder {
    public static final int CATEGORIES_FIELD_NUMBER = 2;
    private static volatile Parser<Catalog2> PARSER;
    public static final int QUESTIONS_FIELD_NUMBER = 1;
    private static final Catalog2 DEFAULT_INSTANCE = new Catalog2();
    private Internal.ProtobufList<Category> categories_;
    private Internal.ProtobufList<Question2> questions_;

    static {
        GeneratedMessageLite.registerDefaultInstance(Catalog2.class, DEFAULT_INSTANCE);
    }

    private Catalog2() {
        super();
        Internal.ProtobufList<Question2> emptyQuestions = GeneratedMessageLite.emptyProtobufList();
        this.questions_ = emptyQuestions;
        Internal.ProtobufList<Category> emptyCategories = GeneratedMessageLite.emptyProtobufList();
        this.categories_ = emptyCategories;
    }

    public static Catalog2 parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public List<Category> getCategoriesList() {
        return this.categories_;
    }

    public List<Question2> getQuestionsList() {
        return this.questions_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke op, Object arg0, Object arg1) {
        switch (op) {
            case NEW_MUTABLE_INSTANCE:
                return new Catalog2();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000\u0001\u001b\u0002\u001b", new Object[]{"questions_", Question2.class, "categories_", Category.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Catalog2> parserTask = PARSER;
                if (parserTask == null) {
                    synchronized (Catalog2.class) {
                        parserTask = PARSER;
                        if (parserTask == null) {
                            parserTask = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parserTask;
                        }
                    }
                }
                return parserTask;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Catalog2, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(Catalog2.DEFAULT_INSTANCE);
        }
    }
}
