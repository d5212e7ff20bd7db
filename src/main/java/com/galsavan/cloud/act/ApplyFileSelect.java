/*
 * Shows a grid of JPEG and PNG images from the external media store so the user can pick one to
 * upload, returning its path to the caller as the 'data_return' extra. The list comes from
 * LocalImageLoaderManager's stored list when there is one. Otherwise a CommonAsyncTask scans the
 * media store in the background, sorts the results with ComparatorByTime and stores them there.
 * The adapter's selectItemIndex holds the selection, which the upload action and onActivityResult
 * read or change. A camera capture (request 1000) goes through PhotographPreview (request 1001),
 * whose returned path is passed back the same way.
 */
package com.galsavan.cloud.act;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.Manager.LocalImageLoaderManager;
import com.galsavan.cloud.Task.CommonAsyncTask;
import com.galsavan.cloud.UserControl.IClick;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.adp.ApplyFileSelectAdapter;
import com.galsavan.cloud.entity.ComparatorByTime;
import com.galsavan.cloud.entity.FileInfoEntity;
import com.galsavan.cloud.entity.ItemEntityApplyFileSelect;
import com.galsavan.cloud.util.CommonUtils;
import com.galsavan.cloud.util.SdcardUtils;
import com.galsavan.cloud.util.ViewUtils;
import com.galsavan.cloud.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApplyFileSelect extends BaseActivity implements View.OnClickListener
{
	
	private uc_top ucTop;
	/**
	 * The same list object is handed to the adapter, so it is filled in place and the adapter then
	 * refreshed.
	 */
	List<ItemEntityApplyFileSelect> listViewDataSource = new ArrayList<ItemEntityApplyFileSelect>();
	private GridView gridViewFile;
	ApplyFileSelectAdapter mAdapter;
	private Button button_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.gzysdk_act_apply_file_select);
			ucTop = (uc_top) findViewById(R.id.uctop1);
			ucTop.setOperateTitle("上传");
			ucTop.setTitle("图片上传");
			ucTop.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_HAD_OPERATE);
			ucTop.setOnOperateClickListener(
			new IClick()
			{
				@Override
				public void onClick()
				{
					// A selectItemIndex of -1 means nothing is chosen; otherwise it indexes
					// listViewDataSource and that item's path is returned.
					if(mAdapter.selectItemIndex != -1)
					{
						Intent it=new Intent();
						String str=listViewDataSource.get(mAdapter.selectItemIndex).getImagePath();
						it.putExtra("data_return", str);
						setResult(RESULT_OK,it);
						finish();
					}
					else
					{
						Toast.makeText(ApplyFileSelect.this,"请选择图片",Toast.LENGTH_SHORT).show();
					}
				}
			});
			button_confirm = ucTop.getOperateButton();
			// Starts disabled; the same button is then handed to the adapter.
			button_confirm.setEnabled(false);
			
			mAdapter = new ApplyFileSelectAdapter(ApplyFileSelect.this, R.layout.gzysdk_gridview_layout_apply_file_select, button_confirm,listViewDataSource);
			gridViewFile = (GridView) findViewById(R.id.grid_view_file);
			gridViewFile.setAdapter(mAdapter);
			
			
			// Runs after the adapter is attached, so the stored-list branch can refresh the grid
			// at once.
			iniData();
		} catch (Exception e)
		{
			com.galsavan.cloud.util.Log.UpError("ApplyFileSelect", "onCreate", "",e.getMessage());
		}
	}
	/**
	 * 恢复时刷新列表
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// The adapter is null if onCreate failed before creating it, because that exception is
		// only logged.
		if(mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * 将初始化进行优化,使程序第二次进入时.非常快;
	 */
	private void iniData()
	{
		//先从本地读取
		List<ItemEntityApplyFileSelect> localImageList = LocalImageLoaderManager.getInstance().getLocalImageList();
		//如果不为空
		if(localImageList != null)
		{
			//直接显示
			listViewDataSource.addAll(localImageList);
			if(mAdapter != null)
				mAdapter.notifyDataSetChanged();
		} 
		else
		{
			//重新遍历文件储存到本地~
			scanLocalFileInfo();
		}
	}
	/**
	 * 本方法用于将当前图片都加载进来
	 */
	private void scanLocalFileInfo()
	{
		try
		{
			CommonAsyncTask cat = new CommonAsyncTask();
			// The loading dialog is attached before execute, and the task closes it in
			// onPostExecute through cancelWaiting.
			cat.loadingDialog = ViewUtils.showLoadingDialog(this,"正在扫描,请稍候...", cat, false);
			cat.setDealManager(new CommonAsyncTask.DealManager()
			{
				@Override
				public Object doInBackground(Object... params)
				{
					Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					ContentResolver mContentResolver = ApplyFileSelect.this.getContentResolver();
					// Selects rows whose MIME type is image/jpeg or image/png, ordered by
					// modification date; the final order comes from the sort below.
					Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "+ MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
					
					List<ItemEntityApplyFileSelect> scanned = new ArrayList<ItemEntityApplyFileSelect>();
					try
					{
					while (mCursor.moveToNext())
					{
						String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)); // 获取图片的绝对路径
						File file = new File(path);
						// Media store rows can point to files that no longer exist, so only
						// existing files become items.
						if (file.exists())//判断文件是否存在
						{
							FileInfoEntity fe = CommonUtils.getFileInfo(ApplyFileSelect.this, file);
							ItemEntityApplyFileSelect item = new ItemEntityApplyFileSelect();
							String imageName = fe.getName();
							// Keeps only the text after the last slash, e.g. 'DCIM/a.jpg' becomes
							// 'a.jpg'.
							if (imageName.contains("/"))
							{
								imageName = imageName.substring(imageName.lastIndexOf("/") + 1);
							}
							item.setImageName(imageName);
							item.setImagePath(fe.getAbsolutPath());
							item.setTimeLongFormat(fe.getLastUseTime());
							item.setIsSelect(false);
							// Items are skipped as duplicates according to the entity's equals.
							if(!scanned.contains(item))
								scanned.add(item);
							
						}

					}
					}
					finally
					{
						// Closing in finally releases the cursor even if building an item throws.
						mCursor.close();
					}
					
					Comparator comp = new ComparatorByTime();
					Collections.sort(scanned, comp);
					return scanned;
				}

				@Override
				public void onDealResult(Object result)
				{
					// Runs on the UI thread after the scan. It appends the results and then stores
					// the list only if at least one image was found, so an empty scan stores
					// nothing.
					if (result != null)
						listViewDataSource.addAll((List<ItemEntityApplyFileSelect>) result);
					if (mAdapter != null)
					{
						mAdapter.notifyDataSetChanged();
					}
					//储存到本地;
					if(listViewDataSource.size() > 0)
					{
						LocalImageLoaderManager.getInstance().setLocalImageList(listViewDataSource);
					}
				}
			});
			// The SD card path is passed as the task argument, but the DealManager above does not
			// read params.
			cat.execute(SdcardUtils.getAbsolutePath());
		} catch (Exception e)
		{
			com.galsavan.cloud.util.Log.UpError("ApplyFileSelect", "scanLocalFileInfo", "",e.getMessage());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
		// Request 1 returns a grid position in 'data_return', defaulting to 0. The old selection
		// is cleared, the new one is marked, and the adapter index is moved to it.
		case 1:
			if(resultCode == RESULT_OK)
			{
				int index=data.getIntExtra("data_return", 0);
				gridViewFile.smoothScrollToPosition(index);
				if(mAdapter.selectItemIndex != -1)
					listViewDataSource.get(mAdapter.selectItemIndex).setIsSelect(false);
				listViewDataSource.get(index).setIsSelect(true);
				mAdapter.selectItemIndex = index;
				mAdapter.notifyDataSetChanged();
				
			}
			break;
		case 1000://拍照之后回来的，将数据传到预览页面
			if(resultCode==RESULT_OK)
			{
				Intent it=new Intent(ApplyFileSelect.this,PhotographPreview.class);
				// The capture path is read from the adapter's static path field.
				it.putExtra("imagePatch", ApplyFileSelectAdapter.path);
				startActivityForResult(it, 1001);
			}
			break;
		case 1001://预览页面回来的
			{
				if(resultCode==RESULT_OK)
				{
					// The preview's returned path is passed straight back to this activity's
					// caller.
					String str=data.getStringExtra("data_return");
					Intent it=new Intent();
					it.putExtra("data_return", str);
					setResult(RESULT_OK,it);
					finish();
				}
				break;
			}
		
		}
	}
}
