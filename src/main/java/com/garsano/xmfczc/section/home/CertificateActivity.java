/*
 * Shows the merchant's certificate for one level chosen by the "types" extra. Depending on the
 * "state" extra, it either displays the already stored image read-only or lets the user pick a
 * single photo and submit it. Picked photo paths collect in resultBitmap through onActivityResult
 * and PhotoUtil. The confirm button uploads the first entry with ImageUploadUtils, whose handler
 * passes the returned address to InfoApi.AddCertificate; success returns RESULT_OK and closes.
 * resultBitmap is saved and restored across activity recreation.
 */
package com.garsano.xmfczc.section.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.tools.imageupload.ImageUploadUtils;
import com.garsano.xmfczc.general.tools.imageupload.ImageUtils;
import com.garsano.xmfczc.general.tools.imageupload.entity.ImgEntity;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.ScreenUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.album.PhotoUtil;
import com.garsano.xmfczc.section.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：商家认证选择图片
 */
public class CertificateActivity extends BaseActivity implements View.OnClickListener {

    Button but_certificate_sure;
    TextView tv_certificate_country;
    TextView tv_certificate_state;
    TextView tv_home_head;
    GridView noScrollgridview;
    PhotoUtil photoUtil;

    private static final int TAKE_CAMERA = 1;
    private static final int TAKE_PHOTO = 2;
    /**
     * At most one image may be chosen; passed to PhotoUtil as its limit.
     */
    private static final int allPhoneNum = 1;//只能选择一张
    /**
     * Counts photos taken with the camera and is handed back to PhotoUtil after each shot.
     */
    private int num = 0;
    List<String> resultBitmap = new ArrayList<String>();
    CommonAdapter<String> adapter;
    int types;
    /**
     * Passed unchanged to AddCertificate together with type and repeat; this class never changes
     * any of the three.
     */
    int showLoading = 1;
    boolean type = false;
    boolean repeat = false;
    boolean update = true;
    ProgressDialog dialog;
    int state;
    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        types = getIntent().getIntExtra("types", 0);
        state = getIntent().getIntExtra("state", 0);
        imageUrl = getIntent().getStringExtra("imageUrl");
        // Normalized to "" so the later TextUtils.isEmpty and contains checks never see null.
        if (imageUrl == null) imageUrl = "";
        initUi();
    }

    private void initUi() {
        tv_home_head = (TextView) findViewById(R.id.tv_home_head);
        tv_certificate_country = (TextView) findViewById(R.id.tv_certificate_country);
        tv_certificate_state = (TextView) findViewById(R.id.tv_certificate_state);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        findViewById(R.id.btn_head_back).setOnClickListener(this);
        but_certificate_sure = (Button) findViewById(R.id.but_certificate_sure);
        but_certificate_sure.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_info_certificate));
        if (types == 0) {
            tv_home_head.setText(getResources().getString(R.string.title_certificate_country));
            tv_certificate_country.setText(getResources().getString(R.string.tv_certificate_country));
        } else if (types == 1) {
            tv_home_head.setText(getResources().getString(R.string.title_certificate_province));
            tv_certificate_country.setText(getResources().getString(R.string.tv_certificate_province));
        } else if (types == 2) {
            tv_home_head.setText(getResources().getString(R.string.title_certificate_city));
            tv_certificate_country.setText(getResources().getString(R.string.tv_certificate_city));
        }
        // States 0 and 1 show the stored image read-only; 2 and 4 set up photo picking; any other
        // state leaves the grid without an adapter and PhotoUtil unset.
        if (state == 0) {
            tv_certificate_state.setText(getResources().getString(R.string.tv_infostate_ing));
            GridviewAdapter();
        } else if (state == 1) {
            tv_certificate_state.setText(getResources().getString(R.string.tv_infostate_sucess));
            GridviewAdapter();
        } else if (state == 2) {
            tv_certificate_state.setText(getResources().getString(R.string.tv_infostate_fail));
            initImage();
        } else if (state == 4) {
            tv_certificate_state.setText(getResources().getString(R.string.tv_infostate_no));
            initImage();
        }
    }

    void initImage() {
        // Creates the picker with the one-image limit and TAKE_CAMERA as its request code.
        photoUtil = new PhotoUtil(this, LayoutInflater.from(this), true, allPhoneNum, TAKE_CAMERA);
        photoUtil.initPopup();
    }

    void GridviewAdapter() {
        // The grid shows at most the stored image; an empty imageUrl gives an empty grid.
        if (!TextUtils.isEmpty(imageUrl)) {
            resultBitmap.add(imageUrl);
        }
        adapter = new CommonAdapter<String>(this, resultBitmap, R.layout.view_gd_item) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                ImageView img_showphoto = (ImageView) helper.getView(R.id.img_showphoto);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img_showphoto.getLayoutParams();
                // Cell size follows the screen width: on a 1080px screen where 39dp converts to
                // 117px, width is (1080 + 117) / 2 = 598 and height is 1080 / 3 = 360.
                linearParams.width = (ScreenUtils.getScreenWidth(CertificateActivity.this) + CommonUtils.convertDipToPx(CertificateActivity.this, 39)) * 1 / 2;
                linearParams.height = (ScreenUtils.getScreenWidth(CertificateActivity.this)) * 1 / 3;
                AsyncImageLoader.setAsynUploadImages(img_showphoto, ApiConfig.getImageUrlCut(item, 300, 300));
            }
        };
        noScrollgridview.setAdapter(adapter);
        // Hiding the confirm button leaves no way to submit from this read-only view.
        but_certificate_sure.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_CAMERA:
                if (resultCode == RESULT_OK) {
                    if (photoUtil == null) {
                        photoUtil = new PhotoUtil(this, LayoutInflater.from(this), true, allPhoneNum, TAKE_CAMERA);
                        photoUtil.initPopup();
                    } else {
                        String cameraBitmap = "sdcard://" + photoUtil.getPhotoUrl();
                        resultBitmap.add(cameraBitmap);
                        AppLog.redLog("cameraBitmap   ", "图片地址：" + cameraBitmap);
                        photoUtil.loading(resultBitmap);
                        num++;
                        photoUtil.setNum(num);
                    }
                }
                break;
            case TAKE_PHOTO:
                // Acts only on result code 2, not RESULT_OK; the returned "photos" list then
                // replaces resultBitmap as a new list object.
                if (resultCode == 2) {
                    if (data.hasExtra("photos")) {
                        resultBitmap.clear();
                        resultBitmap = data.getStringArrayListExtra("photos");
                        photoUtil.loading(resultBitmap);
                    }
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    void upLoadImager() {//提交上传图片
        // Shows a loading dialog that the handler dismisses when the upload reports back.
        dialog = new ProgressDialog();
        dialog.createLoadingDialog(this);
        // Needs at least one entry, which onClick checks first; the first entry is sent both as a
        // path and as a bitmap from ImageUtils.File2Bitmap.
        ImageUploadUtils.uploadNoteImg(getApplicationContext(), 0, "/attachment/accountlogo-upload", resultBitmap.get(0), ImageUtils.File2Bitmap(resultBitmap.get(0)), new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dialog.dismissDialog();
                // A non-null msg.obj is taken as an ImgEntity whose address is registered; a null
                // one only produces a toast.
                if (msg.obj != null) {
                    ImgEntity pictures = (ImgEntity) msg.obj;
                    AddCertificate(pictures.address);
                } else {
                    ToastUtil.toastShow(getApplicationContext(), R.string.toast_image_failure);
                }
            }
        });
    }

    void AddCertificate(String picUrl) {
        InfoApi.getInstance().AddCertificate(getApplicationContext(), picUrl, types, showLoading, type, repeat, new InfoApi.infoUpdateCallback() {

            @Override
            public void onSuccess(int code, String msg) {
                // Only success sets RESULT_OK and closes; network errors and failures toast and
                // leave the screen open for another try.
                setResult(RESULT_OK);
                ToastUtil.toastShow(CertificateActivity.this, msg);
                finish();
            }

            @Override
            public void onNetworkError() {
                ToastUtil.toastShow(CertificateActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(CertificateActivity.this, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_certificate_sure:

                // Submission needs an image. When a stored image exists and the first entry
                // contains its URL, nothing changed and only a toast appears: with imageUrl
                // "a.jpg", an entry ending in "a.jpg" is not uploaded again.
                if (resultBitmap.size() > 0) {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        if (resultBitmap.get(0).contains(imageUrl)) {
                            ToastUtil.toastShow(this, R.string.tv_info_nosave);
                            break;
                        } else {
                            upLoadImager();
                            break;
                        }
                    } else {
                        upLoadImager();
                        break;
                    }
                } else {
                    ToastUtil.toastShow(this, R.string.tv_info_image);
                    break;
                }
            case R.id.btn_head_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The cast holds because resultBitmap is either the initial ArrayList or the ArrayList
        // from getStringArrayListExtra.
        outState.putStringArrayList("urlList", (ArrayList<String>) resultBitmap);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved list replaces whatever resultBitmap already holds after recreation.
        resultBitmap.clear();
        resultBitmap.addAll(savedInstanceState.getStringArrayList("urlList"));
        super.onRestoreInstanceState(savedInstanceState);
    }
}
