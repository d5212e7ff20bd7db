/*
 * Static helpers for Android screens. They build and start intents for the browser, phone calls,
 * the camera, another installed app and evidence files, choosing by numeric type code. They also
 * walk directories recursively to collect FileInfoEntity records into lists the caller owns, and
 * they format text, numbers and sizes. The only shared state is the static costFormat pattern. For
 * photos, prepareAndTakePic creates the target folder, then builds a capture intent pointing at
 * that file. It returns the path only once the camera has been started.
 */
package com.galsavan.cloud.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.BaseClass.BaseAsyncTask;
import com.galsavan.cloud.act.PhotographPreview;
import com.galsavan.cloud.entity.FileInfoEntity;
import com.galsavan.cloud.take.ITakePhoto;
import com.galsavan.cloud.take.TakePictureActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 通用功能集中地
 */
public final class CommonUtils {
	
	
	/**
	 * Shared by every getCostToString call: always two decimals and no grouping separator, so
	 * 1234.5 becomes "1234.50" and 5 becomes "5.00".
	 */
	private static DecimalFormat costFormat = new DecimalFormat("0.00");

	
	/**
	 * 将键值对放入intent，键或值为空时不放入
	 * @param intent
	 */
	public static void putExtra(Intent intent, String key, String value) {
		// If either key or value is null, nothing is stored, so the receiver's getStringExtra for
		// that key gives null.
		if(value != null  && key != null){
			intent.putExtra(key, value);
		}
	}
	
	/**
	 * 获取列表的长度 
	 * @param list
	 * @return 为空返回0
	 */
	public static int getListSize(List<?> list) {
		return list == null ? 0 : list.size();
	}

	/**
	 * 打开拍照界面
	 * @param activity
	 * @param iTakePhoto 拍照回调
	 */
	public static void takePhoto(Activity activity, String path, String title, String content, final ITakePhoto iTakePhoto) {
	    // Only forwards the arguments; the photo result comes back through iTakePhoto, not through
	    // a return value.
	    TakePictureActivity.actionStart(activity, path, title, content, iTakePhoto);
	}

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private CommonUtils() {
		
	}

	/**
	 * 执行异步任务并显示等待框
	 * @param activity
	 * @param flag 显示标志
	 * @param message 等待框提示文字
	 * @param task
	 * @param map
	 */
	public static void doTaskByWaiting(Activity activity,
			String message, String flag, BaseAsyncTask task, Map<String, String> map) {
		//开启等待框
		task.loadingDialog = ViewUtils.showLoadingDialog((Activity)activity, message, task);
		// The map and the loading dialog are attached before execute, so the background work can
		// already see them; flag becomes the single execute parameter.
		task.setMap(map);
		task.execute(flag);
	}
	
	/**
	 * 更新app
	 * @param baseActivity 上下文环境
	 */
	public static void updateApp(BaseActivity baseActivity) {
		// Delegates to openBrowser with a fixed store page URL.
		openBrowser(baseActivity,"http://a.app.qq.com/o/simple.jsp?pkgname=com.enotary.cloud");
	}
	
	/**
	 * 打开浏览器并加载url
	 * @param baseActivity
	 * @param url
	 */
	public static void openBrowser(BaseActivity baseActivity,
			String url) {
		// A null activity or URL is silently ignored and no activity is started.
		if(baseActivity != null && url != null){
			//获取要建立连接的uri,使用默认浏览器
			Uri uri = Uri.parse(url);
			//使用系统浏览器进行连接
			baseActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}
	
	/**
	 * 获取文件列表
	 * @param filePath 指定的路径
	 * @param context 上下文
	 * @param imageList 存储图片
	 * @param docList 存储文档
	 * @param txtList 存储txt文档
	 * @param pdfList 存储pdf文档
	 */
	public static void getFiles(String filePath, Context context, List<FileInfoEntity> imageList, List<FileInfoEntity> docList, List<FileInfoEntity> txtList, List<FileInfoEntity> pdfList) {
		if(filePath == null)
			return;
		//创建根目录
		File rootFile = new File(filePath);
		//获取子目录和子文件
		File[] fileList = rootFile.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read, so a plain
		// file path adds nothing.
		if(fileList == null)
			return;
		for (File file : fileList) {
			// Directories are searched depth first, and every match is appended to the caller's
			// lists, which must be non-null.
			if(file == null || !file.exists())
				continue;
			//如果为路径则继续获取子路径，否则则将文件添加
			if(file.isDirectory())
				getFiles(file.getAbsolutePath(), context, imageList, docList, txtList, pdfList);
			else{
				// Suffix checks are case-sensitive: "a.PDF" reaches pdfList, but "a.JPG" or
				// "a.TXT" are skipped. Files with other suffixes are ignored, and no duplicate
				// check is made here.
				String fileName = file.getName();
				//根据文件后缀名，将指定文件分别存放
				if(fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".gif") || fileName.endsWith(".bmp") || fileName.endsWith(".jpeg"))
					imageList.add(getFileInfo(context, file));
				else if(fileName.endsWith(".doc") || fileName.endsWith(".docx"))
					docList.add(getFileInfo(context, file));
				else if (fileName.endsWith(".txt"))
					txtList.add(getFileInfo(context, file));
				else if(fileName.endsWith(".pdf") || fileName.endsWith(".PDF"))
					pdfList.add(getFileInfo(context, file));
			}
		}
	}
	
	/**
	 * 获取文件列表(不分类)
	 * @param filePath 指定的路径
	 * @param context 上下文
	 * @param list 存储文件
	 */
	public static void getFiles(String filePath, Context context, List<FileInfoEntity> list) {
		if(filePath == null)
			return;
		//创建根目录
		File rootFile = new File(filePath);
		//获取子目录和子文件
		File[] fileList = rootFile.listFiles();
		if(fileList == null)
			return;
		for (File file : fileList) {
			if(file == null || !file.exists())
				continue;
			//如果为路径则继续获取子路径，否则则将文件添加
			if(file.isDirectory())
				getFiles(file.getAbsolutePath(), context, list);
			else{
				FileInfoEntity fileInfo = getFileInfo(context, file);
				// Unlike the categorised scan, duplicates are filtered with contains, so
				// FileInfoEntity's equals decides what counts as the same file; each check scans
				// the whole list.
				if(!list.contains(fileInfo))
					list.add(fileInfo);
			}
		}
	}
	
	/**
	 * 获取指定目录下的图片文件
	 * @param filePath 指定的路径
	 * @param context 上下文
	 * @param list 存储图片文件
	 */
	public static void getImageFiles(String filePath, Context context, List<FileInfoEntity> list) {
		if(filePath == null)
			return;
		//创建根目录
		File rootFile = new File(filePath);
		//获取子目录和子文件
		File[] fileList = rootFile.listFiles();
		if(fileList == null)
			return;
		for (File file : fileList) {
			if(file == null || !file.exists())
				continue;
			//如果为路径则继续获取子路径，否则则将文件添加
			if(file.isDirectory())
				getImageFiles(file.getAbsolutePath(), context, list);
			else{
				//过滤图片
				String fileName = file.getName();
				// ".gif" is not accepted here, although the categorised getFiles puts gif files
				// into imageList.
				if(fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".bmp") || fileName.endsWith(".jpeg")){
					FileInfoEntity fileInfo = getFileInfo(context, file);
					if(!list.contains(fileInfo))
						list.add(fileInfo);
				}
			}
		}
	}
	
	/**
	 * 获取文件详细信息
	 * @param context 上下文
	 * @param file 指定文件
	 * @return 文件详情
	 */
	public static FileInfoEntity getFileInfo(Context context, File file) {
		String filePath = file.getAbsolutePath();
		String fileName = file.getName();
		// Despite its name, this holds the size in bytes, which is passed both raw and as a
		// readable string with a unit.
		long time = file.length();
		// Milliseconds since the epoch, or 0 if the file no longer exists.
		long lastModified = file.lastModified();
		String length = Formatter.formatFileSize(context, time);
		return new FileInfoEntity(filePath, fileName, time, length, lastModified);
	}
	
	/**
	 * 将指定字符串放置到输入框，并把光标移到末尾
	 * @param origin 指定字符串
	 * @param et 目标输入框
	 * @return 操作结果
	 */
	public static boolean setTextToSelection(String origin, EditText et) {
		et.setText(origin);
		// Reads back the field's own Editable after setText, so the cursor is placed in the text
		// the field now holds: for "abc" the cursor goes to index 3.
		Editable editable = et.getText();
		Selection.setSelection(editable, editable.length());
		// Always true; failures surface as exceptions, for example a null EditText.
		return true;
	}

	/**
	 * 将原始数字的格式化为表式
	 * @param cost 原始数字
	 * @return 表式
	 */
	public static String getCostToString(double cost) {
		return costFormat.format(cost);
	}

	/**
	 * 将String转化为Integer,若非法则返回null
	 * @param origin 原字符串
	 * @return Integer或null
	 */
	public static Integer toInteger(String origin) {
		// Only ASCII digits pass, so "-5", "+5", "" and " 5" give null; a digit string above
		// Integer.MAX_VALUE, e.g. "99999999999", also gives null.
		try {
			return origin != null && origin.matches("[0-9]+") ? Integer.parseInt(origin) : null;
		} catch (NumberFormatException e) {
			// Reached only if parseInt rejects a string that already passed the digit check, that
			// is an overflowing value.
			return null;
		}
	}

	/**
	 * 准备拍照并打开拍照
	 * @param activity 上下文
	 * @param requestCode 请求码
	 * @return 图片资源位置
	 */
	public static String prepareAndTakePic(Activity activity, int requestCode) {
		// The file name is "IMG" plus a yyyyMMdd_HHmmss timestamp plus ".jpg", so two calls within
		// the same second target the same file.
		if(activity == null)
			return null;
		//生成图片名
		String name = "IMG" + TimeComUtils.getTime("yyyyMMdd_HHmmss") + ".jpg";
		//设置目标路径
		String directory = SdcardUtils.getAbsolutePath() +  "/" + "GZYInfoFile" + "/" + "pictures";
		//准备目标文件
		boolean preFile = preparePictureFile(directory);
		//获取意图
		Intent intent = prepareIntent(activity, directory, name);
		//若一切准备就绪,则打开intent
		if(preFile && intent != null){
			// The returned path is where the camera was asked to write; the caller keeps it to
			// read the photo when the result for requestCode arrives.
			activity.startActivityForResult(intent, requestCode);
			return directory + "/" + name;
		}
		// Null means no camera was started: the activity was null, external storage was not ready
		// or the folder could not be created.
		return null;
	}
	
	/**
	 * 准备文件夹
	 * @param directory 目标路径
	 * @return 结果
	 */
	private static boolean preparePictureFile(String directory) {
		// Without usable external storage, no folder is made and the photo is not attempted.
		if(directory == null || !SdcardUtils.isSdcardOk())
			return false;
		File file = new File(directory);
		//若原文件不存在且创建文件不成功则返回false
		return file.exists() || file.mkdirs();
	}

	/**
	 * 生成intent
	 * @param activity 上下文
	 * @param directory 目标路径
	 * @param picName 照片名
	 * @return Intent
	 */
	private static Intent prepareIntent(Activity activity, String directory, String picName) {
		if(activity == null)
			return null;
		//获取PackageManager确认照相程序是否存在
		PackageManager packageManager = activity.getPackageManager();
		// A launch intent exists only if that package is installed and has a launchable activity;
		// it is used only as that check.
		Intent intent = null;
		//判断该intent是否存在
		if(packageManager != null)
			intent = packageManager.getLaunchIntentForPackage("com.android.camera");
		//若该intent存在，则打开该intent
		if(intent != null){
			// The launch intent is replaced by a capture intent pinned to that package. The else
			// branch leaves the package unset, so the system chooses any camera app.
			intent = new Intent();
			intent.setPackage("com.android.camera");
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// The authority is the app's package name plus ".fileprovider"; getUriForFile throws
			// IllegalArgumentException if no provider with that authority covers the directory.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(directory, picName)));
		} else {
			intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(directory, picName)));
		}
		return intent;
	}

	public static void doCall(String telPhoneNumber, BaseActivity activity) {
		// ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE
		// permission; the number is appended unencoded, as in "tel:12345".
		if(activity != null  && telPhoneNumber != null){
			//生成拨号uri
			Uri uri = Uri.parse("tel:" + telPhoneNumber);
			//直接拨打电话
			activity.startActivity(new Intent(Intent.ACTION_CALL, uri));
		}
	}

	public static boolean isAppInstalled(final Activity activity, String uri) {
		PackageInfo packageInfo = null;
		try {
			// The uri argument is a package name; getPackageInfo throws NameNotFoundException when
			// it is absent, leaving packageInfo null.
			packageInfo = activity.getPackageManager().getPackageInfo(uri, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
 		if(packageInfo == null){
			// When the package is missing, a dialog is shown whose button opens the same store
			// page as updateApp, and the method returns false right away.
			ActUtils.showDialog(activity, "请下载“公证云”APP，进行更多操作！", new View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					//获取要建立连接的uri,使用默认浏览器
					Uri uri2 = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.enotary.cloud");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
					//使用系统浏览器进行连接
					activity.startActivity(intent);
				}
			});
			return false;
		}else{
			Log.d("已经安装--------------------------------------------------------", "-----------------------------");
			Intent intent = new Intent();
			// Starts an explicit component by class name in the other package; the method returns
			// true once that start call has been made.
			ComponentName comp = new ComponentName("com.enotary.cloud", 
			        "com.galsavan.cloud.act.SplashAct"); 
			intent.setComponent(comp); 
			activity.startActivity(intent);
			return true;
		}
	}

	public static final void openEvidenceFile(Activity context, int fileType,String filePath) {
		// Codes 1, 5 and 11 open the image preview; 4, 8 and 10000 are viewed as audio/x-wav; 9 is
		// viewed as text/plain. Codes 0, 2, 3, 10 and any unlisted value do nothing.
		switch (fileType) {
		case 0: //所有材料
			break;
		case 1: //图片材料
			PhotographPreview.startActivity(context, filePath);
			break;
		case 2: //普通文档
			
			break;

		case 3: //原件扫描
			
			break;
		case 4: //录像
			Intent intent = new Intent();   
	        intent.setAction(Intent.ACTION_VIEW);   
	        intent.setDataAndType(Uri.fromFile(new File(filePath)), "audio/x-wav");   
	        context.startActivity(intent);
            break;
		case 5: //原件拍照
			PhotographPreview.startActivity(context, filePath);
			break;
		case 8: //录像
			Intent intent111 = new Intent();   
	        intent111.setAction(Intent.ACTION_VIEW);   
	        intent111.setDataAndType(Uri.fromFile(new File(filePath)), "audio/x-wav");   
	        context.startActivity(intent111);
            break;
		case 9: //其他
			try{
				Intent intent22 = new Intent();
				// NEW_TASK lets this start work even when the context has no task of its own.
				intent22.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent22.setAction(Intent.ACTION_VIEW);
				intent22.setDataAndType(Uri.fromFile(new File(filePath)), "text/plain");
				// If no app can show plain text, the exception is caught and the call ends without
				// any message.
				context.startActivity(intent22);
			}catch(Exception e){
				
			}
			break;
		case 10: //公证处手签
			break;
		case 11: //照片材料
			PhotographPreview.startActivity(context, filePath);
			break;
		case 10000: //本地存储的录像
			Intent intent2222 = new Intent();   
	        intent2222.setAction(Intent.ACTION_VIEW);   
	        intent2222.setDataAndType(Uri.fromFile(new File(filePath)), "audio/x-wav");   
	        context.startActivity(intent2222);
			break;
		}
	}
}
