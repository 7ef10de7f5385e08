package app.sydalia.com.lessionadd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.welvilin.teacher.ui.course.CourseJobsTest.Media;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Test support: the device's camera and gallery under Robolectric. They answer the picker the
 * activity started as the device does, and runs AsyncTasks at once so the photo's encoding is done when the
 * main looper idles.
 */
public final class Device {

    private Device() {
    }

    /** Taps the button that opens the camera, writes a photo of one colour where it asks and answers RESULT_OK. */
    public static void takePhoto(Activity activity, View cameraButton, int color) throws IOException {
        ShadowActivity.IntentForResult asked = open(activity, cameraButton);
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(out.getPath(), color);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    /** Taps the button that opens the gallery and picks a picture of one colour from the media store. */
    public static void pickPicture(Activity activity, View galleryButton, int color) throws IOException {
        ShadowActivity.IntentForResult asked = open(activity, galleryButton);
        Media.path = new File(activity.getExternalCacheDir(), "gallery" + color + ".jpg").getPath();
        write(Media.path, color);
        Intent picked = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, picked);
    }

    private static void write(String path, int color) throws IOException {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (OutputStream file = new FileOutputStream(path)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
    }

    /** Taps the button that opens the camera; the user backs out of it. */
    public static void cancel(Activity activity, View cameraButton) {
        ShadowActivity.IntentForResult asked = open(activity, cameraButton);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
    }

    private static ShadowActivity.IntentForResult open(Activity activity, View cameraButton) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        cameraButton.performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
