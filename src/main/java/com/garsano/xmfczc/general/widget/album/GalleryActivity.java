/*
 * Shows the pictures of a path list as full-screen pages that can be swiped and zoomed, opened at
 * a chosen page. The pager's adapter builds each page on demand as a PhotoView, hands its path to
 * AsyncImageLoader and adds it to the container. It removes the page again once the pager drops
 * it. The back and send buttons both just close the screen.
 */
package com.garsano.xmfczc.general.widget.album;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;
import com.garsano.xmfczc.general.widget.album.utils.PhotoView;
import com.garsano.xmfczc.general.widget.album.utils.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable, zoomable preview of the pictures in the "path" extra (local "sdcard://" paths or
 * server URLs), opened at "position".
 */
public class GalleryActivity extends Activity {
	private ViewPagerFixed pager;
	private List<String> paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plugin_camera_gallery);
		paths = getIntent().getStringArrayListExtra("path");
		// A missing extra becomes an empty list, so getCount returns 0 instead of failing on null.
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		// "position" wins; only when it is absent is "ID" read, then 0. An intent carrying only
		// ID=3 opens the fourth page.
		int position = getIntent().getIntExtra("position", getIntent().getIntExtra("ID", 0));
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.gallery_back).setOnClickListener(close);
		findViewById(R.id.send_button).setOnClickListener(close);
		pager = (ViewPagerFixed) findViewById(R.id.gallery01);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page key returned by instantiateItem is the PhotoView itself, so identity is
				// the whole test.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int pos) {
				PhotoView photo = new PhotoView(GalleryActivity.this);
				photo.setBackgroundColor(getResources().getColor(R.color.plugin_camera_black));
				photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
				photo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				// The path is handed over unchanged, so local and server entries both go to the
				// same loader.
				AsyncImageLoader.setAsynUploadImages(photo, paths.get(pos));
				container.addView(photo);
				return photo;
			}

			@Override
			public void destroyItem(ViewGroup container, int pos, Object object) {
				container.removeView((View) object);
			}
		});
		// An out-of-range start, such as 5 with three paths, is ignored and the pager stays on the
		// first page.
		if (position >= 0 && position < paths.size()) {
			pager.setCurrentItem(position);
		}
	}
}
