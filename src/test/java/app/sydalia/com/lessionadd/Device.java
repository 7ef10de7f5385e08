package app.sydalia.com.lessionadd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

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
        MediaScanner.picture = new File(activity.getExternalCacheDir(), "gallery" + color + ".jpg").getPath();
        write(MediaScanner.picture, color);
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
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        cameraButton.performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * The media store: its file scan, which Android asks when an app hands the camera a file Uri,
     * keeps the file Uri; a query of a picture answers the file of the one picked last.
     */
    public static class MediaScanner extends ContentProvider {
        static String picture;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picture});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
