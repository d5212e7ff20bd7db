/*
 * Runs a photo grid on an Activity: it shows a list of picture paths, offers the camera or an
 * album picker for adding pictures, opens a gallery to view them, and on long press offers
 * deleting a picture or marking it as the top one. resultBitmap holds the paths. A background
 * Runnable posts message 1 to the handler, which rebuilds the adapter from that list and attaches
 * it to the grid. initPopup (or initGridView) must be called after the Activity's layout holds the
 * grid view and before anything touches noScrollgridview. Results from the launched activities
 * come back through the Activity with request codes 1 (camera) and 2 (album); cameraUrl keeps the
 * camera target path for getPhotoUrl.
 */
package com.garsano.xmfczc.general.widget.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.widget.album.adapter.MemorabiliaEditAdapter;
import com.garsano.xmfczc.general.widget.album.utils.Bimp;
import com.garsano.xmfczc.section.dialog.ActionSheetDialog;
import com.garsano.xmfczc.section.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.garsano.xmfczc.section.dialog.ActionSheetDialog.SheetItemColor;
import com.garsano.xmfczc.section.dialog.RemindDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUtil {
	GridView noScrollgridview;
	boolean isCanEdit = true;
	/**
	 * Paths of the pictures in the grid; delete actions change it in place and then hand it to the
	 * adapter.
	 */
	public List<String> resultBitmap = new ArrayList<String>();
	int num=0;//本次可以操作的图片数量
	int allNum=0;//相册最大允许操作的图片数量
	String cameraUrl="";//相机url
	public static String IMAGE_URL="";
	int aboutImage=0;
	/**
	 * Index of the picture marked as top; the delete action in RemindShow keeps it aligned as the
	 * list shifts.
	 */
	public  int isTop = 0;
	/**
	 * Set to an empty string once the user picks a top picture locally.
	 */
	String isTopId="0";
	int aboutType=0;//1时长按显示置顶/删除菜单
	Activity mContext;
	LayoutInflater inflater;
    MemorabiliaEditAdapter adapter;
    
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    			case 1:
    				if(aboutImage==0){
    					adapter = new MemorabiliaEditAdapter(mContext,isCanEdit,resultBitmap,allNum);
        	        	noScrollgridview.setAdapter(adapter);
    				}else{
    					adapter = new MemorabiliaEditAdapter(mContext,isCanEdit,resultBitmap,allNum , aboutImage);
        	        	noScrollgridview.setAdapter(adapter);
    				}
    				break;
    		}
    		super.handleMessage(msg);
    	}
    };
    
    public PhotoUtil(Activity mContext,LayoutInflater inflater,boolean isCanEdit,int allNum) {
    	this.mContext=mContext;
    	this.inflater=inflater;
    	this.allNum=allNum;
    	this.isCanEdit=isCanEdit;  	
    	adapter = new MemorabiliaEditAdapter(this.mContext,this.isCanEdit,allNum);
    }
    /**
     * Only this constructor sets aboutType to 1, which switches long press to the top/delete menu.
     */
    public PhotoUtil(Activity mContext,LayoutInflater inflater,int isTop,String isTopId,boolean isCanEdit,int allNum) {
    	this.mContext=mContext;
    	this.inflater=inflater;
    	this.allNum=allNum;
    	this.isCanEdit=isCanEdit;
    	this.isTop=isTop;
    	this.isTopId=isTopId;
    	this.aboutType = 1;
    	adapter = new MemorabiliaEditAdapter(this.mContext,this.isCanEdit,allNum);
    }
    public PhotoUtil(Activity mContext,LayoutInflater inflater,boolean isCanEdit,int allNum , int aboutImage){
    	this.mContext=mContext;
    	this.inflater=inflater;
    	this.isCanEdit=isCanEdit;
    	this.allNum=allNum;
    	this.aboutImage = aboutImage;
    	adapter = new MemorabiliaEditAdapter(this.mContext,this.isCanEdit,allNum,aboutImage);
    }
    /**
     * The given paths are copied into the field's own list, so later deletions do not change the
     * caller's list.
     */
    public PhotoUtil(Activity mContext, LayoutInflater inflater,boolean isCanEdit, List<String> resultBitmap,int allNum) {
    	this.mContext=mContext;
    	this.inflater=inflater;
    	this.allNum=allNum;
    	this.isCanEdit=isCanEdit;
    	this.resultBitmap.addAll(resultBitmap);
        adapter = new MemorabiliaEditAdapter(this.mContext,this.isCanEdit,this.resultBitmap,allNum);
    }
    
    public void initPopup(){
    	initGridView();
    }
  
	/**
	 * The first item launches the camera; the second opens PhotoSelectorActivity with the
	 * adapter's current paths, this session's limit num and the overall limit allNum, under
	 * request code 2.
	 */
	private void initDialog(){
		new ActionSheetDialog(mContext)
		.builder()
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem(mContext.getString(R.string.take_a_picture),  SheetItemColor.Blue,
				new OnSheetItemClickListener() {
					
					@Override
					public void onClick(int which) {
						photo();
					}
				})
				.addSheetItem(mContext.getString(R.string.choose_in_album), SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(mContext, PhotoSelectorActivity.class);
								intent.putStringArrayListExtra("photos", (ArrayList<String>) adapter.getTempSelectBitmap());
								intent.putExtra("num", num);
								intent.putExtra("allNum", allNum);
								mContext.startActivityForResult(intent, 2);
							}
						}).show();
    }
	
    /**
     * findViewById returns null if the Activity's layout lacks this id, and the next line would
     * then throw.
     */
    public void initGridView() {
    	noScrollgridview = (GridView)mContext.findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Starts the background post that later swaps in a freshly built adapter; the adapter set
        // just below is shown until then.
        loading(resultBitmap);
        noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// A tap on the cell just past the last path opens the add dialog; any other tap
				// opens GalleryActivity at that position.
				if (arg2 == resultBitmap.size()) {
					initDialog();
				} else {
					Intent intent = new Intent(mContext,GalleryActivity.class);
					intent.putStringArrayListExtra("path", (ArrayList<String>) adapter.getTempSelectBitmap());
					intent.putExtra("position", arg2);
					intent.putExtra("ID", arg2);
					mContext.startActivity(intent);
				}
			}
		});
		
		noScrollgridview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Any cell other than the last offers the menu; the last cell does so only when it
				// holds a picture (position below the list size), so a trailing cell past the
				// pictures is ignored.
				if(position != adapter.getCount() -1){
					if(aboutType==1){
						RemindShow(position);	
					}else{
						RemindDialog(mContext.getString(R.string.dialog_remind_detail),position);
					}
				}else{
					if(position < resultBitmap.size()){
						if(aboutType==1){
							RemindShow(position);	
						}else{
						 RemindDialog(mContext.getString(R.string.dialog_remind_detail),position);
						}
					}
				}
				return true;
			}
		});
    }

	private void RemindShow(final int position){
		new ActionSheetDialog(mContext)
		.builder()
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem(mContext.getString(R.string.tv_photo_settop),  SheetItemColor.Blue, new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// Marks the chosen index as top and clears isTopId.
				isTop=position;
				isTopId="";
				Toast.makeText(mContext, mContext.getString(R.string.tv_photo_sucess), Toast.LENGTH_SHORT).show();
			}
		})
		.addSheetItem(mContext.getString(R.string.tv_photo_delete), SheetItemColor.Blue,
				new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						resultBitmap.remove(position);
						// Shifts isTop with the list: with isTop 3, deleting 1 makes it 2,
						// deleting 3 resets it to 0, and deleting 5 leaves it 3.
						if(position<isTop){
							isTop--;
						}else if(position==isTop){
							isTop=0;
						}
						adapter.setTempSelectBitmap(resultBitmap);
						adapter.notifyDataSetChanged();
					}
				}).show();
	}
	
	/**
	 * Delete confirmation used when aboutType is not 1; confirming removes the path and refreshes
	 * the adapter.
	 */
	private void RemindDialog(String strDelete,final int position){

		final RemindDialog dialog = new RemindDialog(mContext, strDelete);
		dialog.dialog_remind_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resultBitmap.remove(position);
				adapter.setTempSelectBitmap(resultBitmap);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		
		dialog.dialog_remind_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	public void setNum(int num) {
		this.num = num;
	}
	
	public String getPhotoUrl(){
		return cameraUrl;
	}
	
	public Integer getIsTop(){
		return isTop;
	}
 
	public String getIsTopId(){
		return isTopId;
	}
	
	/**
	 * Replaces the field with the given list before the background post, so the handler builds its
	 * adapter from that list.
	 */
	public void loading(List<String> resultBitmap) {
		this.resultBitmap=resultBitmap;
		runnable run = new runnable();
		new Thread(run).start();
	}
	
	/**
	 * Raises the static counter Bimp.max by one unless it already equals the number of paths;
	 * either way it posts message 1 so the grid is rebuilt on the handler's thread.
	 */
	public class runnable implements Runnable {
		@Override
		public void run() {
				if (Bimp.max == resultBitmap.size()) {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} else {
					Bimp.max += 1;
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
		}
	}
	
	private static final int TAKE_CAMERA = 1;
	private static final int TAKE_PHOTO=2;
	/*** 从相机获取 */
	public void photo() {
		// The current time in milliseconds names the file, so each capture gets a new path under
		// the photos folder of external storage.
		String fileName = String.valueOf(System.currentTimeMillis());
        String strPath = Environment.getExternalStorageDirectory() + "/photos/"; // 定义路径地址
        File ft = new File(strPath);
        if (!ft.exists()) { // 判断文件地址是否存在
            ft.mkdir(); // 创建文件地址
        }
        // Stored so the caller can read the capture path with getPhotoUrl once the camera returns
        // under request code TAKE_CAMERA.
        cameraUrl = strPath+fileName+".JPEG";
        Intent intentPhote = new Intent("android.media.action.IMAGE_CAPTURE");
        intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        File out = new File(cameraUrl);
        // The camera app gets a content:// address from the app's FileProvider; a file:// one is
        // refused when handed to another app.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", out);
        intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		mContext.startActivityForResult(intentPhote, TAKE_CAMERA);
	}
	
	
	/**
	 * Reads from whichever adapter is current, which after the handler runs is the rebuilt one.
	 */
	public List<String> getTempSelectBitmap(){
		return adapter.getTempSelectBitmap();
	}

	
}
