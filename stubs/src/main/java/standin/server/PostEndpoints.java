// Part of the stand-in lessons backend (see LessonServer): posts by students and teachers with their
// place, applicants, contacts, comments, sticking and deletion, and the lists, map area and search
// filters the app asks for.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.server.LessonServer.Call;
import standin.server.LessonServer.Refusal;
import standin.server.LessonServer.Upload;
import standin.server.LessonStore.Post;
import standin.server.LessonStore.User;

import static standin.server.LessonStore.obj;
import static standin.server.ScheduleEndpoints.or;

final class PostEndpoints {

    private static final long DAY_SECONDS = 24 * 3600;
    private static final long VALID_DAYS = 30;

    private PostEndpoints() {
    }

    static void register(LessonServer server) {
        LessonStore store = server.store;

        server.on("npost/student/create", c -> obj("pid", create(server, store.me(c), c, "2", true).id));
        server.on("npost/teacher/create", c -> obj("pid", create(server, store.me(c), c, "1", true).id));
        server.on("posts/add", c -> {
            User me = store.me(c);
            return obj("pid", create(server, me, c, me.utype, false).id);
        });
        server.on("npost/detail", c -> obj("npost", postJson(store, post(store, c), viewer(store, c))));

        server.on("npost/list", c -> list(store, c, viewer(store, c), p -> found(store, p, c)));
        server.on("npost/student/list", c -> list(store, c, viewer(store, c), p -> "2".equals(p.ptype) && found(store, p, c)));
        server.on("npost/teacher/list", c -> list(store, c, viewer(store, c), p -> "1".equals(p.ptype) && found(store, p, c)));
        server.on("npost/location", c -> {
            JsonElement box = LessonStore.jsonObject(c.need("geo_bounding_box"));
            if (box == null || !box.getAsJsonObject().has("top_left") || !box.getAsJsonObject().has("bottom_right")) {
                throw new Refusal("地图范围不正确");
            }
            JsonObject topLeft = box.getAsJsonObject().getAsJsonObject("top_left");
            JsonObject bottomRight = box.getAsJsonObject().getAsJsonObject("bottom_right");
            return list(store, c, viewer(store, c), p -> p.lon != null
                    && between(p.lon, topLeft.get("lon"), bottomRight.get("lon")) && between(p.lat, topLeft.get("lat"), bottomRight.get("lat"))
                    && (c.str("ptype") == null || c.str("ptype").equals(p.ptype)) && found(store, p, c));
        });
        server.on("user/npost/mypost", c -> {
            User me = store.me(c);
            return list(store, c, me, p -> p.uid.equals(me.uid));
        });
        server.on("user/npost/myrelate", c -> {
            User me = store.me(c);
            return list(store, c, me, p -> !p.uid.equals(me.uid) && (p.applies.containsKey(me.uid) || p.touched.contains(me.uid)
                    || p.comments.stream().anyMatch(comment -> comment[0].equals(me.uid))));
        });

        server.on("npost/apply/request", c -> {
            User me = store.me(c);
            Post post = post(store, c);
            if (post.uid.equals(me.uid)) {
                throw new Refusal("不能申请自己发的帖子");
            }
            if (post.applies.containsKey(me.uid)) {
                throw new Refusal("已经申请过了");
            }
            post.applies.put(me.uid, "1");
            return obj();
        });
        server.on("npost/touch/request", c -> {
            post(store, c).touched.add(store.me(c).uid);
            return obj();
        });
        server.on("npost/apply/pass", c -> {
            Post post = own(store, c);
            if (!post.applies.containsKey(c.need("apply_uid"))) {
                throw new Refusal("没有这个申请");
            }
            post.applies.put(c.need("apply_uid"), "2");
            return obj();
        });
        server.on("npost/comment/create", c -> {
            User me = store.me(c);
            post(store, c).comments.add(new String[]{me.uid, c.need("content")});
            return obj();
        });
        server.on("posts/del", c -> {
            store.posts.remove(own(store, c).id);
            return obj();
        });
        server.on("posts/stick", c -> {
            own(store, c).stuck = Long.parseLong(store.newId());
            return obj();
        });
    }

    private static Post create(LessonServer server, User me, Call c, String ptype, boolean placed) throws Refusal {
        Post post = new Post();
        post.uid = me.uid;
        post.ptype = ptype;
        post.lon = c.str("lon");
        post.lat = c.str("lat");
        if (placed && (post.lon == null || post.lat == null)) {
            throw new Refusal("请选择地点");
        }
        post.content = or(c.any("content", "intro"), "");
        post.phone = or(c.str("phone"), me.cellphone);
        post.showPhone = or(c.str("show_phone"), c.str("phone") == null ? "0" : "1");
        post.address = or(c.str("address"), "");
        post.teacherSex = c.str("sex") != null ? ("0".equals(c.str("sex")) ? "2" : "1") : or(c.str("teacher_sex"), "0");
        post.classFee = c.str("class_fee");
        post.classDuration = c.str("class_duration");
        post.courses = or(c.ids(c.str("courses") != null ? "courses" : "course_id"), post.courses);
        post.grades = or(c.ids(c.str("grades") != null ? "grades" : "grade_id"), post.grades);
        post.tags = or(c.ids("tags"), post.tags);
        post.areas = or(c.ids("areas"), post.areas);
        post.timeTable = c.str("time_table") != null ? LessonStore.jsonObject(c.str("time_table")) : null;
        for (Upload file : c.files("file[]")) {
            post.images.add(server.save(file));
        }
        post.created = LessonStore.now();
        post.id = server.store.newId();
        server.store.posts.put(post.id, post);
        return post;
    }

    private static Post post(LessonStore store, Call c) throws Refusal {
        Post post = store.posts.get(c.need("pid"));
        if (post == null) {
            throw new Refusal("帖子不存在");
        }
        return post;
    }

    private static Post own(LessonStore store, Call c) throws Refusal {
        Post post = post(store, c);
        if (!post.uid.equals(store.me(c).uid)) {
            throw new Refusal("只能处理自己发的帖子");
        }
        return post;
    }

    private static User viewer(LessonStore store, Call c) {
        return store.users.get(store.tokens.get(c.token));
    }

    /** The posts that pass, stuck ones first, then the newest, as the page pn of rn rows (all without pn). */
    private static JsonObject list(LessonStore store, Call c, User viewer, Predicate<Post> which) {
        List<Post> posts = new ArrayList<>(store.posts.values());
        posts.removeIf(which.negate());
        posts.sort(Comparator.<Post>comparingLong(p -> p.stuck).thenComparingLong(p -> p.created)
                .thenComparingLong(p -> Long.parseLong(p.id)));
        Collections.reverse(posts);
        long size = LessonStore.number(c.str("rn")) > 0 ? LessonStore.number(c.str("rn")) : 20;
        long from = c.str("pn") == null ? 0 : Math.max(0, (LessonStore.number(c.str("pn")) - 1) * size);
        long to = c.str("pn") == null ? posts.size() : from + size;
        JsonArray list = new JsonArray();
        for (int i = (int) Math.min(from, posts.size()); i < Math.min(to, posts.size()); i++) {
            list.add(postJson(store, posts.get(i), viewer));
        }
        return obj("list", list);
    }

    /** Whether the post matches the search filters the call sent. */
    private static boolean found(LessonStore store, Post p, Call c) {
        String keyword = c.str("keyword");
        if (keyword != null) {
            User author = store.users.get(p.uid);
            String text = p.content + " " + p.address + " " + author.username + " " + store.pick("courses", "course_id", p.courses);
            if (!text.contains(keyword)) {
                return false;
            }
        }
        if (!overlap(c.ids("courses"), p.courses) || !overlap(c.ids("grades"), p.grades) || !overlap(c.ids("course_id"), p.courses)
                || !overlap(c.ids("tag_id"), p.tags) || !overlap(c.ids("areas"), p.areas)) {
            return false;
        }
        List<String> sexes = c.ids("teacher_sex");
        if (sexes != null && !sexes.isEmpty() && !"0".equals(p.teacherSex) && !sexes.contains(p.teacherSex)) {
            return false;
        }
        JsonElement wanted = c.str("time_table") == null ? null : LessonStore.jsonObject(c.str("time_table"));
        if (wanted != null && p.timeTable != null && !sharesSlot(wanted.getAsJsonObject(), p.timeTable.getAsJsonObject())) {
            return false;
        }
        JsonElement fee = c.str("class_fee") == null ? null : LessonStore.jsonObject(c.str("class_fee"));
        if (fee != null && p.classFee != null) {
            double yuan = LessonStore.number(p.classFee) / 100.0;
            JsonObject range = fee.getAsJsonObject();
            return (!range.has("gte") || yuan >= range.get("gte").getAsDouble()) && (!range.has("lte") || yuan <= range.get("lte").getAsDouble());
        }
        return true;
    }

    private static boolean overlap(List<String> wanted, List<String> have) {
        return wanted == null || wanted.isEmpty() || wanted.stream().anyMatch(have::contains);
    }

    private static boolean sharesSlot(JsonObject wanted, JsonObject have) {
        for (Map.Entry<String, JsonElement> day : wanted.entrySet()) {
            JsonElement slots = have.get(day.getKey());
            if (slots != null && slots.isJsonObject() && day.getValue().isJsonObject()) {
                for (String slot : day.getValue().getAsJsonObject().keySet()) {
                    if (slots.getAsJsonObject().has(slot)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean between(String value, JsonElement one, JsonElement other) {
        double v = Double.parseDouble(value), a = one.getAsDouble(), b = other.getAsDouble();
        return Math.min(a, b) <= v && v <= Math.max(a, b);
    }

    private static JsonObject postJson(LessonStore store, Post p, User viewer) {
        User author = store.users.get(p.uid);
        boolean mine = viewer != null && viewer.uid.equals(p.uid);
        String status = viewer == null ? null : p.applies.get(viewer.uid);
        JsonArray applicants = new JsonArray();
        p.applies.forEach((uid, applyStatus) -> {
            User a = store.users.get(uid);
            applicants.add(obj("uid", a.uid, "display_username", a.username, "apply_status", applyStatus, "avatar_url", a.avatarUrl,
                    "cellphone", a.cellphone, "sex", a.sex, "intro", a.intro, "ptype", a.utype,
                    "teach_grades", store.pick("grades", "grade_id", a.grades), "teach_courses", store.pick("courses", "course_id", a.courses),
                    "time_table", a.timeTable));
        });
        JsonArray comments = new JsonArray();
        p.comments.forEach(comment -> comments.add(obj("uid", comment[0], "display_username", store.users.get(comment[0]).username,
                "content", comment[1])));
        JsonArray images = new JsonArray();
        p.images.forEach(url -> images.add(obj("thumb", url, "url", url)));
        long age = LessonStore.now() - p.created;
        long daysLeft = VALID_DAYS - age / DAY_SECONDS;
        return obj("pid", p.id, "uid", p.uid, "ptype", p.ptype, "is_mypost", mine ? "1" : "0", "display_username", author.username,
                "avatar_url", author.avatarUrl, "intro", author.intro, "content", p.content,
                "phone", p.phone, "show_phone", p.showPhone, "address", p.address,
                "class_fee", p.classFee, "class_duration", p.classDuration, "create_time", p.created,
                "create_time_desc", age < 60 ? "刚刚" : age < 3600 ? age / 60 + "分钟前" : age < DAY_SECONDS ? age / 3600 + "小时前"
                        : age / DAY_SECONDS + "天前",
                "invalid_time", p.created + VALID_DAYS * DAY_SECONDS, "invalid_time_desc", daysLeft > 0 ? "还有" + daysLeft + "天失效" : "已失效",
                "is_touch", viewer != null && p.touched.contains(viewer.uid) ? "1" : "0",
                "apply_stage", status == null ? "1" : "2".equals(status) ? "3" : "2", "teacher_sex", p.teacherSex,
                "teacher_display_status", author.displayStatus, "location", p.lon == null ? null : obj("lon", p.lon, "lat", p.lat),
                "courses", store.pick("courses", "course_id", p.courses), "grades", store.pick("grades", "grade_id", p.grades),
                "tags", store.pick("tags", "tag_id", p.tags), "area", store.pick("areas", "area_id", p.areas), "images", images,
                "comments", comments, "action_user_cnt", p.applies.size(), "action_users", applicants, "time_table", p.timeTable);
    }
}
