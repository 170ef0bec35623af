package app.quiz.data;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class CourseList extends GeneratedMessageLite<CourseList, CourseList.Builder> implements MessageLiteOrBuilder {
    public static final int COURSES_FIELD_NUMBER = 1;
    private static volatile Parser<CourseList> PARSER;
    private static final CourseList DEFAULT_INSTANCE = new CourseList();
    private Internal.ProtobufList<Course> courses_;

    public static final class Course extends GeneratedMessageLite<Course, Course.Builder> implements MessageLiteOrBuilder {
        public static final int FILE_NAME_FIELD_NUMBER = 6;
        public static final int GENERATED_DATE_FIELD_NUMBER = 8;
        public static final int ID_FIELD_NUMBER = 1;
        public static final int IMAGES_FIELD_NUMBER = 4;
        public static final int NAME_FIELD_NUMBER = 2;
        private static volatile Parser<Course> PARSER;
        public static final int QUESTIONS_COUNT_FIELD_NUMBER = 5;
        public static final int SECTION_NAME_FIELD_NUMBER = 3;
        public static final int VERSION_FIELD_NUMBER = 7;
        private static final Course DEFAULT_INSTANCE = new Course();
        private long generatedDate_;
        private Internal.ProtobufList<String> images_;
        private int questionsCount_;
        private int version_;
        private String id_ = "";
        private String name_ = "";
        private String sectionName_ = "";
        private String fileName_ = "";

        public static final class Builder extends GeneratedMessageLite.Builder<Course, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(Course.DEFAULT_INSTANCE);
            }

            public Builder addAllImages(Iterable<String> values) {
                copyOnWrite();
                ((Course) this.instance).addAllImages(values);
                return this;
            }

            public Builder setFileName(String value) {
                copyOnWrite();
                ((Course) this.instance).setFileName(value);
                return this;
            }

            public Builder setGeneratedDate(long value) {
                copyOnWrite();
                ((Course) this.instance).setGeneratedDate(value);
                return this;
            }

            public Builder setId(String value) {
                copyOnWrite();
                ((Course) this.instance).setId(value);
                return this;
            }

            public Builder setName(String value) {
                copyOnWrite();
                ((Course) this.instance).setName(value);
                return this;
            }

            public Builder setQuestionsCount(int value) {
                copyOnWrite();
                ((Course) this.instance).setQuestionsCount(value);
                return this;
            }

            public Builder setSectionName(String value) {
                copyOnWrite();
                ((Course) this.instance).setSectionName(value);
                return this;
            }

            public Builder setVersion(int value) {
                copyOnWrite();
                ((Course) this.instance).setVersion(value);
                return this;
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Course.class, DEFAULT_INSTANCE);
        }

        private Course() {
            super();
            String str = "";
            this.id_ = str;
            this.name_ = str;
            this.sectionName_ = str;
            Internal.ProtobufList<String> emptyImages = GeneratedMessageLite.emptyProtobufList();
            this.images_ = emptyImages;
            this.fileName_ = str;
        }

        private void addAllImages(Iterable<String> values) {
            ensureImagesIsMutable();
            AbstractMessageLite.addAll(values, this.images_);
        }

        private void ensureImagesIsMutable() {
            if (!this.images_.isModifiable()) {
                this.images_ = GeneratedMessageLite.mutableCopy(this.images_);
            }
        }

        public static Course.Builder newBuilder() {
            return (Course.Builder)DEFAULT_INSTANCE.createBuilder();
        }


        private void setFileName(String value) {
            value.getClass();
            this.fileName_ = value;
        }

        private void setGeneratedDate(long value) {
            this.generatedDate_ = value;
        }


        private void setId(String value) {
            value.getClass();
            this.id_ = value;
        }

        private void setName(String value) {
            value.getClass();
            this.name_ = value;
        }

        private void setQuestionsCount(int value) {
            this.questionsCount_ = value;
        }

        private void setSectionName(String value) {
            value.getClass();
            this.sectionName_ = value;
        }

        private void setVersion(int value) {
            this.version_ = value;
        }


        public String getFileName() {
            return this.fileName_;
        }

        public long getGeneratedDate() {
            return this.generatedDate_;
        }

        public String getId() {
            return this.id_;
        }

        public List<String> getImagesList() {
            return this.images_;
        }


        public String getName() {
            return this.name_;
        }

        public int getQuestionsCount() {
            return this.questionsCount_;
        }

        public String getSectionName() {
            return this.sectionName_;
        }

        public int getVersion() {
            return this.version_;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke op, Object arg0, Object arg1) {
            switch (op) {
                case NEW_MUTABLE_INSTANCE:
                    return new Course();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0001\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u021a\u0005\u0004\u0006\u0208\u0007\u0004\b\u0002", new Object[]{"id_", "name_", "sectionName_", "images_", "questionsCount_", "fileName_", "version_", "generatedDate_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Course> parserTask = PARSER;
                    if (parserTask == null) {
                        synchronized (Course.class) {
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
    }

    public final static class Builder extends GeneratedMessageLite.Builder<CourseList, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(CourseList.DEFAULT_INSTANCE);
        }

        public Builder addAllCourses(Iterable<? extends Course> values) {
            copyOnWrite();
            ((CourseList) this.instance).addAllCourses(values);
            return this;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(CourseList.class, DEFAULT_INSTANCE);
    }

    private CourseList() {
        super();
        Internal.ProtobufList<Course> emptyCourses = GeneratedMessageLite.emptyProtobufList();
        this.courses_ = emptyCourses;
    }

    private void addAllCourses(Iterable<? extends Course> values) {
        ensureCoursesIsMutable();
        AbstractMessageLite.addAll(values, this.courses_);
    }

    private void ensureCoursesIsMutable() {
        if (!this.courses_.isModifiable()) {
            this.courses_ = GeneratedMessageLite.mutableCopy(this.courses_);
        }
    }

    public static Builder newBuilder() {
        return (Builder)DEFAULT_INSTANCE.createBuilder();
    }

    public static CourseList parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public List<Course> getCoursesList() {
        return this.courses_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke op, Object arg0, Object arg1) {
        switch (op) {
            case NEW_MUTABLE_INSTANCE:
                return new CourseList();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"courses_", Course.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CourseList> parserTask = PARSER;
                if (parserTask == null) {
                    synchronized (CourseList.class) {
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
}
