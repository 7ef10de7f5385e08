// Stand-in for the MediaChooser library's chooser screen (com.learnncode.mediachooser): called members
// only. It opens the device gallery, then broadcasts the chosen image paths as the library does
// (action "lNc_imageSelectedAction", string-list extra "list"), at most MediaChooser's remaining count.
package com.learnncode.mediachooser.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.learnncode.mediachooser.MediaChooser;

import java.util.ArrayList;

/**
 * onCreate opens the system picker only on a fresh start, so a recreated screen waits for the
 * pending result instead of opening a second picker. onActivityResult turns each returned URI into
 * a file path, sends the broadcast, and finishes whether or not anything was picked. The library's
 * own screen shows its own image grid instead of handing off to the system picker.
 */
public class HomeScreenMediaChooser extends Activity {

    private static final int PICK = 1;

    public static void startMediaChooser(Activity activity, boolean fromBucket) {
        activity.startActivity(new Intent(activity, HomeScreenMediaChooser.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            ArrayList<String> paths = new ArrayList<String>();
            for (Uri uri : uris) {
                String path = toPath(uri);
                if (path != null && paths.size() < MediaChooser.getRemainingCount()) {
                    paths.add(path);
                }
            }
            if (!paths.isEmpty()) {
                Intent chosen = new Intent("lNc_imageSelectedAction");
                chosen.setPackage(getPackageName());
                chosen.putStringArrayListExtra("list", paths);
                sendBroadcast(chosen);
            }
        }
        finish();
    }

    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
