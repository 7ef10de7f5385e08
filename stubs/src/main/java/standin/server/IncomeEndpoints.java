// Part of the stand-in lessons backend (see LessonServer): payments received, and the statistics by
// week, month, year and student, computed from the payments and the attended lessons.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import standin.server.LessonServer.Refusal;
import standin.server.LessonStore.Contact;
import standin.server.LessonStore.Income;
import standin.server.LessonStore.Occurrence;
import standin.server.LessonStore.User;

import static standin.server.LessonStore.date;
import static standin.server.LessonStore.money;
import static standin.server.LessonStore.obj;

final class IncomeEndpoints {

    private IncomeEndpoints() {
    }

    static void register(LessonServer server) {
        LessonStore store = server.store;

        server.on("income/add", c -> {
            User me = store.me(c);
            long amount = LessonStore.number(c.need("amount"));
            if (amount <= 0) {
                throw new Refusal("请输入收入金额");
            }
            Contact contact;
            if (c.str("contact_id") != null && !"0".equals(c.str("contact_id"))) {
                contact = ScheduleEndpoints.contact(store, me, c.str("contact_id"));
            } else {
                contact = ScheduleEndpoints.named(store, me, c.need("contact_name"));
                contact = contact != null ? contact : ScheduleEndpoints.newContact(store, me, c.need("contact_name"));
            }
            Income income = new Income();
            income.id = store.newId();
            income.owner = me.uid;
            income.contactId = contact.id;
            income.payType = c.need("pay_type");
            income.amount = String.valueOf(amount);
            income.time = LessonStore.now();
            if (c.str("create_time") != null) {
                try {
                    income.time = LocalDateTime.parse(c.str("create_time"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                            .atZone(ZoneId.systemDefault()).toEpochSecond();
                } catch (DateTimeParseException e) {
                    throw new Refusal("时间格式不正确");
                }
            }
            store.incomes.put(income.id, income);
            return obj("income_id", income.id);
        });
        server.on("income/del", c -> {
            Income income = store.incomes.get(c.need("income_id"));
            if (income == null || !income.owner.equals(store.me(c).uid)) {
                throw new Refusal("没有这笔收入");
            }
            store.incomes.remove(income.id);
            return obj();
        });
        server.on("income/fee", c -> {
            User me = store.me(c);
            Contact contact = ScheduleEndpoints.contact(store, me, c.need("contact_id"));
            LocalDate from = date(c.need("start_date")), to = date(c.need("end_date"));
            List<Income> incomes = new ArrayList<>(store.incomes.values());
            incomes.removeIf(i -> !i.contactId.equals(contact.id));
            incomes.sort(Comparator.comparingLong(i -> i.time));
            JsonArray list = new JsonArray();
            for (int n = 0; n < incomes.size(); n++) {
                Income i = incomes.get(n);
                LocalDate day = LessonStore.day(i.time);
                if (!day.isBefore(from) && !day.isAfter(to)) {
                    String type = store.name("paytypes", "type_id", i.payType, "type_name");
                    list.add(obj("income_id", i.id, "create_time", i.time, "no", n + 1, "type_name", type != null ? type : "其他",
                            "amount", i.amount));
                }
            }
            return obj("list", list);
        });

        server.on("income/statistics/times", c -> {
            String owner = store.me(c).uid;
            LocalDate today = LocalDate.now();
            LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            return obj("week", money(store.totals(owner, null, monday, monday.plusDays(6))),
                    "month", money(store.totals(owner, null, today.withDayOfMonth(1), today.with(TemporalAdjusters.lastDayOfMonth()))),
                    "year", money(store.totals(owner, null, today.withDayOfYear(1), today.with(TemporalAdjusters.lastDayOfYear()))));
        });
        server.on("income/statistics/year", c -> {
            String owner = store.me(c).uid;
            LocalDate first = date(c.need("date")).withDayOfYear(1);
            JsonArray months = new JsonArray();
            for (int m = 0; m < 12; m++) {
                LocalDate start = first.plusMonths(m);
                months.add(with(money(store.totals(owner, null, start, start.with(TemporalAdjusters.lastDayOfMonth()))), "month", m + 1));
            }
            return obj("months", months);
        });
        server.on("income/statistics/month", c -> {
            String owner = store.me(c).uid;
            LocalDate first = date(c.need("date")).withDayOfMonth(1), last = first.with(TemporalAdjusters.lastDayOfMonth());
            JsonArray weeks = new JsonArray();
            LocalDate monday = first.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            for (int week = 1; !monday.isAfter(last); week++, monday = monday.plusWeeks(1)) {
                LocalDate from = monday.isBefore(first) ? first : monday, to = monday.plusDays(6).isAfter(last) ? last : monday.plusDays(6);
                weeks.add(with(money(store.totals(owner, null, from, to)), "week", week));
            }
            return obj("weeks", weeks);
        });
        server.on("income/statistics/week", c -> {
            String owner = store.me(c).uid;
            JsonArray dates = new JsonArray();
            for (LocalDate day = date(c.need("start_date")), to = date(c.need("end_date")); !day.isAfter(to); day = day.plusDays(1)) {
                dates.add(with(money(store.totals(owner, null, day, day)), "date", day.getDayOfMonth()));
            }
            return obj("dates", dates);
        });
        server.on("income/statistics/contactsall", c -> {
            User me = store.me(c);
            List<Contact> contacts = new ArrayList<>(store.contacts.values());
            contacts.removeIf(k -> !k.owner.equals(me.uid));
            int size = (int) Math.max(1, LessonStore.number(c.str("rn")) > 0 ? LessonStore.number(c.str("rn")) : 20);
            int from = (int) Math.max(0, (LessonStore.number(c.str("pn")) - 1) * size);
            JsonArray list = new JsonArray();
            for (Contact k : contacts.subList(Math.min(from, contacts.size()), Math.min(from + size, contacts.size()))) {
                long[] t = store.totals(me.uid, k.id, null, null);
                list.add(obj("contact_id", k.id, "contact_name", k.name, "contact_phone", k.phone, "contact_avatar_url", k.avatarUrl,
                        "get_amount_total", t[0], "toget_amount_total", t[1], "toget_time", t[2]));
            }
            return obj("list", list);
        });
        server.on("income/statistics/contacts", c -> {
            User me = store.me(c);
            Contact contact = ScheduleEndpoints.contact(store, me, c.need("contact_id"));
            TreeSet<LocalDate> months = new TreeSet<>(Comparator.reverseOrder());
            store.incomes.values().stream().filter(i -> i.contactId.equals(contact.id))
                    .forEach(i -> months.add(LessonStore.day(i.time).withDayOfMonth(1)));
            for (Occurrence o : store.attended(me.uid, contact.id)) {
                months.add(o.day.withDayOfMonth(1));
            }
            JsonArray years = new JsonArray();
            JsonObject year = null;
            for (LocalDate month : months) {
                if (year == null || !year.get("year").getAsString().equals(String.valueOf(month.getYear()))) {
                    year = obj("year", month.getYear(), "months", new JsonArray());
                    years.add(year);
                }
                long[] t = store.totals(me.uid, contact.id, month, month.with(TemporalAdjusters.lastDayOfMonth()));
                year.getAsJsonArray("months").add(with(money(t), "month", month.getMonthValue()));
            }
            return obj("years", years);
        });
        server.on("income/statistics/ContactsStats", c -> {
            User me = store.me(c);
            Contact contact = ScheduleEndpoints.contact(store, me, c.need("contact_id"));
            long[] t = store.totals(me.uid, contact.id, null, null);
            return obj("overnum", t[3], "overtime", t[2] * 60, "get_amount_total", t[0], "toget_amount_total", t[1],
                    "feetime", ScheduleEndpoints.contactJson(store, contact).get("price_per_hour").getAsString());
        });
    }

    private static JsonObject with(JsonObject object, String key, Object value) {
        object.addProperty(key, String.valueOf(value));
        return object;
    }
}
