/*
 * Shows a swipeable ViewPager of pictures whose URLs come from the picture_url_list extra, opening
 * at show_position (default 0). Each page's ImageView is added to the pager at once and filled
 * later: a background thread opens and decodes its URL, then posts the bitmap back to the UI
 * thread.
 */
package com.melsanix.common_ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MultiPictureViewActivity extends Activity {
	private String[] murls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		murls = getIntent().getStringArrayExtra("picture_url_list");
		ViewPager vp = new ViewPager(this);
		vp.setAdapter(new PicturePagerAdapter());
		// This is set after the adapter because ViewPager ignores setCurrentItem while it has no
		// adapter, so the position would otherwise be lost.
		vp.setCurrentItem(getIntent().getIntExtra("show_position", 0));
		setContentView(vp);
	}

	private class PicturePagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iview = new ImageView(MultiPictureViewActivity.this);
			String url = murls[position];
			container.addView(iview);
			new Thread(() -> {
				try (InputStream in = new URL(url).openStream()) {
					Bitmap bm = BitmapFactory.decodeStream(in);
					// An ImageView may only be touched on the UI thread, hence the post.
					runOnUiThread(() -> iview.setImageBitmap(bm));
				} catch (IOException e) {
					// 加载失败时该页留空
				}
			}).start();
			return iview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return murls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView itself, as returned by instantiateItem.
			return view == object;
		}
	}
}
