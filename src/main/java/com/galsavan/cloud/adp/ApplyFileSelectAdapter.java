/*
 * Backs a list of selectable images whose first cell is a take-photo entry, so data item i appears
 * at row i+1. getView inflates or reuses a ViewHolder, fills the image from the native bitmap
 * loader or a default icon, and wires the taps: the photo cell starts the camera, an image opens a
 * preview of all images, and the check area toggles a single selection. selectItemIndex holds the
 * selected data index, and notifyDataSetChanged enables the upload button only while it is set.
 * The static fields path and isUseDefaultBitmap are shared across instances.
 */
package com.galsavan.cloud.adp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsavan.cloud.R;
import com.galsavan.cloud.Manager.NativeBitmapLoaderManager;
import com.galsavan.cloud.act.ImagePreviewAct;
import com.galsavan.cloud.entity.ItemEntityApplyFileSelect;
import com.galsavan.cloud.util.CommonUtils;
import com.galsavan.cloud.views.ImageViewForLoader;

import java.util.List;

/**
 * 申请文件选择列表的适配器，第一项为拍照入口
 */
public class ApplyFileSelectAdapter extends ArrayAdapter<ItemEntityApplyFileSelect> {
	/**
	 * Layout inflated for every row, the take-photo cell included.
	 */
	private int resourceId;

	/**
	 * getItem reads through the superclass, while the click handlers index this field, so
	 * setListViewDataSource changes only what the handlers see.
	 */
	List<ItemEntityApplyFileSelect> listViewDataSource;

	private Button btnUpload;

    /**
     * Decoded once in the constructor and shown when no image bitmap is available or a loaded one
     * is recycled.
     */
    Bitmap defaultBitmap;

	private int grayColor;

	private int whiteColor;
    /**
     * Holds the last size reported by any row's image measure callback.
     */
    Point mPoint = new Point(0,0);

	/**
	 * Static, so once a preview opens, every instance draws image rows with defaultBitmap; no code
	 * in this class sets it back to false.
	 */
	public static boolean isUseDefaultBitmap;

	/**
	 * Data index (not row index) of the single selected item, or -1 when none is selected; row r
	 * maps to index r-1.
	 */
	public int selectItemIndex = -1;

    /**
     * Receives the value returned by CommonUtils.prepareAndTakePic when the camera is started from
     * the take-photo cell.
     */
    public static String path;

	public ApplyFileSelectAdapter(Context context, int textViewResourceId, Button btnUpload,
			List<ItemEntityApplyFileSelect> listViewDataSource) {
		super(context, textViewResourceId, listViewDataSource);
		resourceId = textViewResourceId;
		this.listViewDataSource = listViewDataSource;
		this.btnUpload = btnUpload;
		grayColor = context.getResources().getColor(R.color.gray);
		whiteColor = context.getResources().getColor(R.color.white);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_image_icon);
	}

	@Override
	public int getCount() {
		// One extra row for the take-photo cell at position 0: with 5 images, getCount returns 6.
		return super.getCount() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean isTakePhoto = false;
		if (position == 0) {
			isTakePhoto = true;
		} else {
			// Converts the row to a data index: row 3 shows item 2.
			position = position - 1;
		}

		String imagePath = null;
		boolean isSelect = false;
		if (!isTakePhoto) {
			ItemEntityApplyFileSelect imageObj = getItem(position);
			imagePath = imageObj.getImagePath();
			isSelect = imageObj.getIsSelect();
		}

		final ViewHolder holder;
		View view;
		// Listeners are attached only on first inflation; they read holder fields, which are
		// refreshed on reuse, so they always act on the row the view currently shows.
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
			holder = new ViewHolder();
			holder.imageView = (ImageViewForLoader) view.findViewById(R.id.image_view);
			holder.imagePath = imagePath;
			holder.position = position;

            // Square cells a third of the screen width: a 1080 px wide screen gives 360 by 360
            // cells.
            int width = getContext().getResources().getDisplayMetrics().widthPixels / 3;
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));

			holder.takePhotoView = view.findViewById(R.id.layout_take_photo);
			holder.isTakePhoto = isTakePhoto;

            holder.imageView.setOnMeasureListener(new ImageViewForLoader.OnMeasureListener() {
                @Override
                public void onMeasureSize(int w, int h) {
                    mPoint.set(w, h);
                }
            });

			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!holder.isTakePhoto) {
						// The preview receives the paths of all images and the tapped data index,
						// with request code 1 for its result.
						String[] urls = new String[listViewDataSource.size()];
						int loop = 0;
						for (ItemEntityApplyFileSelect imageObj : listViewDataSource) {
							urls[loop++] = imageObj.getImagePath();
						}
						int currentIndex = holder.position;

                        ImagePreviewAct.startActivityForResult(
                                (Activity) getContext(), urls, currentIndex,
                                1);
						isUseDefaultBitmap = true;
						notifyDataSetChanged();
					} else {
                        path = CommonUtils.prepareAndTakePic((Activity)getContext(),1000);
					}
				}
			});

			holder.checkBoxSelect = (CheckBox)view.findViewById(R.id.checkBox_select);

			final View checkView = view.findViewById(R.id.layout_frame);
			View check = view.findViewById(R.id.layout_check);
			final CheckBox checkBoxSelect = holder.checkBoxSelect;
			// Disabled so the CheckBox cannot toggle itself; its state comes only from isSelect,
			// set in getView after the check area handler updates the data.
			checkBoxSelect.setEnabled(false);

			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Single selection: checking a row first clears the previously selected index.
					// With item 1 selected, tapping item 4 clears 1, marks 4 and sets
					// selectItemIndex to 4.
					if (checkBoxSelect.isChecked()) {
						listViewDataSource.get(holder.position).setIsSelect(false);
						selectItemIndex = -1;
					} else {
						if (selectItemIndex != -1) {
							listViewDataSource.get(selectItemIndex).setIsSelect(false);
						}
						listViewDataSource.get(holder.position).setIsSelect(true);
						selectItemIndex = holder.position;
					}
					notifyDataSetChanged();
				}
			});
			holder.checkView = checkView;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
			holder.imagePath = imagePath;
			holder.position = position;
			// A reused view first gets the default icon so the earlier row's picture does not
			// linger while the new one loads.
			holder.imageView.setImageResource(R.drawable.default_image_icon);
			holder.checkBoxSelect.setChecked(isSelect);
			holder.isTakePhoto = isTakePhoto;
		}

		if (isTakePhoto) {
			holder.checkView.setVisibility(View.GONE);
			holder.takePhotoView.setVisibility(View.VISIBLE);
			holder.imageView.setImageResource(R.drawable.take_photo_icon_selector);
		}else{
			holder.checkView.setVisibility(View.VISIBLE);
			holder.takePhotoView.setVisibility(View.GONE);

			ImageView imageView = holder.imageView;
			CheckBox checkBox = holder.checkBoxSelect;
			if (isUseDefaultBitmap) {
				imageView.setImageBitmap(defaultBitmap);
			} else {
                setImageNormal(imagePath,isSelect, holder, imageView, checkBox, null);
			}
			holder.checkBoxSelect.setChecked(isSelect);
        }
		return view;
	}

    /**
     * A bitmap the loader returns at once is shown directly; otherwise the default shows until the
     * callback delivers one. The callback applies its bitmap only while holder.imagePath still
     * equals the loaded url, so a view reused for another row ignores late results. The bitmap
     * argument is replaced when imagePath is set and stays null otherwise.
     */
    private void setImageNormal(String imagePath,final boolean isSelect,final ViewHolder holder,final ImageView imageView,final CheckBox checkBox,Bitmap bitmap) {
        // 从本地取
        if (imagePath != null) {
            bitmap = NativeBitmapLoaderManager.getInstance().loadNativeImage(imagePath,imageView, new NativeBitmapLoaderManager.NativeImageCallBack() {

                @Override
                public void onImageLoader(Bitmap bytes,String url) {
                    String path = holder.imagePath;
                    if (path != null && path.equals(url) && bytes != null) {
                        // A recycled bitmap cannot be drawn, so the default is shown instead.
                        if (bytes.isRecycled()) {
                            holder.imageView.setImageBitmap(defaultBitmap);
                        } else {
                            holder.imageView.setImageBitmap(bytes);
                        }
                        checkBox.setChecked(isSelect);
                    }
                }
            });
        }

        if (bitmap != null) {
            if (bitmap.isRecycled()) {
                holder.imageView.setImageBitmap(defaultBitmap);
            }else{
                holder.imageView.setImageBitmap(bitmap);
            }
        } else {
            // 没有图片就显示默认资源
            holder.imageView.setImageBitmap(defaultBitmap);
        }
    }

	class ViewHolder {
		ImageViewForLoader imageView;
		String imagePath;
		View checkView;
		CheckBox checkBoxSelect;
		int position;
		View takePhotoView;
		boolean isTakePhoto;

		private ViewHolder() {
		}
	}


	public void setListViewDataSource(List<ItemEntityApplyFileSelect> listViewDataSource) {
		this.listViewDataSource = listViewDataSource;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Every refresh, including those from the click handlers, re-applies the rule that upload
		// is possible only while one item is selected.
		if (selectItemIndex == -1) {
			btnUpload.setTextColor(grayColor);
			btnUpload.setEnabled(false);
		} else {
			btnUpload.setTextColor(whiteColor);
			btnUpload.setEnabled(true);
		}
	}
}
