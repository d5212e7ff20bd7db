/*
 * Lets the user tick device pictures into a list that starts as a copy of the caller's list and is
 * capped at allNum entries. After the read permission is granted, loadImages queries MediaStore
 * once and builds the buckets: a "recent" album holding every picture, plus one album per folder.
 * The same ImageItem objects are shared between the recent album and its folder album. The field
 * shown always points at one bucket's imageList, and both adapters read buckets and shown
 * directly. Because of that, every change to them is followed by notifyDataSetChanged. toggle is
 * the only place that edits selected, and answer returns it.
 */
package com.garsano.xmfczc.general.widget.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.album.entity.ImageItem;
import com.garsano.xmfczc.general.widget.album.utils.ImageBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks pictures from the device's albums. Started for a result with "photos" (the caller's
 * current list, kept as it is), "num" and "allNum" (the most the list may hold). Answers with
 * result code 2 and "photos": the kept entries plus the new picks as "sdcard://" + path.
 */
public class PhotoSelectorActivity extends Activity {
	/**
	 * Result code that answer always sets; leaving with the back button finishes with no result
	 * set here.
	 */
	public static final int RESULT_PHOTOS = 2;
	/**
	 * Entries in selected and paths given to the loader carry this prefix, so contains checks must
	 * compare the prefixed form, never a bare path.
	 */
	private static final String SDCARD = "sdcard://";
	private static final int REQUEST_READ = 11;

	/**
	 * A copy of the caller's list. Entries this picker did not produce, such as server URLs, stay
	 * in it and count towards allNum.
	 */
	private ArrayList<String> selected;
	private int allNum;
	private final List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	private List<ImageItem> shown = new ArrayList<ImageItem>();
	private GridView gridView;
	private ListView albumList;
	private View albumLayout;
	private TextView tvAlbum;
	private TextView tvPreview;
	private TextView btnRight;
	private PhotoAdapter photoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photoselector);
		ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
		selected = photos == null ? new ArrayList<String>() : new ArrayList<String>(photos);
		// A missing, zero or negative limit falls back to 9.
		allNum = getIntent().getIntExtra("allNum", 9);
		if (allNum <= 0) {
			allNum = 9;
		}

		gridView = (GridView) findViewById(R.id.gv_photos_ar);
		albumList = (ListView) findViewById(R.id.lv_ablum_ar);
		albumLayout = findViewById(R.id.layout_album_ar);
		tvAlbum = (TextView) findViewById(R.id.tv_album_ar);
		tvPreview = (TextView) findViewById(R.id.tv_preview_ar);
		btnRight = (TextView) findViewById(R.id.btn_right_lh);
		((TextView) findViewById(R.id.tv_title_lh)).setText(R.string.select_photos);

		findViewById(R.id.bv_back_lh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The whole right-hand header area and the button inside it both answer, so a tap on
		// either returns the list.
		findViewById(R.id.ly_right_lh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer();
			}
		});
		tvAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				albumLayout.setVisibility(albumLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		// Tapping the album overlay outside its list closes it.
		albumLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				albumLayout.setVisibility(View.GONE);
			}
		});
		tvPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preview shows the whole selected list, kept caller entries included, from its
				// first entry; with nothing selected the tap does nothing.
				if (selected.isEmpty()) {
					return;
				}
				Intent intent = new Intent(PhotoSelectorActivity.this, GalleryActivity.class);
				intent.putStringArrayListExtra("path", selected);
				intent.putExtra("position", 0);
				startActivity(intent);
			}
		});

		photoAdapter = new PhotoAdapter();
		gridView.setAdapter(photoAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions index shown directly, because PhotoAdapter draws exactly that
				// list.
				toggle(shown.get(position));
			}
		});
		albumList.setAdapter(new AlbumAdapter());
		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = buckets.get(position);
				// Items are the same objects as in the recent album, so a tick made in one album
				// shows up in every other album holding that picture.
				shown = bucket.imageList;
				tvAlbum.setText(bucket.bucketName);
				albumLayout.setVisibility(View.GONE);
				// Both lists are refreshed: the grid for the new pictures, the album list for its
				// current-album marker.
				photoAdapter.notifyDataSetChanged();
				((BaseAdapter) albumList.getAdapter()).notifyDataSetChanged();
			}
		});
		albumLayout.setVisibility(View.GONE);
		// The count is shown before any picture is loaded, so kept caller entries appear at once,
		// e.g. "(2/9)".
		updateCount();

		// From API 33 the media-images permission is the one to ask for, and before that the
		// storage permission; below API 23 there is no runtime check, so loading starts at once.
		String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, REQUEST_READ);
		} else {
			loadImages();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_READ) {
			// A denial, or a cancelled request with empty results, only shows a toast and leaves
			// the grid empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loadImages();
			} else {
				ToastUtil.toastShow(this, R.string.invalidSD);
			}
		}
	}

	/** Reads all pictures, newest first, into a "recent" album plus one album per folder. */
	private void loadImages() {
		// Cleared first, so a second load cannot append duplicate albums.
		buckets.clear();
		ImageBucket recent = new ImageBucket();
		recent.bucketName = getString(R.string.recent_photos);
		recent.imageList = new ArrayList<ImageItem>();
		// A LinkedHashMap keeps folders in first-seen order, and because rows arrive newest first,
		// the folder of the newest picture comes first.
		Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = null;
		try {
			// Columns 1 and 2 read below follow this projection order, data path then folder name.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imagePath = cursor.getString(1);
				// Rows with no file path are skipped entirely and appear in no album.
				if (item.imagePath == null) {
					continue;
				}
				// Pictures already in the caller's list start ticked.
				item.isSelected = selected.contains(SDCARD + item.imagePath);
				recent.imageList.add(item);
				String name = cursor.getString(2);
				// Pictures with no folder name are grouped under an empty album name.
				if (name == null) {
					name = "";
				}
				ImageBucket bucket = byName.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					byName.put(name, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
			}
		} catch (RuntimeException e) {
			// A failing query shows a toast; the rows read before the failure are kept, and
			// finally still closes the cursor.
			ToastUtil.toastShow(this, R.string.invalidSD);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Folder counts were raised row by row; the recent count is taken from its list size.
		recent.count = recent.imageList.size();
		buckets.add(recent);
		buckets.addAll(byName.values());
		shown = recent.imageList;
		tvAlbum.setText(recent.bucketName);
		if (recent.count == 0) {
			ToastUtil.toastShow(this, R.string.no_photo);
		}
		photoAdapter.notifyDataSetChanged();
		((BaseAdapter) albumList.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Removing is always allowed, but adding stops at allNum. With allNum 9 and nine picked, a tap
	 * on a tenth only shows a toast, and the grid refresh redraws its checkbox as unticked again.
	 */
	private void toggle(ImageItem item) {
		String path = SDCARD + item.imagePath;
		if (selected.contains(path)) {
			selected.remove(path);
			item.isSelected = false;
		} else {
			if (selected.size() >= allNum) {
				ToastUtil.toastShow(this, getString(R.string.only_choose_num, allNum));
				photoAdapter.notifyDataSetChanged();
				return;
			}
			selected.add(path);
			item.isSelected = true;
		}
		photoAdapter.notifyDataSetChanged();
		updateCount();
	}

	private void updateCount() {
		// Label followed by a count such as "(3/9)", and preview is enabled only while something
		// is selected.
		btnRight.setText(getString(R.string.finish) + "(" + selected.size() + "/" + allNum + ")");
		tvPreview.setEnabled(!selected.isEmpty());
	}

	private void answer() {
		Intent data = new Intent();
		// Sent even if nothing changed, so the caller always gets back the full list, kept entries
		// first, then picks in tap order.
		data.putStringArrayListExtra("photos", selected);
		setResult(RESULT_PHOTOS, data);
		finish();
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoSelectorActivity.this).inflate(R.layout.layout_photoitem, parent, false);
			}
			final ImageItem item = shown.get(position);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_photo_lpsi);
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_photo_lpsi);
			// The loader receives the prefixed path, the same form stored in selected.
			AsyncImageLoader.setAsynUploadImages(iv, SDCARD + item.imagePath);
			cb.setOnClickListener(null);
			cb.setChecked(item.isSelected);
			// Rows are recycled, so the click listener is rebound to this row's current item each
			// time.
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(item);
				}
			});
			return convertView;
		}
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoSelectorActivity.this).inflate(R.layout.layout_album, parent, false);
			}
			ImageBucket bucket = buckets.get(position);
			((TextView) convertView.findViewById(R.id.tv_name_la)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.tv_count_la)).setText(bucket.count + "张");
			ImageView cover = (ImageView) convertView.findViewById(R.id.iv_album_la);
			// The cover is the album's first picture, which is its newest; an empty album passes
			// null.
			AsyncImageLoader.setAsynUploadImages(cover,
					bucket.imageList.isEmpty() ? null : SDCARD + bucket.imageList.get(0).imagePath);
			// The marker is shown on the album whose list is the one on screen, compared by
			// identity.
			convertView.findViewById(R.id.iv_index_la).setVisibility(bucket.imageList == shown ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
