/*
 * Stand-in for the course server (the container the app downloads its course map, course files and
 * question images from), which can't be had here. It serves over HTTP, on this machine only, what it
 * builds from course files written as plain JSON (see example/courses/), encoded in the protobuf wire
 * format with the field numbers of the app's own message classes (app.quiz.data.*).
 *
 *   GET /<container>/main_map.bin     the sections and their courses (a Quiz message)
 *   GET /<container>/<course fileName> the course's questions and topics (a Catalog, or a Catalog2 in the v2 format)
 *   GET /<container>/<imageRef>.jpg    a question image (the file images/<imageRef>.png)
 */
package courseserver;

import app.quiz.data.Answer;
import app.quiz.data.Catalog;
import app.quiz.data.Catalog2;
import app.quiz.data.Category;
import app.quiz.data.Chapter;
import app.quiz.data.Choice;
import app.quiz.data.Course;
import app.quiz.data.Question;
import app.quiz.data.Question2;
import app.quiz.data.Quiz;
import app.quiz.data.Subject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class CourseServer {

    private final File root;
    private final boolean v2Format;
    private HttpServer server;

    /** @param root the folder holding main_map.json, the course JSON files and images/ */
    public CourseServer(File root, boolean v2Format) {
        this.root = root;
        this.v2Format = v2Format;
    }

    public CourseServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        try {
            body = respond(name);
        } catch (IOException | RuntimeException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private byte[] respond(String name) throws IOException {
        if (name.equals("main_map.bin")) return encodeMainMap(readJson("main_map.json"));
        if (name.endsWith(".jpg")) {
            File image = new File(new File(root, "images"), name.replace(".jpg", ".png"));
            return image.isFile() ? Files.readAllBytes(image.toPath()) : null;
        }
        JsonObject map = readJson("main_map.json");
        for (JsonElement section : map.getAsJsonArray("sections")) {
            for (JsonElement course : section.getAsJsonObject().getAsJsonArray("courses")) {
                JsonObject c = course.getAsJsonObject();
                if (c.get("fileName").getAsString().equals(name)) {
                    JsonObject data = readJson(c.get("questionsFile").getAsString());
                    return v2Format ? encodeCatalog2(data) : encodeCatalog(data);
                }
            }
        }
        return null;
    }

    private JsonObject readJson(String file) throws IOException {
        String text = new String(Files.readAllBytes(new File(root, file).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static byte[] encodeMainMap(JsonObject map) throws IOException {
        Message quiz = new Message();
        for (JsonElement s : map.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            Message subject = new Message().string(Subject.NAME_FIELD_NUMBER, str(section, "name"));
            for (JsonElement c : section.getAsJsonArray("courses")) {
                JsonObject course = c.getAsJsonObject();
                Message m = new Message()
                        .string(Course.ID_FIELD_NUMBER, str(course, "id"))
                        .string(Course.NAME_FIELD_NUMBER, str(course, "name"))
                        .string(Course.FILE_NAME_FIELD_NUMBER, str(course, "fileName"))
                        .int32(Course.QUESTIONS_COUNT_FIELD_NUMBER, course.get("questionsCount").getAsInt())
                        .int32(Course.VERSION_FIELD_NUMBER, course.get("version").getAsInt())
                        .int64(Course.GENERATED_DATE_FIELD_NUMBER, course.get("generatedDate").getAsLong());
                if (course.has("images")) {
                    for (JsonElement image : course.getAsJsonArray("images")) m.string(Course.IMAGES_FIELD_NUMBER, image.getAsString());
                }
                subject.message(Subject.COURSES_FIELD_NUMBER, m);
            }
            quiz.message(Quiz.SECTIONS_FIELD_NUMBER, subject);
        }
        return quiz.bytes();
    }

    static byte[] encodeCatalog(JsonObject data) throws IOException {
        Message catalog = new Message();
        for (JsonElement q : data.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            Message m = new Message()
                    .int32(Question.ID_FIELD_NUMBER, question.get("id").getAsInt())
                    .int32(Question.NUMBER_FIELD_NUMBER, question.get("number").getAsInt())
                    .string(Question.TEXT_FIELD_NUMBER, str(question, "text"))
                    .bool(Question.DELETED_FIELD_NUMBER, question.has("deleted") && question.get("deleted").getAsBoolean())
                    .string(Question.IMAGE_REF_FIELD_NUMBER, str(question, "imageRef"));
            for (JsonElement a : question.getAsJsonArray("answers")) {
                JsonObject answer = a.getAsJsonObject();
                if (answer.has("correct") && answer.get("correct").getAsBoolean()) {
                    m.int32(Question.CORRECT_ANSWER_ID_FIELD_NUMBER, answer.get("id").getAsInt());
                }
                m.message(Question.ANSWERS_FIELD_NUMBER, new Message()
                        .int32(Answer.ID_FIELD_NUMBER, answer.get("id").getAsInt())
                        .string(Answer.TEXT_FIELD_NUMBER, str(answer, "text")));
            }
            catalog.message(Catalog.QUESTIONS_FIELD_NUMBER, m);
        }
        int number = 1;
        for (JsonElement t : topics(data)) {
            JsonObject topic = t.getAsJsonObject();
            Message m = new Message()
                    .int32(Chapter.ID_FIELD_NUMBER, topic.get("id").getAsInt())
                    .string(Chapter.NUMBER_FIELD_NUMBER, String.valueOf(number++))
                    .string(Chapter.NAME_FIELD_NUMBER, str(topic, "name"))
                    .string(Chapter.SUBNAME_FIELD_NUMBER, str(topic, "subname"));
            for (JsonElement id : topic.getAsJsonArray("questionIds")) m.int32(Chapter.QUESTIONIDS_FIELD_NUMBER, id.getAsInt());
            catalog.message(Catalog.CATEGORIES_FIELD_NUMBER, m);
        }
        return catalog.bytes();
    }

    static byte[] encodeCatalog2(JsonObject data) throws IOException {
        Message catalog = new Message();
        for (JsonElement q : data.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            Message m = new Message()
                    .int32(Question2.ID_FIELD_NUMBER, question.get("id").getAsInt())
                    .int32(Question2.NUMBER_FIELD_NUMBER, question.get("number").getAsInt())
                    .string(Question2.TEXT_FIELD_NUMBER, str(question, "text"))
                    .string(Question2.IMAGE_REF_FIELD_NUMBER, str(question, "imageRef"));
            int correct = 0;
            for (JsonElement a : question.getAsJsonArray("answers")) {
                JsonObject answer = a.getAsJsonObject();
                boolean isCorrect = answer.has("correct") && answer.get("correct").getAsBoolean();
                if (isCorrect) correct++;
                m.message(Question2.ANSWERS_FIELD_NUMBER, new Message()
                        .int32(Choice.ID_FIELD_NUMBER, answer.get("id").getAsInt())
                        .string(Choice.TEXT_FIELD_NUMBER, str(answer, "text"))
                        .bool(Choice.IS_CORRECT_FIELD_NUMBER, isCorrect));
            }
            m.bool(Question2.MULTIPLE_ANSWERS_FIELD_NUMBER, correct > 1);
            catalog.message(Catalog2.QUESTIONS_FIELD_NUMBER, m);
        }
        int number = 1;
        for (JsonElement t : topics(data)) {
            JsonObject topic = t.getAsJsonObject();
            Message m = new Message()
                    .int32(Category.ID_FIELD_NUMBER, topic.get("id").getAsInt())
                    .string(Category.NAME_FIELD_NUMBER, str(topic, "name"))
                    .string(Category.SUBNAME_FIELD_NUMBER, str(topic, "subname"))
                    .int32(Category.SORTING_NUMBER_FIELD_NUMBER, number++);
            for (JsonElement id : topic.getAsJsonArray("questionIds")) m.int32(Category.QUESTIONIDS_FIELD_NUMBER, id.getAsInt());
            catalog.message(Catalog2.CATEGORIES_FIELD_NUMBER, m);
        }
        return catalog.bytes();
    }

    private static JsonArray topics(JsonObject data) {
        return data.has("topics") ? data.getAsJsonArray("topics") : new JsonArray();
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    /** One message being written: its fields in order, in the protobuf wire format. */
    private static final class Message {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private final CodedOutputStream out = CodedOutputStream.newInstance(buffer);

        Message string(int field, String value) throws IOException {
            if (!value.isEmpty()) out.writeString(field, value);
            return this;
        }

        Message int32(int field, int value) throws IOException {
            if (value != 0) out.writeInt32(field, value);
            return this;
        }

        Message int64(int field, long value) throws IOException {
            if (value != 0) out.writeInt64(field, value);
            return this;
        }

        Message bool(int field, boolean value) throws IOException {
            if (value) out.writeBool(field, true);
            return this;
        }

        Message message(int field, Message value) throws IOException {
            out.writeByteArray(field, value.bytes());
            return this;
        }

        byte[] bytes() throws IOException {
            out.flush();
            return buffer.toByteArray();
        }
    }
}
