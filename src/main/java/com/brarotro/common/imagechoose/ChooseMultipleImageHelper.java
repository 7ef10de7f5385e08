/*
 * Lets a screen gather images from the camera or a multi-select gallery, preview them through a
 * BaoXiuAdapter, and later turn them into upload parameters. showPopoPhone opens a three-button
 * dialog. The camera path returns through onActivityResult, which the host activity must forward
 * here. The gallery path sends back paths in a broadcast, caught by a receiver this helper
 * registers on the activity and keeps until unregisterReceiver is called. Each chosen path is
 * pushed onto the front of adapter.filepaths, and a downscaled, recompressed and rotated preview
 * is appended to adapter.bitmaps. upLoadImage writes those bitmaps to JPEG files on a worker
 * thread and hands the resulting RequestParams to an OnUploadLisenter.
 */
package com.brarotro.common.imagechoose;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.brarotro.common.R;
import com.brarotro.common.util.UmpLog;
import com.brarotro.common.util2.ZDevDeviceInfoUtils;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.HomeScreenMediaChooser;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ChooseMultipleImageHelper {
    public Activity activity;
    private BaoXiuAdapter adapter;
    protected static final int CAPTURE_CODE = 1;
    /**
     * Where the camera app is told to write its photo. It is set once in the constructor and read
     * back in onActivityResult.
     */
    private String mFilePath;
    /**
     * 是否可删除图片
     */
    private boolean isDeletAble;

    public void showPopoPhone() {
        // The toast shows only when more than nine paths are already held; at nine or fewer the
        // dialog opens.
        if (adapter.filepaths.size() > 9) {
            Toast.makeText(activity, "最多只能上传9张图哦", Toast.LENGTH_SHORT).show();
        } else {
            // Kept in a field so each button listener below can dismiss it.
            dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            Window window = dialog.getWindow();
            //设置布局
            View view = activity.getLayoutInflater().inflate(R.layout.pop_pone, null);
            window.setContentView(view);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            Button pic_btn_xc = (Button) window.findViewById(R.id.pic_btn_xc);
            Button pic_btn_pz = (Button) window.findViewById(R.id.pic_btn_pz);
            Button chooseOK_btn = (Button) window.findViewById(R.id.chooseOK_btn);
            //取消监听
            chooseOK_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //拍照监听
            pic_btn_pz.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // EXTRA_OUTPUT makes the camera write the full-size photo to mFilePath, so
                    // onActivityResult reads that file instead of image data in the result intent.
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(mFilePath);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    activity.startActivityForResult(i, CAPTURE_CODE);
                }
            });
            //相册监听
            pic_btn_xc.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Sets the chooser's shared settings before starting it: no camera or video
                    // view, at most nine picks, and only the image tab.
                    MediaChooser.showCameraVideoView(false);
                    MediaChooser.setSelectionLimit(9);
                    MediaChooser.showOnlyImageTab();
                    HomeScreenMediaChooser.startMediaChooser(activity, true);
                    // The chooser's picks return as a broadcast with this action and a "list"
                    // extra of paths, not as an activity result.
                    IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
                    // Every gallery tap first removes the receiver of the tap before, so only one
                    // receiver adds the chosen images; unregisterReceiver removes the last one.
                    unregisterReceiver(activity);
                    recevicer = new BroadcastReceiver() {

                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (intent != null) {
                                ArrayList<String> list = intent.getStringArrayListExtra("list");
                                for (int i = 0; i < list.size(); i++) {
                                    String path = list.get(i);
                                    System.out.println("选择图片的路径:" + path);
                                    Uri.parse(path);
                                    long starttime = System.currentTimeMillis();
                                    UmpLog.i("13图片开始:" + starttime);
                                    // Each path goes to the front of filepaths, while
                                    // addBitMapToShow appends its preview to the end of bitmaps.
                                    adapter.filepaths.addFirst(path);
                                    addBitMapToShow(path);
                                    UmpLog.i("13图片结束时间:" + (System.currentTimeMillis() - starttime));
                                }
                                // The list is redrawn once after the whole batch. onSingleChoose
                                // is fired only from this receiver, never from onActivityResult.
                                adapter.notifyDataSetChanged();
                                if (onSingleChoose != null)
                                    onSingleChoose.onImageChanged();
                            }
                        }
                    };
                    // The overload taking an exported flag exists only from API 33, so older
                    // versions use the two-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.registerReceiver(recevicer, imageIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        activity.registerReceiver(recevicer, imageIntentFilter);
                    }
                }
            });
        }
    }

    private AlertDialog dialog;

    public ChooseMultipleImageHelper(Activity activity, BaoXiuAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        if (ZDevDeviceInfoUtils.ExistSDCard()) {
            try {
                // If getExternalCacheDir returns null, the resulting exception falls to the catch
                // and the internal cache is used.
                mFilePath = activity.getExternalCacheDir().getAbsolutePath() + "temp";
            } catch (Exception e) {
                mFilePath = activity.getCacheDir().getAbsolutePath() + "temp";
            }
        } else {
            mFilePath = activity.getCacheDir().getAbsolutePath() + "temp";
        }
        // Deletes any file left at that path, so an old photo is not taken as a new capture by the
        // exists check in onActivityResult.
        File file = new File(mFilePath);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Resolves a content Uri to a file path by querying its DATA column. loadInBackground runs the
     * query synchronously on the calling thread, and only the first row is read.
     */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(activity, uri, projection, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public void setIsDeletAble(boolean isDeletAble) {
        this.isDeletAble = isDeletAble;
    }

    /**
     * Only the receiver from the latest gallery tap can be removed, since each tap replaces the
     * field.
     */
    public void unregisterReceiver(Activity addLessionActivity) {
        if (recevicer != null)
            addLessionActivity.unregisterReceiver(recevicer);
    }

    public void setSelectedMediaCount(int selectedCount) {
        MediaChooser.setSelectedMediaCount(selectedCount);
    }

    /**
     * upLoadImage calls this with empty params when there is nothing to write, otherwise from
     * onPostExecute after the files are written.
     */
    public interface OnUploadLisenter {
        void upLoadImageAfter(RequestParams params);
    }

    public interface OnSingleChoose {
        void onImageChanged();
    }

    private OnSingleChoose onSingleChoose;

    public void setOnSingleChooseLisenter(OnSingleChoose onSingleChoose) {
        this.onSingleChoose = onSingleChoose;
    }

    /**
     * resultCode -1 is RESULT_OK. Any other request code, or null data, is treated as a camera
     * result read from mFilePath. Returns true when the capture was cancelled or left no file.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick is handled as a gallery result only when data is present and the request code
        // equals IMAGE_CODE, which is 0.
        if (data != null && requestCode == IMAGE_CODE) {
            if (resultCode == -1) {
                Uri uri = data.getData();
                long starttime = System.currentTimeMillis();
                UmpLog.i("13图片开始:" + starttime);
                String path = getPath(uri);
                adapter.filepaths.addFirst(path);
                addBitMapToShow(path);
                UmpLog.i("13图片结束时间:" + (System.currentTimeMillis() - starttime));
                adapter.notifyDataSetChanged();
            } else {
                UmpLog.i("用户没有选择图片");
            }
        } else {
            File file = new File(mFilePath);
            if (resultCode != -1 || !file.exists())
                return true;
            long starttime = System.currentTimeMillis();
            UmpLog.i("13图片开始:" + starttime);
            // The same mFilePath string is added for every capture, so a later photo overwrites
            // the file behind earlier entries while their already decoded previews remain in
            // bitmaps.
            adapter.filepaths.addFirst(mFilePath);
            addBitMapToShow(mFilePath);
            adapter.notifyDataSetChanged();
            UmpLog.i("13图片结束时间:" + (System.currentTimeMillis() - starttime));
        }
        return false;
    }

    /**
     * Request code that onActivityResult treats as a gallery pick.
     */
    private int IMAGE_CODE = 0;
    private String loadKey = "";

    /**
     * 读取图片、压缩并按拍摄角度旋转后加入预览列表
     *
     * @param filePath
     */
    public void addBitMapToShow(String filePath) {
        // The angle is read from the file before decoding, because the decoded bitmap carries no
        // orientation data.
        int degress = BitmapUtils.readPictureDegree(filePath);
        // 根据路径读取图片的宽和高得到合适的缩放
        Bitmap s = decodeSampledBitmapFromResource(filePath, 1025, 641);
        // ratio decodes a fresh bitmap from JPEG bytes, so s is no longer needed and can be
        // recycled at once.
        Bitmap s2 = ratio(s, 1025, 641);
        if (!s.isRecycled()) {
            s.recycle(); // 回收不再使用的图片
        }
        if (degress != 0) {
            s2 = rotateBitmap(s2, degress);
        }
        adapter.bitmaps.add(s2);

    }

    /**
     * Returns a rotated, filtered copy and recycles the input, so callers must drop their
     * reference to the old bitmap. A null input comes back as null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degress) {
        Bitmap b2 = null;
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.postRotate(degress);
            b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (!bitmap.isRecycled()) {
                bitmap.recycle(); // 回收不再使用的图片
            }
        } else {
            return bitmap;
        }
        return b2;
    }

    /**
     * 根据路径读取图片的宽和高得到合适的缩放
     *
     * @param filePath
     * @param reqWidth  目标宽度
     * @param reqHeight 目标高度
     * @return
     */
    public static Bitmap decodeSampledBitmapFromResource(String filePath, int reqWidth, int reqHeight) {

        // 第一次采用空bitmap解析宽和高，避免 加载的图片比需要的还大
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        UmpLog.i("2压缩前图片大小:" + options.outWidth + "*" + options.outHeight);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Example with a 4000x3000 file and a 1025x641 target: the sample size comes out as 2, so
        // the second pass decodes 2000x1500.
        UmpLog.i("图片缩放比例为:1/" + options.inSampleSize);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap image1 = BitmapFactory.decodeFile(filePath, options);
        UmpLog.i("2压缩后图片大小:" + image1.getWidth() + "*" + image1.getHeight() + "容量："
                + (image1.getByteCount() / 1000) + "K");
        return image1;
    }

    /**
     * Starts at 1 and doubles while half of each dimension, divided by the current size, still
     * exceeds the target. For 4000x3000 against 1025x641, the halves are 2000x1500: it doubles to
     * 2, then 1000 is not above 1025, so it stops at 2. An image no larger than the target in both
     * dimensions gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            boolean is = true;
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                is = false;
                inSampleSize *= 2;
            }
            // If the image exceeds the target but the loop never ran, it is forced to 2. For
            // example, 1200x800 has halves of 600x400, neither above the target, so it still
            // decodes at 600x400.
            if (is) {
                inSampleSize = 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 图片压缩
     **/
    public Bitmap ratio(Bitmap image, float pixelW, float pixelH) {
        // Re-encodes the bitmap as JPEG, lowering quality until it is at most 100 KB, then decodes
        // those bytes back with a further power-of-two sample size and RGB_565. The result
        // therefore carries the JPEG loss.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, os);
        int options = 100;
        // The first pass inside the loop repeats quality 100, and options is lowered after each
        // encode. The logged quality is thus 10 below the last one used, and after quality 0 the
        // loop stops even if the output is still too large.
        while (os.toByteArray().length / 1024 > 100) {
            os.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, os);
            options -= 10;
            if (options < 0) {
                break;
            }
        }
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // Bounds-only decode: bitmap is null here and only outWidth and outHeight are filled.
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = pixelH;
        float ww = pixelW;
        int be = 1;
        // Landscape images are checked against pixelW and portrait ones against pixelH. Square
        // images, or images within the limit, keep 1. Example: a 1000x1500 image against 641 tries
        // 750 at 2, which is still too large, then 375 at 4, so be is 4. If even 16 is not enough,
        // be stays 1.
        for (int i = 2; i <= 16; i *= 2) {
            if (w > h && w > ww) {
                if (w / (i * 1.0) > ww) {
                    continue;
                }
                be = i;
                break;
            } else if (w < h && h > hh) {
                if (h / (i * 1.0) > hh) {
                    continue;
                }
                be = i;
                break;
            } else {
                be = 1;
                break;
            }
        }
        // RGB_565 uses two bytes per pixel and drops alpha.
        newOpts.inSampleSize = be;
        is = new ByteArrayInputStream(os.toByteArray());
        bitmap = BitmapFactory.decodeStream(is, null, newOpts);
        UmpLog.i("最后压缩后图片大小:" + bitmap.getWidth() + "*" + bitmap.getHeight() + "容量："
                + (os.toByteArray().length / 1024) + "K质量：" + options + "%");
        return bitmap;
    }

    /**
     * parasBitmapFile fills this on the worker thread and afterBitmapDone reads it. It is reset to
     * null at the start of each upload.
     */
    public File[] files;

    /**
     * 上传照片
     */
    public void upLoadImage(OnUploadLisenter lisenter) {
        this.lisenter = lisenter;
        // One fewer than the number of paths. With one path or none, nothing is written and the
        // listener gets empty params at once.
        final int length = adapter.filepaths.size() - 1;
        files = null;
        if (length > 0) {
            // doInBackground does the JPEG encoding and file writes off the main thread;
            // onPostExecute then builds the params and calls the listener on the main thread.
            new AsyncTask<String, String, String>() {

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    afterBitmapDone(length);
                }

                @Override
                protected String doInBackground(String... params) {
                    parasBitmapFile(length);
                    return null;
                }
            }.execute("");
        } else {
            lisenter.upLoadImageAfter(new RequestParams());
        }

    }

    private void parasBitmapFile(int length) {
        long starttime = System.currentTimeMillis();
        UmpLog.i("图片开始:" + starttime);
        // 开始转换文件
        files = new File[length];
        for (int i = 0; i < length; i++) {
            UmpLog.i("压缩前图片大小:" + adapter.bitmaps.get(i).getWidth() + "*"
                    + adapter.bitmaps.get(i).getHeight());
            Bitmap bitmap = adapter.bitmaps.get(i);
            UmpLog.i("压缩后图片大小:" + bitmap.getWidth() + "*" + bitmap.getHeight());
            // Files are named by index in the cache directory and overwritten on each upload.
            // Encoding starts at quality 100 with a cap of 150 KB.
            String filePath = BitmapToFile(activity, "bitmap" + i + ".jpg",
                    bitmap, 100, 150);
            // A failed write leaves files[i] null.
            if (filePath == null) {
                continue;
            }
            File file = new File(filePath);
            UmpLog.i("上传图片大小:" + (file.length() / 1000.0) + "KB");
            files[i] = file;
        }
        UmpLog.i("图片结束时间:" + (System.currentTimeMillis() - starttime));
    }

    private OnUploadLisenter lisenter;

    public void setUpLoadKey(String loadKey) {
        this.loadKey = loadKey;
    }

    private void afterBitmapDone(int length) {
        RequestParams params = new RequestParams();
        if (files != null) {
            for (int i = 0; i < length; i++) {
                try {
                    // Keys are the indexes "0" to length-1. If put throws, that key is skipped and
                    // the rest are still added.
                    params.put("" + i, files[i]);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        lisenter.upLoadImageAfter(params);
    }

    // 将Bitmap对象保存到本地的File文件中（压缩质量）
    public static String BitmapToFile(Activity context, String filename,
                                      Bitmap bitmap, int d, int maxSize) {
        // The file is created first so its path can be returned after the bytes are written.
        try {
            File f = new File(context.getCacheDir(), filename);
            f.createNewFile();
            String path = f.getPath();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, d, bos);
            // Quality drops by 10 per pass: 100, 90, down to 0. When d goes below 0 the image is
            // encoded once more at 0 and written even if it is still over maxSize.
            while ((bos.toByteArray().length / 1024) > maxSize) {
                bos.reset();// 重置baos即清空baos
                d -= 10;
                if (d < 0) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 0, bos);
                    break;
                }
                UmpLog.i("图片质量:" + d);
                bitmap.compress(Bitmap.CompressFormat.JPEG, d, bos);
            }
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bos.toByteArray());
            fos.flush();
            fos.close();
            return path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the file cannot be created or written. The caller then leaves that
        // entry out.
        return null;
    }

    /**
     * The receiver from the most recent gallery tap. Each tap replaces it after the previous one
     * is unregistered.
     */
    private BroadcastReceiver recevicer;
}
