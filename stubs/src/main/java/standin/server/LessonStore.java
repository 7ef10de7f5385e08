// Part of the stand-in lessons backend (see LessonServer): the data it keeps in memory, the lists
// shipped beside it in lists.json, the JSON shapes the app reads, and the lesson occurrences and
// money totals that the statistics are computed from. Amounts are in fen, times of day "HH:mm".
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LessonStore {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    final JsonObject lists;
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Contact> contacts = new LinkedHashMap<>();
    final Map<String, Lesson> lessons = new LinkedHashMap<>();
    final Map<String, String> lessonImages = new HashMap<>();
    final Map<String, Income> incomes = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final List<String[]> feedback = new ArrayList<>();
    private long lastId;

    LessonStore() {
        try (Reader in = new InputStreamReader(LessonStore.class.getResourceAsStream("lists.json"), StandardCharsets.UTF_8)) {
            lists = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("lists.json", e);
        }
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    /** The signed-in user the call's token names. */
    User me(LessonServer.Call call) throws LessonServer.Refusal {
        User user = users.get(tokens.get(call.token));
        if (user == null) {
            throw new LessonServer.Refusal("2", "请先登录");
        }
        return user;
    }

    static final class User {
        String uid, cellphone, utype, username, sex = "1", avatarUrl = "", intro = "", pushRegid = "", displayStatus = "0";
        long createTime;
        List<String> pushtypes = new ArrayList<>(), grades = new ArrayList<>(), courses = new ArrayList<>();
        JsonElement timeTable;
    }

    static final class Contact {
        String id, owner, name, phone = "", address = "", sex = "1", pricePerClass = "", pricePerHour = "", duration = "",
                clearType = "0", avatarUrl = "", comment = "";
        List<String> grades = new ArrayList<>();
    }

    /** A lesson, once (sche_interval "0") or every week from its anchor date on, until a last day if set. */
    static final class Lesson {
        String id, owner, contactId, start, end, interval, pricePerHour = "0", classFee = "0", address = "", phone = "", comment;
        LocalDate anchor, until;
        List<String> images = new ArrayList<>();
        final Set<LocalDate> done = new HashSet<>(), deleted = new HashSet<>();
        final Map<LocalDate, String> contactOn = new HashMap<>();
        final Map<LocalDate, List<String>> imagesOn = new HashMap<>();

        boolean weekly() {
            return !"0".equals(interval);
        }

        boolean occursOn(LocalDate day) {
            return !deleted.contains(day) && (weekly() ? !day.isBefore(anchor) && ChronoUnit.DAYS.between(anchor, day) % 7 == 0
                    && (until == null || !day.isAfter(until)) : day.equals(anchor));
        }

        String contactOn(LocalDate day) {
            return contactOn.getOrDefault(day, contactId);
        }

        int minutes() {
            return minuteOfDay(end) - minuteOfDay(start);
        }

        /** The fee of one lesson: its class fee, else its hourly price for its length. */
        long fee() {
            long classFee = number(this.classFee);
            return classFee > 0 ? classFee : number(pricePerHour) * minutes() / 60;
        }
    }

    static final class Occurrence {
        final Lesson lesson;
        final LocalDate day;

        Occurrence(Lesson lesson, LocalDate day) {
            this.lesson = lesson;
            this.day = day;
        }

        String key() {
            return lesson.id + "|" + day;
        }
    }

    static final class Income {
        String id, owner, contactId, payType, amount;
        long time;
    }

    static final class Post {
        String id, uid, ptype, content = "", phone = "", showPhone = "1", address = "", lon, lat, teacherSex = "0",
                classFee, classDuration;
        List<String> courses = new ArrayList<>(), grades = new ArrayList<>(), tags = new ArrayList<>(), areas = new ArrayList<>(),
                images = new ArrayList<>();
        JsonElement timeTable;
        long created, stuck;
        final List<String[]> comments = new ArrayList<>();
        final Set<String> touched = new HashSet<>();
        final Map<String, String> applies = new LinkedHashMap<>();
    }

    // --- lessons and money -------------------------------------------------------------------

    /** The owner's lessons that take place from..to (both included), by day and start time. */
    List<Occurrence> occurrences(String owner, String contactId, LocalDate from, LocalDate to) {
        List<Occurrence> list = new ArrayList<>();
        for (Lesson lesson : lessons.values()) {
            if (!lesson.owner.equals(owner)) {
                continue;
            }
            LocalDate day = lesson.anchor;
            if (lesson.weekly() && day.isBefore(from)) {
                day = day.plusWeeks((ChronoUnit.DAYS.between(day, from) + 6) / 7);
            }
            for (; !day.isAfter(to); day = day.plusWeeks(1)) {
                if (!day.isBefore(from) && lesson.occursOn(day) && (contactId == null || contactId.equals(lesson.contactOn(day)))) {
                    list.add(new Occurrence(lesson, day));
                }
                if (!lesson.weekly()) {
                    break;
                }
            }
        }
        list.sort(ORDER);
        return list;
    }

    /** The lessons marked as attended, of one contact or all (contactId null), by day and start time. */
    List<Occurrence> attended(String owner, String contactId) {
        List<Occurrence> list = new ArrayList<>();
        for (Lesson lesson : lessons.values()) {
            for (LocalDate day : lesson.done) {
                if (lesson.owner.equals(owner) && lesson.occursOn(day) && (contactId == null || contactId.equals(lesson.contactOn(day)))) {
                    list.add(new Occurrence(lesson, day));
                }
            }
        }
        list.sort(ORDER);
        return list;
    }

    private static final Comparator<Occurrence> ORDER = Comparator.<Occurrence, LocalDate>comparing(o -> o.day)
            .thenComparing(o -> o.lesson.start).thenComparing(o -> Long.parseLong(o.lesson.id));

    /** The attended lessons that the contact's payments cover, taken in order of time. */
    Set<String> paid(String owner) {
        Map<String, Long> left = new HashMap<>();
        for (Income income : incomes.values()) {
            if (income.owner.equals(owner)) {
                left.merge(income.contactId, number(income.amount), Long::sum);
            }
        }
        Set<String> paid = new HashSet<>();
        for (Occurrence o : attended(owner, null)) {
            String contactId = o.lesson.contactOn(o.day);
            long rest = left.getOrDefault(contactId, 0L) - o.lesson.fee();
            if (rest >= 0) {
                paid.add(o.key());
                left.put(contactId, rest);
            }
        }
        return paid;
    }

    /**
     * Money and time of one contact or all (contactId null) from..to (null: no bound): received
     * payments, fees of attended lessons, minutes and number of attended lessons.
     */
    long[] totals(String owner, String contactId, LocalDate from, LocalDate to) {
        long[] totals = new long[4];
        for (Income income : incomes.values()) {
            if (income.owner.equals(owner) && (contactId == null || contactId.equals(income.contactId)) && within(day(income.time), from, to)) {
                totals[0] += number(income.amount);
            }
        }
        for (Occurrence o : attended(owner, contactId)) {
            if (within(o.day, from, to)) {
                totals[1] += o.lesson.fee();
                totals[2] += o.lesson.minutes();
                totals[3]++;
            }
        }
        return totals;
    }

    static JsonObject money(long[] totals) {
        return obj("get_amount", totals[0], "toget_amount", totals[1], "toget_time", totals[2]);
    }

    private static boolean within(LocalDate day, LocalDate from, LocalDate to) {
        return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    static LocalDate day(long epochSecond) {
        return Instant.ofEpochSecond(epochSecond).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    // --- JSON ----------------------------------------------------------------------------------

    /** An object of key/value pairs; null values are left out, other scalars are written as text. */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                object.add((String) pairs[i], (JsonElement) value);
            } else if (value != null) {
                object.addProperty((String) pairs[i], String.valueOf(value));
            }
        }
        return object;
    }

    static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    /** The entries of a shipped list whose id field is one of the ids, in the order of the ids. */
    JsonArray pick(String list, String idField, List<String> ids) {
        JsonArray picked = new JsonArray();
        for (String id : ids) {
            for (JsonElement item : lists.getAsJsonArray(list)) {
                if (id.equals(item.getAsJsonObject().get(idField).getAsString())) {
                    picked.add(item);
                }
            }
        }
        return picked;
    }

    String name(String list, String idField, String id, String nameField) {
        JsonArray picked = pick(list, idField, List.of(String.valueOf(id)));
        return picked.size() == 0 ? null : picked.get(0).getAsJsonObject().get(nameField).getAsString();
    }

    JsonObject userJson(User user) {
        JsonArray grades = new JsonArray(), courses = new JsonArray();
        user.grades.stream().filter(id -> id.matches("\\d+")).forEach(id -> grades.add(Integer.valueOf(id)));
        user.courses.stream().filter(id -> id.matches("\\d+")).forEach(id -> courses.add(Integer.valueOf(id)));
        return obj("uid", user.uid, "username", user.username, "cellphone", user.cellphone, "utype", user.utype, "sex", user.sex,
                "avatar_url", user.avatarUrl, "intro", user.intro, "create_time", user.createTime, "push_regid", user.pushRegid,
                "display_status", user.displayStatus, "pushtypes", strings(user.pushtypes), "teach_grades", grades,
                "teach_courses", courses, "time_table", user.timeTable);
    }

    // --- small helpers -------------------------------------------------------------------------

    static long number(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int minuteOfDay(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    static LocalDate date(String text) throws LessonServer.Refusal {
        try {
            return LocalDate.parse(text.trim().substring(0, 10), DAY);
        } catch (RuntimeException e) {
            throw new LessonServer.Refusal("日期格式不正确：" + text);
        }
    }

    /** A JSON object sent as text (a weekly time table, a map area, a price range); null when it holds none. */
    static JsonElement jsonObject(String json) {
        try {
            JsonElement table = JsonParser.parseString(json);
            return table.isJsonObject() ? table : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
