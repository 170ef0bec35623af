package app.quiz.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

/**
 * Category is a group of questions.
 */
public final class Category extends GeneratedMessageLite<Category, Category.Builder> implements MessageLiteOrBuilder {
    public static final int ID_FIELD_NUMBER = 1;
    public static final int NAME_FIELD_NUMBER = 3;
    private static volatile Parser<Category> PARSER;
    public static final int QUESTIONIDS_FIELD_NUMBER = 5;
    public static final int SORTING_NUMBER_FIELD_NUMBER = 6;
    public static final int SUBNAME_FIELD_NUMBER = 4;
    private static final Category DEFAULT_INSTANCE = new Category();
    private int id_;
    private int questionIdsMemoizedSerializedSize;
    private String name_;
    private String subname_;
    private Internal.IntList questionIds_;
    private int sortingNumber_;

    static {
        GeneratedMessageLite.registerDefaultInstance(Category.class, DEFAULT_INSTANCE);
    }

    private Category() {
        super();
        questionIdsMemoizedSerializedSize = -1;
        name_ = "";
        subname_ = "";
        questionIds_ = GeneratedMessageLite.emptyIntList();
    }

    public int getId() {
        return id_;
    }

    public String getName() {
        return name_;
    }

    public List<Integer> getQuestionIdsList() {
        return questionIds_;
    }

    public String getSubname() {
        return subname_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke op, Object arg0, Object arg1) {
        switch (op) {
            case NEW_MUTABLE_INSTANCE:
                return new Category();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0006\u0005\u0000\u0001\u0000\u0001\u0004\u0003\u0208\u0004\u0208\u0005\'\u0006\u0004", new Object[]{"id_", "name_", "subname_", "questionIds_", "sortingNumber_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Category> parserTask = PARSER;
                if (parserTask == null) {
                    synchronized (Category.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<Category, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(Category.DEFAULT_INSTANCE);
        }
    }
}
