/*
 * Lets the user add images from the gallery or the camera, turns each pick into a downscaled,
 * re-compressed bitmap kept in the adapter, and later writes those bitmaps to cache files packed
 * into RequestParams for upload. showPopoPhone opens a dialog that starts the picker or camera
 * with IMAGE_CODE or CAPTURE_CODE, and the host activity must pass the result to onActivityResult.
 * That method resolves a file path, pushes it onto adapter.filepaths and runs addBitMapToShow,
 * which chains decodeSampledBitmapFromResource, ratio and rotateBitmap. upLoadImage later reads
 * adapter.paths and adapter.bitmaps by index on a background thread, fills files, then hands the
 * params to the listener on the main thread.
 */
package com.brarotro.common.imagechoose;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.brarotro.common.R;
import com.brarotro.common.util.UmpLog;
import com.brarotro.common.util2.ZDevDeviceInfoUtils;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ChooseImageHelper {
	/**
	 * Request codes checked in onActivityResult; any result whose code is not IMAGE_CODE, or that
	 * carries no data, goes down the camera branch.
	 */
	public static final int IMAGE_CODE = 1522;
	public static final int CAPTURE_CODE = 1543;
	private AlertDialog dialog;
	private BaoXiuAdapter adapter;
	/**
	 * Camera output file: the external cache directory path with "temp" appended, or the internal
	 * cache path if external storage is absent or its lookup throws.
	 */
	private String mFilePath;
	
	/**
	 * Indexed like adapter.paths; an entry stays null when writing that bitmap failed.
	 */
	public File[] files;
	public Activity activity;
	/**
	 * Counted with adapter.filepaths against the nine-image limit in showPopoPhone.
	 */
	public int oldSize = 0;
	private String loadKey = "";
	private boolean isSignleChooes;
	private OnSingleChoose onSingleChoose;
	private OnUploadLisenter lisenter;
	private Object tag, tagAdapter;
	private Object tagAdapter2;
	private boolean isDeletAble;
	/**
	 * Both limits are 1025, so swapping them between width and height in the calls below changes
	 * nothing.
	 */
	private int maxHeight = 1025;
	private int maxWidth = 1025;
	private final int maxKb = 200;

	public ChooseImageHelper(Activity activity, BaoXiuAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
		this.isSignleChooes = false;
		if (ZDevDeviceInfoUtils.ExistSDCard()) {
			try {
				// getExternalCacheDir can return null, and the resulting NullPointerException
				// falls through to the internal cache dir.
				mFilePath = activity.getExternalCacheDir().getAbsolutePath() + "temp";
			} catch (Exception e) {
				mFilePath = activity.getCacheDir().getAbsolutePath() + "temp";
			}
		} else {
			mFilePath = activity.getCacheDir().getAbsolutePath() + "temp";
		}
		// Removing a leftover file matters because onActivityResult treats an existing file at
		// mFilePath as a fresh photo.
		File file = new File(mFilePath);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	public ChooseImageHelper(Activity activity, BaoXiuAdapter adapter, boolean isSignleChooes) {
		this.activity = activity;
		this.adapter = adapter;
		this.isSignleChooes = isSignleChooes;
		if (ZDevDeviceInfoUtils.ExistSDCard()) {
			try {
				mFilePath = activity.getExternalCacheDir().getAbsolutePath() + "temp";
			} catch (Exception e) {
				mFilePath = activity.getCacheDir().getAbsolutePath() + "temp";
			}
		} else {
			mFilePath = activity.getCacheDir().getAbsolutePath() + "temp";
		}
		File file = new File(mFilePath);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	public void showPopoPhone() {
		// Only a toast appears once filepaths plus oldSize exceed 9; no dialog opens.
		if (adapter.filepaths.size() + oldSize > 9) {
			Toast.makeText(activity, "最多只能上传9张图哦", Toast.LENGTH_SHORT).show();
		} else {

			// In single-choice mode the lists are reset to the lone "0" entry, so the next pick
			// replaces the previous one.
			if (isSignleChooes) {
				adapter.filepaths.clear();
				adapter.filepaths.add("0");
				adapter.bitmaps.clear();
				adapter.paths.clear();
			}

			dialog = new AlertDialog.Builder(activity).create();
			dialog.show();
			Window window = dialog.getWindow();
			View view = activity.getLayoutInflater().inflate(R.layout.pop_pone, null);
			window.setContentView(view);
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			// Clearing this flag lets the dialog's window take soft-keyboard input.
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			Button pic_btn_xc = (Button) window.findViewById(R.id.pic_btn_xc);
			Button pic_btn_pz = (Button) window.findViewById(R.id.pic_btn_pz);
			Button chooseOK_btn = (Button) window.findViewById(R.id.chooseOK_btn);
			chooseOK_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			pic_btn_pz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The camera writes the full-size photo to mFilePath, so every capture
					// overwrites the same file.
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mFilePath)));
					activity.startActivityForResult(intent, CAPTURE_CODE);
				}
			});
			pic_btn_xc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					activity.startActivityForResult(picture, IMAGE_CODE);
				}
			});
		}
	}

	/**
	 * Reads the DATA column of the first row; it assumes the query returns a cursor with at least
	 * one row, and loadInBackground runs synchronously on the calling thread here.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(activity, uri, projection, null, null, null);
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	public void setIsDeletAble(boolean isDeletAble) {
		this.isDeletAble = isDeletAble;
	}

	/**
	 * Each path goes to the front of filepaths while its bitmap is appended, so filepaths ends in
	 * reverse list order while bitmaps and paths keep list order.
	 */
	public void setDefaultImage(List<String> images) {
		for (int i = 0; i < images.size(); i++) {
			String filePath = images.get(i);
			adapter.filepaths.addFirst(filePath);
			addBitMapToShow(filePath);
			adapter.notifyDataSetChanged();
		}
	}

	public void setOldList(LinkedList<Object> oldImageList) {
	}

	/**
	 * Leaves filepaths with only the "0" entry, which upLoadImage excludes from its count.
	 */
	public void backToInit() {
		adapter.paths.clear();
		adapter.filepaths.clear();
		adapter.filepaths.add("0");
		adapter.bitmaps.clear();

	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setTagAdapter(Object tagAdapter) {
		this.tagAdapter = tagAdapter;
	}

	public Object getTagAdapter() {
		return tagAdapter;
	}

	public Object getTagAdapter2() {
		return tagAdapter2;
	}

	public void setTagAdapter2(Object tagAdapter2) {
		this.tagAdapter2 = tagAdapter2;
	}

	public void setOnSingleChooseLisenter(OnSingleChoose onSingleChoose) {
		this.onSingleChoose = onSingleChoose;
	}

	/**
	 * Returns true only when the camera branch finds a non-OK result or no file; every other path
	 * returns false. A resultCode of -1 is Activity.RESULT_OK.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("ChooseImageHelper处理图片返回");
		if (data != null && requestCode == IMAGE_CODE) {
			if (resultCode == -1) {
				Uri selectedImage = data.getData();
				long start = System.currentTimeMillis();
				UmpLog.i("13图片开始:" + start);
				String path = getPath(selectedImage);
				UmpLog.i("13图片开始路径:" + path);
				adapter.filepaths.addFirst(path);
				addBitMapToShow(path);
				UmpLog.i("13图片结束时间:" + (System.currentTimeMillis() - start));
				adapter.notifyDataSetChanged();
			} else {
				UmpLog.i("用户没有选择图片");
			}

		} else {
			System.out.println("拍照返回");
			File pic = new File(mFilePath);
			if (resultCode != -1 || !pic.exists()) {
				System.out.println("拍照没有返回文件路径");
				// true is returned only when the camera left no new file.
				return true;
			}
			long start = System.currentTimeMillis();
			UmpLog.i("13照片图片开始:" + start);
			// paths gets mFilePath each time, so several camera entries name one file, but each
			// bitmap is already decoded in memory.
			adapter.filepaths.addFirst(mFilePath);
			addBitMapToShow(mFilePath);
			adapter.notifyDataSetChanged();
			UmpLog.i("13照片图片结束时间:" + (System.currentTimeMillis() - start));

		}
		return false;
	}

	/**
	 * Example for 4000x3000 at 1025: halves are 2000x1500; 2000>1025 and 1500>1025 gives 2, then
	 * 1000 fails, so 2. For 1200x800 the loop never runs and cha forces 2, so any image over the
	 * limit on either side is at least halved.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {// 计算图片样本比例
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			boolean cha = true;
			while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
				inSampleSize *= 2;
				cha = false;
			}
			if (cha) {
				inSampleSize = 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * bitmaps and paths are appended together, keeping index i in one list matching index i in the
	 * other for parasBitmapFile.
	 */
	public void addBitMapToShow(String path) {
		int rotate = 0;
		rotate = BitmapUtils.readPictureDegree(path);

		Bitmap bitmap = decodeSampledBitmapFromResource(path, maxHeight, maxWidth);
		Bitmap ratio = ratio(bitmap, maxHeight, maxWidth, path);
		// Recycling is allowed here because ratio returns a bitmap decoded anew from its byte
		// buffer, not the input.
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (rotate != 0) {
			ratio = rotateBitmap(ratio, rotate);
		}
		adapter.bitmaps.add(ratio);
		adapter.paths.add(path);

	}

	/**
	 * The source bitmap is recycled, so callers must use only the returned one.
	 */
	public static Bitmap rotateBitmap(Bitmap origin, int alpha) {
		if (origin == null) {
			return null;
		}
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(alpha);
		// 围绕原地进行旋转
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		if (!origin.isRecycled()) {
			origin.recycle();
		}
		return newBM;
	}

	public static Bitmap decodeSampledBitmapFromResource(String fileName, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);

		UmpLog.i("2压缩前图片大小:" + options.outWidth + "*" + options.outHeight);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		UmpLog.i("图片缩放比例为:1/" + options.inSampleSize);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// decodeFile returns null for an undecodable file, and the log line then throws a
		// NullPointerException.
		Bitmap b = BitmapFactory.decodeFile(fileName, options);
		UmpLog.i("2压缩后图片大小:" + b.getWidth() + "*" + b.getHeight() + "容量：" + b.getByteCount() / 1024 + "K");
		return b;
	}

	/**
	 * JPEG input is re-encoded at quality 100, 100, 90, ... 0 until it is at most maxKb; after the
	 * pass at 0, quality drops to -10 and the loop stops. PNG is encoded once more and the loop
	 * breaks, since PNG ignores quality.
	 */
	public Bitmap ratio(Bitmap image, float pixelW, float pixelH, String filename) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (filename.endsWith(".png") || filename.endsWith(".PNG")) {
			System.out.println("按照png压缩");
			image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		} else {
			System.out.println("按照jpeg压缩4");
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		}
		System.out.println("图片原始容量：" + baos.toByteArray().length / 1024 + "K");
		int quality = 100;
		while (baos.toByteArray().length / 1024 > maxKb) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			if (filename.endsWith(".png") || filename.endsWith(".PNG")) {
				System.out.println("png无需压缩");
				image.compress(Bitmap.CompressFormat.PNG, quality, baos);
				break;
			}
			System.out.println("按照JPEG压缩6");
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 按quality压缩，把压缩后的数据存放到baos中
			quality -= 10;
			if (quality < 0) {
				break;
			}
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// The same options object is reused for the second decode, so the result is RGB_565 with
		// no alpha.
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = pixelH;
		float ww = pixelW;
		int be = 1;
		// Picks the smallest power of two from 2 to 16 that brings the longer side within the
		// limit, e.g. 2000x1500 against 1025 gives 2000/2=1000, so be is 2. Square images never
		// match either branch and keep be at 1.
		for (int i = 2; i <= 16; i *= 2) {
			if (w > h && w > ww) {
				if (w / (i * 1.0) <= ww) {
					be = i;
					break;
				}
			} else if (w < h && h > hh) {
				if (h / (i * 1.0) <= hh) {
					be = i;
					break;
				}
			}
		}
		newOpts.inSampleSize = be;

		bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
		UmpLog.i("最后压缩后图片大小:" + bitmap.getWidth() + "*" + bitmap.getHeight() + "容量：" + baos.toByteArray().length / 1024
				+ "K" + "质量：" + quality + "%");
		return bitmap;

	}

	public void upLoadImage(OnUploadLisenter lisenter) {
		this.lisenter = lisenter;
		// One filepaths entry, the "0" entry, is excluded; the background step reads paths and
		// bitmaps with this count, so all three lists must stay in step.
		final int length = adapter.filepaths.size() - 1;
		files = null;
		if (length > 0) {
			new AsyncTask<String, String, String>() {
				@Override
				protected void onPostExecute(String v) {
					super.onPostExecute(v);
					afterBitmapDone(length);
				}

				@Override
				protected String doInBackground(String... params) {
					parasBitmapFile(length);
					return null;
				}
			}.execute("");

		} else {
			System.out.println("没有选择图片");
			// With nothing chosen the listener is called at once on the calling thread with empty
			// params.
			lisenter.upLoadImageAfter(new RequestParams());
		}
	}

	/**
	 * Runs off the main thread; file names depend only on the index, so each upload overwrites the
	 * previous upload's cache files.
	 */
	private void parasBitmapFile(final int length) {
		long start = System.currentTimeMillis();
		UmpLog.i("图片开始:" + start);
		files = new File[length];
		for (int i = 0; i < length; i++) {
			String path = adapter.paths.get(i);
			Bitmap bitmap = adapter.bitmaps.get(i);
			UmpLog.i(path + "压缩前图片大小:" + bitmap.getWidth() + "*" + bitmap.getHeight());
			Bitmap ratio = bitmap;
			UmpLog.i(path + "压缩后图片大小:" + ratio.getWidth() + "*" + ratio.getHeight());
			String name = "bitmap" + i + ".jpg";
			if (path.endsWith(".png") || path.endsWith(".PNG")) {
				name = "bitmap" + i + ".png";
			} else {
				System.out.println("按照JPEG压缩9");
			}
			String filePath = BitmapToFile(activity, name, ratio, 100, maxKb);
			if (filePath == null) {
				continue;
			}
			File file = new File(filePath);
			UmpLog.i(path + "上传图片大小:" + file.length() / 1000.0 + "KB");
			files[i] = file;
		}
		UmpLog.i("图片结束时间:" + (System.currentTimeMillis() - start));
	}

	public void setUpLoadKey(String key) {
		this.loadKey = key;
	}

	/**
	 * Runs on the main thread after the background step; params keys are the indexes "0", "1",
	 * ..., with gaps where a file is null.
	 */
	private void afterBitmapDone(int length) {
		RequestParams params = new RequestParams();
		if (files != null) {
			for (int i = 0; i < length; i++) {
				try {
					if (files[i] != null) {
						params.put(i + "", files[i]);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		lisenter.upLoadImageAfter(params);
	}

	// 把bitmap压缩后存到缓存目录，返回文件路径
	public static String BitmapToFile(Activity activity, String fileName, Bitmap bitmap, int quality, int maxKB) {
		try {
			File file = new File(activity.getCacheDir(), fileName);
			file.createNewFile();
			String newFileName = file.getPath();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (fileName.endsWith(".png") || fileName.endsWith(".PNG")) {
				System.out.println("按照png压缩");
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
			} else {
				System.out.println("按照JPEG压缩8");
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			}
			System.out.println("完美质量时大小:" + bos.toByteArray().length / 1024 + "K");
			while (bos.toByteArray().length / 1024 > maxKB) {
				bos.reset();// 重置baos即清空baos
				quality -= 10;// 每次都减少10
				if (quality < 0) {
					if (fileName.endsWith(".png") || fileName.endsWith(".PNG")) {
						System.out.println("按照png压缩");
						bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
					} else {
						System.out.println("9");
						bitmap.compress(Bitmap.CompressFormat.JPEG, 0, bos);
					}
					break;
				}

				UmpLog.i("图片质量:" + quality);
				if (fileName.endsWith(".png") || fileName.endsWith(".PNG")) {
					System.out.println("按照png压缩");
					bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
					break;
				}
				System.out.println("按照JPEG压缩2");
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);

			}
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(bos.toByteArray());
				fos.flush();
			} finally {
				fos.close();
			}
			return newFileName;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Receives the params on the main thread after background work, or straight away when nothing
	 * was chosen.
	 */
	public interface OnUploadLisenter {
		public void upLoadImageAfter(RequestParams files);
	}

	public interface OnSingleChoose {
		public void onImageChanged();
	}
}
