package app.quiz.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class Question2 extends GeneratedMessageLite<Question2, Question2.Builder> implements MessageLiteOrBuilder {
    public static final int ANSWERS_FIELD_NUMBER = 6;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int IMAGE_REF_FIELD_NUMBER = 4;
    public static final int MULTIPLE_ANSWERS_FIELD_NUMBER = 5;
    public static final int NUMBER_FIELD_NUMBER = 2;
    private static volatile Parser<Question2> PARSER;
    public static final int TEXT_FIELD_NUMBER = 3;
    private static final Question2 DEFAULT_INSTANCE = new Question2();
    private int id_;
    private boolean multipleAnswers_;
    private int number_;
    private String text_ = "";
    private String imageRef_ = "";
    private Internal.ProtobufList<Choice> answers_ = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(Question2.class, DEFAULT_INSTANCE);
    }

    private Question2() {}

    public List<Choice> getAnswersList() {
        return answers_;
    }

    public int getId() {
        return id_;
    }

    public String getImageRef() {
        return imageRef_;
    }

    public int getNumber() {
        return number_;
    }

    public String getText() {
        return text_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke op, Object arg0, Object arg1) {
        switch (op) {
            case NEW_MUTABLE_INSTANCE:
                return new Question2();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0001\u0000\u0001\u0004\u0002\u0004\u0003\u0208\u0004\u0208\u0005\u0007\u0006\u001b", new Object[]{"id_", "number_", "text_", "imageRef_", "multipleAnswers_", "answers_", Choice.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Question2> pa = PARSER;
                if (pa == null) {
                    synchronized (Question2.class) {
                        pa = PARSER;
                        if (pa == null) {
                            pa = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = pa;
                        }
                    }
                }
                return pa;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Question2, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(Question2.DEFAULT_INSTANCE);
        }
    }
}
