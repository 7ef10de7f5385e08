/*
 * Drives the contacts tab, the contact form and the phone book import against the test server. api
 * posts forms as the signed-in teacher, so each test can set up data, or read it back, without the
 * UI. signInTeacher must run before start, because IndexActivity starts up with the token that
 * UserInfo holds. Content providers built here stand in for the device's media store and contacts,
 * and their query answers decide what the import screens list.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import app.sydalia.com.lessionadd.adapter.MyStickyRecyclerHeadersAdapter;
import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.contact.QuickLocationMainActivity;
import app.sydalia.com.lessionadd.contact.QuickLocationMainActivityImage;
import app.sydalia.com.lessionadd.contact.UmpContactItem;
import app.sydalia.com.lessionadd.frg.FragmentFour;

import com.brarotro.common.entity.UserInfo;
import com.welvilin.teacher.ui.course.CourseJobsTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** The contacts tab, search and pick, one contact's form, importing the phone book. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    /**
     * The teacher's number, used for both the code request and the sign-in.
     */
    static final String PHONE = "13800138001";

    @Rule
    public LessonServerRule server = new LessonServerRule();

    /** Posts a form to the backend stand-in as the signed-in user and answers its reply. */
    static JsonObject api(LessonServerRule server, String path, String... pairs) throws IOException {
        // Values are URL-encoded as UTF-8 but keys are not: "a","1","b","x y" gives "a=1&b=x+y".
        // An odd number of arguments fails on pairs[i + 1].
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        // The token goes in the query string, not in the form.
        HttpURLConnection http = (HttpURLConnection) new URL(server.server().url() + path + "?token="
                + UserInfo.getInstantce().token).openConnection();
        // Asking for output makes HttpURLConnection send a POST.
        http.setDoOutput(true);
        http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // A reply with an error status makes getInputStream throw, so a failed call ends the test
        // here.
        return JsonParser.parseReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A teacher signed in with an SMS code, as LogintActivity leaves it. */
    static void signInTeacher(LessonServerRule server) throws IOException {
        // Clearing first means the code request goes out without an earlier test's token.
        UserInfo.getInstantce().clearInfo();
        api(server, "user/getVcode", "cellphone", PHONE);
        // The code is read back from the server instead of from a message.
        JsonObject login = api(server, "user/signin", "cellphone", PHONE, "vCode", server.server().smsCode(PHONE), "utype", "1");
        UserInfo.getInstantce().token = login.getAsJsonObject("data").get("token").getAsString();
        UserInfo.getInstantce().utype = "1";
    }

    /** The main screen of a signed-in teacher, its start-up replies in. */
    static IndexActivity start() {
        // setup runs create, start and resume; the wait lets the requests made during start-up
        // answer.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        LessonServerRule.awaitReplies();
        return index;
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, such as adapter updates and posted
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void contactsTabListsByPinyinAndSearchFiltersThenOpensTheContact() throws Exception {
        signInTeacher(server);
        for (String[] contact : new String[][] { { "张三", "13900000001" }, { "李四", "13900000002" }, { "王五", "13900000003" } }) {
            api(server, "contacts/add", "contact_name", contact[0], "contact_phone", contact[1]);
        }
        IndexActivity index = start();
        index.findViewById(R.id.ll_life).performClick();
        idle();
        View tab = index.getSupportFragmentManager().findFragmentByTag(FragmentFour.class.toString()).getView();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recyclerView);
        // The list is ordered by the pinyin of the first character: 李 (L), 王 (W), 张 (Z).
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("李四", ((TextView) list.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
        assertEquals("张三", ((TextView) list.getChildAt(2).findViewById(R.id.nameTv)).getText().toString());
        MyStickyRecyclerHeadersAdapter headers = (MyStickyRecyclerHeadersAdapter) list.getAdapter();
        // The header ids are the character codes of those initials, so casting them to char gives
        // the letters.
        assertEquals("LWZ", "" + (char) headers.getHeaderId(0) + (char) headers.getHeaderId(1) + (char) headers.getHeaderId(2));

        tab.findViewById(R.id.search_btn).performClick();
        QueryContactActivity query = next(index, QueryContactActivity.class);
        idle();
        EditText queryEt = (EditText) query.findViewById(R.id.queryEt);
        ListView rows = (ListView) query.findViewById(R.id.listInfo);
        assertEquals(3, rows.getAdapter().getCount());
        // The search matches full pinyin, pinyin initials, part of a phone number and Chinese
        // characters: "0000000" is in all three numbers, so all three rows come back.
        queryEt.setText("wang");
        assertEquals(1, rows.getAdapter().getCount());
        queryEt.setText("ls");
        assertEquals(1, rows.getAdapter().getCount());
        queryEt.setText("0000000");
        assertEquals(3, rows.getAdapter().getCount());
        queryEt.setText("张");
        shadowOf(rows).performItemClick(0);
        Intent opened = shadowOf(query).getNextStartedActivity();
        assertEquals(ContacterInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The chosen contact is handed to the form as a serializable extra under "d".
        assertEquals("张三", ((ContactInfo) opened.getSerializableExtra("d")).contact_name);
    }

    /** The screen of that type the caller started next (others it started are passed over), built and answered. */
    static <T extends Activity> T next(Activity caller, Class<T> type) {
        // When no started screen is of the type asked for, the queue runs out,
        // getNextStartedActivity returns null and the loop throws.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(caller).getNextStartedActivity();
        }
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        LessonServerRule.awaitReplies();
        return screen;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void addEditAndDeleteAContactWithItsPickersAvatarAndStatistics() throws Exception {
        // AsyncTasks then run at once on the calling thread, so decoded photos are ready without
        // waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers a provider under the "media" authority for the camera and gallery intents that
        // follow.
        Robolectric.buildContentProvider(CourseJobsTest.Media.class).create("media");
        signInTeacher(server);
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        LessonServerRule.awaitReplies();
        IndexActivity index = controller.get();
        index.findViewById(R.id.ll_life).performClick();
        idle();
        View tab = index.getSupportFragmentManager().findFragmentByTag(FragmentFour.class.toString()).getView();
        tab.findViewById(R.id.rightBtn).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_right_addcontact));

        ContacterInfoActivity form = next(index, ContacterInfoActivity.class);
        ((EditText) form.findViewById(R.id.nameEt)).setText("张三");
        ((EditText) form.findViewById(R.id.phoneEt)).setText("13900000001");
        ((RadioButton) form.findViewById(R.id.womanRb)).setChecked(true);
        ((EditText) form.findViewById(R.id.jiaqianTv)).setText("150");
        form.findViewById(R.id.nianJiBalueTv).performClick();
        // The array has one entry per grade in the config; two are checked, so the saved contact
        // has two grades.
        boolean[] grades = new boolean[GlobalConfig.getInstance().gradeList.size()];
        grades[0] = grades[2] = true;
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(form.getString(R.string.my_grade_has_check_result), grades));
        form.findViewById(R.id.kechenLy).performClick();
        KeLongActivity duration = next(form, KeLongActivity.class);
        // Row 1 is a 45-minute length; 150 for a 45-minute lesson works out to 150 / 0.75 = 200 an
        // hour, which is the price checked.
        shadowOf((ListView) duration.findViewById(R.id.my_subjectlist)).performItemClick(1);
        shadowOf(duration).clickMenuItem(R.id.action_right);
        assertEquals("45分钟", text(form, R.id.lessionTimeTv));
        assertEquals("200", text(form, R.id.jiageTv));
        shadowOf(form).clickMenuItem(R.id.action_right);
        LessonServerRule.awaitReplies();
        assertTrue(form.isFinishing());
        // Pausing and resuming reloads the list, which refills the static headList.
        controller.pause().resume();
        LessonServerRule.awaitReplies();
        assertEquals(1, FragmentFour.headList.size());
        ContactInfo added = FragmentFour.headList.get(0);
        // As saved: sex 2 from the woman button, 2700 seconds for 45 minutes and 15000 for 150
        // yuan in fen.
        assertEquals("张三 2 2700 15000 2", added.contact_name + " " + added.contact_sex + " " + added.class_duration + " "
                + added.price_per_class + " " + added.grades.size());

        // 5000 fen is 50 yuan paid; with no lessons given the form shows 50 paid and 50 left.
        api(server, "income/add", "amount", "5000", "contact_id", added.contact_id, "contact_name", "张三", "pay_type", "1");
        idle();
        ((RecyclerView) tab.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.allLy).performClick();
        form = next(index, ContacterInfoActivity.class);
        assertEquals("实收50元，余额50元", text(form, R.id.jiaofeiTjVauleTv));
        // Two photos in turn, 8 then 16 pixels wide; the 16-pixel width checked after the loop
        // shows that the last photo is the one shown.
        for (int size : new int[] { 8, 16 }) {
            form.findViewById(R.id.head_image).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.pic_btn_pz).performClick();
            Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
            // The camera intent names the file it should write to; the test writes the PNG there
            // itself.
            String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // No data comes back with the result, so the form has to read the picture from that
            // file.
            shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
            LessonServerRule.awaitReplies();
        }
        assertEquals(16, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.head_image)).getDrawable()).getBitmap().getWidth());
        ((EditText) form.findViewById(R.id.phoneEt)).setText("13900000009");
        shadowOf(form).clickMenuItem(R.id.action_right);
        LessonServerRule.awaitReplies();
        // The length is changed on the server only, to 8100 seconds, which the form shows as
        // 2小时15分 after the reload.
        api(server, "contacts/updateInfo", "contact_id", added.contact_id, "class_duration", "8100");
        controller.pause().resume();
        LessonServerRule.awaitReplies();
        added = FragmentFour.headList.get(0);
        assertEquals("13900000009", added.contact_phone);
        assertTrue(added.contact_avatar_url.startsWith(server.server().url() + "files/"));

        ((RecyclerView) tab.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.allLy).performClick();
        form = next(index, ContacterInfoActivity.class);
        ((EditText) form.findViewById(R.id.jiaqianTv)).setText("270");
        // 270 for a lesson of 2 hours 15 minutes is 270 / 2.25 = 120 an hour.
        assertEquals("2小时15分 120", text(form, R.id.lessionTimeTv) + " " + text(form, R.id.jiageTv));
        form.findViewById(R.id.jiaofeiLy).performClick();
        assertEquals(StudentTjMonthDetailActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The form hands the contact to the statistics screens through a static field.
        assertEquals(added.contact_id, StudentAllTjActivity.dataBean.contact_id);
        form.findViewById(R.id.delBtn).performClick();
        LessonServerRule.awaitReplies();
        controller.pause().resume();
        LessonServerRule.awaitReplies();
        assertEquals(0, FragmentFour.headList.size());
    }

    @Test
    public void aContactsFormShowsTheSumOwed() throws Exception {
        signInTeacher(server);
        String zhang = api(server, "contacts/add", "contact_name", "张三", "contact_phone", "13900000001")
                .getAsJsonObject("data").get("contact_id").getAsString();
        // A two-hour lesson at 10000 fen an hour, marked complete, costs 200 yuan; with 50 paid,
        // 150 is owed.
        api(server, "schedule/add", "date", LocalDate.now().toString(), "day_start_time", "10:00", "day_end_time", "12:00",
                "contact_id", zhang, "price_per_hour", "10000", "sche_interval", "0", "is_complete", "1");
        api(server, "income/add", "amount", "5000", "contact_id", zhang, "contact_name", "张三", "pay_type", "1");
        IndexActivity index = start();
        index.findViewById(R.id.ll_life).performClick();
        idle();
        View tab = index.getSupportFragmentManager().findFragmentByTag(FragmentFour.class.toString()).getView();
        ((RecyclerView) tab.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.allLy).performClick();
        ContacterInfoActivity form = next(index, ContacterInfoActivity.class);
        assertEquals("实收50元，欠款150元", text(form, R.id.jiaofeiTjVauleTv));
    }

    /** The device's phone book: name and number of each phone entry. */
    public static class PhoneBook extends CourseJobsTest.Media {
        /**
         * The uri, selection and order are ignored; each row fills the requested columns in order,
         * so the query must ask for exactly two columns, or MatrixCursor rejects the row.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor phones = new MatrixCursor(columns);
            // The numbers carry dashes and spaces; the import must strip them, as the stored
            // 13900000001 shows later.
            phones.addRow(new Object[] { "张三", "139-0000-0001" });
            phones.addRow(new Object[] { "李四", "139 0000 0002" });
            phones.addRow(new Object[] { "王五", "13900000003" });
            return phones;
        }
    }

    static String button(ListView rows, int row) {
        return ((Button) rows.getChildAt(row).findViewById(R.id.addBtn)).getText().toString();
    }

    @Test
    public void aTeachersFirstStartImportsThePhoneBookMarkingContactsAlreadyAdded() throws Exception {
        // Registered under the contacts authority, so the app's phone book queries reach this
        // class.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        signInTeacher(server);
        api(server, "contacts/add", "contact_name", "李四", "contact_phone", "13900000002");
        IndexActivity index = start();
        // A teacher's first start opens the import screen by itself.
        AddContactActivity book = next(index, AddContactActivity.class);
        idle();
        ListView rows = (ListView) book.findViewById(R.id.listInfo);
        assertEquals("李四 王五 张三", names(rows));
        // 李四 is already a contact on the server, so its row shows as added.
        assertEquals("已添加", button(rows, 0));
        assertEquals("添加", button(rows, 2));
        ((EditText) book.findViewById(R.id.tv_content)).setText("zs");
        idle();
        assertEquals("张三", names(rows));
        rows.getChildAt(0).findViewById(R.id.addBtn).performClick();
        LessonServerRule.awaitReplies();
        idle();
        assertEquals("已添加", button(rows, 0));
        JsonObject contacts = api(server, "contacts/myContacts").getAsJsonObject("data");
        // Index 1, because 李四 was added before and comes first in the reply.
        assertEquals("13900000001", contacts.getAsJsonArray("contacts").get(1).getAsJsonObject().get("contact_phone").getAsString());

        // A second start must not open the import screen again.
        assertNull(shadowOf(start()).getNextStartedActivity());

        Robolectric.buildContentProvider(PhoneBookWithAJapaneseName.class).create(ContactsContract.AUTHORITY);
        index.findViewById(R.id.ll_life).performClick();
        idle();
        index.getSupportFragmentManager().findFragmentByTag(FragmentFour.class.toString()).getView().findViewById(R.id.importTextTv).performClick();
        book = next(index, AddContactActivity.class);
        idle();
        // 辻 has no pinyin reading, and it sorts after the three pinyin names.
        assertEquals("李四 王五 张三 辻村", names((ListView) book.findViewById(R.id.listInfo)));
    }

    /** The phone book with one more entry, a Japanese name whose first kanji has no pinyin reading. */
    public static class PhoneBookWithAJapaneseName extends PhoneBook {
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor phones = (MatrixCursor) super.query(uri, columns, where, args, order);
            phones.addRow(new Object[] { "辻村", "13900000004" });
            return phones;
        }
    }

    /** A phone book of forty entries named by class, 1 to 3 in turn. */
    public static class ClassPhoneBook extends CourseJobsTest.Media {
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor phones = new MatrixCursor(columns);
            // The class number is i % 3 + 1, so class 1 gets the 14 values of i from 0 to 39 and
            // classes 2 and 3 get 13 each. Item 14 is the first of class 2 (i = 1) and item 39 the
            // last of class 3 (i = 38).
            for (int i = 0; i < 40; i++) {
                phones.addRow(new Object[] { (i % 3 + 1) + "班家长" + i, String.valueOf(13900000100L + i) });
            }
            return phones;
        }
    }

    @Test
    public void aPhoneBookOfNamesStartingWithDigitsOpensInTheirOrder() throws Exception {
        Robolectric.buildContentProvider(ClassPhoneBook.class).create(ContactsContract.AUTHORITY);
        signInTeacher(server);
        AddContactActivity book = next(start(), AddContactActivity.class);
        idle();
        ListView rows = (ListView) book.findViewById(R.id.listInfo);
        assertEquals(40, rows.getAdapter().getCount());
        assertEquals("1班家长0 2班家长1 3班家长38", ((UmpContactItem) rows.getAdapter().getItem(0)).getName() + " "
                + ((UmpContactItem) rows.getAdapter().getItem(14)).getName() + " " + ((UmpContactItem) rows.getAdapter().getItem(39)).getName());
    }

    /** Twenty parents named 李 and twenty named 张. */
    public static class LiAndZhangPhoneBook extends CourseJobsTest.Media {
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor phones = new MatrixCursor(columns);
            for (int i = 0; i < 40; i++) {
                // Rows 0 to 19 are 李 and rows 20 to 39 are 张.
                phones.addRow(new Object[] { (i < 20 ? "李" : "张") + "家长" + i, String.valueOf(13900000100L + i) });
            }
            return phones;
        }
    }

    @Test
    public void touchingALetterOfThePhoneBookPickersBarMovesTheListToIt() throws Exception {
        Robolectric.buildContentProvider(LiAndZhangPhoneBook.class).create(ContactsContract.AUTHORITY);
        // Both picker screens are held to the same behaviour.
        for (Class<? extends Activity> type : new Class[] { QuickLocationMainActivity.class, QuickLocationMainActivityImage.class }) {
            Activity picker = Robolectric.buildActivity(type).setup().get();
            idle();
            // The bar reads "#", "L", "Z", "*" from top to bottom.
            View letters = picker.findViewById(R.id.rightCharacterListView);
            ListView rows = (ListView) picker.findViewById(R.id.listInfo);
            // With four letters each taking a quarter of the height, 5/8 falls between 1/2 and
            // 3/4, the third letter, "Z".
            letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, letters.getHeight() * 5 / 8, 0));
            idle();
            // The first 张 row stands 5 pixels below the list's top.
            assertEquals(type.getSimpleName(), "张家长20", ((UmpContactItem) rows.getItemAtPosition(rows.pointToPosition(1, 6))).getName());
        }
    }

    static String names(ListView rows) {
        // Reads the names from the adapter rather than from child views, so rows that are off
        // screen count too.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : " ").append(((UmpContactItem) rows.getAdapter().getItem(i)).getName());
        }
        return names.toString();
    }
}
