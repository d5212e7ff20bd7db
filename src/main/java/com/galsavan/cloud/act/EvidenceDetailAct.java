package com.galsavan.cloud.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsavan.cloud.R;
import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.UserControl.IClick;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.uc_bottom;
import com.galsavan.cloud.UserControl.uc_select;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.entity.EvidenceDetail;
import com.galsavan.cloud.net.BaseActivityNetTaskHub;
import com.galsavan.cloud.net.IGetNetResult;
import com.galsavan.cloud.util.CommonUtils;
import com.galsavan.cloud.util.HttpUtils;
import com.galsavan.cloud.util.ImageLoadUtils;
import com.galsavan.cloud.util.SdcardUtils;
import com.galsavan.cloud.util.TokenManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one evidence item loaded from the "detailUrl" extra. The name and note can be edited
 * through ChangeInfoAct.
 */
public class EvidenceDetailAct extends BaseActivity implements
        View.OnClickListener {
    private static final int CHANGE_EVIDENT_NAME = 10000;
    private static final int NAME_TYPE = 0;
    private static final int NOTE_TYPE = 1;
    /**
     * Built once per instance. The directory is not created here, so saveBitmap fails if it does
     * not exist.
     */
    final String EVID_DOWNLOAD_PATH = SdcardUtils.getAbsolutePath()
            + "/GZYInfoFile/download/evids";
    EvidenceDetail detail = new EvidenceDetail();
    private uc_top actionBar;
    private uc_bottom ucBottom;
    private uc_select mName, mNote, mNotary, mNo, mFrom, mType, mSize, mTime;
    private List<EvidenceDetail.Task> task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gzysdk_act_evidence_detail);

        // initData runs first, but parseEvidenceDetail writes to the views found in initUI. The
        // response must therefore not be handled before initUI returns.
        initData();
        initUI();
    }

    private void initUI() {
        actionBar = (uc_top) findViewById(R.id.uctop1);
        actionBar.setTitle("详情");
        actionBar.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_NOT_OPERATE);
        ucBottom = (uc_bottom) findViewById(R.id.ucbottom1);
        ucBottom.setTitle("立即出证");

        mName = (uc_select) findViewById(R.id.ucselectName);
        mNote = (uc_select) findViewById(R.id.ucselectNote);
        mNotary = (uc_select) findViewById(R.id.ucselectNotary);
        mNo = (uc_select) findViewById(R.id.ucselectNo);
        mFrom = (uc_select) findViewById(R.id.ucselectFrom);
        mType = (uc_select) findViewById(R.id.ucselectType);
        mSize = (uc_select) findViewById(R.id.ucselectSize);
        mTime = (uc_select) findViewById(R.id.ucselectTime);

        mName.setTitle("证据名：");
        mNote.setTitle("备注：");
        mNotary.setTitle("存证：");
        mNo.setTitle("文件编号：");
        mFrom.setTitle("文件来源：");
        mType.setTitle("文件类型：");
        mSize.setTitle("文件大小：");
        mTime.setTitle("保全时间：");

        // Hidden, but parseEvidenceDetail still fills them.
        mNo.setVisibility(View.GONE);
        mFrom.setVisibility(View.GONE);
        mNotary.setEnabled(false);
        mNo.setEnabled(false);
        mFrom.setEnabled(false);
        mType.setEnabled(false);
        mSize.setEnabled(false);
        mTime.setEnabled(false);
        mName.setSelectClickListener(new IClick() {
            @Override
            public void onClick() {
                ChangeInfo(detail.getEvidName(), NAME_TYPE);
            }
        });
        mNote.setSelectClickListener(new IClick() {
            @Override
            public void onClick() {
                ChangeInfo(detail.getComments(), NOTE_TYPE);
            }
        });
        ucBottom.setBottomClickListener(new IClick() {

            @Override
            public void onClick() {
                CommonUtils.isAppInstalled(EvidenceDetailAct.this,
                        "com.enotary.cloud");
            }
        });
    }

    /**
     * type tells ChangeInfoAct which field is being edited. The same type is read back in
     * onActivityResult.
     */
    protected void ChangeInfo(String name, int type) {
        Intent it = new Intent();
        it.setClass(EvidenceDetailAct.this, ChangeInfoAct.class);
        it.putExtra("name", name);
        it.putExtra("evidentId", detail.getEvidId());
        it.putExtra("type", type);
        startActivityForResult(it, CHANGE_EVIDENT_NAME);
    }

    private void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("detailUrl");
        final String newUrl = TokenManager.dao.addToken(url);
        // If addToken yields null, no request is made and every field stays empty.
        if (newUrl != null) {
            new BaseActivityNetTaskHub(this, newUrl, new IGetNetResult() {
                @Override
                public void onSuccess(String responseString) {
                    parseEvidenceDetail(responseString);
                }

                @Override
                public void onFailed(String errInfo) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null)
            return;

        // Only this request code together with result code 123208 is applied. Any other result is
        // ignored.
        if (requestCode == CHANGE_EVIDENT_NAME
                && resultCode == 123208) {
            String name = data.getStringExtra("new_name");
            // A missing or empty value is ignored, so a field cannot be cleared from here.
            if (name == null || name.equals(""))
                return;

            int type = data.getIntExtra("type", -1);
            // Any type other than NOTE_TYPE, including the -1 default, updates the name.
            if (type != NOTE_TYPE) {

                detail.setEvidName(name);
                mName.setText(name);
            } else {
                detail.setComments(name);
                mNote.setText(name);
            }
        }
    }

    /**
     * Deletes any existing file first, so each call overwrites it. Returns the compress result, or
     * false if the file cannot be opened.
     */
    public Boolean saveBitmap(Bitmap bitmap, String name) {
        Boolean bool = false;
        File file = new File(EVID_DOWNLOAD_PATH, name);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bool = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bool;
    }

    final void parseEvidenceDetail(String jsonResponse) {
        if (jsonResponse == null)
            return;
        try {
            JSONObject object = new JSONObject(jsonResponse);
            int returnCode = object.getInt("returnCode");
            // Stored before the returnCode check, so detail's getters reflect this response even
            // when the code is non-zero.
            detail.setJson(jsonResponse);
            switch (returnCode) {

                case 0:
                    mName.setText(detail.getEvidName());
                    mNote.setText(detail.getComments());
                    mNotary.setText(detail.getOrgInfo());
                    mNo.setText(detail.getStorageNo());
                    mFrom.setText(detail.getSource());
                    mType.setText(detail.getEvidType());
                    // If the file length is not a number, the exception is swallowed. Both size
                    // and time then stay unset, because the time is set after the size inside this
                    // same try.
                    try {
                        String size = Formatter.formatFileSize(EvidenceDetailAct.this,
                                Long.parseLong(detail.getFileLength()));
                        mSize.setText(size);
                        mTime.setText(detail.getCreateTime());
                    } catch (Exception e) {
                        String exception = e.getMessage();
                    }
                    task = detail.getTask();
                    // Throws JSONException if the key is missing. The fields above are already
                    // filled, but no letter image is loaded.
                    String letter = object.getString("letterOfCreditUrl");
                    ImageLoadUtils.load(
                            TokenManager.dao.addToken(letter), new ImageLoadUtils.ImageLoadBack() {
                                @Override
                                public void back(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        ImageView imgLetter = null;
                                        imgLetter = (ImageView) findViewById(R.id.letter);
                                        DisplayMetrics dm = getResources().getDisplayMetrics();
                                        int widthPixels = dm.widthPixels;
                                        // Fills the screen width and keeps the aspect ratio. For
                                        // example, a 1080 px screen and an 800x600 bitmap give
                                        // 1080*600/800 = 810 px. Multiplying before the integer
                                        // division keeps the precision.
                                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                                widthPixels, widthPixels * bitmap.getHeight()
                                                / bitmap.getWidth());
                                        imgLetter.setLayoutParams(linearParams);
                                        imgLetter.setImageBitmap(bitmap);
                                        // Written to disk so that the click handler below can open
                                        // the letter by file path.
                                        saveBitmap(bitmap, "evidLetterInfo.jpg");
                                        imgLetter.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                String filePath = EVID_DOWNLOAD_PATH + "/" + "evidLetterInfo.jpg";
                                                CommonUtils.openEvidenceFile(EvidenceDetailAct.this
                                                        , 5, filePath);
                                            }
                                        });
                                    }
                                }
                            });
                    break;

                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Alternative loader. Any of the caught exceptions leaves the result null, and
     * parseEvidenceDetail ignores a null result.
     */
    class DetailInfoLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String jsonString = null;
            try {
                jsonString = HttpUtils.urlGetStringResult(url);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {

            parseEvidenceDetail(result);
        }
    }

}
