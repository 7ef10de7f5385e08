// Part of the stand-in lessons backend (see LessonServer): the shipped lists, SMS codes and sign-in,
// the user's profile and settings, and feedback. The stand-in SMS gateway writes each code it
// "sends" to standard output; LessonServer.smsCode reads it back.
package standin.server;

import com.google.gson.JsonArray;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.UUID;

import standin.server.LessonServer.Call;
import standin.server.LessonServer.Refusal;
import standin.server.LessonStore.User;

import static standin.server.LessonStore.obj;

final class AccountEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    static void register(LessonServer server) {
        LessonStore store = server.store;
        String[][] lists = {{"attr/courseList", "courses"}, {"attr/gradeList", "grades"}, {"attr/tagList", "tags"},
                {"attr/areaList", "areas"}, {"income/paytypes", "paytypes"}, {"user/getPushtype", "pushtypes"}};
        for (String[] list : lists) {
            server.on(list[0], c -> obj("list", store.lists.getAsJsonArray(list[1])));
        }

        server.on("user/getVcode", c -> {
            String phone = c.need("cellphone");
            if (!phone.matches("1\\d{10}")) {
                throw new Refusal("手机号码格式不正确");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            store.smsCodes.put(phone, code);
            System.out.println("[SMS gateway stand-in] code for " + phone + ": " + code);
            return new JsonArray();
        });
        server.on("user/signin", c -> {
            String phone = c.need("cellphone");
            if (!c.need("vCode").equals(store.smsCodes.get(phone))) {
                throw new Refusal("验证码错误");
            }
            store.smsCodes.remove(phone);
            User user = store.users.values().stream().filter(u -> u.cellphone.equals(phone)).findFirst().orElse(null);
            if (user == null) {
                user = new User();
                user.uid = store.newId();
                user.cellphone = phone;
                user.utype = "2".equals(c.str("utype")) ? "2" : "1";
                user.username = "用户" + phone.substring(7);
                user.createTime = LessonStore.now();
                store.users.put(user.uid, user);
            }
            if (c.str("regid") != null) {
                user.pushRegid = c.str("regid");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            store.tokens.put(token, user.uid);
            return obj("token", token, "utype", user.utype);
        });
        server.on("user/updatepushregid", c -> {
            store.me(c).pushRegid = c.need("regid");
            return obj();
        });
        server.on("user/info", c -> obj("user_info", store.userJson(store.me(c))));
        server.on("user/updateInfo", c -> {
            User user = store.me(c);
            update(user, c, "display_username", "sex", "course_id", "grade_id");
            return obj();
        });
        server.on("user/teacher/updateInfo", c -> {
            User user = store.me(c);
            update(user, c, "username", "sex", c.str("courses") != null ? "courses" : "course_id",
                    c.str("grades") != null ? "grades" : "grade_id");
            if (c.any("intro", "content") != null) {
                user.intro = c.any("intro", "content");
            }
            if (c.str("display_status") != null) {
                user.displayStatus = c.str("display_status");
            }
            if (c.str("time_table") != null) {
                user.timeTable = LessonStore.jsonObject(c.str("time_table"));
            }
            return obj();
        });
        server.on("user/student/updateInfo", c -> {
            store.me(c).username = c.need("username");
            return obj();
        });
        server.on("user/teacher/updateStatus", c -> {
            store.me(c).displayStatus = c.need("display_status");
            return obj();
        });
        server.on("user/updatePushtype", c -> {
            store.me(c).pushtypes = c.ids("pushtypes") == null ? new ArrayList<>() : c.ids("pushtypes");
            return obj();
        });
        server.on("user/uploadAvatar", c -> {
            User user = store.me(c);
            if (c.files("file").isEmpty()) {
                throw new Refusal("请选择头像");
            }
            user.avatarUrl = server.save(c.files("file").get(0));
            return obj("avatar_url", user.avatarUrl);
        });
        server.on("user/feedback", c -> {
            store.feedback.add(new String[]{store.me(c).uid, c.need("content")});
            return obj();
        });
    }

    /** Sets the name, sex, course and grade fields that the call sent under the given names. */
    private static void update(User user, Call c, String name, String sex, String courses, String grades) {
        if (c.str(name) != null) {
            user.username = c.str(name);
        }
        if (c.str(sex) != null) {
            user.sex = c.str(sex);
        }
        if (c.ids(courses) != null) {
            user.courses = c.ids(courses);
        }
        if (c.ids(grades) != null) {
            user.grades = c.ids(grades);
        }
    }
}
