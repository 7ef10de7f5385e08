/*
 * Shows the picture at a given address alone on a black screen with no title bar, scaled to fit
 * whole inside the window; tapping anywhere on it closes the screen.
 */
package com.welvilin.teacher.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one photo of a course over the whole screen; a tap closes it.
 */
public class FullImageActivity extends Activity {

	/**
	 * The address travels in the "url" extra, the same key onCreate reads back, so both must
	 * change together.
	 */
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, FullImageActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(0xFF000000);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(imageView);
		// The loader fetches and sets the picture asynchronously, so the screen first shows only
		// black.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), imageView);
	}
}
