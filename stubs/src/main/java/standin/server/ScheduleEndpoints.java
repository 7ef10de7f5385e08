// Part of the stand-in lessons backend (see LessonServer): the teacher's contacts (with the pinyin of
// their names) and lessons: weekly series with their attended days, left-out days, changed students
// and photos.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import standin.server.LessonServer.Call;
import standin.server.LessonServer.Refusal;
import standin.server.LessonServer.Upload;
import standin.server.LessonStore.Contact;
import standin.server.LessonStore.Lesson;
import standin.server.LessonStore.Occurrence;
import standin.server.LessonStore.User;

import static standin.server.LessonStore.DAY;
import static standin.server.LessonStore.date;
import static standin.server.LessonStore.obj;

final class ScheduleEndpoints {

    private ScheduleEndpoints() {
    }

    static void register(LessonServer server) {
        LessonStore store = server.store;

        server.on("contacts/myContacts", c -> {
            User me = store.me(c);
            JsonArray contacts = new JsonArray();
            store.contacts.values().stream().filter(k -> k.owner.equals(me.uid)).forEach(k -> contacts.add(contactJson(store, k)));
            return obj("contacts", contacts);
        });
        server.on("contacts/getcontactinfo", c -> {
            Contact contact = named(store, store.me(c), c.need("contact_name"));
            if (contact == null) {
                throw new Refusal("没有这个联系人");
            }
            return contactJson(store, contact);
        });
        server.on("contacts/add", c -> {
            User me = store.me(c);
            if (named(store, me, c.need("contact_name")) != null) {
                throw new Refusal("联系人已存在");
            }
            Contact contact = newContact(store, me, c.need("contact_name"));
            fill(contact, c);
            return obj("contact_id", contact.id);
        });
        server.on("contacts/updateInfo", c -> {
            fill(contact(store, store.me(c), c.need("contact_id")), c);
            return obj();
        });
        server.on("contacts/del", c -> {
            Contact contact = contact(store, store.me(c), c.need("contact_id"));
            store.contacts.remove(contact.id);
            store.lessons.values().removeIf(l -> l.contactId.equals(contact.id));
            store.lessons.values().forEach(l -> l.contactOn.values().removeIf(contact.id::equals));
            store.incomes.values().removeIf(i -> i.contactId.equals(contact.id));
            return obj();
        });
        server.on("contacts/uploadAvatar", c -> {
            Contact contact = contact(store, store.me(c), c.need("contact_id"));
            if (c.files("file").isEmpty()) {
                throw new Refusal("请选择头像");
            }
            contact.avatarUrl = server.save(c.files("file").get(0));
            return obj("avatar_url", contact.avatarUrl);
        });

        server.on("schedule/uploadImg", c -> {
            store.me(c);
            return obj("images", images(store, saveImages(server, c.files("file[]"))));
        });
        server.on("schedule/addImg", c -> {
            Lesson lesson = lesson(store, store.me(c), c.need("sche_id"));
            LocalDate day = occurring(lesson, c);
            List<String> rids = saveImages(server, c.files("file[]"));
            lesson.imagesOn.computeIfAbsent(day, d -> new ArrayList<>()).addAll(rids);
            return obj("images", images(store, rids));
        });
        server.on("schedule/add", c -> {
            User me = store.me(c);
            Lesson lesson = new Lesson();
            lesson.owner = me.uid;
            lesson.anchor = date(c.need("date"));
            setTimes(lesson, c);
            lesson.interval = "8".equals(c.str("sche_interval")) ? "8" : "0";
            lesson.contactId = contactOf(store, me, c).id;
            setDetails(store, lesson, c);
            if ("1".equals(c.str("is_complete"))) {
                lesson.done.add(lesson.anchor);
            }
            lesson.id = store.newId();
            store.lessons.put(lesson.id, lesson);
            return obj("sche_id", lesson.id);
        });
        server.on("schedule/update", c -> {
            User me = store.me(c);
            LocalDate day = date(c.need("date"));
            Lesson lesson = fromWeekOf(store, lesson(store, me, c.need("sche_id")), day);
            setTimes(lesson, c);
            if ("1".equals(c.str("action"))) {
                if (c.str("sche_interval") != null) {
                    lesson.interval = "8".equals(c.str("sche_interval")) ? "8" : "0";
                }
                lesson.contactId = contactOf(store, me, c).id;
                setDetails(store, lesson, c);
            }
            // A weekly lesson moves to the weekday of the date, a single one to the date itself.
            boolean attended = !lesson.weekly() && lesson.done.remove(lesson.anchor);
            if (lesson.weekly()) {
                lesson.anchor = lesson.anchor.plusDays(day.getDayOfWeek().getValue() - lesson.anchor.getDayOfWeek().getValue());
            } else {
                lesson.anchor = day;
            }
            if ("0".equals(c.str("is_complete"))) {
                lesson.done.remove(day);
            } else if (attended || "1".equals(c.str("is_complete"))) {
                lesson.done.add(day);
            }
            return obj();
        });
        server.on("schedule/delete", c -> {
            Lesson lesson = lesson(store, store.me(c), c.need("sche_id"));
            LocalDate day = occurring(lesson, c);
            if (!"2".equals(c.str("action")) && lesson.weekly()) {
                lesson.deleted.add(day);
            } else if (lesson.weekly() && lesson.anchor.isBefore(day)) {
                lesson.until = day.minusDays(1);
            } else {
                store.lessons.remove(lesson.id);
            }
            return obj();
        });
        server.on("schedule/complete", c -> {
            Lesson lesson = lesson(store, store.me(c), c.need("sche_id"));
            LocalDate day = occurring(lesson, c);
            if ("1".equals(c.need("action"))) {
                lesson.done.add(day);
            } else {
                lesson.done.remove(day);
            }
            return obj();
        });
        server.on("schedule/updateContact", c -> {
            User me = store.me(c);
            Lesson lesson = lesson(store, me, c.need("sche_id"));
            LocalDate day = occurring(lesson, c);
            Contact contact = contact(store, me, c.need("new_contact_id"));
            if ("2".equals(c.str("action")) || !lesson.weekly()) {
                lesson = fromWeekOf(store, lesson, day);
                lesson.contactId = contact.id;
                lesson.contactOn.clear();
            } else {
                lesson.contactOn.put(day, contact.id);
            }
            return obj();
        });
        server.on("schedule/detail", c -> {
            User me = store.me(c);
            Lesson lesson = lesson(store, me, c.need("sche_id"));
            return obj("scheduleItem", lessonJson(store, new Occurrence(lesson, occurring(lesson, c)), store.paid(me.uid)));
        });
        server.on("schedule/week", c -> {
            User me = store.me(c);
            Set<String> paid = store.paid(me.uid);
            JsonObject days = new JsonObject();
            for (Occurrence o : store.occurrences(me.uid, null, date(c.need("start_date")), date(c.need("end_date")))) {
                String day = o.day.format(DAY);
                if (!days.has(day)) {
                    days.add(day, new JsonArray());
                }
                days.getAsJsonArray(day).add(lessonJson(store, o, paid));
            }
            return obj("days", days);
        });
        server.on("schedule/log", c -> {
            User me = store.me(c);
            Contact contact = contact(store, me, c.need("contact_id"));
            LocalDate from = date(c.need("start_date")), to = date(c.need("end_date"));
            LocalDate first = store.lessons.values().stream().map(l -> l.anchor).min(LocalDate::compareTo).orElse(from);
            Set<String> paid = store.paid(me.uid);
            JsonArray list = new JsonArray();
            int rank = 0;
            for (Occurrence o : store.occurrences(me.uid, contact.id, first.isBefore(from) ? first : from, to)) {
                rank++;
                if (!o.day.isBefore(from)) {
                    Lesson l = o.lesson;
                    boolean photos = !l.images.isEmpty() || !l.imagesOn.getOrDefault(o.day, List.of()).isEmpty();
                    list.add(obj("rank_no", rank, "date", o.day.format(DAY), "day_start_time", l.start, "day_end_time", l.end,
                            "comment", l.comment, "is_paid", paid.contains(o.key()) ? "1" : "0",
                            "is_complete", l.done.contains(o.day) ? "1" : "0", "has_image", photos ? "1" : "0"));
                }
            }
            return obj("list", list);
        });
    }

    static JsonObject contactJson(LessonStore store, Contact k) {
        String perHour = k.pricePerHour;
        if (perHour.isEmpty() && LessonStore.number(k.duration) > 0) {
            perHour = String.valueOf(LessonStore.number(k.pricePerClass) * 3600 / LessonStore.number(k.duration));
        }
        return obj("contact_id", k.id, "contact_pinyin", pinyin(k.name), "contact_name", k.name, "contact_phone", k.phone,
                "contact_avatar_url", k.avatarUrl, "contact_sex", k.sex, "contact_address", k.address, "price_per_hour", perHour,
                "price_per_class", k.pricePerClass, "class_duration", k.duration, "class_fee_clear_type", k.clearType,
                "comment", k.comment, "grades", store.pick("grades", "grade_id", k.grades));
    }

    static Contact contact(LessonStore store, User me, String id) throws Refusal {
        Contact contact = store.contacts.get(id);
        if (contact == null || !contact.owner.equals(me.uid)) {
            throw new Refusal("没有这个联系人");
        }
        return contact;
    }

    static Contact named(LessonStore store, User me, String name) {
        return store.contacts.values().stream().filter(k -> k.owner.equals(me.uid) && k.name.equals(name)).findFirst().orElse(null);
    }

    static Contact newContact(LessonStore store, User me, String name) {
        Contact contact = new Contact();
        contact.id = store.newId();
        contact.owner = me.uid;
        contact.name = name;
        store.contacts.put(contact.id, contact);
        return contact;
    }

    /** The lesson's student: the one named anew, else the one chosen, else one named as sent. */
    private static Contact contactOf(LessonStore store, User me, Call c) throws Refusal {
        String name = c.str("new_contact_name");
        if (name == null && c.str("contact_id") != null) {
            return contact(store, me, c.str("contact_id"));
        }
        name = name != null ? name : c.need("contact_name");
        Contact contact = named(store, me, name);
        if (contact == null) {
            contact = newContact(store, me, name);
            contact.phone = or(c.str("contact_phone"), "");
            contact.address = or(c.str("contact_address"), "");
            contact.pricePerHour = or(c.str("price_per_hour"), "");
        }
        return contact;
    }

    private static void fill(Contact k, Call c) {
        k.name = or(c.str("contact_name"), k.name);
        k.phone = or(c.str("contact_phone"), k.phone);
        k.address = or(c.str("contact_address"), k.address);
        k.sex = or(c.str("contact_sex"), k.sex);
        k.pricePerClass = or(c.str("price_per_class"), k.pricePerClass);
        k.pricePerHour = or(c.str("price_per_hour"), k.pricePerHour);
        k.duration = LessonStore.number(c.str("class_duration")) > 0 ? c.str("class_duration") : k.duration;
        k.clearType = or(c.str("class_fee_clear_type"), k.clearType);
        k.comment = or(c.str("comment"), k.comment);
        k.grades = c.ids("grade_id") != null ? c.ids("grade_id") : k.grades;
    }

    private static void setTimes(Lesson lesson, Call c) throws Refusal {
        String start = c.need("day_start_time"), end = c.need("day_end_time");
        try {
            if (LessonStore.minuteOfDay(end) <= LessonStore.minuteOfDay(start)) {
                throw new Refusal("结束时间需晚于开始时间");
            }
        } catch (RuntimeException e) {
            throw new Refusal("时间格式不正确");
        }
        lesson.start = start;
        lesson.end = end;
    }

    private static void setDetails(LessonStore store, Lesson lesson, Call c) {
        lesson.pricePerHour = or(c.str("price_per_hour"), lesson.pricePerHour);
        lesson.classFee = or(c.str("class_fee"), lesson.classFee);
        lesson.address = or(c.str("contact_address"), lesson.address);
        lesson.phone = or(c.str("contact_phone"), lesson.phone);
        lesson.comment = c.str("comment");
        if (c.ids("images") != null) {
            lesson.images = new ArrayList<>(c.ids("images"));
            lesson.images.retainAll(store.lessonImages.keySet());
        }
    }

    private static Lesson lesson(LessonStore store, User me, String id) throws Refusal {
        Lesson lesson = store.lessons.get(id);
        if (lesson == null || !lesson.owner.equals(me.uid)) {
            throw new Refusal("没有这节课");
        }
        return lesson;
    }

    /**
     * The part of a weekly lesson from the week of the day on, which a change applies to: the
     * lesson itself, or a copy when it has weeks before, which then end the day before that week.
     */
    private static Lesson fromWeekOf(LessonStore store, Lesson lesson, LocalDate day) {
        LocalDate monday = day.minusDays(day.getDayOfWeek().getValue() - 1);
        if (!lesson.weekly() || !lesson.anchor.isBefore(monday)) {
            return lesson;
        }
        Lesson later = new Lesson();
        later.id = store.newId();
        later.owner = lesson.owner;
        later.contactId = lesson.contactId;
        later.start = lesson.start;
        later.end = lesson.end;
        later.interval = lesson.interval;
        later.pricePerHour = lesson.pricePerHour;
        later.classFee = lesson.classFee;
        later.address = lesson.address;
        later.phone = lesson.phone;
        later.comment = lesson.comment;
        later.images = new ArrayList<>(lesson.images);
        later.anchor = lesson.anchor.plusWeeks((ChronoUnit.DAYS.between(lesson.anchor, monday) + 6) / 7);
        later.until = lesson.until;
        lesson.until = monday.minusDays(1);
        for (LocalDate d : new ArrayList<>(lesson.done)) {
            if (!d.isBefore(monday) && lesson.done.remove(d)) {
                later.done.add(d);
            }
        }
        lesson.deleted.stream().filter(d -> !d.isBefore(monday)).forEach(later.deleted::add);
        lesson.contactOn.forEach((d, id) -> later.contactOn.put(d, id));
        lesson.imagesOn.forEach((d, ids) -> later.imagesOn.put(d, ids));
        store.lessons.put(later.id, later);
        return later;
    }

    /** The call's date, on which the lesson must take place. */
    private static LocalDate occurring(Lesson lesson, Call c) throws Refusal {
        LocalDate day = date(c.need("date"));
        if (!lesson.occursOn(day)) {
            throw new Refusal("这一天没有这节课");
        }
        return day;
    }

    private static List<String> saveImages(LessonServer server, List<Upload> files) throws Refusal {
        if (files.isEmpty()) {
            throw new Refusal("请选择图片");
        }
        List<String> rids = new ArrayList<>();
        for (Upload file : files) {
            String rid = server.store.newId();
            server.store.lessonImages.put(rid, server.save(file));
            rids.add(rid);
        }
        return rids;
    }

    private static JsonArray images(LessonStore store, List<String> rids) {
        JsonArray images = new JsonArray();
        rids.forEach(rid -> images.add(obj("rid", rid, "url", store.lessonImages.get(rid))));
        return images;
    }

    private static JsonObject lessonJson(LessonStore store, Occurrence o, Set<String> paid) {
        Lesson l = o.lesson;
        Contact k = store.contacts.get(l.contactOn(o.day));
        List<String> rids = new ArrayList<>(l.images);
        rids.addAll(l.imagesOn.getOrDefault(o.day, List.of()));
        return obj("sche_id", l.id, "date", o.day.format(DAY), "day_of_week", o.day.getDayOfWeek().getValue(),
                "day_start_time", l.start, "day_end_time", l.end, "contact_id", k.id, "contact_name", k.name,
                "contact_phone", l.phone.isEmpty() ? k.phone : l.phone, "contact_address", l.address.isEmpty() ? k.address : l.address,
                "contact_avatar", k.avatarUrl, "comment", l.comment, "images", images(store, rids), "price_per_hour", l.pricePerHour,
                "class_fee", l.classFee, "sche_interval", l.interval, "is_paid", paid.contains(o.key()) ? "1" : "0",
                "is_complete", l.done.contains(o.day) ? "1" : "0");
    }

    static <T> T or(T value, T otherwise) {
        return value != null ? value : otherwise;
    }

    /** The name in pinyin without tones, e.g. 张三 as "zhangsan"; other characters as they are, lower-case. */
    static String pinyin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char ch : name.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // only for tone marks with "v"; not asked for
            }
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(Character.toLowerCase(ch)));
        }
        return sb.toString();
    }
}
