/*
 * Shows a full-screen camera preview with one shutter button and, once a picture is taken, stores
 * its bytes in the shared TakeManager.dao holder and starts ShowPhotoActivity. The surface
 * callbacks and onResume/onPause coordinate through hasSetSurface, so the camera driver is opened
 * only once a preview surface exists and is closed on every pause. isDealingPhoto blocks repeated
 * taps until an 800 ms reset or the next resume. Two inner tasks are declared: Md5HexTask hashes
 * picture bytes off the main thread and offers a retry dialog when no hash comes back, and
 * UploadMd5Task parses a server reply and, on returnCode 0, builds the photo upload URL into
 * uploadUrl.
 */
package com.galsavan.cloud.take;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.Task.HttpGetBaseTast;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.R;
import com.galsavan.cloud.util.ActUtils;
import com.galsavan.cloud.util.DigestUtils;
import com.galsavan.cloud.util.SdcardUtils;
import com.galsavan.cloud.util.StringUtils;
import com.galsavan.cloud.util.TimeComUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 ： 拍照的界面 <br>
 */
public class TakePictureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Id assigned to the shutter ImageView in onCreate; onClick switches on it to tell that view
     * apart from others.
     */
    private static final int ID_TAKE_PICTURE = 0x980;

    private SurfaceView mSurfaceView;
    private CameraManager mCameraMgr;
    private RelativeLayout mRootView;

    /**
     * Holds the bytes last passed to Md5HexTask, so the retry dialog can hash the same picture
     * again.
     */
    public byte[] pictureArray;

    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide between opening
     * the camera at once and waiting for the callback.
     */
    private boolean hasSetSurface;

    private ImageView mTakePhoto;

    /**
     * Intent extra keys written by actionStart and read back by initData.
     */
    private static final String KEY_USER_ID = "user_id_key";
    private static final String KEY_APP_ID = "app_id_key";
    private static final String KEY_EVID_ID = "evid_id_key";
    String mUserId;
    String mAppId;
    String mEvidIdThird;

    /**
     * Filled by UploadMd5Task.prepareUploadPic after a reply with returnCode 0.
     */
    public String uploadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is added before super.onCreate and setContentView, so it is in
        // place before the window content is built.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Extras are read first, so the ids are set before any click can forward them.
        initData();

        mRootView = new RelativeLayout(this);
        ViewGroup.LayoutParams paramRoot = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(paramRoot);
        setContentView(mRootView);

        // One dp converted to pixels from a dimension resource; the shutter button sits 8 of these
        // above the bottom edge.
        unitDp = (int) getResources().getDimension(R.dimen.com_1_dp);

        // The SurfaceView fills the root and is added before the button, so the button is drawn on
        // top of the preview.
        mSurfaceView = new SurfaceView(this);
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mRootView.addView(mSurfaceView, param1);

        mTakePhoto = new ImageView(this);
        mTakePhoto.setId(ID_TAKE_PICTURE);
        RelativeLayout.LayoutParams paramBtn = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramBtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramBtn.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramBtn.setMargins(0, 0, 0, unitDp * 8);
        mTakePhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        mTakePhoto.setImageResource(R.drawable.icon_take_picture_selector);
        mRootView.addView(mTakePhoto, paramBtn);

        // The activity is the click listener; onClick below routes by view id.
        mTakePhoto.setOnClickListener(TakePictureActivity.this);

        // Only the manager is created here; the camera itself is opened later through initCamera
        // once a surface is available.
        mCameraMgr = new CameraManager(this);
    }

    /**
     * 根据intent 传递的参数初始化
     */
    private void initData() {
        Intent intent = getIntent();
        mUserId = intent.getStringExtra(KEY_USER_ID);
        mAppId = intent.getStringExtra(KEY_APP_ID);
        mEvidIdThird = intent.getStringExtra(KEY_EVID_ID);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case ID_TAKE_PICTURE:
                {
                    // Taps are ignored while a capture is pending or before setup; isDealingPhoto
                    // is cleared by action after 800 ms or by the next onResume.
                    if (isDealingPhoto || mCameraMgr == null || mTakePhoto == null) {
                        break;
                    }
                    isDealingPhoto = true;
                    // Clears isDealingPhoto after 800 ms, so the button becomes usable again even
                    // if onPhoto is never called.
                    mTakePhoto.postDelayed(action, 800);
                    mCameraMgr.takePhoto(new TakePhotoCallback() {

                        @Override
                        public void onPhoto(byte[] bytePhoto, Camera camera) {
                            // Null or empty picture data counts as a failure and shows a
                            // one-button dialog instead of moving on.
                            if (bytePhoto != null && bytePhoto.length > 0) {
                                // 将照片存入内存（只存放一张照片）
                                TakeManager.dao.mTakeTime = TimeComUtils.getTime();
                                // onDestroy clears this reference only while it still points to
                                // this instance.
                                TakeManager.dao.cameraActivity = TakePictureActivity.this;
                                TakeManager.dao.mPhotoByte = bytePhoto;
                                // Only the ids go through the intent; the picture bytes and time
                                // travel through TakeManager.dao.
                                ShowPhotoActivity.actionStart(TakePictureActivity.this, mUserId, mAppId, mEvidIdThird);
                            } else {
                                ActUtils.showDialogOneBtn(TakePictureActivity.this, "提示", "拍照失败，请重试！", null);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset here so a tap lock left from before the pause does not carry into the resumed
        // screen.
        isDealingPhoto = false;
        if (mSurfaceView != null) {
            SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            if (mCameraMgr == null) {
                mCameraMgr = new CameraManager(this);
            }
            // If the surface survived the pause no new surfaceCreated will arrive, so the camera
            // is opened now; otherwise surfaceCreated opens it once the surface exists.
            if (hasSetSurface) {
                initCamera(surfaceHolder);
            } else {
                surfaceHolder.addCallback(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Preview is stopped before the driver is closed; onResume reopens it through initCamera.
        mCameraMgr.stopPreview();
        mCameraMgr.closeDriver();
        // When no surface was created, the callback added in onResume is removed so the next
        // onResume does not register it twice; with a live surface it stays to receive
        // surfaceDestroyed.
        if (!hasSetSurface) {
            mSurfaceView.getHolder().removeCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (TakeManager.dao.cameraActivity == this) {
            TakeManager.dao.cameraActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化Camera
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            return;
        }
        // 已初始化过，不需要再初始化了
        if (mCameraMgr.isOpen()) {
            return;
        }
        try {
            // openDriver binds the camera to the holder and may throw IOException; on failure
            // startPreview is skipped and the error is only printed.
            mCameraMgr.openDriver(surfaceHolder);
            mCameraMgr.startPreview();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    private int unitDp;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag lets initCamera run once per surface lifetime; surfaceDestroyed resets it.
        if (!hasSetSurface) {
            hasSetSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this the next onResume waits for surfaceCreated instead of opening the camera on a
        // surface that is gone.
        hasSetSurface = false;
    }

    /**
     * True from a shutter tap until action runs or the activity resumes.
     */
    boolean isDealingPhoto;

    Runnable action = new Runnable() {
        @Override
        public void run() {
            isDealingPhoto = false;
        }
    };

    /**
     * Returns silently for a null activity; the callback is kept in the static TakeManager.dao
     * holder before the screen starts, not passed in the intent.
     */
    public static void actionStart(Activity activity, String userId, String appId, String evidId, ITakePhoto mTakePho) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, TakePictureActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_APP_ID, appId);
        intent.putExtra(KEY_EVID_ID, evidId);
        TakeManager.dao.setTakeCallback(mTakePho);
        activity.startActivity(intent);
    }

    /**
     * Handles the server reply to a hash report: the JSON must carry returnCode and fileId, and
     * only code 0 leads to building the upload URL.
     */
    class UploadMd5Task extends HttpGetBaseTast {
        private HashMap<String, String> keyMap;

        private String userId;
        private String md5;
        private String time;

        public UploadMd5Task(HashMap<String, String> map, String userId, String mTakeTime, String md5) {
            this.setKeyMap(map);
            this.userId = userId;
            this.time = mTakeTime;
            this.md5 = md5;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null result sets the failure text and ends the waiting state without parsing.
            if (result == null) {
                cancelWaiting();
                resultText = "数据处理失败...";
                return;
            }

            try {
                String resultJson = (String) result;
                JSONObject obj = new JSONObject(resultJson);
                // Both keys are read before the switch, so a reply missing either one throws
                // JSONException and leaves resultText unchanged, while finally still ends the
                // waiting state.
                int returnCode = obj.getInt("returnCode");
                String fileId = obj.getString("fileId");
                // Only 0 counts as success; 1 and any other code give the same failure text.
                switch (returnCode) {
                    case 0:
                        prepareUploadPic(fileId);
                        resultText = "数据处理成功!";
                        break;
                    case 1:
                        resultText = "数据处理失败...";
                        break;
                    default:
                        resultText = "数据处理失败...";
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                cancelWaiting();
            }
        }

        /**
         * Example: userId u1, md5 ab12, fileId 7 and time t give the base URL followed by
         * ?userId=u1&fileMd5=ab12&fileId=7&takePhotoTime=t, with values appended as they are, not
         * URL-encoded.
         */
        private void prepareUploadPic(String fileId) {
            String url = UrlConsist.dao.getFullUrl("/mobile/uploadPhoto.action");
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("?");
            sb.append("userId");
            sb.append("=");
            sb.append(userId);
            String tmpMd5 = md5;
            sb.append("&");
            sb.append("fileMd5");
            sb.append("=");
            sb.append(tmpMd5);
            sb.append("&");
            sb.append("fileId");
            sb.append("=");
            sb.append(fileId);
            sb.append("&");
            sb.append("takePhotoTime");
            sb.append("=");
            sb.append(time);
            uploadUrl = sb.toString();
        }

        public HashMap<String, String> getKeyMap() {
            return keyMap;
        }

        public void setKeyMap(HashMap<String, String> keyMap) {
            this.keyMap = keyMap;
        }

    }

    /**
     * Computes the MD5 hex of picture bytes on a background thread; the three-argument constructor
     * also records a location.
     */
    class Md5HexTask extends AsyncTask<byte[], Void, String> {
        private Dialog mLoadingDialog;

        double latitude;
        double longitude;
        String addrStr;

        /**
         * Set only by the three-argument constructor; the retry in reCaluteMd5 picks the same
         * constructor to keep the location.
         */
        boolean locateSuccess = false;

        @Override
        protected void onPreExecute() {
        }

        Md5HexTask() {

        }

        Md5HexTask(double latitude, double longitude, String addrStr) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.addrStr = addrStr;
            locateSuccess = true;
        }

        @Override
        protected String doInBackground(byte[]... params) {
            byte[] photoByte = params[0];
            // Written on the background thread so reCaluteMd5 can resubmit the same bytes later.
            pictureArray = photoByte;
            String md5 = null;

            // Null input yields a null result, which onPostExecute treats as a failure.
            if (photoByte != null) {
                md5 = DigestUtils.md5Hex(photoByte);
            }
            return md5;
        }

        @Override
        protected void onPostExecute(final String result) {
            // With no hash, the loading dialog is closed and a retry is offered instead of
            // building the request.
            if (result == null) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                reCaluteMd5();
                return;
            }

            HashMap<String, String> map = new HashMap<String, String>();

            // Location fields are appended only when locateSuccess is set; the address is encoded
            // by StringUtils.transUTF_8, falling back to raw text if that throws
            // UnsupportedEncodingException.
            String md5Url = UrlConsist.dao.getFullUrl("/mobile/uploadphotomsg.action");
            map.put("takePhotoTime", TimeComUtils.getTime());
            if (locateSuccess) {
                try {
                    String locateUrl = new StringBuilder(String.valueOf(md5Url)).append("&latitude=").append(latitude).append("&longitude=")
                            .append(longitude).append("&addStr=").append(StringUtils.transUTF_8(addrStr))
                            .toString();

                } catch (UnsupportedEncodingException e) {
                    String locateUrl = new StringBuilder(String.valueOf(md5Url)).append("&latitude=").append(latitude).append("&longitude=")
                            .append(longitude).append("&addStr=").append(addrStr).toString();

                }
            }

            dismissDialog();
        }

        private void reCaluteMd5() {
            // A retry is offered only when SdcardUtils reports the card usable; otherwise a toast
            // asks the user to check it.
            if (SdcardUtils.isSdcardOk()) {
                ActUtils.showDialog(TakePictureActivity.this, "证据处理失败，请重试!", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (locateSuccess) {
                            // A new task is built because an AsyncTask instance can execute only
                            // once.
                            new Md5HexTask(latitude, longitude, addrStr).execute(pictureArray);
                        } else {
                            new Md5HexTask().execute(pictureArray);
                        }
                    }
                });
            } else {
                ActUtils.showToast(TakePictureActivity.this, "请检查Sd卡...");
            }
        }

        /**
         * Dismisses only a dialog that exists and is showing.
         */
        private void dismissDialog() {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }

    }
}
