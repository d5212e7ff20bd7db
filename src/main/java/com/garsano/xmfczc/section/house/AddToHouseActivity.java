/*
 * Second step of adding a property listing: collects a title, a description, a listing on/off
 * choice and optional photos, then submits them together with the first step's AddHouseDetail to
 * HouseApi. A save tap with photos uploads each path through ImageUploadUtils, and each reply
 * comes back on a Handler. When every reply has arrived, the image ids are joined into picUrls and
 * updateDetail runs. Without photos, updateDetail runs at once. updateDetail uses types and
 * classify to pick one of eight request methods. Each request method finishes the activity with
 * RESULT_OK on success and stays open on failure.
 */
package com.garsano.xmfczc.section.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.tools.imageupload.ImageUploadUtils;
import com.garsano.xmfczc.general.tools.imageupload.ImageUtils;
import com.garsano.xmfczc.general.tools.imageupload.entity.ImgEntity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.album.PhotoUtil;
import com.garsano.xmfczc.section.dialog.ProgressDialog;
import com.garsano.xmfczc.section.house.entity.AddHouseDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加房源  第二步 完善信息
 */
public class AddToHouseActivity extends BaseActivity implements View.OnClickListener {
    EditText et_addtohouse_title, et_house_two_description;
    /**
     * Read again from photoUtil.getIsTop() just before an upload starts. A value above 0 makes the
     * upload handler take the id from the reply whose msg.what equals it.
     */
    int isTop = 0;                                // 记录顶部图片，默认为  0，第一张
    /**
     * Reset to empty at the start of each upload and filled by the upload handlers. Every request
     * method sends it alongside the joined image ids.
     */
    String isTopId = "";                        // 记录顶部图片 id
    /**
     * Holds the successful upload replies in the order they arrive, not in resultBitmap order. It
     * is cleared at the start of each upload.
     */
    List<ImgEntity> imgs = new ArrayList<>();    // 存放 id
    /**
     * Rebuilt from imgs once all replies are in. It is also sent as the image id argument when
     * updateDetail runs without any upload, in which case it holds its last value.
     */
    String picUrls = "";                        // id 拼接组
    /**
     * Counts every upload reply, successful or not. The join and submit step runs only when this
     * equals resultBitmap.size().
     */
    private int flag = 0;                        // 一次上传的标示

    /**
     * Sent unchanged to every request method. Only the on/off taps in onClick change it.
     */
    int isList = 1;                                // 是否坐到列表 0 否    1 是
    private final static int TAKE_CAMERA = 1;    // 照相回调
    private final static int TAKE_PHOTO = 2;    // 相册回调
    /**
     * Only the camera path increments this, and photoUtil receives the new count each time. Album
     * results replace resultBitmap without touching it.
     */
    private int num = 0;                        // 已拍照图片数量
    List<String> resultBitmap = new ArrayList<>();            // 选择的图片路径
    /**
     * Passed to PhotoUtil as its last argument, both in initUi and when the camera path rebuilds
     * it.
     */
    private static final int allPhoneNum = 9;                // 可选数量
    /**
     * Forwarded unchanged as the loading argument of every HouseApi call.
     */
    int showLoading = 1;                // 显示 loading 0 否 1 是
    boolean type = false;
    boolean repeat = false;
    ProgressDialog dialog;
    PhotoUtil photoUtil;
    boolean update = true;
    /**
     * Replaced in onCreate by the serialized extra. updateDetail only reads its fields.
     */
    AddHouseDetail mAddHouse = new AddHouseDetail();
    /**
     * Read from the launching intent, default 0. In updateDetail, 0 chooses the rental request and
     * any other value chooses the sale request.
     */
    int classify = 0;
    /**
     * Read from the launching intent, default 0. updateDetail only handles values 1 to 4, so the
     * default sends no request at all.
     */
    int types = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_add_two);
        // The launching intent must carry "types" and "classify". Missing ints fall back to 0,
        // which leaves updateDetail with no matching branch.
        types = getIntent().getIntExtra("types", 0);
        classify = getIntent().getIntExtra("classify", 0);
        // getExtras() is dereferenced directly, so the intent must carry an extras bundle holding
        // an AddHouseDetail under "AddHouse".
        mAddHouse = (AddHouseDetail) getIntent().getExtras().getSerializable("AddHouse");
        initUi();
    }

    private void initUi() {
        et_addtohouse_title = (EditText) findViewById(R.id.et_addtohouse_title);
        et_house_two_description = (EditText) findViewById(R.id.et_house_two_description);

        findViewById(R.id.btn_addhouse_two_save).setOnClickListener(this);
        findViewById(R.id.tv_addhouse_on).setOnClickListener(this);
        findViewById(R.id.tv_addhouse_off).setOnClickListener(this);

        findViewById(R.id.btn_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_add));

        // PhotoUtil gets the current isTop and isTopId values when it is built. onClick later
        // reads the chosen top image back through getIsTop().
        photoUtil = new PhotoUtil(this, LayoutInflater.from(this), isTop, isTopId, true, allPhoneNum);
        photoUtil.initPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes TAKE_CAMERA and TAKE_PHOTO are handled here. Any other request code is
        // ignored.
        switch (requestCode) {
            case TAKE_CAMERA: // 照相
                if (resultCode == RESULT_OK) {
                    // If photoUtil is missing, it is only rebuilt, and the returned shot is not
                    // added to the list.
                    if (photoUtil == null) {
                        photoUtil = new PhotoUtil(this, LayoutInflater.from(this), isTop, isTopId, true, allPhoneNum);
                        photoUtil.initPopup();
                    } else {
                        String cameraBitmap = "sdcard://" + photoUtil.getPhotoUrl();
                        resultBitmap.add(cameraBitmap);
                        AppLog.redLog("cameraBitmap   ", "图片地址：" + cameraBitmap);
                        // photoUtil is given the whole list each time, so one camera shot added to
                        // two existing album picks redisplays all three.
                        photoUtil.loading(resultBitmap);
                        num++;
                        photoUtil.setNum(num);
                    }
                }
                break;
            case TAKE_PHOTO:  // 相册框图片集变化
                // The album screen signals a change by returning TAKE_PHOTO as its result code
                // rather than RESULT_OK, so that value is what this branch requires.
                if (resultCode == TAKE_PHOTO) {
                    if (data.hasExtra("photos")) {
                        resultBitmap.clear();
                        // The returned list replaces the current one, so the album result is the
                        // full selection rather than extra paths. Any camera shots not in it are
                        // dropped.
                        resultBitmap = data.getStringArrayListExtra("photos");
                        photoUtil.loading(resultBitmap);
                    }
                }
                break;
        }
    }

    /**
     * Starts one upload per selected path and gathers the replies in an anonymous Handler. Once
     * the last reply arrives, the ids are joined and the matching listing request is sent.
     */
    @SuppressLint("HandlerLeak")
    void upLoadImager(final String strTitle, final String description) {
        // 每次上传前清空上一次的结果
        flag = 0;
        // The four resets let a save after a failed request upload again without ids or a top
        // image left over from the earlier attempt.
        imgs.clear();
        picUrls = "";
        isTopId = "";
        // A new loading dialog is created for every save. It is dismissed when the reply count
        // reaches the path count.
        dialog = new ProgressDialog();
        dialog.createLoadingDialog(this);
        // Runs once per path, with index i passed to uploadNoteImg. Each call gets its own Handler
        // built on the calling thread's Looper, so on the UI thread the replies update flag and
        // imgs one at a time.
        for (int i = 0; i <= resultBitmap.size() - 1; i++) {
            ImageUploadUtils.uploadNoteImg(this, i, "/attachment/houseresourceimage-upload", resultBitmap.get(i), ImageUtils.File2Bitmap(resultBitmap.get(i)), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Counted before the null check so that failed uploads also move the
                            // total toward resultBitmap.size().
                            flag++;
                            ImgEntity pictures;
                            if ((pictures = (ImgEntity) msg.obj) != null) {
                                imgs.add(pictures);
                                // With isTop above 0, only the reply whose msg.what equals isTop
                                // sets isTopId. Otherwise isTopId always becomes the id of the
                                // first successful reply to arrive.
                                if (isTop > 0) {
                                    if (isTop == msg.what) {
                                        isTopId = pictures.id;
                                    }
                                } else {        // 默认顶部图片为第一张
                                    isTopId = imgs.get(0).id;
                                }
                            } else {
                                ToastUtil.toastShow(AddToHouseActivity.this, R.string.toast_image_failure);
                                // When the last reply is a failure, the dialog closes and flag
                                // drops to 0. The completion check below then fails, so no request
                                // is sent for this save.
                                if (flag == resultBitmap.size()) {
                                    dialog.dismissDialog();
                                    flag = 0;
                                }
                            }
                            // Example with three paths where the second upload fails: flag reaches
                            // 3 on the third reply, imgs holds two entries, and the request goes
                            // out with two ids.
                            if (flag == resultBitmap.size()) {
                                // 拼接 id 字符串组
                                for (int i = 0; i < imgs.size(); i++) {
                                    try {
                                        // Each id is followed by a comma. Ids "a", "b", "c" build
                                        // "a,b,c,", and the substring below trims the last comma
                                        // to give "a,b,c".
                                        picUrls = picUrls + imgs.get(i).id + ",";
                                    } catch (Exception e) {
                                    }
                                }
                                dialog.dismissDialog();
                                // Removes the trailing comma. This step relies on imgs holding at
                                // least one entry.
                                picUrls = picUrls.substring(0, picUrls.length() - 1);
                                AppLog.greenLog("picUrls--", "picUrls-- <-" + "picUrls->" + " " + picUrls);
                                updateDetail(strTitle, description);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Chooses among eight request methods: types 1 to 4 pick the property kind, and classify 0
     * means rental while any other value means sale. Every chosen method receives picUrls as its
     * image ids.
     */
    void updateDetail(final String strTitle, final String description) {
        if (types == 1) { // 住宅
            if (classify == 0) { // 出租
                // Rental requests take rental and payTypeId. The sale branches below take
                // salePrice, propertyNo and idCardNo instead.
                AddHouseDetail(strTitle, mAddHouse.areaId, mAddHouse.businessListId, mAddHouse.areaListId, mAddHouse.roomNum, mAddHouse.hallNum, mAddHouse.toiletNum, mAddHouse.balconyNum,
                        mAddHouse.rental, mAddHouse.berryGG, mAddHouse.buildTime, mAddHouse.floorNum, mAddHouse.floorSum, mAddHouse.orientationId, mAddHouse.decorateDegreeId,
                        mAddHouse.rentType, description, mAddHouse.landlord, mAddHouse.landlordPhone, mAddHouse.location, mAddHouse.specialIds, mAddHouse.assortFacilityIds, picUrls, mAddHouse.payTypeId);
            } else {
                // The residential sale variant is the only one that also sends propertyId and
                // buildingStructureId.
                AddHouseDetail_D(strTitle, mAddHouse.areaId, mAddHouse.businessListId, mAddHouse.areaListId, mAddHouse.roomNum, mAddHouse.hallNum, mAddHouse.toiletNum, mAddHouse.balconyNum,
                        mAddHouse.salePrice, mAddHouse.berryGG, mAddHouse.buildTime, mAddHouse.floorNum, mAddHouse.floorSum, mAddHouse.orientationId, mAddHouse.decorateDegreeId,
                        mAddHouse.propertyId, description, mAddHouse.landlord, mAddHouse.landlordPhone, mAddHouse.location, mAddHouse.specialIds, mAddHouse.propertyNo, mAddHouse.idCardNo, mAddHouse.buildingStructureId,
                        picUrls);
            }
        } else if (types == 2) { // 商铺
            if (classify == 0) {
                // The shop rental variant is the only one that sends transferPrice.
                AddHouseDetail_A(strTitle, mAddHouse.areaId, mAddHouse.businessListId, mAddHouse.areaListId, mAddHouse.shopTypeId, mAddHouse.berryGG,
                        mAddHouse.rental, mAddHouse.transferPrice, mAddHouse.estatePrice, mAddHouse.floorNum, mAddHouse.floorSum,
                        mAddHouse.buildTime, mAddHouse.decorateDegreeId, description, mAddHouse.landlord, mAddHouse.landlordPhone, mAddHouse.location, mAddHouse.assortFacilityIds, picUrls, mAddHouse.payTypeId);
            } else {
                AddHouseDetail_E(strTitle, mAddHouse.areaId, mAddHouse.businessListId, mAddHouse.areaListId, mAddHouse.shopTypeId, mAddHouse.berryGG,
                        mAddHouse.salePrice, mAddHouse.estatePrice, mAddHouse.floorNum, mAddHouse.floorSum,
                        mAddHouse.buildTime, mAddHouse.decorateDegreeId, description, mAddHouse.landlord, mAddHouse.landlordPhone, mAddHouse.location, mAddHouse.assortFacilityIds, mAddHouse.propertyNo, mAddHouse.idCardNo, picUrls);
            }
        } else if (types == 3) { // 写字楼
            if (classify == 0) {
                // The office variants send a building level and type id, and place payTypeId
                // before assortFacilityIds.
                AddHouseDetail_B(strTitle, mAddHouse.areaId, mAddHouse.businessListId, mAddHouse.areaListId, mAddHouse.officeBuildingLevelId, mAddHouse.officeBuildingTypeId, mAddHouse.berryGG, mAddHouse.rental, mAddHouse.estatePrice, mAddHouse.floorNum, mAddHouse.floorSum, mAddHouse.buildTime, mAddHouse.decorateDegreeId, description, mAddHouse.landlord, mAddHouse.landlordPhone, mAddHouse.location, picUrls, mAddHouse.payTypeId, mAddHouse.assortFacilityIds);
            } else {
                AddHouseDetail_F(strTitle, mAddHouse.areaId, mAddHouse.businessListId, mAddHouse.areaListId, mAddHouse.officeBuildingLevelId, mAddHouse.officeBuildingTypeId, mAddHouse.berryGG, mAddHouse.salePrice, mAddHouse.estatePrice, mAddHouse.floorNum, mAddHouse.floorSum, mAddHouse.buildTime, mAddHouse.decorateDegreeId, description, mAddHouse.landlord, mAddHouse.landlordPhone, mAddHouse.location, mAddHouse.propertyNo, mAddHouse.idCardNo, picUrls, mAddHouse.assortFacilityIds);
            }
        } else if (types == 4) { // 厂房
            if (classify == 0) {
                // The factory variants send the five area figures and electricPower instead of
                // room, floor or decoration fields.
                AddHouseDetail_C(strTitle, mAddHouse.areaId, mAddHouse.businessListId, mAddHouse.areaListId, mAddHouse.plantAcreage, mAddHouse.acreage, mAddHouse.dormAcreage, mAddHouse.workAcreage, mAddHouse.spaceAcreage, mAddHouse.electricPower, mAddHouse.rental,
                        mAddHouse.estatePrice, mAddHouse.buildTime, description, mAddHouse.landlord, mAddHouse.landlordPhone, mAddHouse.location, mAddHouse.assortFacilityIds, picUrls, mAddHouse.payTypeId);
            } else {
                AddHouseDetail_G(strTitle, mAddHouse.areaId, mAddHouse.businessListId, mAddHouse.areaListId, mAddHouse.plantAcreage, mAddHouse.acreage, mAddHouse.dormAcreage, mAddHouse.workAcreage, mAddHouse.spaceAcreage, mAddHouse.electricPower, mAddHouse.salePrice,
                        mAddHouse.estatePrice, mAddHouse.buildTime, description, mAddHouse.landlord, mAddHouse.landlordPhone, mAddHouse.location, mAddHouse.propertyNo, mAddHouse.idCardNo, mAddHouse.assortFacilityIds, picUrls);
            }

        }
    }


    // 住宅出租
    void AddHouseDetail(String title, long areaId, long businessListId, long areaListId,
                        int roomNum, int hallNum, int toiletNum, int balconyNum, double rental,
                        double berryGG, String buildTime, int floorNum, int floorSum, long orientationId, long decorateDegreeId,
                        int rentType, String houseResourceDesc, String landlord, String landlordPhone, String location, String specialIds, String mFacilitiesId,
                        String imageIds, long payTypeId) {
        // Besides the caller's arguments, the call passes the fields isList, isTopId, showLoading,
        // type and repeat, plus the fixed values 0, "" and 0.
        HouseApi.getInstance().AddHouse(this, 0, types, classify, title, areaId, businessListId, areaListId,
                roomNum, hallNum, toiletNum, balconyNum, rental,
                berryGG, buildTime, floorNum, floorSum, orientationId,
                decorateDegreeId, rentType, houseResourceDesc, landlord, landlordPhone, location,
                isList, specialIds, mFacilitiesId, imageIds, isTopId, payTypeId, "", 0, showLoading, type, repeat
                , new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        // The server's message is shown, and RESULT_OK tells the calling screen
                        // the listing was created before this activity closes.
                        ToastUtil.toastShow(AddToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        // A network error keeps the activity open with its inputs intact, so a
                        // retry tap runs the whole save again, including any upload.
                        ToastUtil.toastShow(AddToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A server rejection shows the server's own message and leaves the
                        // activity open.
                        ToastUtil.toastShow(AddToHouseActivity.this, msg);
                    }
                });
    }

    // 商铺出租
    void AddHouseDetail_A(String title, long areaId, long businessListId, long areaListId,
                          long shopTypeId, double berryGG,
                          double rental, double transferPrice, double estatePrice, int floorNum, int floorSum, String buildTime,
                          long decorateDegreeId, String houseResourceDesc, String landlord, String landlordPhone, String location,
                          String assortFacilityIds, String imageIds, long payTypeId) {
        // The arguments are forwarded in the order of the shop rental parameters, with
        // transferPrice between rental and estatePrice.
        HouseApi.getInstance().AddHouse_A(this, 0, types, classify, title, areaId, businessListId, areaListId,
                shopTypeId, berryGG,
                rental, transferPrice, estatePrice, floorNum, floorSum, buildTime,
                decorateDegreeId, houseResourceDesc, landlord, landlordPhone, location,
                isList, assortFacilityIds, imageIds, isTopId, payTypeId, "", 0, showLoading, type, repeat, new HouseApi.HouseCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                // Success closes the activity with RESULT_OK, in the same way as every other
                // variant.
                ToastUtil.toastShow(AddToHouseActivity.this, msg);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onNetworkError() {
                // The network error path only shows a toast, and the activity stays open.
                ToastUtil.toastShow(AddToHouseActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure shows the server's message and sends no further requests.
                ToastUtil.toastShow(AddToHouseActivity.this, msg);
            }
        });
    }

    // 写字楼出租
    void AddHouseDetail_B(String title, long areaId, long businessListId, long areaListId,
                          long officeBuildingLevelId, long officeBuildingTypeId,
                          double berryGG, double rental, double estatePrice, int floorNum, int floorSum,
                          String buildTime, long decorateDegreeId, String houseResourceDesc, String landlord, String landlordPhone,
                          String location, String imageIds, long payTypeId, String assortFacilityIds) {
        // Unlike most variants, assortFacilityIds comes after the fixed "" and 0 values in this
        // call.
        HouseApi.getInstance().AddHouse_B(this, 0, types, classify, title, areaId, businessListId, areaListId,
                officeBuildingLevelId, officeBuildingTypeId,
                berryGG, rental, estatePrice, floorNum, floorSum,
                buildTime, decorateDegreeId, houseResourceDesc, landlord, landlordPhone,
                location, isList, imageIds, isTopId, payTypeId, "", 0, assortFacilityIds, showLoading, type
                , repeat, new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        // The server message is shown before the result is set and the activity
                        // finishes.
                        ToastUtil.toastShow(AddToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        // Nothing is reset here, so a later save re-runs the upload and sends this
                        // request again.
                        ToastUtil.toastShow(AddToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The failure message comes from the server, and the activity remains
                        // open.
                        ToastUtil.toastShow(AddToHouseActivity.this, msg);
                    }
                });
    }

    // 厂房出租
    void AddHouseDetail_C(String title, long areaId, long businessListId, long areaListId,
                          double plantAcreage, double acreage,
                          double dormAcreage, double workAcreage,
                          double spaceAcreage, double electricPower,
                          double rental, double estatePrice, String buildTime, String houseResourceDesc,
                          String landlord, String landlordPhone, String location, String assortFacilityIds, String imageIds, long payTypeId) {
        // The factory rental call passes the five area figures and electricPower straight through,
        // with no checks or conversions.
        HouseApi.getInstance().AddHouse_C(this, 0, types, classify, title, areaId, businessListId, areaListId,
                plantAcreage, acreage,
                dormAcreage, workAcreage,
                spaceAcreage, electricPower,
                rental, estatePrice, buildTime, houseResourceDesc,
                landlord, landlordPhone, location,
                isList, assortFacilityIds, imageIds, isTopId, payTypeId, "", 0, showLoading, type, repeat
                , new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        // Success shows the server message, reports RESULT_OK to the caller and
                        // closes.
                        ToastUtil.toastShow(AddToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        // A network error shows the shared network error string and leaves the
                        // activity open.
                        ToastUtil.toastShow(AddToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A rejection shows the server's text, and the user can edit the fields
                        // and save again.
                        ToastUtil.toastShow(AddToHouseActivity.this, msg);
                    }
                });
    }

    // 住宅出售
    void AddHouseDetail_D(String title, long areaId, long businessListId, long areaListId,
                          int roomNum, int hallNum, int toiletNum, int balconyNum, double salePrice,
                          double berryGG, String buildTime, int floorNum, int floorSum, long orientationId, long decorateDegreeId,
                          long propertyId, String houseResourceDesc, String landlord, String landlordPhone, String location, String specialIds,
                          String propertyNo, String idCardNo, long buildingStructureId, String imageIds) {
        // Unlike the rental variants, the residential sale call carries no payTypeId. It adds
        // propertyNo, idCardNo and buildingStructureId before the image ids.
        HouseApi.getInstance().AddHouse_D(this, 0, types, classify, title, areaId, businessListId, areaListId,
                roomNum, hallNum, toiletNum, balconyNum, salePrice,
                berryGG, buildTime, floorNum, floorSum, orientationId,
                decorateDegreeId, propertyId, houseResourceDesc, landlord, landlordPhone, location,
                isList, specialIds, propertyNo, idCardNo, buildingStructureId, imageIds, isTopId, "", 0, showLoading, type, repeat
                , new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        // The caller receives RESULT_OK once the server accepts the sale listing.
                        ToastUtil.toastShow(AddToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        // No request is retried automatically after a network error.
                        ToastUtil.toastShow(AddToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The activity stays open after a rejection, with the server message
                        // shown.
                        ToastUtil.toastShow(AddToHouseActivity.this, msg);
                    }
                });
    }

    // 商铺出售
    void AddHouseDetail_E(String title, long areaId, long businessListId, long areaListId,
                          long shopTypeId, double berryGG,
                          double salePrice, double estatePrice, int floorNum, int floorSum,
                          String buildTime, long decorateDegreeId, String houseResourceDesc, String landlord,
                          String landlordPhone, String location,
                          String assortFacilityIds, String propertyNo, String idCardNo, String imageIds) {
        // The shop sale call drops transferPrice and payTypeId from the shop rental form and adds
        // propertyNo and idCardNo.
        HouseApi.getInstance().AddHouse_E(this, 0, types, classify, title, areaId, businessListId, areaListId,
                shopTypeId, berryGG,
                salePrice, estatePrice, floorNum, floorSum, buildTime,
                decorateDegreeId, houseResourceDesc, landlord, landlordPhone, location,
                isList, assortFacilityIds, propertyNo, idCardNo, imageIds, isTopId, "", 0, showLoading, type, repeat
                , new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        // Success shows the message, sets RESULT_OK and finishes.
                        ToastUtil.toastShow(AddToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        // A network error only shows a toast and leaves all state as it was.
                        ToastUtil.toastShow(AddToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The server's failure message is shown as it arrives.
                        ToastUtil.toastShow(AddToHouseActivity.this, msg);
                    }
                });
    }

    // 写字楼出售
    void AddHouseDetail_F(String title, long areaId, long businessListId, long areaListId,
                          long officeBuildingLevelId, long officeBuildingTypeId, double berryGG, double salePrice,
                          double estatePrice, int floorNum, int floorSum,
                          String buildTime, long decorateDegreeId, String houseResourceDesc, String landlord,
                          String landlordPhone, String location, String propertyNo, String idCardNo,
                          String imageIds, String assortFacilityIds) {
        // As in AddHouseDetail_B, assortFacilityIds is passed after the fixed "" and 0 values.
        HouseApi.getInstance().AddHouse_F(this, 0, types, classify, title, areaId, businessListId, areaListId,
                officeBuildingLevelId, officeBuildingTypeId, berryGG, salePrice,
                estatePrice, floorNum, floorSum,
                buildTime, decorateDegreeId, houseResourceDesc, landlord,
                landlordPhone, location, isList, propertyNo, idCardNo,
                imageIds, isTopId, "", 0, assortFacilityIds, showLoading, type, repeat, new HouseApi.HouseCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                // The server message is shown, RESULT_OK is set and the activity closes.
                ToastUtil.toastShow(AddToHouseActivity.this, msg);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onNetworkError() {
                // A network error leaves the activity and its picked photos in place.
                ToastUtil.toastShow(AddToHouseActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A rejection shows the server message without closing.
                ToastUtil.toastShow(AddToHouseActivity.this, msg);
            }
        });
    }

    // 厂房出售
    void AddHouseDetail_G(String title, long areaId, long businessListId, long areaListId,
                          double plantAcreage, double acreage,
                          double dormAcreage, double workAcreage,
                          double spaceAcreage, double electricPower,
                          double salePrice, double estatePrice,
                          String buildTime, String houseResourceDesc, String landlord,
                          String landlordPhone, String location, String propertyNo, String idCardNo,
                          String assortFacilityIds, String imageIds
    ) {
        // The factory sale call has no payTypeId. It places propertyNo and idCardNo before
        // assortFacilityIds and imageIds.
        HouseApi.getInstance().AddHouse_G(this, 0, types, classify, title, areaId, businessListId, areaListId,
                plantAcreage, acreage,
                dormAcreage, workAcreage,
                spaceAcreage, electricPower,
                salePrice, estatePrice, buildTime,
                houseResourceDesc, landlord, landlordPhone, location,
                isList, propertyNo, idCardNo,
                assortFacilityIds, imageIds, isTopId, "", 0, showLoading, type, repeat, new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        // Success reports RESULT_OK to the caller before finishing.
                        ToastUtil.toastShow(AddToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        // A network error shows the shared error string only.
                        ToastUtil.toastShow(AddToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure shows the server message, and the inputs stay editable for
                        // another attempt.
                        ToastUtil.toastShow(AddToHouseActivity.this, msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order: an empty title stops the save first, then an empty description.
            // Each check shows its own toast and sends nothing.
            case R.id.btn_addhouse_two_save:
                final String strTitle = et_addtohouse_title.getText().toString();
                final String description = et_house_two_description.getText().toString();
                if (TextUtils.isEmpty(strTitle)) {
                    ToastUtil.toastShow(AddToHouseActivity.this, R.string.et_house_add_title);
                } else if (TextUtils.isEmpty(description)) {
                    ToastUtil.toastShow(AddToHouseActivity.this, R.string.et_house_add_description);
                } else {
                    if (resultBitmap.size() > 0) { // 有图片  可以上传
                        // isTop must be read from photoUtil before upLoadImager runs, because the
                        // upload handlers compare each reply's msg.what against it.
                        isTop = photoUtil.getIsTop();
                        upLoadImager(strTitle, description);
                    } else {
                        // With no photos there is no upload, so updateDetail runs at once with the
                        // current picUrls and isTopId.
                        updateDetail(strTitle, description);
                    }
                }
                break;
            case R.id.tv_addhouse_on: // 是
                Drawable addDrawable = ContextCompat.getDrawable(this, R.mipmap.cb_select_n);
                // setCompoundDrawables draws a drawable only within its bounds, so each one gets
                // its intrinsic minimum size first.
                addDrawable.setBounds(0, 0, addDrawable.getMinimumWidth(), addDrawable.getMinimumHeight());
                Drawable add2Drawable = ContextCompat.getDrawable(this, R.mipmap.cb_select_p);
                add2Drawable.setBounds(0, 0, add2Drawable.getMinimumWidth(), add2Drawable.getMinimumHeight());
                // Marks "yes" with the selected mipmap and "no" with the unselected one. Every
                // later request sends isList as 1.
                isList = 1;
                ((TextView) findViewById(R.id.tv_addhouse_on)).setCompoundDrawables(add2Drawable, null, null, null);
                ((TextView) findViewById(R.id.tv_addhouse_off)).setCompoundDrawables(addDrawable, null, null,
                        null);
                break;
            case R.id.tv_addhouse_off:// 否
                Drawable addDrawable1 = ContextCompat.getDrawable(this, R.mipmap.cb_select_n);
                addDrawable1.setBounds(0, 0, addDrawable1.getMinimumWidth(), addDrawable1.getMinimumHeight());
                Drawable add2Drawable1 = ContextCompat.getDrawable(this, R.mipmap.cb_select_p);
                add2Drawable1.setBounds(0, 0, add2Drawable1.getMinimumWidth(), add2Drawable1.getMinimumHeight());
                // The mirror of the "yes" case: isList becomes 0 and the two icons swap.
                isList = 0;
                ((TextView) findViewById(R.id.tv_addhouse_on)).setCompoundDrawables(addDrawable1, null, null,
                        null);
                ((TextView) findViewById(R.id.tv_addhouse_off)).setCompoundDrawables(add2Drawable1,
                        null, null, null);
                break;
            case R.id.btn_head_back:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The cast holds because resultBitmap is always created as an ArrayList or taken from
        // getStringArrayListExtra.
        outState.putStringArrayList("urlList", (ArrayList<String>) resultBitmap);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved paths are appended to the current list rather than replacing it, so a save tap
        // after recreation still uploads them.
        resultBitmap.addAll(savedInstanceState.getStringArrayList("urlList"));
        super.onRestoreInstanceState(savedInstanceState);
    }

}
