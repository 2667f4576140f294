/*
 * Stand-in for the app's backend, written for this project (the real server can't be had).
 * A small working HTTP server on the JDK's com.sun.net.httpserver with Gson: it serves every path
 * the app's Retrofit interfaces and its update check call, on an in-memory store seeded from
 * seed.json (on the classpath). It checks the client and the token, logins and passwords, issues
 * SMS codes (printed to its output: there is no SMS gateway), stores answers, commits papers and
 * derives the wrong questions, pages and filters searches, toggles likes, marks messages read and
 * serves small generated media. It listens on localhost; the port is the setting youth.port.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int TOKEN_SECONDS = 86400;

    private HttpServer http;
    private int port;
    private String base;
    /** The seed plus what the app stored: answers, wrongQuestions, feedbacks, files, listeningRecords. */
    private JsonObject store;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 100000;

    public static void main(String[] args) {
        StubServer server = start(Integer.getInteger("youth.port", 8091));
        System.out.println("[stub-server] listening on http://localhost:" + server.port());
    }

    /** Starts on localhost; port 0 picks a free port. */
    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.port = s.http.getAddress().getPort();
        s.base = "http://localhost:" + s.port;
        s.load();
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return port;
    }

    public void stop() {
        http.stop(0);
    }

    /** The whole in-memory store (seed collections and what requests stored), for tests to read. */
    public JsonObject store() {
        return store;
    }

    /** Drops what requests stored and loads the seed again, so each test starts from the same data. */
    public synchronized void reset() {
        load();
    }

    /** The last SMS code issued for a mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ------------------------------------------------------------------ seed

    private void load() {
        String text;
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not on the classpath");
            text = new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        text = text.replace("${base}", base).replace("${apkMd5}", md5(apk()));
        store = JsonParser.parseString(text).getAsJsonObject();
        JsonArray seeded = arr("answers");
        store.add("answers", new JsonArray());
        for (String name : new String[]{"wrongQuestions", "feedbacks", "files", "listeningRecords"}) {
            if (!store.has(name)) store.add(name, new JsonArray());
        }
        // Seeded answers go through the same work as posted ones; completed papers are committed.
        for (JsonElement a : seeded) {
            JsonObject o = a.getAsJsonObject();
            if (!o.get("answer").isJsonPrimitive()) o.addProperty("answer", o.get("answer").toString());
            saveAnswer(o);
        }
        for (JsonElement e : arr("exercises")) {
            JsonObject ex = e.getAsJsonObject();
            if (i(ex, "exerciesStatus") == 16) commit(i(ex, "studentId"), i(ex, "id"));
        }
    }

    // ------------------------------------------------------------------ http

    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private static class Req {
        String method;
        String path;
        final Map<String, String> query = new HashMap<>();
        byte[] body;
        String contentType;
        String auth;

        String q(String name) {
            return query.get(name.toLowerCase());
        }

        int qi(String name, int def) {
            String v = q(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        Boolean qb(String name) {
            String v = q(name);
            return v == null || v.isEmpty() ? null : Boolean.valueOf(v);
        }

        JsonElement json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq <= 0) continue;
                    r.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8").toLowerCase(),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            r.body = readAll(ex.getRequestBody());
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                if (r.path.startsWith("/media/")) {
                    String name = r.path.substring(7);
                    send(ex, 200, type(name), media(name));
                } else if (r.path.startsWith("/files/") && uploads.containsKey(r.path.substring(7))) {
                    send(ex, 200, type(r.path), uploads.get(r.path.substring(7)));
                } else if (r.path.equals("/connect/token") && r.method.equals("POST")) {
                    token(ex, r);
                } else if (!authorized(r)) {
                    send(ex, 401, "application/json", "{\"message\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    JsonObject env = new JsonObject();
                    try {
                        JsonElement data = GSON.toJsonTree(route(r));
                        env.addProperty("code", 200);
                        env.addProperty("message", "");
                        env.addProperty("successful", true);
                        env.add("data", data);
                    } catch (Fail f) {
                        env.addProperty("code", 400);
                        env.addProperty("message", f.getMessage());
                        env.addProperty("successful", false);
                    }
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (NoRoute e) {
            send(ex, 404, "text/plain", ("No such path: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static class NoRoute extends RuntimeException {
        NoRoute(String m) {
            super(m);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
        ex.close();
    }

    private Object route(Req r) {
        switch (r.method + " " + r.path) {
            case "POST /api/User/Login": return login(r);
            case "GET /api/Student": return student(r);
            case "PUT /api/Student": return modifyStudent(r);
            case "POST /api/ShortMessage": return sendCode(r);
            case "POST /api/ShortMessage/CheckCode": checkCode(r.q("mobile"), r.q("code")); return null;
            case "PUT /api/User/ResetPassword": return resetPassword(r);
            case "PUT /api/User/ChangePassword": return changePassword(r);
            case "GET /api/ForStudentApp/LearnSchedule": return learnSchedule(r);
            case "GET /api/Exercise/Search": return searchExercises(r);
            case "POST /api/Exercise/Redo": return redo(r);
            case "GET /api/TestPaper": return testPaper(r);
            case "GET /api/TestPaper/ByMessage": return byMessage(r);
            case "GET /api/Answer": return answerSheet(r);
            case "POST /api/Answer": return postAnswers(r);
            case "PUT /api/Answer": commit(r.qi("studentId", -1), r.qi("exerciesId", -1)); return true;
            case "GET /api/Answer/WrongQuestion": return wrongAnswerSheet(r);
            case "GET /api/WrongQuestion/List": return wrongList(r);
            case "GET /api/WrongQuestion/Detail": return wrongDetail(r);
            case "GET /api/WrongQuestion/Quantity": return wrongOf(r.qi("studentId", -1), -1, r.qb("isChecked")).size();
            case "PUT /api/WrongQuestion": return correct(r);
            case "GET /api/Lesson/SearchMomentLesson": return searchLessons(r);
            case "GET /api/Lesson/ByStudentLessonInfo": return lessonInfo(r);
            case "GET /api/Moment": return moment(r);
            case "POST /api/MomentLike": return like(r, true);
            case "PUT /api/MomentLike": return like(r, false);
            case "GET /Album/GetCountGroupByLevel": return countByLevel(r, "albums");
            case "GET /api/PictureBook/GetCountGroupByLevel": return countByLevel(r, "pictureBooks");
            case "GET /api/Album/Search": return searchAlbums(r);
            case "GET /api/Album/ByStudentId": return albumsOfStudent(r);
            case "GET /api/Album/ById": return albumById(r);
            case "GET /api/Album/HotAlbumListByStudentId": return hotAlbumList(r);
            case "GET /api/Audition": return randomAudios(r);
            case "GET /api/Audition/HotAudition": return hotAudios(r.qi("studentId", -1), r.qi("quantity", 4));
            case "POST /api/ListeningRecord": return listeningRecord(r);
            case "GET /api/PictureBook/Search": return searchBooks(r);
            case "GET /api/PictureBook/Items": return bookItems(r);
            case "GET /api/Banner": return arr("banners");
            case "GET /api/FrequentlyAskedQuestion/Search": return searchFaq(r);
            case "GET /api/MetenClass/Search": return searchClasses(r);
            case "GET /api/MessageUser/Search": return searchMessages(r);
            case "POST /api/MessageUser/ReadByMsg": return readMessage(r);
            case "POST /api/Feedback": return feedback(r);
            case "POST /api/File": return upload(r);
            case "GET /api/ApplicationVersion/CheckLatestVersion": return checkVersion(r);
            default: throw new NoRoute(r.method + " " + r.path);
        }
    }

    // ------------------------------------------------------------------ token

    private void token(HttpExchange ex, Req r) throws IOException {
        Map<String, byte[]> form = multipart(r, new HashMap<>());
        JsonObject settings = store.getAsJsonObject("settings");
        JsonObject out = new JsonObject();
        int code = 200;
        if (eq(form.get("client_id"), s(settings, "clientId")) && eq(form.get("client_secret"), s(settings, "clientSecret"))
                && eq(form.get("grant_type"), "client_credentials")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                tokens.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
            }
            out.addProperty("access_token", token);
            out.addProperty("token_type", "Bearer");
            out.addProperty("expires_in", TOKEN_SECONDS);
        } else {
            code = 400;
            out.addProperty("error", "invalid_client");
        }
        send(ex, code, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean eq(byte[] value, String expected) {
        return value != null && expected != null && expected.equals(new String(value, StandardCharsets.UTF_8));
    }

    private boolean authorized(Req r) {
        if (r.auth == null) return false;
        String token = r.auth.trim();
        token = token.substring(token.lastIndexOf(' ') + 1);
        Long until = tokens.get(token);
        return until != null && until > System.currentTimeMillis();
    }

    // ------------------------------------------------------------------ users

    private JsonObject user(int id) {
        return find("users", "id", id);
    }

    private JsonObject account(String key, JsonElement value) {
        for (JsonElement e : arr("accounts")) {
            if (value != null && value.equals(e.getAsJsonObject().get(key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String decodePassword(String base64) {
        if (base64 == null) throw new Fail("请输入密码");
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private Object login(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        JsonObject acc = account("mobile", body.get("mobile"));
        if (acc == null || !s(acc, "password").equals(decodePassword(s(body, "passWord")))) {
            throw new Fail("手机号或密码错误");
        }
        JsonObject u = user(i(acc, "userId")).deepCopy();
        u.remove("levels");
        return u;
    }

    private Object student(Req r) {
        JsonObject u = user(r.qi("id", -1));
        if (u == null) throw new Fail("找不到该学生");
        u = u.deepCopy();
        if (!Boolean.TRUE.equals(r.qb("includeLevel"))) u.remove("levels");
        return u;
    }

    private Object modifyStudent(Req r) {
        JsonObject u = user(r.qi("id", -1));
        if (u == null) throw new Fail("找不到该学生");
        for (Map.Entry<String, JsonElement> e : r.json().getAsJsonObject().entrySet()) {
            u.add(e.getKey(), e.getValue());
        }
        return true;
    }

    private Object sendCode(Req r) {
        String mobile = r.q("mobile");
        if (account("mobile", new JsonPrimitive(String.valueOf(mobile))) == null) throw new Fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stub-server] SMS code for " + mobile + ": " + code);
        return null;
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) throw new Fail("验证码错误");
    }

    private Object resetPassword(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        String mobile = s(body, "mobile");
        checkCode(mobile, s(body, "code"));
        JsonObject acc = account("mobile", body.get("mobile"));
        if (acc == null) throw new Fail("该手机号未注册");
        acc.addProperty("password", decodePassword(s(body, "password")));
        smsCodes.remove(mobile);
        return true;
    }

    private Object changePassword(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        JsonObject acc = account("userId", body.get("userId"));
        if (acc == null) throw new Fail("找不到该用户");
        acc.addProperty("password", decodePassword(s(body, "newPassword")));
        return true;
    }

    private List<Integer> levelIds(int studentId) {
        List<Integer> ids = new ArrayList<>();
        JsonObject u = user(studentId);
        if (u != null && u.has("levels")) {
            for (JsonElement p : u.getAsJsonArray("levels")) ids.add(i(p.getAsJsonObject().getAsJsonObject("level"), "id"));
        }
        return ids;
    }

    private Object learnSchedule(Req r) {
        int sid = r.qi("userId", -1);
        JsonArray out = new JsonArray();
        JsonObject u = user(sid);
        if (u == null) throw new Fail("找不到该学生");
        for (JsonElement p : u.getAsJsonArray("levels")) {
            JsonObject level = find("levels", "id", i(p.getAsJsonObject().getAsJsonObject("level"), "id"));
            int id = i(level, "id");
            int total = 0, finished = 0, attended = 0;
            for (JsonElement e : arr("exercises")) {
                JsonObject ex = e.getAsJsonObject();
                if (i(ex, "studentId") != sid || i(ex, "levelId") != id) continue;
                total++;
                if (i(ex, "exerciesStatus") == 16) finished++;
            }
            for (JsonElement e : arr("lessons")) {
                JsonObject l = e.getAsJsonObject();
                if (i(l, "studentId") == sid && i(l, "levelId") == id && i(l, "attendStatus") == 1) attended++;
            }
            JsonObject lp = new JsonObject();
            lp.addProperty("mtsLevelId", id);
            lp.addProperty("dmpLevelId", id);
            lp.addProperty("levelName", s(level, "name"));
            lp.addProperty("isCurrentLevel", p.getAsJsonObject().get("current").getAsBoolean());
            lp.addProperty("exerciesTotal", total);
            lp.addProperty("exerciesFinish", finished);
            lp.addProperty("classTimeTotal", i(level, "classTimeTotal"));
            lp.addProperty("classTimeFinish", attended);
            out.add(lp);
        }
        return out;
    }

    // ------------------------------------------------------------------ exercises and answers

    private JsonObject exercise(int id) {
        return find("exercises", "id", id);
    }

    private JsonObject exerciseOf(int studentId, int id) {
        JsonObject ex = exercise(id);
        if (ex == null || i(ex, "studentId") != studentId) throw new Fail("找不到该作业");
        return ex;
    }

    private JsonObject paper(JsonObject exercise) {
        return find("testPapers", "id", i(exercise, "testPaperVersionId"));
    }

    private static JsonObject pageOf(JsonObject paper, int questionVersionId) {
        for (JsonElement p : paper.getAsJsonArray("questionVersions")) {
            if (i(p.getAsJsonObject().getAsJsonObject("questionVersion"), "id") == questionVersionId) return p.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> answersOf(int studentId, int exerciseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("answers")) {
            JsonObject a = e.getAsJsonObject();
            if (i(a, "studentId") == studentId && i(a, "exerciesId") == exerciseId) out.add(a);
        }
        return out;
    }

    private Object searchExercises(Req r) {
        int sid = r.qi("StudentId", -1);
        int status = r.qi("ExerciseStatus", 0);
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : arr("exercises")) {
            JsonObject ex = e.getAsJsonObject();
            if (i(ex, "studentId") == sid && (status == 0 || (i(ex, "exerciesStatus") & status) != 0)) all.add(ex);
        }
        return page(all, r);
    }

    private Object testPaper(Req r) {
        JsonObject ex = exercise(r.qi("exerciesId", -1));
        if (ex == null) throw new Fail("找不到该作业");
        JsonObject out = new JsonObject();
        out.add("testPaperVersion", paper(ex));
        out.addProperty("exerciesStatus", i(ex, "exerciesStatus"));
        return out;
    }

    private Object byMessage(Req r) {
        JsonObject ex = exerciseOf(r.qi("StudentId", -1), r.qi("BusinessId", -1));
        JsonObject out = new JsonObject();
        out.addProperty("exerciesId", i(ex, "id"));
        out.addProperty("lessonId", i(ex, "lessonId"));
        out.addProperty("currentQuestionVersionId", i(ex, "currentQuestionVersionId"));
        out.addProperty("testPaperVersionId", i(ex, "testPaperVersionId"));
        out.addProperty("levelId", i(ex, "levelId"));
        out.addProperty("exerciesStatus", i(ex, "exerciesStatus"));
        return out;
    }

    private Object postAnswers(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.json().getAsJsonArray()) out.add(saveAnswer(e.getAsJsonObject()));
        return out;
    }

    /** The app sends the answer as a JSON list (reference answers, then score blocks); the stored
     * answer is the object the app reads back: $type and the ScoreData of the last score block. */
    private static JsonObject innerAnswer(String text) {
        JsonElement parsed = text == null || text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
        JsonObject out = new JsonObject();
        JsonArray scores = new JsonArray();
        List<JsonElement> parts = new ArrayList<>();
        if (parsed.isJsonArray()) for (JsonElement p : parsed.getAsJsonArray()) parts.add(p);
        else parts.add(parsed);
        for (JsonElement p : parts) {
            if (!p.isJsonObject()) continue;
            JsonObject o = p.getAsJsonObject();
            if (o.has("$type") && !out.has("$type")) out.add("$type", o.get("$type"));
            if (o.has("ScoreData") && o.get("ScoreData").isJsonArray()) {
                scores = new JsonArray();
                for (JsonElement s : o.getAsJsonArray("ScoreData")) if (s.isJsonObject()) scores.add(s);
            }
        }
        out.add("ScoreData", scores);
        return out;
    }

    private JsonObject saveAnswer(JsonObject in) {
        int sid = i(in, "studentId");
        JsonObject ex = exerciseOf(sid, i(in, "exerciesId"));
        JsonObject paper = paper(ex);
        JsonObject page = pageOf(paper, i(in, "questionVersionId"));
        if (page == null) throw new Fail("试卷上没有这道题");
        JsonObject a = in.deepCopy();
        JsonObject inner = innerAnswer(s(a, "answer"));
        // Scores come on a 0-1 scale (0-100 is scaled down); 0.6 passes.
        int passed = 0, count = 0;
        double sum = 0;
        for (JsonElement s : inner.getAsJsonArray("ScoreData")) {
            JsonElement v = s.getAsJsonObject().get("score");
            if (v == null || v.isJsonNull()) continue;
            double score = v.getAsDouble() > 1 ? v.getAsDouble() / 100 : v.getAsDouble();
            count++;
            sum += score;
            if (score >= 0.6) passed++;
        }
        double full = page.get("score").getAsDouble();
        a.addProperty("answer", inner.toString());
        a.addProperty("isSubjectiveQuestion", count == 0 ? 1 : 0);
        a.addProperty("resultType", count == 0 || passed == count ? 1 : passed > 0 ? 2 : 3);
        a.addProperty("point", count == 0 ? full : Math.round(sum / count * full * 10) / 10.0);
        a.addProperty("sortNum", i(page, "sortIndex"));
        a.addProperty("questionType", i(page.getAsJsonObject("questionVersion").getAsJsonObject("question"), "questionType"));
        a.addProperty("lessonId", i(ex, "lessonId"));
        a.addProperty("levelId", i(ex, "levelId"));
        if (!a.has("createTime")) a.addProperty("createTime", now());
        int id = nextId++;
        for (Iterator<JsonElement> it = arr("answers").iterator(); it.hasNext(); ) {
            JsonObject old = it.next().getAsJsonObject();
            if (i(old, "studentId") == sid && i(old, "exerciesId") == i(ex, "id")
                    && i(old, "questionVersionId") == i(a, "questionVersionId")) {
                id = i(old, "id");
                it.remove();
            }
        }
        a.addProperty("id", id);
        arr("answers").add(a);
        int total = paper.getAsJsonArray("questionVersions").size();
        int answered = answersOf(sid, i(ex, "id")).size();
        a.addProperty("totalQuestionCount", total);
        a.addProperty("isLastQuestion", answered >= total);
        if (i(ex, "exerciesStatus") == 2) {
            ex.addProperty("exerciesStatus", 8);
            ex.addProperty("startTime", now());
        }
        ex.addProperty("currentQuestionVersionId", i(a, "questionVersionId"));
        ex.addProperty("progress", (double) answered / total);
        ex.addProperty("completionRate", (double) answered / total);
        return a;
    }

    private static JsonObject sheetOf(JsonObject a) {
        JsonObject s = new JsonObject();
        for (String k : new String[]{"id", "exerciesId", "questionVersionId", "studentId", "resultType", "point",
                "isLastQuestion", "createTime", "sortNum", "parentQuestionVersionId", "questionType", "isSubjectiveQuestion"}) {
            if (a.has(k)) s.add(k, a.get(k));
        }
        s.add("answers", JsonParser.parseString(s(a, "answer")));
        return s;
    }

    private static JsonObject viewSheet(List<JsonObject> answers, String name, int total) {
        JsonArray sheets = new JsonArray();
        int right = 0;
        for (JsonObject a : answers) {
            sheets.add(sheetOf(a));
            if (i(a, "resultType") == 1) right++;
        }
        JsonObject v = new JsonObject();
        v.addProperty("exerciesName", name);
        v.addProperty("totalQuestionCount", total);
        v.addProperty("rightAnswerCount", right);
        v.addProperty("wrongAnswerCount", answers.size() - right);
        v.addProperty("accuracyPercent", answers.isEmpty() ? "0" : String.valueOf(right * 100f / answers.size()));
        v.add("viewAnswerSheets", sheets);
        return v;
    }

    private Object answerSheet(Req r) {
        int sid = r.qi("StudentId", -1);
        JsonObject ex = exerciseOf(sid, r.qi("ExerciesId", -1));
        List<JsonObject> answers = answersOf(sid, i(ex, "id"));
        answers.sort((x, y) -> i(x, "sortNum") - i(y, "sortNum"));
        return viewSheet(answers, s(ex, "name"), paper(ex).getAsJsonArray("questionVersions").size());
    }

    /** Commits the paper: the exercise is completed and the wrong questions derived from the scores. */
    private void commit(int sid, int exerciseId) {
        JsonObject ex = exerciseOf(sid, exerciseId);
        List<JsonObject> answers = answersOf(sid, exerciseId);
        if (answers.isEmpty()) throw new Fail("还没有作答，不能提交");
        int total = paper(ex).getAsJsonArray("questionVersions").size();
        double score = 0;
        int right = 0;
        for (Iterator<JsonElement> it = arr("wrongQuestions").iterator(); it.hasNext(); ) {
            JsonObject w = it.next().getAsJsonObject();
            if (i(w, "studentId") == sid && i(w, "exerciesId") == exerciseId && !w.get("isChecked").getAsBoolean()) it.remove();
        }
        for (JsonObject a : answers) {
            score += a.get("point").getAsDouble();
            if (i(a, "resultType") == 1) {
                right++;
                continue;
            }
            JsonObject w = new JsonObject();
            w.addProperty("studentId", sid);
            w.addProperty("exerciesId", exerciseId);
            w.addProperty("lessonId", i(ex, "lessonId"));
            w.addProperty("levelId", i(ex, "levelId"));
            w.addProperty("questionVersionId", i(a, "questionVersionId"));
            w.addProperty("isChecked", false);
            w.addProperty("createTime", now());
            arr("wrongQuestions").add(w);
        }
        ex.addProperty("exerciesStatus", 16);
        if (!ex.has("finishTime") || ex.get("finishTime").isJsonNull()) ex.addProperty("finishTime", now());
        ex.addProperty("score", Math.round(score * 10) / 10.0);
        ex.addProperty("rightRate", (double) right / total);
        ex.addProperty("completionRate", (double) answers.size() / total);
        ex.addProperty("progress", (double) answers.size() / total);
        ex.addProperty("wrongQuestion", answers.size() - right);
    }

    private Object redo(Req r) {
        int sid = r.qi("studentId", -1);
        JsonObject ex = exerciseOf(sid, r.qi("exserciseId", -1));
        for (Iterator<JsonElement> it = arr("answers").iterator(); it.hasNext(); ) {
            JsonObject a = it.next().getAsJsonObject();
            if (i(a, "studentId") == sid && i(a, "exerciesId") == i(ex, "id")) it.remove();
        }
        ex.addProperty("exerciesStatus", 2);
        for (String k : new String[]{"score", "progress", "rightRate", "completionRate", "wrongQuestion", "currentQuestionVersionId"}) {
            ex.addProperty(k, 0);
        }
        ex.remove("startTime");
        ex.remove("finishTime");
        return ex;
    }

    /** Wrong questions of a student (lessonId -1 = any), filtered by isChecked when it is given. */
    private List<JsonObject> wrongOf(int sid, int lessonId, Boolean checked) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("wrongQuestions")) {
            JsonObject w = e.getAsJsonObject();
            if (i(w, "studentId") == sid && (lessonId < 0 || i(w, "lessonId") == lessonId)
                    && (checked == null || w.get("isChecked").getAsBoolean() == checked)) out.add(w);
        }
        return out;
    }

    private Object wrongList(Req r) {
        Map<Integer, Map<Integer, Integer>> byLevel = new LinkedHashMap<>();
        for (JsonObject w : wrongOf(r.qi("studentId", -1), -1, r.qb("isChecked"))) {
            Map<Integer, Integer> lessons = byLevel.computeIfAbsent(i(w, "levelId"), k -> new LinkedHashMap<>());
            lessons.merge(i(w, "lessonId"), 1, Integer::sum);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Map<Integer, Integer>> level : byLevel.entrySet()) {
            JsonObject l = find("levels", "id", level.getKey());
            JsonObject group = new JsonObject();
            group.addProperty("name", s(l, "name"));
            group.addProperty("image", s(l, "logo"));
            JsonArray items = new JsonArray();
            for (Map.Entry<Integer, Integer> lesson : level.getValue().entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("lessonId", lesson.getKey());
                item.addProperty("name", s(find("lessons", "id", lesson.getKey()), "name"));
                item.addProperty("quantity", lesson.getValue());
                items.add(item);
            }
            group.add("viewWrongQuestionLessons", items);
            out.add(group);
        }
        return out;
    }

    private Object wrongDetail(Req r) {
        JsonObject out = new JsonObject();
        JsonArray pages = new JsonArray();
        for (JsonObject w : wrongOf(r.qi("studentId", -1), r.qi("lessonid", -1), r.qb("isChecked"))) {
            JsonObject paper = paper(exercise(i(w, "exerciesId")));
            if (!out.has("id")) out.addProperty("id", i(paper, "id"));
            pages.add(pageOf(paper, i(w, "questionVersionId")));
        }
        out.add("questionVersions", pages);
        return out;
    }

    private Object wrongAnswerSheet(Req r) {
        int sid = r.qi("studentId", -1);
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject w : wrongOf(sid, r.qi("lessonId", -1), null)) {
            for (JsonObject a : answersOf(sid, i(w, "exerciesId"))) {
                if (i(a, "questionVersionId") == i(w, "questionVersionId")) answers.add(a);
            }
        }
        JsonObject lesson = find("lessons", "id", r.qi("lessonId", -1));
        return viewSheet(answers, lesson == null ? "" : s(lesson, "name"), answers.size());
    }

    private Object correct(Req r) {
        List<JsonObject> open = wrongOf(r.qi("studentId", -1), -1, false);
        boolean found = false;
        for (JsonObject w : open) {
            if (i(w, "questionVersionId") == r.qi("questionVersionId", -1)) {
                w.addProperty("isChecked", true);
                found = true;
            }
        }
        if (!found) throw new Fail("没有这道错题");
        return true;
    }

    // ------------------------------------------------------------------ lessons and moments

    private JsonObject momentOfLesson(int lessonId) {
        for (JsonElement e : arr("moments")) {
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("attendLessons")) {
                if (i(l.getAsJsonObject(), "id") == lessonId) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object searchLessons(Req r) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : arr("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (i(l, "studentId") == r.qi("StudentId", -1) && momentOfLesson(i(l, "id")) != null) all.add(l);
        }
        all.sort((x, y) -> s(y.getAsJsonObject(), "attendStartTime").compareTo(s(x.getAsJsonObject(), "attendStartTime")));
        return page(all, r);
    }

    private Object lessonInfo(Req r) {
        int sid = r.qi("studentId", -1);
        int lessonId = r.qi("lessonId", -1);
        if (r.q("classExercieId") != null) lessonId = i(exerciseOf(sid, r.qi("classExercieId", -1)), "lessonId");
        JsonObject l = find("lessons", "id", lessonId);
        if (l == null || i(l, "studentId") != sid) throw new Fail("找不到该课程");
        return l;
    }

    private Object moment(Req r) {
        int id = r.qi("id", -1);
        JsonObject m = id > 0 ? find("moments", "id", id) : momentOfLesson(r.qi("lessonId", -1));
        if (m == null) return null;
        m = m.deepCopy();
        JsonArray likedBy = m.getAsJsonArray("likedBy");
        m.remove("likedBy");
        m.addProperty("likes", likedBy.size());
        m.addProperty("isUserLike", likedBy.contains(new JsonPrimitive(r.qi("userId", -1))));
        return m;
    }

    private Object like(Req r, boolean like) {
        JsonObject m = find("moments", "id", r.qi("id", -1));
        if (m == null) throw new Fail("找不到该条动态");
        JsonArray likedBy = m.getAsJsonArray("likedBy");
        JsonPrimitive user = new JsonPrimitive(r.qi("userId", -1));
        if (like && !likedBy.contains(user)) likedBy.add(user);
        if (!like) likedBy.remove(user);
        return likedBy.size();
    }

    // ------------------------------------------------------------------ albums, audio, books

    private Object countByLevel(Req r, String collection) {
        JsonArray items = new JsonArray();
        for (int levelId : levelIds(r.qi("studentId", -1))) {
            int n = 0;
            for (JsonElement e : arr(collection)) {
                JsonObject o = e.getAsJsonObject();
                if (i(o.getAsJsonObject("level"), "id") == levelId && (!o.has("albumType") || i(o, "albumType") == 4)) n++;
            }
            JsonObject level = find("levels", "id", levelId);
            JsonObject c = new JsonObject();
            JsonObject l = new JsonObject();
            l.addProperty("id", levelId);
            l.addProperty("name", s(level, "name"));
            c.add("level", l);
            c.addProperty("quantity", n);
            items.add(c);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    private JsonObject audioFor(JsonObject audio, int sid, JsonObject album) {
        JsonObject a = audio.deepCopy();
        int played = 0, listened = 0;
        for (JsonElement e : arr("listeningRecords")) {
            JsonObject rec = e.getAsJsonObject();
            if (i(rec, "studentId") == sid && i(rec, "auditionId") == i(a, "id")) {
                played = i(rec, "playDuration");
                listened = 1;
            }
        }
        a.addProperty("playDuration", played);
        a.addProperty("isListen", listened);
        if (album != null) {
            JsonObject summary = album.deepCopy();
            summary.remove("auditions");
            a.add("album", summary);
        }
        return a;
    }

    private JsonObject albumFor(JsonObject album, int sid, boolean withAuditions) {
        JsonObject out = album.deepCopy();
        out.remove("auditions");
        if (withAuditions) {
            JsonArray list = new JsonArray();
            for (JsonElement a : album.getAsJsonArray("auditions")) list.add(audioFor(a.getAsJsonObject(), sid, null));
            out.add("auditions", list);
        }
        return out;
    }

    private boolean hasAudio(JsonObject album, int audioId) {
        for (JsonElement a : album.getAsJsonArray("auditions")) if (i(a.getAsJsonObject(), "id") == audioId) return true;
        return false;
    }

    private Object searchAlbums(Req r) {
        int sid = r.qi("StudentId", -1);
        List<Integer> levels = levelIds(sid);
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : arr("albums")) {
            JsonObject al = e.getAsJsonObject();
            int level = i(al.getAsJsonObject("level"), "id");
            if (r.q("StudentId") != null && !levels.contains(level)) continue;
            if (r.q("LevelId") != null && r.qi("LevelId", -1) != level) continue;
            if (r.q("AlbumType") != null && r.qi("AlbumType", -1) != i(al, "albumType")) continue;
            if (r.q("AuditionId") != null && !hasAudio(al, r.qi("AuditionId", -1))) continue;
            all.add(albumFor(al, sid, Boolean.TRUE.equals(r.qb("IncludeAuditions"))));
        }
        return page(all, r);
    }

    private Object albumsOfStudent(Req r) {
        int sid = r.qi("studentId", -1);
        List<Integer> levels = levelIds(sid);
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : arr("albums")) {
            JsonObject al = e.getAsJsonObject();
            if (i(al, "albumType") == 2 && levels.contains(i(al.getAsJsonObject("level"), "id"))) all.add(albumFor(al, sid, false));
        }
        return slice(all, r.qi("PageIndex", 1), r.qi("PageSize", 20));
    }

    private Object albumById(Req r) {
        JsonObject al = find("albums", "id", r.qi("albumId", -1));
        if (al == null) throw new Fail("找不到该专辑");
        return albumFor(al, r.qi("studentId", -1), true);
    }

    /** Audio of the student's audio albums, most listened first. */
    private List<JsonObject> audios(int sid) {
        List<Integer> levels = levelIds(sid);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("albums")) {
            JsonObject al = e.getAsJsonObject();
            if (i(al, "albumType") != 2 || !levels.contains(i(al.getAsJsonObject("level"), "id"))) continue;
            for (JsonElement a : al.getAsJsonArray("auditions")) out.add(audioFor(a.getAsJsonObject(), sid, al));
        }
        Map<Integer, Integer> plays = new HashMap<>();
        for (JsonElement e : arr("listeningRecords")) plays.merge(i(e.getAsJsonObject(), "auditionId"), 1, Integer::sum);
        out.sort((x, y) -> plays.getOrDefault(i(y, "id"), 0) - plays.getOrDefault(i(x, "id"), 0));
        return out;
    }

    private Object hotAudios(int sid, int quantity) {
        List<JsonObject> all = audios(sid);
        return all.subList(0, Math.min(quantity, all.size()));
    }

    private Object randomAudios(Req r) {
        List<JsonObject> all = audios(r.qi("studentId", -1));
        Collections.shuffle(all, random);
        return all;
    }

    private Object hotAlbumList(Req r) {
        JsonArray list = new JsonArray();
        for (Object o : (List<?>) hotAudios(r.qi("studentId", -1), r.qi("quantity", 4))) {
            JsonObject a = (JsonObject) o;
            a.add("hotAudio", a.remove("album"));
            list.add(a);
        }
        JsonObject out = new JsonObject();
        out.add("albumList", list);
        return out;
    }

    private Object listeningRecord(Req r) {
        JsonObject rec = r.json().getAsJsonObject();
        if (find("users", "id", i(rec, "studentId")) == null) throw new Fail("找不到该学生");
        rec.addProperty("createTime", now());
        arr("listeningRecords").add(rec);
        return null;
    }

    private Object searchBooks(Req r) {
        List<Integer> levels = levelIds(r.qi("StudentId", -1));
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : arr("pictureBooks")) {
            JsonObject b = e.getAsJsonObject();
            int level = i(b.getAsJsonObject("level"), "id");
            if (r.q("StudentId") != null && !levels.contains(level)) continue;
            if (r.q("LevelId") != null && r.qi("LevelId", -1) != level) continue;
            b = b.deepCopy();
            if (Boolean.FALSE.equals(r.qb("IncludeItems"))) b.remove("items");
            all.add(b);
        }
        return page(all, r);
    }

    private Object bookItems(Req r) {
        JsonObject b = find("pictureBooks", "id", r.qi("pictureBookId", -1));
        if (b == null) throw new Fail("找不到该绘本");
        return b.getAsJsonArray("items");
    }

    // ------------------------------------------------------------------ mine

    private Object searchFaq(Req r) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : arr("faqs")) {
            if (r.q("AskedClientType") == null || r.q("AskedClientType").equalsIgnoreCase(s(e.getAsJsonObject(), "clientTypeText"))) all.add(e);
        }
        return page(all, r);
    }

    private Object searchClasses(Req r) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : arr("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.getAsJsonArray("studentIds").contains(new JsonPrimitive(r.qi("StudentId", -1)))) continue;
            c = c.deepCopy();
            c.remove("studentIds");
            if (!Boolean.TRUE.equals(r.qb("IncludeOrganization"))) c.remove("organization");
            all.add(c);
        }
        return page(all, r);
    }

    private Object searchMessages(Req r) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : arr("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (i(m, "userId") != r.qi("UserId", -1)) continue;
            if (r.qb("IsRead") != null && m.get("read").getAsBoolean() != r.qb("IsRead")) continue;
            all.add(m);
        }
        all.sort((x, y) -> s(y.getAsJsonObject(), "createTime").compareTo(s(x.getAsJsonObject(), "createTime")));
        return page(all, r);
    }

    private Object readMessage(Req r) {
        for (JsonElement e : arr("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (i(m, "messageId") == r.qi("msgId", -1) && i(m, "userId") == r.qi("userId", -1)) {
                m.addProperty("read", true);
                return true;
            }
        }
        throw new Fail("找不到该消息");
    }

    private Object feedback(Req r) {
        JsonObject f = r.json().getAsJsonObject();
        if (s(f, "content") == null || s(f, "content").trim().isEmpty()) throw new Fail("请填写反馈内容");
        f.addProperty("createTime", now());
        arr("feedbacks").add(f);
        return true;
    }

    private Object upload(Req r) {
        Map<String, String> names = new HashMap<>();
        Map<String, byte[]> parts = multipart(r, names);
        if (parts.isEmpty()) throw new Fail("没有文件");
        String part = parts.keySet().iterator().next();
        String original = names.get(part) == null ? part : names.get(part);
        int dot = original.lastIndexOf('.');
        String name = "upload-" + (nextId++) + (dot >= 0 ? original.substring(dot) : "");
        uploads.put(name, parts.get(part));
        JsonObject meta = new JsonObject();
        meta.addProperty("fileName", base + "/files/" + name);
        meta.addProperty("originalName", original);
        meta.addProperty("size", parts.get(part).length);
        arr("files").add(meta);
        Map<String, String> out = new HashMap<>();
        out.put("fileName", base + "/files/" + name);
        return out;
    }

    private Object checkVersion(Req r) {
        JsonObject latest = store.getAsJsonObject("appVersion");
        String sent = r.q("version") == null ? "0" : r.q("version");
        boolean isLatest = sent.contains(".")
                ? compareVersions(sent, s(latest, "version")) >= 0
                : Integer.parseInt(sent) >= i(latest, "versionCode");
        JsonObject out = new JsonObject();
        out.addProperty("isLatest", isLatest);
        out.add("latestVersion", latest);
        return out;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int c = Integer.compare(k < x.length ? Integer.parseInt(x[k]) : 0, k < y.length ? Integer.parseInt(y[k]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    // ------------------------------------------------------------------ helpers

    private JsonArray arr(String name) {
        return store.getAsJsonArray(name);
    }

    private JsonObject find(String collection, String key, int value) {
        for (JsonElement e : arr(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsInt() == value) return o;
        }
        return null;
    }

    private static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray slice(List<JsonElement> all, int index, int size) {
        JsonArray items = new JsonArray();
        for (int k = Math.max(0, (index - 1) * size); k < Math.min(all.size(), index * size); k++) items.add(all.get(k));
        return items;
    }

    /** One page by PageArgs.PageIndex / PageSize; the total is counted only when PageArgs.IsCount is true. */
    private static JsonObject page(List<JsonElement> all, Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("total", Boolean.TRUE.equals(r.qb("PageArgs.IsCount")) ? all.size() : 0);
        out.add("items", slice(all, r.qi("PageArgs.PageIndex", 1), r.qi("PageArgs.PageSize", 20)));
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, byte[]> multipart(Req r, Map<String, String> fileNames) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType == null ? "" : r.contentType);
        if (!bm.find()) return out;
        byte[] boundary = ("--" + bm.group(1)).getBytes(StandardCharsets.UTF_8);
        byte[] body = r.body;
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                out.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                if (file.find()) fileNames.put(name.group(1), file.group(1));
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int k = from; k <= data.length - what.length; k++) {
            for (int j = 0; j < what.length; j++) if (data[k + j] != what[j]) continue outer;
            return k;
        }
        return -1;
    }

    // ------------------------------------------------------------------ media

    private static String type(String name) {
        if (name.endsWith(".wav")) return "audio/wav";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        String t = URLConnection.guessContentTypeFromName(name);
        return t == null ? "application/octet-stream" : t;
    }

    /** Small generated media, chosen by the extension of the name. */
    private static byte[] media(String name) throws IOException {
        int hash = name.hashCode() & 0x7fffffff;
        if (name.endsWith(".wav")) return wav(330 + hash % 400);
        if (name.endsWith(".mp4")) return mp4();
        if (name.endsWith(".apk")) return apk();
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((hash % 360) / 360f, 0.45f, 0.85f));
        g.fillRect(0, 0, 240, 160);
        g.setColor(Color.getHSBColor((hash % 360) / 360f, 0.25f, 0.98f));
        g.fillOval(80, 40, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** 1.5 s of a sine tone, 8 kHz 16-bit mono PCM. */
    private static byte[] wav(int hz) {
        int rate = 8000, samples = rate * 3 / 2, dataLen = samples * 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + dataLen).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
        for (int k = 0; k < samples; k++) b.putShort((short) (Math.sin(2 * Math.PI * hz * k / rate) * 8000));
        return b.array();
    }

    /** Not a playable video: an ftyp box and a free box, enough to be served as video/mp4. */
    private static byte[] mp4() {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(32);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512).put("isomiso2".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8).put("free".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }

    /** A few bytes standing for the update package. */
    private static byte[] apk() {
        return "PK\u0003\u0004 stub update package".getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
