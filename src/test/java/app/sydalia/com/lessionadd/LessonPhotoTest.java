/*
 * Tests lesson photos against the rule's test server and the several-picture chooser, with Device
 * standing in for camera and gallery. The first test adds a camera photo and a gallery picture
 * from the day list, cancels a third camera trip, and checks the grid, the full-screen viewer's
 * counter and the stored picture's colour. The second drives ChooseMultipleImageHelper by hand on
 * a plain activity, handing its results to the helper and answering the chooser with a broadcast,
 * and checks that each picture is added only once.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.brarotro.common.imagechoose.BaoXiuAdapter;
import com.brarotro.common.imagechoose.ChooseMultipleImageHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import app.sydalia.com.lessionadd.bean.ImagesBean;

/** Photos added to a lesson from the day list, cancelling the camera, the full-screen viewer; the several-picture chooser. */
@RunWith(RobolectricTestRunner.class)
public class LessonPhotoTest {

    @Rule
    public LessonServerRule server = new LessonServerRule();

    /**
     * The photo grid of the day list's first row; its last cell is the add-photo cell.
     */
    static GridView photos(IndexActivity index) {
        return (GridView) TimetableTest.rows(index).get(0).findViewById(R.id.justShowGridView);
    }

    /** Taps the lesson's add-photo cell; the camera or gallery button of the picker shown. */
    static View picker(IndexActivity index, int button) {
        GridView photos = photos(index);
        // Tapping the last position opens the picker dialog, whose button is then returned for
        // Device to tap.
        photos.performItemClick(null, photos.getCount() - 1, 0);
        return ShadowDialog.getLatestDialog().findViewById(button);
    }

    @Test
    public void photosAreStoredAndShownACancelledCameraSendsNothing() throws Exception {
        IndexActivity index = LessonsLogin.login(server, "13800138007", false);
        // Calendar's Sunday 1 to Saturday 7 becomes Monday 0 through Sunday 6, the day index
        // TimetableTest.day takes.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        ContactsJobsTest.api(server, "schedule/add", "date", TimetableTest.day(today), "day_start_time", "08:00", "day_end_time", "10:00",
                "new_contact_name", "张三", "sche_interval", "0");
        TimetableTest.reload(index);
        TimetableTest.idle(1500);

        Device.takePhoto(index, picker(index, R.id.pic_btn_pz), Color.RED);
        TimetableTest.idle(1000);
        Device.pickPicture(index, picker(index, R.id.pic_btn_xc), Color.BLUE);
        TimetableTest.idle(1000);
        Device.cancel(index, picker(index, R.id.pic_btn_pz));
        TimetableTest.idle(1000);
        GridView photos = photos(index);
        // Two photos plus the add cell; the cancelled camera trip adds nothing.
        assertEquals("two photos and the add cell", 3, photos.getCount());
        // The trailing add cell's url is "0".
        assertEquals("0", ((ImagesBean) photos.getAdapter().getItem(2)).url);

        photos.performItemClick(null, 1, 0);
        PicHuaDongActivity viewer = LessonsLogin.start(PicHuaDongActivity.class, shadowOf(index).getNextStartedActivity());
        // Item 1 is the second of two photos, so the viewer opens on it and shows "2  /  2".
        assertEquals("2  /  2", TimetableTest.text(viewer.getWindow().getDecorView(), R.id.toolbar_title));
        String url = ((ImagesBean) photos.getAdapter().getItem(1)).url;
        try (InputStream photo = new URL(url).openStream()) {
            // Device writes 40×30 pictures of one colour, so (20,15) is the middle; JPEG changes
            // colours slightly, hence ranges and not exact values.
            int pixel = BitmapFactory.decodeStream(photo).getPixel(20, 15);
            assertTrue("the picture from the gallery, blue", Color.blue(pixel) > 240 && Color.red(pixel) < 16);
        }
    }

    /** The several-picture chooser: a picture chosen after two gallery visits and a cancelled second photo are each added once. */
    @Test
    public void severalPictureChooserAddsEachPictureOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaoXiuAdapter adapter = new BaoXiuAdapter(activity);
        ChooseMultipleImageHelper helper = new ChooseMultipleImageHelper(activity, adapter);
        helper.showPopoPhone();
        Device.takePhoto(activity, ShadowDialog.getLatestDialog().findViewById(R.id.pic_btn_pz), Color.RED);
        // A plain Activity does not pass results on to the helper, so the helper is called by hand
        // with request code 1 after Device answers.
        helper.onActivityResult(1, Activity.RESULT_OK, null);
        helper.showPopoPhone();
        Device.cancel(activity, ShadowDialog.getLatestDialog().findViewById(R.id.pic_btn_pz));
        assertTrue("a cancelled photo adds nothing", helper.onActivityResult(1, Activity.RESULT_CANCELED, null));
        assertEquals("one photo", 1, adapter.bitmaps.size());

        // The gallery is opened twice before any answer comes, so two waits are outstanding when
        // the single reply arrives.
        for (int visit = 0; visit < 2; visit++) {
            helper.showPopoPhone();
            ShadowDialog.getLatestDialog().findViewById(R.id.pic_btn_xc).performClick();
        }
        // The chooser answers with the picture picked, as its library does.
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(adapter.filepaths.getFirst());
        // The broadcast is limited to the app's own package and carries the adapter's first stored
        // path under "list".
        activity.sendBroadcast(new Intent("lNc_imageSelectedAction").setPackage(activity.getPackageName()).putStringArrayListExtra("list", chosen));
        TimetableTest.idle(100);
        // The camera photo plus the one chosen picture: two gallery trips still add it only once.
        assertEquals("the photo and the picture chosen in the gallery", 2, adapter.bitmaps.size());
    }
}
