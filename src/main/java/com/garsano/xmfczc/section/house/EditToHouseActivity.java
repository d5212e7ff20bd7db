/*
 * Edits an existing listing's title, description, listed state and image set, then sends
 * everything to HouseApi. On save, each path in resultBitmap that contains the url of one of the
 * listing's current images is reused by its id. Only the remaining paths are sent through
 * upLoadImager, whose Handler replies are counted in flag and gathered into imgs. Once every
 * upload has replied successfully, or at once when nothing needs uploading, picUrls holds the
 * comma-joined ids and updateInfo picks one of eight submit methods by types and classify. Each
 * submit method hands the shared fields isList, isTopId, showLoading, type and repeat to HouseApi,
 * and on success returns RESULT_OK and closes the screen.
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
import com.garsano.xmfczc.section.house.entity.Images;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：编辑房源第二页
 */
public class EditToHouseActivity extends BaseActivity implements View.OnClickListener {


    EditText et_edittohouse_title;//标题
    EditText et_house_edit_description;//描述
    /**
     * Together with tv_edithouse_off this forms a two-option choice: the chosen option shows
     * cb_select_p at its left and the other shows cb_select_n, and isList follows the choice.
     */
    TextView tv_edithouse_on;//是否上架（0：否  1：是）
    TextView tv_edithouse_off;//是否上架（0：否  1：是）
    //图片处理
    List<String> resultBitmap = new ArrayList<String>();
    /**
     * Paths found to be already uploaded. They are left out of uploadBitmap.
     */
    List<String> resultRemove = new ArrayList<String>();
    /**
     * The paths of resultBitmap still to upload; resultBitmap itself, shown in the grid, keeps
     * every path for a later save.
     */
    List<String> uploadBitmap = new ArrayList<String>();
    /**
     * Holds the entries of resultRemove that come before the cover; its size adjusts the cover
     * position during upload.
     */
    List<String> resultRemove2 = new ArrayList<String>();
    /**
     * Index into resultBitmap of the cover image. onClick reads it from photoUtil before saving,
     * and upLoadImager shifts it by resultRemove2.size() to find the matching upload.
     */
    int isTop = 0;//默认图片不设置封面
    /**
     * Id of the cover image sent with every submission; empty means none is known yet. It starts
     * from the image marked isFirst == 1, may be replaced by photoUtil.getIsTopId() on save, and
     * is filled from a reused or uploaded image if still empty.
     */
    String isTopId = "";
    /**
     * Upload results in the order their replies arrive, which need not be the order of
     * uploadBitmap.
     */
    List<ImgEntity> imgs = new ArrayList<ImgEntity>();
    /**
     * Comma-joined image ids sent as imageIds: reused ids first, then uploaded ones. The trailing
     * comma is removed just before submission.
     */
    String picUrls = "";

    /**
     * Compared with uploadBitmap.size() to detect that every upload has reported.
     */
    private int flag = 0;//已返回的上传次数
    /**
     * Starts at 1, so a listing with houseResourceId 0 is sent as listed unless the user taps the
     * off option.
     */
    int isList = 1;//是否上架（0：否  1：是）
    /**
     * showLoading, type and repeat are passed unchanged to every HouseApi call; nothing here
     * assigns them again.
     */
    int showLoading = 1;//显示加载
    boolean type = false;
    boolean repeat = false;

    /**
     * Created anew on each upload run and dismissed when the last upload replies.
     */
    ProgressDialog dialog;

    /**
     * Replaced in onCreate by the intent extra "AddHouse". Its fields supply everything updateInfo
     * sends, apart from the form's title and description, the intent values, isList, picUrls and
     * isTopId.
     */
    AddHouseDetail mAddHouse = new AddHouseDetail();//房源详情

    /**
     * Set to the listing's images in initUi. onClick matches resultBitmap paths against their urls
     * so that those images are reused by id instead of uploaded again.
     */
    List<Images> mImages = new ArrayList<Images>();//图片
    int classify = 0;//房屋类别（0:出租 1:出售）
    int types = 0;//房源类型（1:住宅  2:商铺  3:写字楼  4:厂房）

    /**
     * Also chooses the header title in initUi, and is passed to each submit call.
     */
    int perfect = 0;//0：正常上传 1：完善房源

    /**
     * When nonzero, the listing's images are not put into resultBitmap, so on save none of them
     * are matched and none of their ids go into picUrls unless the user adds them again.
     */
    int noImageView = 0;//编辑房源过来无图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_edit_two);

        // A missing "types" extra leaves 0, and updateInfo sends nothing for it because it handles
        // only 1 to 4.
        types = getIntent().getIntExtra("types", 0);
        classify = getIntent().getIntExtra("classify", 0);
        perfect = getIntent().getIntExtra("perfect", 0);
        noImageView = getIntent().getIntExtra("noImageView", 0);
        // The activity needs extras holding a Serializable AddHouseDetail under "AddHouse"; initUi
        // reads its fields right away.
        mAddHouse = (AddHouseDetail) getIntent().getExtras().getSerializable("AddHouse");
        initUi();
    }

    /**
     * Shows whatever list is passed to loading(), and supplies the camera photo path and the cover
     * index and id that are read on save.
     */
    PhotoUtil photoUtil;
    /**
     * Request codes that onActivityResult switches on.
     */
    private static final int TAKE_CAMERA = 1;
    private static final int TAKE_PHOTO = 2;
    /**
     * Count of camera shots added here, passed to photoUtil.setNum after each shot; gallery
     * results leave it unchanged.
     */
    private int num = 0;
    /**
     * Passed to every PhotoUtil constructor as its last argument.
     */
    private static final int allPhoneNum = 9;

    /**
     * Binds the views, restores the listed state and form text from mAddHouse, and fills the image
     * grid. It must run after onCreate has read mAddHouse, perfect and noImageView.
     */
    private void initUi() {
        et_edittohouse_title = (EditText) findViewById(R.id.et_edittohouse_title);
        et_house_edit_description = (EditText) findViewById(R.id.et_house_edit_description);
        tv_edithouse_on = (TextView) findViewById(R.id.tv_edithouse_on);
        tv_edithouse_off = (TextView) findViewById(R.id.tv_edithouse_off);

        findViewById(R.id.btn_head_back).setOnClickListener(this);
        tv_edithouse_on.setOnClickListener(this);
        tv_edithouse_off.setOnClickListener(this);
        findViewById(R.id.btn_edithouse_two_save).setOnClickListener(this);

        if (perfect == 0) {
            ((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_edit));
        } else {
            ((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_perfect));
        }

        // Bounds are set from the minimum size because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, uses the bounds already on the drawable and
        // draws nothing without them.
        Drawable editDrawable = ContextCompat.getDrawable(this, R.mipmap.cb_select_n);
        editDrawable.setBounds(0, 0, editDrawable.getMinimumWidth(), editDrawable.getMinimumHeight());
        Drawable edit2Drawable = ContextCompat.getDrawable(this, R.mipmap.cb_select_p);
        edit2Drawable.setBounds(0, 0, edit2Drawable.getMinimumWidth(), edit2Drawable.getMinimumHeight());

        // Only a listing with a nonzero id restores its listed state here. Otherwise isList keeps
        // its default of 1 and neither option gets an icon until tapped.
        if (mAddHouse.houseResourceId != 0) {
            if (mAddHouse.isList == 1) {
                isList = 1;
                tv_edithouse_on.setCompoundDrawables(edit2Drawable, null, null, null);
                tv_edithouse_off.setCompoundDrawables(editDrawable, null, null, null);
            } else {
                isList = 0;
                tv_edithouse_on.setCompoundDrawables(editDrawable, null, null, null);
                tv_edithouse_off.setCompoundDrawables(edit2Drawable, null, null, null);
            }
        }

        // mImages and mAddHouse.images are the same list object.
        mImages = mAddHouse.images;
        et_edittohouse_title.setText(mAddHouse.title);
        et_house_edit_description.setText(mAddHouse.houseResourceDesc);


        //图片
        if (noImageView == 0) {
            // Urls are added in list order. If several images are marked isFirst == 1, the last
            // one sets the cover id. isTop stays 0 here, so the initial cover comes only from
            // isTopId.
            if (mAddHouse.images.size() > 0) {
                for (Images images : mAddHouse.images) {
                    resultBitmap.add(images.url);
                    if (images.isFirst == 1) {
                        isTopId = String.valueOf(images.imageId);
                    }
                }
                // loading() is called only when there are images to show; the other branches build
                // the same PhotoUtil over an empty resultBitmap.
                photoUtil = new PhotoUtil(this, LayoutInflater.from(this), isTop, isTopId, true,allPhoneNum);
                photoUtil.initPopup();
                photoUtil.loading(resultBitmap);
            } else {
                photoUtil = new PhotoUtil(this, LayoutInflater.from(this), isTop, isTopId, true,allPhoneNum);
                photoUtil.initPopup();
            }
        } else {
            photoUtil = new PhotoUtil(this, LayoutInflater.from(this), isTop, isTopId, true,allPhoneNum);
            photoUtil.initPopup();
        }


    }


    /**
     * Adds a camera shot to the list or swaps in a gallery selection, then redraws the grid
     * through photoUtil.loading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // If photoUtil is gone it is rebuilt, but the shot is not added, since its
                    // path comes only from photoUtil.getPhotoUrl().
                    if (photoUtil == null) {
                        photoUtil = new PhotoUtil(this, LayoutInflater.from(this), isTop, isTopId, true,allPhoneNum);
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
                // Result code 2, not RESULT_OK, carries the gallery pick. The "photos" list
                // replaces the whole selection, camera shots included; clear() empties the old
                // list object before resultBitmap is pointed at the new one.
                if (resultCode == 2 && data.hasExtra("photos")) {
                    resultBitmap.clear();
                    resultBitmap = data.getStringArrayListExtra("photos");
                    photoUtil.loading(resultBitmap);
                }
                break;
            default:
                break;
        }
    }


    /**
     * HandlerLeak is silenced for the anonymous Handler made per upload. The method uploads every
     * path in uploadBitmap at once and calls updateInfo only after the last reply, when all
     * uploads succeeded. It relies on onClick having set isTop, isTopId, resultRemove2 and picUrls
     * and cleared imgs.
     */
    @SuppressLint("HandlerLeak")
    void upLoadImager(final String strTitle, final String description) {

        dialog = new ProgressDialog();
        dialog.createLoadingDialog(this);
        // Reset so that replies from this run are counted from zero.
        flag = 0;

        for (int i = 0; i < uploadBitmap.size(); i++) {
            // The no-argument Handler binds to the calling thread's Looper, which is the main
            // thread when this is called from onClick. handleMessage calls therefore run one at a
            // time, so flag++ and imgs.add need no locking. The index i is passed along with each
            // path.
            ImageUploadUtils.uploadNoteImg(this, i, "/attachment/houseresourceimage-upload", uploadBitmap.get(i), ImageUtils.File2Bitmap(uploadBitmap.get(i)), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Failures count as well as successes, so flag reaching uploadBitmap.size()
                    // means every upload has replied.
                    flag++;

                    if (msg.obj != null) {

                        ImgEntity pictures = (ImgEntity) msg.obj;
                        imgs.add(pictures);
                        if (TextUtils.isEmpty(isTopId)) {
                            // Example: resultBitmap = [old0, new1, old2, new3] with isTop = 3
                            // gives resultRemove2 = [old0, old2] and uploadBitmap = [new1, new3].
                            // Then 3 - 2 = 1, so a reply whose what is 1 supplies the cover id; 1
                            // is new3's position in uploadBitmap.
                            if (isTop > 0) {
                                // When some images were reused, the cover position less the
                                // number of reused entries before it is compared with msg.what; isTop
                                // itself is not changed, so the reduction happens once.
                                if (isTop - resultRemove2.size() == msg.what) {
                                    isTopId = pictures.id;
                                }
                            } else {
                                // With no cover index, the first successful reply to arrive
                                // becomes the cover, which may not be the first path in the list.
                                isTopId = imgs.get(0).id;
                            }
                        }

                        // Runs only when every pending upload has reported and all of them
                        // succeeded. If any upload failed, the dialog is closed and nothing is
                        // submitted.
                        if (flag == uploadBitmap.size() && imgs.size() < flag) {
                            dialog.dismissDialog();
                            // Resetting flag gives a later save a fresh count; picUrls and imgs
                            // are reset by onClick instead.
                            flag = 0;
                        } else if (flag == uploadBitmap.size()) {
                            // Uploaded ids are appended after the reused ids that onClick already
                            // put in picUrls; for example, "11,13," plus ids 20 and 21 gives
                            // "11,13,20,21,".
                            for (int i = 0; i < imgs.size(); i++) {
                                try {
                                    picUrls += imgs.get(i).id + ",";
                                } catch (Exception e) {
                                }
                            }

                            dialog.dismissDialog();
                            // picUrls is never empty here, because this reply itself added an id
                            // to imgs.
                            picUrls = picUrls.substring(0, picUrls.length() - 1);
                            AppLog.greenLog("picUrls--", "picUrls-- <-picUrls-> " + picUrls);

                            AppLog.greenLog("======444=========", isTop + "<--istop-->" + isTopId + "<--istopid-->");

                            // updateInfo reads picUrls and isTopId from the fields, so both must
                            // be final before this call.
                            updateInfo(strTitle, description);
                        }
                    } else {
                        // A failed upload still counts toward flag. If it is the last reply, the
                        // run ends here without submitting; if the last reply is a success
                        // instead, the imgs.size() < flag check above ends the run.
                        ToastUtil.toastShow(EditToHouseActivity.this, R.string.toast_image_failure);
                        if (flag == uploadBitmap.size()) {
                            dialog.dismissDialog();
                            flag = 0;
                        }
                    }
                }
            });
        }

    }

    /**
     * Chooses the HouseApi call from types (1 to 4) and classify (0 for rent, any other value for
     * sale). Any other types value sends nothing and leaves the screen open. Every rent call sends
     * rental and payTypeId; every sale call sends salePrice, propertyNo and idCardNo and no
     * payTypeId.
     */
    void updateInfo(String strTitle, String description) {
        if (types == 1) {
            // Type 1 calls send room, hall, toilet and balcony counts, orientationId and
            // specialIds.
            if (classify == 0) {
                AddHouseDetail(mAddHouse.houseResourceId, strTitle, mAddHouse.areaId, mAddHouse.businessListId,
                        mAddHouse.areaListId, mAddHouse.roomNum, mAddHouse.hallNum, mAddHouse.toiletNum, mAddHouse.balconyNum,
                        mAddHouse.rental, mAddHouse.berryGG, mAddHouse.buildTime, mAddHouse.floorNum, mAddHouse.floorSum, mAddHouse.orientationId, mAddHouse.decorateDegreeId, mAddHouse.rentType,
                        description, mAddHouse.landlord, mAddHouse.landlordPhone, mAddHouse.location, mAddHouse.specialIds, mAddHouse.assortFacilityIds, picUrls,
                        mAddHouse.payTypeId, mAddHouse.uniqueNo, perfect);
            } else {
                // The type 1 sale call also sends propertyId and buildingStructureId and, unlike
                // the rent call, no assortFacilityIds.
                AddHouseDetail_D(mAddHouse.houseResourceId, strTitle, mAddHouse.areaId, mAddHouse.businessListId,
                        mAddHouse.areaListId, mAddHouse.roomNum, mAddHouse.hallNum, mAddHouse.toiletNum, mAddHouse.balconyNum,
                        mAddHouse.salePrice, mAddHouse.berryGG, mAddHouse.buildTime, mAddHouse.floorNum, mAddHouse.floorSum,
                        mAddHouse.orientationId, mAddHouse.decorateDegreeId, mAddHouse.propertyId,
                        description, mAddHouse.landlord, mAddHouse.landlordPhone, mAddHouse.location, mAddHouse.specialIds,
                        mAddHouse.propertyNo, mAddHouse.idCardNo, mAddHouse.buildingStructureId, picUrls, mAddHouse.uniqueNo, perfect);
            }

        } else if (types == 2) {
            if (classify == 0) {
                // Arguments must follow each method's own parameter order; many neighbouring
                // parameters are Strings or longs, so a swap still compiles. The shop rent call
                // also sends transferPrice.
                AddHouseDetail_A(mAddHouse.houseResourceId, strTitle,mAddHouse.areaId,mAddHouse.businessListId,
                        mAddHouse.areaListId,mAddHouse.shopTypeId,mAddHouse.berryGG,mAddHouse.rental,mAddHouse.transferPrice,mAddHouse.estatePrice,
                        mAddHouse.floorNum,mAddHouse.floorSum,mAddHouse.buildTime,
                        mAddHouse.decorateDegreeId,description,mAddHouse.landlord,mAddHouse.landlordPhone,mAddHouse.location,mAddHouse.assortFacilityIds,picUrls,mAddHouse.payTypeId,
                        mAddHouse.uniqueNo,perfect);
            } else {
                AddHouseDetail_E(mAddHouse.houseResourceId, strTitle,mAddHouse.areaId,mAddHouse.businessListId,
                        mAddHouse.areaListId,mAddHouse.shopTypeId,mAddHouse.berryGG,mAddHouse.salePrice,mAddHouse.estatePrice,
                        mAddHouse.floorNum,mAddHouse.floorSum,mAddHouse.buildTime,
                        mAddHouse.decorateDegreeId,description,mAddHouse.landlord,mAddHouse.landlordPhone,mAddHouse.location,mAddHouse.assortFacilityIds,mAddHouse.propertyNo,mAddHouse.idCardNo,picUrls,
                        mAddHouse.uniqueNo,perfect);
            }

        } else if (types == 3) {
            if (classify == 0) {
                // AddHouseDetail_B and AddHouseDetail_F take assortFacilityIds as their last
                // parameter, after perfect.
                AddHouseDetail_B(mAddHouse.houseResourceId, strTitle,mAddHouse.areaId,mAddHouse.businessListId,
                        mAddHouse.areaListId,mAddHouse.officeBuildingLevelId,mAddHouse.officeBuildingTypeId,mAddHouse.berryGG,mAddHouse.rental,mAddHouse.estatePrice,
                        mAddHouse.floorNum,mAddHouse.floorSum,mAddHouse.buildTime,
                        mAddHouse.decorateDegreeId, description,mAddHouse.landlord,mAddHouse.landlordPhone,mAddHouse.location,picUrls,mAddHouse.payTypeId,
                        mAddHouse.uniqueNo,perfect,mAddHouse.assortFacilityIds);
            } else {
                AddHouseDetail_F(mAddHouse.houseResourceId, strTitle,mAddHouse.areaId,mAddHouse.businessListId,
                        mAddHouse.areaListId,mAddHouse.officeBuildingLevelId,mAddHouse.officeBuildingTypeId,mAddHouse.berryGG,mAddHouse.salePrice,mAddHouse.estatePrice,
                        mAddHouse.floorNum,mAddHouse.floorSum,mAddHouse.buildTime,
                        mAddHouse.decorateDegreeId, description,mAddHouse.landlord,mAddHouse.landlordPhone,mAddHouse.location,mAddHouse.propertyNo,mAddHouse.idCardNo,picUrls,
                        mAddHouse.uniqueNo,perfect,mAddHouse.assortFacilityIds);

            }

        } else if (types == 4) {

            if (classify == 0) {
                // Type 4 calls send area figures and electricPower instead of rooms or floors.
                AddHouseDetail_C(mAddHouse.houseResourceId, strTitle,mAddHouse.areaId,mAddHouse.businessListId,
                        mAddHouse.areaListId,mAddHouse.plantAcreage,mAddHouse.acreage,mAddHouse.dormAcreage,
                        mAddHouse.workAcreage,mAddHouse.spaceAcreage,mAddHouse.electricPower,mAddHouse.rental,mAddHouse.estatePrice,
                        mAddHouse.buildTime,description,mAddHouse.landlord,mAddHouse.landlordPhone,mAddHouse.location,mAddHouse.assortFacilityIds,picUrls,mAddHouse.payTypeId,
                        mAddHouse.uniqueNo,perfect);
            } else {
                // AddHouseDetail_G takes assortFacilityIds after idCardNo and before imageIds.
                AddHouseDetail_G(mAddHouse.houseResourceId, strTitle,mAddHouse.areaId,mAddHouse.businessListId,
                        mAddHouse.areaListId,mAddHouse.plantAcreage,mAddHouse.acreage,mAddHouse.dormAcreage,
                        mAddHouse.workAcreage,mAddHouse.spaceAcreage,mAddHouse.electricPower,mAddHouse.salePrice,mAddHouse.estatePrice,
                        mAddHouse.buildTime,description,mAddHouse.landlord,mAddHouse.landlordPhone,mAddHouse.location,mAddHouse.propertyNo,mAddHouse.idCardNo,
                        mAddHouse.assortFacilityIds,picUrls,mAddHouse.uniqueNo,perfect);

            }

        }
    }


    /**
     * 提交添加/编辑房源数据
     *
     * @param houseResourceId 房源id  编辑房源时必填
     * @param title           标题
     * @param location        楼盘
     * @param landlord        房东
     * @param landlordPhone   联系方式
     */
    void AddHouseDetail(long houseResourceId, String title, long areaId, long businessListId, long areaListId,
                        int roomNum, int hallNum, int toiletNum, int balconyNum, double rental, double berryGG, String buildTime,
                        int floorNum, int floorSum,long orientationId, long decorateDegreeId, int rentType, String houseResourceDesc,
                        String landlord, String landlordPhone, String location, String specialIds, String mFacilitiesId, String imageIds,
                        long payTypeId, String uniqueNo, int perfect) {
        // Besides its arguments, the call reads types, classify, isList, isTopId, showLoading,
        // type and repeat from fields. On success the caller receives RESULT_OK and this screen
        // closes. On a network error or failure only a toast appears and the form stays open, so
        // the user can save again.
        HouseApi.getInstance().AddHouse(this, houseResourceId, types, classify, title, areaId, businessListId,
                areaListId, roomNum, hallNum, toiletNum, balconyNum, rental, berryGG, buildTime, floorNum,
                floorSum, orientationId, decorateDegreeId, rentType, houseResourceDesc, landlord,
                landlordPhone, location, isList, specialIds, mFacilitiesId,
                imageIds, isTopId,payTypeId, uniqueNo, perfect, showLoading, type, repeat, new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                        // setResult comes before finish so that the caller's onActivityResult sees
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        ToastUtil.toastShow(EditToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);

                    }
                });
    }


    /**
     * Shop rent submission, with the same callback handling as AddHouseDetail.
     */
    void AddHouseDetail_A(long houseResourceId, String title, long areaId, long businessListId, long areaListId,
                          long shopTypeId, double berryGG, double rental, double transferPrice, double estatePrice, int floorNum, int floorSum, String buildTime,
                          long decorateDegreeId, String houseResourceDesc, String landlord, String landlordPhone, String location, String assortFacilityIds, String imageIds,
                          long payTypeId, String uniqueNo, int perfect) {
        HouseApi.getInstance().AddHouse_A(this, houseResourceId, types, classify, title, areaId, businessListId,
                areaListId, shopTypeId, berryGG, rental, transferPrice, estatePrice, floorNum, floorSum, buildTime, decorateDegreeId,
                houseResourceDesc, landlord, landlordPhone, location, isList, assortFacilityIds, imageIds, isTopId,payTypeId,
                uniqueNo, perfect, showLoading, type, repeat, new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();

                    }

                    @Override
                    public void onNetworkError() {
                        ToastUtil.toastShow(EditToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);

                    }
                });
    }


    /**
     * Office rent submission, with the same callback handling as AddHouseDetail.
     */
    void AddHouseDetail_B(long houseResourceId, String title, long areaId, long businessListId, long areaListId,
                          long officeBuildingLevelId, long officeBuildingTypeId, double berryGG, double rental, double estatePrice,
                          int floorNum, int floorSum, String buildTime, long decorateDegreeId, String houseResourceDesc, String landlord,
                          String landlordPhone, String location, String imageIds,long payTypeId, String uniqueNo, int perfect, String assortFacilityIds) {
        HouseApi.getInstance().AddHouse_B(this, houseResourceId, types, classify, title, areaId, businessListId,
                areaListId, officeBuildingLevelId, officeBuildingTypeId, berryGG, rental, estatePrice,
                floorNum, floorSum, buildTime, decorateDegreeId, houseResourceDesc, landlord,
                landlordPhone, location, isList, imageIds, isTopId,payTypeId,
                uniqueNo, perfect, assortFacilityIds, showLoading, type, repeat, new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        ToastUtil.toastShow(EditToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                    }
                });
    }


    /**
     * Factory rent submission, with the same callback handling as AddHouseDetail.
     */
    void AddHouseDetail_C(long houseResourceId, String title, long areaId, long businessListId, long areaListId,
                          double plantAcreage, double acreage, double dormAcreage, double workAcreage, double spaceAcreage,
                          double electricPower, double rental, double estatePrice,
                          String buildTime, String houseResourceDesc, String landlord, String landlordPhone, String location, String assortFacilityIds, String imageIds,
                          long payTypeId, String uniqueNo, int perfect) {
        HouseApi.getInstance().AddHouse_C(this, houseResourceId, types, classify, title, areaId, businessListId,
                areaListId, plantAcreage, acreage, dormAcreage, workAcreage, spaceAcreage, electricPower, rental, estatePrice,
                buildTime, houseResourceDesc, landlord, landlordPhone, location, isList, assortFacilityIds, imageIds, isTopId,payTypeId,
                uniqueNo, perfect, showLoading, type, repeat, new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        ToastUtil.toastShow(EditToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                    }
                });
    }


    /**
     * Residential sale submission, with the same callback handling as AddHouseDetail; isTopId
     * follows imageIds, and no payTypeId is sent.
     */
    void AddHouseDetail_D(long houseResourceId, String title, long areaId, long businessListId, long areaListId,
                          int roomNum, int hallNum, int toiletNum, int balconyNum, double salePrice, double berryGG, String buildTime,
                          int floorNum, int floorSum, long orientationId, long decorateDegreeId, long propertyId, String houseResourceDesc,
                          String landlord, String landlordPhone, String location, String specialIds, String propertyNo, String idCardNo,
                          long buildingStructureId, String imageIds, String uniqueNo, int perfect) {
        HouseApi.getInstance().AddHouse_D(this, houseResourceId, types, classify, title, areaId, businessListId,
                areaListId, roomNum, hallNum, toiletNum, balconyNum, salePrice, berryGG, buildTime, floorNum,
                floorSum, orientationId, decorateDegreeId, propertyId, houseResourceDesc, landlord,
                landlordPhone, location, isList, specialIds, propertyNo, idCardNo, buildingStructureId,
                imageIds, isTopId, uniqueNo, perfect, showLoading, type, repeat, new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        ToastUtil.toastShow(EditToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                    }
                });
    }


    /**
     * Shop sale submission, with the same callback handling as AddHouseDetail.
     */
    void AddHouseDetail_E(long houseResourceId, String title, long areaId, long businessListId, long areaListId,
                          long shopTypeId, double berryGG, double salePrice, double estatePrice,
                          int floorNum, int floorSum, String buildTime, long decorateDegreeId, String houseResourceDesc, String landlord,
                          String landlordPhone, String location, String assortFacilityIds, String propertyNo, String idCardNo, String imageIds,String uniqueNo, int perfect) {
        HouseApi.getInstance().AddHouse_E(this, houseResourceId, types, classify, title, areaId, businessListId,
                areaListId, shopTypeId, berryGG, salePrice, estatePrice,
                floorNum, floorSum, buildTime, decorateDegreeId, houseResourceDesc, landlord,
                landlordPhone, location, isList, assortFacilityIds, propertyNo, idCardNo, imageIds,isTopId,
                uniqueNo, perfect, showLoading, type, repeat, new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        ToastUtil.toastShow(EditToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                    }
                });

    }


    /**
     * Office sale submission, with the same callback handling as AddHouseDetail.
     */
    void AddHouseDetail_F(long houseResourceId, String title, long areaId, long businessListId, long areaListId,
                          long officeBuildingLevelId, long officeBuildingTypeId, double berryGG, double salePrice, double estatePrice,
                          int floorNum, int floorSum, String buildTime, long decorateDegreeId, String houseResourceDesc, String landlord,
                          String landlordPhone, String location,String propertyNo,String idCardNo, String imageIds, String uniqueNo, int perfect, String assortFacilityIds) {
        HouseApi.getInstance().AddHouse_F(this, houseResourceId, types, classify, title, areaId, businessListId, areaListId, officeBuildingLevelId,
                officeBuildingTypeId, berryGG, salePrice, estatePrice, floorNum, floorSum, buildTime, decorateDegreeId, houseResourceDesc,
                landlord, landlordPhone, location, isList, propertyNo, idCardNo, imageIds,isTopId, uniqueNo, perfect,
                assortFacilityIds, showLoading, type, repeat, new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        ToastUtil.toastShow(EditToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                    }
                });
    }


    /**
     * Factory sale submission, with the same callback handling as AddHouseDetail.
     */
    void AddHouseDetail_G(long houseResourceId, String title, long areaId, long businessListId, long areaListId,
                          double plantAcreage, double acreage, double dormAcreage, double workAcreage, double spaceAcreage,
                          double electricPower, double salePrice, double estatePrice, String buildTime,
                          String houseResourceDesc, String landlord, String landlordPhone, String location, String propertyNo, String idCardNo,
                          String assortFacilityIds, String imageIds, String uniqueNo, int perfect) {
        HouseApi.getInstance().AddHouse_G(this, houseResourceId, types, classify, title, areaId, businessListId,
                areaListId, plantAcreage, acreage, dormAcreage, workAcreage, spaceAcreage, electricPower, salePrice, estatePrice,
                buildTime, houseResourceDesc, landlord, landlordPhone, location, isList, propertyNo, idCardNo,
                assortFacilityIds, imageIds, isTopId, uniqueNo, perfect, showLoading, type, repeat,
                new HouseApi.HouseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        ToastUtil.toastShow(EditToHouseActivity.this, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.toastShow(EditToHouseActivity.this, msg);

                    }
                });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes without setting a result.
            case R.id.btn_head_back://返回
                finish();
                break;
            case R.id.tv_edithouse_on://上架
                // Drawables are loaded fresh on each tap, and the tapped option gets cb_select_p.
                Drawable addDrawable = ContextCompat.getDrawable(this, R.mipmap.cb_select_n);
                addDrawable.setBounds(0, 0, addDrawable.getMinimumWidth(), addDrawable.getMinimumHeight());
                Drawable add2Drawable = ContextCompat.getDrawable(this, R.mipmap.cb_select_p);
                add2Drawable.setBounds(0, 0, add2Drawable.getMinimumWidth(), add2Drawable.getMinimumHeight());
                isList = 1;
                tv_edithouse_on.setCompoundDrawables(add2Drawable, null, null, null);
                tv_edithouse_off.setCompoundDrawables(addDrawable, null, null, null);
                break;
            case R.id.tv_edithouse_off://下架
                Drawable addDrawable1 = ContextCompat.getDrawable(this, R.mipmap.cb_select_n);
                addDrawable1.setBounds(0, 0, addDrawable1.getMinimumWidth(), addDrawable1.getMinimumHeight());
                Drawable add2Drawable1 = ContextCompat.getDrawable(this, R.mipmap.cb_select_p);
                add2Drawable1.setBounds(0, 0, add2Drawable1.getMinimumWidth(), add2Drawable1.getMinimumHeight());
                isList = 0;
                tv_edithouse_on.setCompoundDrawables(addDrawable1, null, null, null);
                tv_edithouse_off.setCompoundDrawables(add2Drawable1, null, null, null);
                break;
            case R.id.btn_edithouse_two_save://保存
                String strTitle = et_edittohouse_title.getText().toString();
                String description = et_house_edit_description.getText().toString();


                // TextUtils.isEmpty rejects only empty text, so a title made of spaces passes.
                if (TextUtils.isEmpty(strTitle)) {
                    ToastUtil.toastShow(this, R.string.et_house_add_title);
                } else if (TextUtils.isEmpty(description)) {
                    ToastUtil.toastShow(this, R.string.et_house_add_description);
                } else {

                    if (resultBitmap.size() > 0) {//有图
                        // State from an earlier save attempt is cleared so that ids are not
                        // appended twice.
                        picUrls = "";
                        imgs.clear();
                        resultRemove.clear();
                        resultRemove2.clear();
                        // isTop is used below as an index into resultBitmap.
                        isTop = photoUtil.getIsTop();
                        isTopId = photoUtil.getIsTopId();

                        AppLog.greenLog("=======000========", isTop + "<--istop-->" + isTopId + "<--istopid-->");
                        //已上传过的图片不再上传，直接记录其id
                        for (int i = 0; i < resultBitmap.size(); i++) {
                            // A path that contains a listing image's url anywhere counts as that
                            // image, so its imageId goes into picUrls and the path is not
                            // uploaded. Every mImages entry whose url the path contains adds its
                            // id.
                            if (mImages != null) {
                                for (int j = 0; j < mImages.size(); j++) {
                                    if (resultBitmap.get(i).indexOf(mImages.get(j).url) != -1) {
                                        resultRemove.add(resultBitmap.get(i));
                                        // Only reused paths before the cover shift its position in
                                        // uploadBitmap; reused paths after it do not.
                                        if (i < isTop) {
                                            resultRemove2.add(resultBitmap.get(i));
                                        }
                                        picUrls += mImages.get(j).imageId + ",";
                                        // A reused cover gives its stored imageId directly, so no
                                        // upload reply needs to set it.
                                        if (isTop == i && TextUtils.isEmpty(isTopId)) {
                                            isTopId = String.valueOf(mImages.get(j).imageId);
                                            AppLog.greenLog("=======111========", isTop + "<--istop-->" + isTopId + "<--istopid-->");
                                        }
                                    }
                                }
                            }
                        }
                        // Copying leaves resultBitmap, and so the grid, intact, while removeAll
                        // drops every path equal to a reused one.
                        uploadBitmap = new ArrayList<String>(resultBitmap);
                        uploadBitmap.removeAll(resultRemove);
                        AppLog.greenLog("=======222========", picUrls + "<--picUrls-->  +  uploadBitmap.size() " + uploadBitmap.size());

                        if (uploadBitmap.size() > 0) {

                            AppLog.greenLog("=======333========", isTop + "<--istop-->" + isTopId + "<--istopid-->");
                            //上传新图片后提交房源信息
                            upLoadImager(strTitle, description);
                        } else {
                            // Here every path was reused, so picUrls holds only reused ids; for
                            // example, "11,13," becomes "11,13".
                            if (picUrls.endsWith(",")) {
                                picUrls = picUrls.substring(0, picUrls.length() - 1);
                            }

                            updateInfo(strTitle, description);
                        }

                    } else {
                        // With no images the listing is sent with picUrls and isTopId as they
                        // currently stand.
                        updateInfo(strTitle, description);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the path list is saved. The cast holds because resultBitmap is always an ArrayList:
        // either the initial one or the one from getStringArrayListExtra.
        outState.putStringArrayList("urlList", (ArrayList<String>) resultBitmap);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Replaces the contents of the current list, keeping the same list object.
        resultBitmap.clear();
        // Android calls this after onCreate, so the saved list replaces the one initUi built from
        // the intent.
        resultBitmap.addAll(savedInstanceState.getStringArrayList("urlList"));
        super.onRestoreInstanceState(savedInstanceState);
    }

}
