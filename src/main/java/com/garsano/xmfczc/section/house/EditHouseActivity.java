/*
 * Loads one property listing, fills an edit form matching its kind and its rent-or-sale deal, lets
 * the user change values through picker screens, then validates the form and passes a rebuilt
 * AddHouseDetail to EditToHouseActivity. onCreate reads the identifiers, types, classify and
 * perfect from the intent. initView binds only the views of the matching form variant, initUi
 * shows that variant's section, and HouseDetail fetches the record, whose success callback runs
 * initData. Each picker reports back through onActivityResult, keyed by the request-code fields,
 * and updates both a label and an id field that the next-step click later reads. When the next
 * screen returns RESULT_OK, this screen finishes with RESULT_OK as well.
 */
package com.garsano.xmfczc.section.house;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.CheckCardId;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.house.choose.AreaActivity;
import com.garsano.xmfczc.section.house.choose.BusinessTypeActivity;
import com.garsano.xmfczc.section.house.choose.CharacteristicActivity;
import com.garsano.xmfczc.section.house.choose.DistrictActivity;
import com.garsano.xmfczc.section.house.choose.FacilitiesActivity;
import com.garsano.xmfczc.section.house.choose.NatureActivity;
import com.garsano.xmfczc.section.house.choose.OfficeLevelActivity;
import com.garsano.xmfczc.section.house.choose.OfficeTypeActivity;
import com.garsano.xmfczc.section.house.choose.OrientationActivity;
import com.garsano.xmfczc.section.house.choose.PayTypeActivity;
import com.garsano.xmfczc.section.house.choose.RenovationActivity;
import com.garsano.xmfczc.section.house.choose.StructureActivity;
import com.garsano.xmfczc.section.house.choose.VillageActivity;
import com.garsano.xmfczc.section.house.entity.AddHouseDetail;
import com.garsano.xmfczc.section.house.entity.AssortList;
import com.garsano.xmfczc.section.house.entity.Specials;

import java.math.BigDecimal;

/**
 * 编辑房源页面
 */
public class EditHouseActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Listing id read from the intent and sent to HouseApi.HouseDetail. The failure callback sets
	 * it back to 0. The object handed to the next screen takes its id from the loaded minfo, not
	 * from this field.
	 */
	long houseResourceId = 0;
	/**
	 * Passed unchanged to HouseApi.HouseDetail together with type and repeat. What these three
	 * values do is decided inside that call, not here.
	 */
	int showLoading = 1;
	boolean type = false;
	boolean repeat = false;
	boolean update = true;
	
	/**
	 * Two option labels for the rent mode. The label that carries the cb_select_p icon is the
	 * current choice, and rentType mirrors it: 0 for tv_edithouse_rent and 1 for
	 * tv_edithouse_rents.
	 */
	TextView tv_edithouse_rent,tv_edithouse_rents;//入租方式
	/**
	 * Unit labels beside the room, hall, toilet and balcony boxes of the residential rent form.
	 * The TextWatchers set up in initView show each label only while its box holds non-blank text.
	 */
	TextView tv_edithouse_room,tv_edithouse_hall,tv_edithouse_wc,tv_edithouse_balcony;
	/**
	 * Unit labels for the residential sale form, driven by their own watchers in the same way as
	 * the rent form's labels.
	 */
	TextView tv_edithouse_d_room,tv_edithouse_d_hall,tv_edithouse_d_wc,tv_edithouse_d_balcony;
	TextView tv_house_edit_type;
	/**
	 * Shows the listing number after a successful load. After a failed load it shows a hint string
	 * instead.
	 */
	TextView tv_house_edit_number;
	LinearLayout layout_house_edit;
	/**
	 * Hint panel that the layout_edit_house_gone row expands and collapses; house_edit_down
	 * carries the matching arrow icon.
	 */
	LinearLayout layout_edit_house_hint;//编辑房源文字
	/**
	 * Extra panel shown by initUi for every sale variant (classify not 0) and left alone for rent
	 * variants.
	 */
	LinearLayout layout_edit_sell;//普转住售价
	/**
	 * Area, district and village form a chain of choices. Picking a higher level in
	 * onActivityResult clears the lower levels' ids and labels, because those depend on the level
	 * above.
	 */
	TextView tv_house_edit_area;//区域
	TextView tv_house_edit_district;//商圈
	TextView tv_house_edit_village;//小区
	EditText et_house_edit_location;//楼栋号门牌号
	/**
	 * Label whose right-hand icon switches between the down and up arrows as the hint panel is
	 * collapsed or expanded.
	 */
	TextView house_edit_down;
	EditText et_house_edit_landlord;//业主姓名
	EditText et_house_edit_phone;//业主电话号
	/**
	 * Sent as propertyNo by every sale branch of the next-step click. The rent branches never read
	 * it.
	 */
	EditText et_house_edit_property;//商品房证号
	/**
	 * Optional for sale listings. When non-empty, it must be 15 or 18 characters long and pass
	 * CheckCardId.IDCardValidate before the next screen opens.
	 */
	EditText et_house_edit_idcard;//客户身份证号
	
	/**
	 * Fields with no letter belong to the residential rent form. Letters a to g each name one
	 * variant: a shop rent, b office rent, c industrial rent, d residential sale, e shop sale, f
	 * office sale, g industrial sale. initView binds only the group that matches types and
	 * classify, so the others stay null. Any code reading them must sit under the same types and
	 * classify checks.
	 */
	EditText house_edit_room,house_edit_hall;//室厅
	EditText house_edit_wc,house_edit_balcony;//卫厅，阳台
	EditText et_house_edit_area,et_house_edit_rent;//面积、租金
	TextView tv_house_edit_orientation;//朝向
	EditText et_house_edit_froolnum,et_house_edit_froolsum;//楼层
	TextView tv_house_edit_renovation;//装修
	EditText et_house_edit_buildtime;//建造时间
	TextView tv_house_edit_paytype;//支付方式
	TextView tv_house_edit_facilities;//配套设施
	TextView tv_house_edit_special;//房屋特色
	
	//商铺
	TextView et_house_edit_a_type;//商铺类型
	/**
	 * In the shop rent form, area, rent and transfer price are required, and the transfer box is
	 * parsed into transferPrice. The estate price box is optional and is sent as 0 when blank.
	 */
	EditText et_house_edit_a_area,et_house_edit_a_rent;//面积、租金
	EditText et_house_edit_a_transfer,et_house_edit_a_money;//转让、售价
	EditText et_house_edit_a_froolnum,et_house_edit_a_froolsum;//楼层
	TextView et_house_edit_a_renovation;//装修
	EditText et_house_edit_a_buildtime;//建造时间
	TextView tv_house_edit_a_paytype;//支付方式
	TextView tv_house_edit_a_facilities;//配套设施
	//写字楼
	EditText et_house_edit_b_area,et_house_edit_b_rent;//面积、租金
	/**
	 * Optional estate price for the office rent form; the next-step click sends 0 when it is left
	 * blank.
	 */
	EditText et_house_edit_b_money;//售价
	EditText et_house_edit_b_froolnum,et_house_edit_b_froolsum;//楼层
	/**
	 * Declared as EditText despite the tv_ prefix. The layout view with this id must therefore be
	 * an EditText, or the cast in initView throws ClassCastException.
	 */
	EditText tv_house_edit_b_buildtime;//建造时间
	TextView tv_house_edit_b_grade;//写字楼等级
	TextView tv_house_edit_b_type;//楼盘类型
	TextView tv_house_edit_b_renovation;//装修
	TextView tv_house_edit_b_paytype;//支付方式
	TextView tv_house_edit_b_facilities;//配套设施
	//厂房
	EditText et_house_edit_c_all,et_house_edit_c_workshop;//总占地、车间
	EditText et_house_edit_c_dormitory,et_house_edit_c_office;//宿舍、办公
	/**
	 * The industrial rent box must be filled; it is parsed with Double.parseDouble into rental.
	 */
	EditText et_house_edit_c_open,et_house_edit_c_rent;//露天堆场、租金
	/**
	 * Electric power is required for both industrial forms and is parsed as a double, so a value
	 * such as 315.5 is kept with its fraction.
	 */
	EditText et_house_edit_c_money,et_house_edit_c_power;//售价、电
	EditText tv_house_edit_c_buildtime;//建造时间
	TextView tv_house_edit_c_paytype;//支付方式
	TextView tv_house_edit_c_facilities;//配套设施
	
	//普转卖
	EditText house_edit_d_room,house_edit_d_hall;//室厅
	/**
	 * The residential sale form requires all four room counts, area, sale price, orientation, both
	 * floor values and renovation. Structure, property nature and characteristics are optional.
	 */
	EditText house_edit_d_wc,house_edit_d_balcony;//卫厅，阳台
	EditText et_house_edit_d_area,et_house_edit_d_sell;//面积、售价
	TextView tv_house_edit_d_orientation;//朝向
	EditText et_house_edit_d_froolnum,et_house_edit_d_froolsum;//楼层
	TextView tv_house_edit_d_renovation;//装修现状
	TextView tv_house_edit_d_nature;//产权性质
	EditText et_house_edit_d_buildtime;//建造时间
	TextView tv_house_edit_d_structure;//建筑结构
	TextView tv_house_edit_d_special;//房屋特色
	//商转卖
	TextView tv_house_edit_e_type;//商铺类型
	/**
	 * Shop sale form: e_sell is parsed into salePrice and is required. e_money goes into
	 * estatePrice and is optional.
	 */
	EditText et_house_edit_e_area;//面积
	EditText et_house_edit_e_sell;//售价
	EditText et_house_edit_e_money;//售价
	EditText et_house_edit_e_froolnum,et_house_edit_e_froolsum;//楼层
	TextView tv_house_edit_e_renovation;//装修
	EditText et_house_edit_e_buildtime;//建造时间
	TextView tv_house_edit_e_facilities;//配套设施
	//商转写
	EditText et_house_edit_f_area;//面积
	/**
	 * Office sale form: the grade label and the sale price are required. The building-type label
	 * is loaded and can be picked, but it is not validated.
	 */
	EditText et_house_edit_f_sell;//售价
	EditText et_house_edit_f_money;//售价
	EditText et_house_edit_f_froolnum,et_house_edit_f_froolsum;//楼层
	EditText et_house_edit_f_buildtime;//建造时间
	TextView tv_house_edit_f_grade;//写字楼等级
	TextView tv_house_edit_f_type;//楼盘类型
	TextView tv_house_edit_f_renovation;//装修
	TextView tv_house_edit_f_facilities;//配套设施
	//商转厂
	EditText et_house_edit_g_all;//总占地
	EditText et_house_edit_g_workshop;//车间
	EditText et_house_edit_g_dormitory;//宿舍
	EditText et_house_edit_g_office;//办公
	EditText et_house_edit_g_open;//露天
	EditText et_house_edit_g_sell;//售价
	EditText et_house_edit_g_money;//总价
	EditText et_house_edit_g_power;//电
	EditText et_house_edit_g_buildtime;//建造时间
	TextView tv_house_edit_g_facilities;//配套设施
	
	/**
	 * Request codes passed to startActivityForResult, one per picker row. onActivityResult
	 * compares requestCode against each in turn to decide which label and id field to update. The
	 * values must stay distinct; if two codes were equal, only the first matching branch of the
	 * if-else chain would ever run.
	 */
	int edithouse_area=1110, house_edit_district=1111, house_edit_village=1112;
	int house_edit_orientation=1113, house_edit_renovation=1115, house_edit_facilities=1116, house_edit_special=1117;
	int house_edit_a_type=1118, house_edit_a_renovation=1119, house_edit_a_facilities=1120, house_edit_b_grade=1121;
	int house_edit_b_type=1122, house_edit_b_renovation=1123, house_edit_c_facilities=1125, house_edit_d_orientation=1126;
	int house_edit_d_renovation=1127, house_edit_d_nature=1128, house_edit_d_structure=1129, house_edit_d_special=1130;
	int house_edit_e_type=1131, house_edit_e_renovation=1132, house_edit_e_facilities=1133, house_edit_f_grade=1135;
	/**
	 * house_edit_back is the request code used for EditToHouseActivity. A RESULT_OK from that
	 * screen makes this activity return RESULT_OK and finish.
	 */
	int house_edit_f_type=1136, house_edit_f_renovation=1137, house_edit_g_facilities=1139, house_edit_back=2729;
	/**
	 * Four pay-type request codes, one per rent form. All four write the same payTypeId field but
	 * update different labels.
	 */
	int edithouse_paytype=1140, edithouse_a_paytype=1141, edithouse_b_paytype=1142, edithouse_c_paytype=1143;
	int house_edit_b_facilities=1145, house_edit_f_facilities=1146;
	
	/**
	 * Listing number from the intent. It is sent to HouseApi.HouseDetail and copied into the
	 * object handed to the next screen. It is null when the extra is absent, since getStringExtra
	 * returns null for a missing key.
	 */
	String uniqueNo ;//编号
	/**
	 * Selects which view group initView binds and which section initUi shows. A value outside 1 to
	 * 4, including the default 0, binds no variant and shows no section.
	 */
	int types;//类型 1居住，2商业，3写字楼，4工业地产
	/**
	 * Only 0 selects a rent form. Any other value selects the sale form of the same kind.
	 */
	int classify;//0租，其他售
	/**
	 * Set from the loaded record, where any nonzero value becomes 1, and by the two rent-mode
	 * labels. Only the residential rent branch of the next-step click sends it.
	 */
	int rentType = 0;//0整租 1合租
	/**
	 * Read from the intent, 0 when absent. It chooses the title text, decides whether a load
	 * failure is toasted, and is forwarded to the next screen unchanged.
	 */
	int perfect;
	
	/**
	 * An id of 0 means nothing has been chosen yet. The district picker refuses to open while
	 * areaId is 0. The village result handler reads a businessListId of 0 as "district not chosen"
	 * and takes area and district from the village picker instead.
	 */
	long areaId,businessListId,areaListId;//area（区域）,business（商圈）,village（小区）Id
	/**
	 * One field per attribute, shared by all variants. Because only one variant is on screen,
	 * decorateDegreeId, for example, is written by whichever renovation picker belongs to that
	 * variant.
	 */
	long orientationId,decorateDegreeId,shopTypeId,payTypeId;//朝向，装修，商铺类型,租金方式Id
	long officeBuildingTypeId,officeBuildingLevelId,buildingStructureId,propertyId;//写字楼类型和等级，建筑结构,房产性质Id
	/**
	 * Comma-joined display names. initData builds them from the loaded lists, the pickers receive
	 * the current string, and a picker result replaces the whole string.
	 */
	String mFacilities = "",mCharacteristic = "";//配套设施，房屋特色
	/**
	 * Comma-joined ids, in the same order as the names. The next-step click sends them as
	 * assortFacilityIds and specialIds.
	 */
	String mFacilitiesId = "",mCharacteristicId = "";//配套设施id，房屋特色id
	/**
	 * Starts as an empty AddHouseDetail and is replaced on a successful load. The next-step click
	 * copies title, description, list flag, images and houseResourceId from it, so after a failed
	 * load these come from the empty object.
	 */
	AddHouseDetail minfo = new AddHouseDetail();
	/**
	 * Stays 0 unless the detail load fails, in which case onFailure sets it to 19. It is forwarded
	 * to the next screen as the noImageView extra.
	 */
	int noImageView = 0;
	/**
	 * The extras default to 0 when missing. They must be read before initView, because its
	 * bindings branch on types and classify.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_edit);
		houseResourceId = getIntent().getLongExtra("houseResourceId", 0);
		types = getIntent().getIntExtra("types", 0);
		classify = getIntent().getIntExtra("classify", 0);
		uniqueNo = getIntent().getStringExtra("uniqueNo");
		perfect = getIntent().getIntExtra("perfect", 0);
		
		// The order matters: initView binds the views, initUi shows the right section, and only
		// then does HouseDetail start the load. Its success callback writes into the views
		// initView bound, so loading first could hit null fields.
		initView();
		initUi();
		HouseDetail(perfect);
	}
	
	/***
	 * 房源详情
	 */
	void HouseDetail(int perfect){
		// Requests the listing by id and number. On success the record is stored and shown. A
		// network error only shows a toast, so the form stays empty and every id stays 0 until the
		// user picks values.
		HouseApi.getInstance().HouseDetail(this, houseResourceId, uniqueNo, perfect, showLoading, type, repeat, new HouseApi.HouseDetailCallback() {
			@Override
			public void onSuccess(int code, AddHouseDetail info) {
				// The record must be kept in minfo, because the next-step click copies fields from
				// it that the form never edits.
				minfo = info;
				initData(info);
			}
			
			@Override
			public void onNetworkError() {
				// No state changes on a network error: houseResourceId and noImageView keep their
				// current values, unlike in onFailure.
				ToastUtil.toastShow(getApplicationContext(), R.string.net_error);
			}
			
			@Override
			public void onFailure(int code, String msg) {
				// A server-side failure clears the listing id, sets the noImageView marker for the
				// next screen and puts a hint in the number label. The toast appears only when
				// perfect is 0. perfect here is the method parameter captured by the callback,
				// which equals the field when called from onCreate.
				houseResourceId = 0;
				noImageView = 19;
				tv_house_edit_number.setHint(getResources().getString(R.string.et_house_add_number));
				if (perfect == 0) {
					ToastUtil.toastShow(getApplicationContext(), msg);
				}
			}
		});
		
	}
	
	/**
	 * 给房源赋值
	 */
	void initData(AddHouseDetail info){
		// Copies the location ids first, so the district picker and the next-step click work with
		// the loaded values even if the user never reopens those pickers. It then branches on
		// classify and types, and each branch writes only views that initView bound for the same
		// pair. The two sets of checks must therefore stay in step.
		areaId = info.areaId;
		businessListId = info.businessListId;
		areaListId = info.areaListId;
		tv_house_edit_area.setText(info.areaName);
		// The loaded number is shown here, while the next-step click still sends the uniqueNo read
		// from the intent.
		tv_house_edit_number.setText(info.uniqueNo);
		tv_house_edit_district.setText(info.businessName);
		tv_house_edit_village.setText(info.areaListName);
		et_house_edit_location.setText(info.location);
		et_house_edit_landlord.setText(info.landlord);
		et_house_edit_phone.setText(info.landlordPhone);
		// Rent branch. payTypeId is copied once for all four kinds, because every rent form has a
		// pay-type picker that writes this same field.
		if (classify == 0) {
			payTypeId = info.payTypeId;
			if (types == 1) {
				orientationId = info.orientationId;
				decorateDegreeId = info.decorateDegreeId;
				buildingStructureId = info.buildingStructureId;
				// Integer counts are turned into text by concatenating an empty string, so 3
				// becomes "3". Each setText also fires the TextWatcher added in initView, which
				// makes the unit label visible.
				house_edit_room.setText(info.roomNum+"");
				house_edit_hall.setText(info.hallNum+"");
				house_edit_wc.setText(info.toiletNum+"");
				house_edit_balcony.setText(info.balconyNum+"");
				// plain(double) prints whole values without a trailing ".0" and never in
				// exponent form. For example, 120.0 prints "120" and 1.0E7 prints "10000000",
				// where plain double concatenation would give "120.0" and "1.0E7". A value such as
				// 85.5 prints "85.5".
				et_house_edit_area.setText(plain(info.berryGG));
				et_house_edit_rent.setText(plain(info.rental));
				tv_house_edit_orientation.setText(info.orientationName);
				// Floors are whole numbers shown with plain concatenation. For example, floorNum 5
				// and floorSum 18 display as "5" and "18".
				et_house_edit_froolnum.setText(info.floorNum+"");
				et_house_edit_froolsum.setText(info.floorSum+"");
				tv_house_edit_renovation.setText(info.degreeName);
				et_house_edit_buildtime.setText(info.buildTime);
				tv_house_edit_paytype.setText(info.payTypeName);
				// Joins the facility names and ids with commas, then drops the final comma. For
				// example, names A and B with ids 3 and 7 give "A,B," and "3,7,", which become
				// "A,B" and "3,7". The size check keeps substring off an empty string, where
				// length() - 1 would be -1 and throw.
				if (info.assortList.size() > 0) {
					for (AssortList assort : info.assortList) {
						mFacilities = mFacilities+assort.facilityName+",";
						mFacilitiesId = mFacilitiesId+assort.assortFacilityId+",";
					}
					mFacilities = mFacilities.substring(0,mFacilities.length() - 1);
					mFacilitiesId = mFacilitiesId.substring(0,mFacilitiesId.length() - 1);
					tv_house_edit_facilities.setText(mFacilities);
				}
				// Characteristics are joined the same way into mCharacteristic and
				// mCharacteristicId. Only the residential forms show this row.
				if (info.specials.size() > 0) {
					for  (Specials special : info.specials) {
						mCharacteristic = mCharacteristic+special.specialName+",";
						mCharacteristicId = mCharacteristicId+special.specialId+",";
					}
					mCharacteristic = mCharacteristic.substring(0,mCharacteristic.length() - 1);
					mCharacteristicId = mCharacteristicId.substring(0,mCharacteristicId.length() - 1);
					tv_house_edit_special.setText(mCharacteristic);
				}
				// setCompoundDrawables draws with a drawable's current bounds, so each icon is
				// given bounds from its minimum size first. Without that, the icon would have
				// empty bounds and not appear. cb_select_p marks the chosen option and cb_select_n
				// the other.
				Drawable edit_drawable = ContextCompat.getDrawable(this, R.mipmap.cb_select_n);
				edit_drawable.setBounds(0, 0, edit_drawable.getMinimumWidth(), edit_drawable.getMinimumHeight());
				Drawable edit2_drawable = ContextCompat.getDrawable(this, R.mipmap.cb_select_p);
				edit2_drawable.setBounds(0, 0, edit2_drawable.getMinimumWidth(), edit2_drawable.getMinimumHeight());
				// rentType 0 selects tv_edithouse_rent. Any other loaded value selects
				// tv_edithouse_rents and is stored as 1.
				if (info.rentType == 0) {
					rentType = 0;
					tv_edithouse_rent.setCompoundDrawables(edit2_drawable, null, null, null);
					tv_edithouse_rents.setCompoundDrawables(edit_drawable, null, null, null);
				}else{
					rentType = 1;
					tv_edithouse_rent.setCompoundDrawables(edit_drawable, null, null, null);
					tv_edithouse_rents.setCompoundDrawables(edit2_drawable, null, null, null);
				}
			}else if (types == 2) {
				// Shop rent loads the shop-type and renovation ids. Its transfer and estate prices
				// go through plain, so 50000.0 shows as "50000".
				shopTypeId = info.shopTypeId;
				decorateDegreeId = info.decorateDegreeId;
				et_house_edit_a_type.setText(info.shopTypeName);
				et_house_edit_a_area.setText(plain(info.berryGG));
				et_house_edit_a_rent.setText(plain(info.rental));
				et_house_edit_a_transfer.setText(plain(info.transferPrice));
				et_house_edit_a_money.setText(plain(info.estatePrice));
				et_house_edit_a_froolnum.setText(info.floorNum+"");
				et_house_edit_a_froolsum.setText(info.floorSum+"");
				et_house_edit_a_renovation.setText(info.degreeName);
				et_house_edit_a_buildtime.setText(info.buildTime);
				tv_house_edit_a_paytype.setText(info.payTypeName);
				// Builds the comma-joined facilities for the shop rent form in the same way as
				// above.
				if (info.assortList.size() > 0) {
					for (AssortList assort : info.assortList) {
						mFacilities = mFacilities+assort.facilityName+",";
						mFacilitiesId = mFacilitiesId+assort.assortFacilityId+",";
					}
					mFacilities = mFacilities.substring(0,mFacilities.length() - 1);
					mFacilitiesId = mFacilitiesId.substring(0,mFacilitiesId.length() - 1);
					tv_house_edit_a_facilities.setText(mFacilities);
				}
			}else if (types == 3) {
				// Office rent loads the renovation, building-type and building-level ids. Both
				// picker labels are filled from the record's names.
				decorateDegreeId = info.decorateDegreeId;
				officeBuildingTypeId = info.officeBuildingTypeId;
				officeBuildingLevelId = info.officeBuildingLevelId;
				tv_house_edit_b_grade.setText(info.offBuildLevelName);
				tv_house_edit_b_type.setText(info.offBuildTypeName);
				et_house_edit_b_area.setText(plain(info.berryGG));
				et_house_edit_b_rent.setText(plain(info.rental));
				et_house_edit_b_money.setText(plain(info.estatePrice));
				et_house_edit_b_froolnum.setText(info.floorNum+"");
				et_house_edit_b_froolsum.setText(info.floorSum+"");
				tv_house_edit_b_renovation.setText(info.degreeName);
				tv_house_edit_b_buildtime.setText(info.buildTime);
				tv_house_edit_b_paytype.setText(info.payTypeName);
				// Builds the comma-joined facilities for the office rent form.
				if (info.assortList.size() > 0) {
					for (AssortList assort : info.assortList) {
						mFacilities = mFacilities+assort.facilityName+",";
						mFacilitiesId = mFacilitiesId+assort.assortFacilityId+",";
					}
					mFacilities = mFacilities.substring(0,mFacilities.length() - 1);
					mFacilitiesId = mFacilitiesId.substring(0,mFacilitiesId.length() - 1);
					tv_house_edit_b_facilities.setText(mFacilities);
				}
			}else if (types == 4) {
				// Industrial rent loads no picker ids; only the pay type, copied above, and the
				// facilities apply. All five areas, rent, estate price and power go through plain.
				// For example, 1200.0 shows as "1200".
				et_house_edit_c_all.setText(plain(info.plantAcreage));
				et_house_edit_c_workshop.setText(plain(info.acreage));
				et_house_edit_c_dormitory.setText(plain(info.dormAcreage));
				et_house_edit_c_office.setText(plain(info.workAcreage));
				et_house_edit_c_open.setText(plain(info.spaceAcreage));
				et_house_edit_c_rent.setText(plain(info.rental));
				et_house_edit_c_money.setText(plain(info.estatePrice));
				et_house_edit_c_power.setText(plain(info.electricPower));
				tv_house_edit_c_buildtime.setText(info.buildTime);
				tv_house_edit_c_paytype.setText(info.payTypeName);
				// Builds the comma-joined facilities for the industrial rent form.
				if (info.assortList.size() > 0) {
					for (AssortList assort : info.assortList) {
						mFacilities = mFacilities+assort.facilityName+",";
						mFacilitiesId = mFacilitiesId+assort.assortFacilityId+",";
					}
					mFacilities = mFacilities.substring(0,mFacilities.length() - 1);
					mFacilitiesId = mFacilitiesId.substring(0,mFacilitiesId.length() - 1);
					tv_house_edit_c_facilities.setText(mFacilities);
				}
			}
		}else{
			// Sale branch. Property number and ID card are filled for every sale kind, since
			// initView binds both boxes whatever the variant. No pay type is loaded here.
			et_house_edit_property.setText(info.propertyNo);
			et_house_edit_idcard.setText(info.idCardNo);
			if (types == 1) {
				orientationId = info.orientationId;
				decorateDegreeId = info.decorateDegreeId;
				buildingStructureId = info.buildingStructureId;
				// propertyId is loaded only for residential sale, matching the nature picker on
				// that form.
				propertyId = info.propertyId;
				house_edit_d_room.setText(info.roomNum+"");
				house_edit_d_hall.setText(info.hallNum+"");
				house_edit_d_wc.setText(info.toiletNum+"");
				house_edit_d_balcony.setText(info.balconyNum+"");
				et_house_edit_d_area.setText(plain(info.berryGG));
				// Residential sale shows salePrice rather than rental. plain prints 1500000.0 as
				// "1500000".
				et_house_edit_d_sell.setText(plain(info.salePrice));
				tv_house_edit_d_orientation.setText(info.orientationName);
				et_house_edit_d_froolnum.setText(info.floorNum+"");
				et_house_edit_d_froolsum.setText(info.floorSum+"");
				tv_house_edit_d_renovation.setText(info.degreeName);
				tv_house_edit_d_nature.setText(info.propertyName);
				et_house_edit_d_buildtime.setText(info.buildTime);
				tv_house_edit_d_structure.setText(info.structureName);
				// Characteristics are joined for the residential sale form in the same
				// trailing-comma-then-trim way.
				if (info.specials.size() > 0) {
					for  (Specials special : info.specials) {
						mCharacteristic = mCharacteristic+special.specialName+",";
						mCharacteristicId = mCharacteristicId+special.specialId+",";
					}
					mCharacteristic = mCharacteristic.substring(0,mCharacteristic.length() - 1);
					mCharacteristicId = mCharacteristicId.substring(0,mCharacteristicId.length() - 1);
					tv_house_edit_d_special.setText(mCharacteristic);
				}
			}else if (types == 2) {
				// Shop sale loads the shop-type and renovation ids. Its section has no pay-type
				// row.
				shopTypeId = info.shopTypeId;
				decorateDegreeId = info.decorateDegreeId;
				tv_house_edit_e_type.setText(info.shopTypeName);
				et_house_edit_e_area.setText(plain(info.berryGG));
				// salePrice goes to the required e_sell box and estatePrice to the optional
				// e_money box.
				et_house_edit_e_sell.setText(plain(info.salePrice));
				et_house_edit_e_money.setText(plain(info.estatePrice));
				et_house_edit_e_froolnum.setText(info.floorNum+"");
				et_house_edit_e_froolsum.setText(info.floorSum+"");
				tv_house_edit_e_renovation.setText(info.degreeName);
				et_house_edit_e_buildtime.setText(info.buildTime);
				// Builds the comma-joined facilities for the shop sale form.
				if (info.assortList.size() > 0) {
					for (AssortList assort : info.assortList) {
						mFacilities = mFacilities+assort.facilityName+",";
						mFacilitiesId = mFacilitiesId+assort.assortFacilityId+",";
					}
					mFacilities = mFacilities.substring(0,mFacilities.length() - 1);
					mFacilitiesId = mFacilitiesId.substring(0,mFacilitiesId.length() - 1);
					tv_house_edit_e_facilities.setText(mFacilities);
				}
			}else if (types == 3) {
				// Office sale loads the same three ids as office rent and fills the f labels.
				decorateDegreeId = info.decorateDegreeId;
				officeBuildingTypeId = info.officeBuildingTypeId;
				officeBuildingLevelId = info.officeBuildingLevelId;
				tv_house_edit_f_grade.setText(info.offBuildLevelName);
				tv_house_edit_f_type.setText(info.offBuildTypeName);
				et_house_edit_f_area.setText(plain(info.berryGG));
				et_house_edit_f_sell.setText(plain(info.salePrice));
				et_house_edit_f_money.setText(plain(info.estatePrice));
				et_house_edit_f_froolnum.setText(info.floorNum+"");
				et_house_edit_f_froolsum.setText(info.floorSum+"");
				tv_house_edit_f_renovation.setText(info.degreeName);
				et_house_edit_f_buildtime.setText(info.buildTime);
				// Builds the comma-joined facilities for the office sale form.
				if (info.assortList.size() > 0) {
					for (AssortList assort : info.assortList) {
						mFacilities = mFacilities+assort.facilityName+",";
						mFacilitiesId = mFacilitiesId+assort.assortFacilityId+",";
					}
					mFacilities = mFacilities.substring(0,mFacilities.length() - 1);
					mFacilitiesId = mFacilitiesId.substring(0,mFacilitiesId.length() - 1);
					tv_house_edit_f_facilities.setText(mFacilities);
				}
			}else if (types == 4) {
				// Industrial sale fills the same area boxes as industrial rent, with salePrice in
				// place of rental.
				et_house_edit_g_all.setText(plain(info.plantAcreage));
				et_house_edit_g_workshop.setText(plain(info.acreage));
				et_house_edit_g_dormitory.setText(plain(info.dormAcreage));
				et_house_edit_g_office.setText(plain(info.workAcreage));
				et_house_edit_g_open.setText(plain(info.spaceAcreage));
				et_house_edit_g_sell.setText(plain(info.salePrice));
				et_house_edit_g_money.setText(plain(info.estatePrice));
				et_house_edit_g_power.setText(plain(info.electricPower));
				et_house_edit_g_buildtime.setText(info.buildTime);
				// Builds the comma-joined facilities for the industrial sale form.
				if (info.assortList.size() > 0) {
					for (AssortList assort : info.assortList) {
						mFacilities = mFacilities+assort.facilityName+",";
						mFacilitiesId = mFacilitiesId+assort.assortFacilityId+",";
					}
					mFacilities = mFacilities.substring(0,mFacilities.length() - 1);
					mFacilitiesId = mFacilitiesId.substring(0,mFacilitiesId.length() - 1);
					tv_house_edit_g_facilities.setText(mFacilities);
				}
			}
		}
	}
	
	/**
	 * BigDecimal.valueOf goes through Double.toString's shortest decimal form, so 0.1 stays "0.1"
	 * rather than the long binary expansion. A zero value, including -0.0, returns "0" directly,
	 * whatever scale stripTrailingZeros would keep. NaN or an infinity makes BigDecimal.valueOf
	 * throw NumberFormatException.
	 */
	private String plain(double value) {
		BigDecimal d = BigDecimal.valueOf(value);
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}
	
	/**
	 * Binds the views shared by all variants and the rent-mode labels, sets the type label, and
	 * then binds only the group for the current types and classify. Finally it registers this
	 * activity as the click listener of every picker row in the layout.
	 */
	private void initView() {
		tv_edithouse_rent = (TextView) findViewById(R.id.tv_edithouse_rent);
		tv_edithouse_rents = (TextView) findViewById(R.id.tv_edithouse_rents);
		// The rent-mode labels get listeners in every variant. Their sections are hidden except in
		// the residential rent form, so taps only arrive there.
		tv_edithouse_rent.setOnClickListener(this);
		tv_edithouse_rents.setOnClickListener(this);
		tv_house_edit_number = (TextView) findViewById(R.id.tv_house_edit_number);
		layout_house_edit = (LinearLayout) findViewById(R.id.layout_house_edit);
		layout_edit_house_hint = (LinearLayout) findViewById(R.id.layout_edit_house_hint);
		layout_edit_sell = (LinearLayout) findViewById(R.id.layout_edit_sell);
		tv_house_edit_type = (TextView) findViewById(R.id.tv_house_edit_type);
		tv_house_edit_area = (TextView) findViewById(R.id.tv_house_edit_area);
		tv_house_edit_district = (TextView) findViewById(R.id.tv_house_edit_district);
		tv_house_edit_village = (TextView) findViewById(R.id.tv_house_edit_village);
		house_edit_down = (TextView) findViewById(R.id.house_edit_down);
		et_house_edit_location = (EditText) findViewById(R.id.et_house_edit_location);
		et_house_edit_landlord = (EditText) findViewById(R.id.et_house_edit_landlord);
		et_house_edit_phone = (EditText) findViewById(R.id.et_house_edit_phone);
		et_house_edit_property = (EditText) findViewById(R.id.et_house_edit_property);
		// Both sale-only boxes are bound unconditionally. initData and the sale branches of the
		// next-step click can therefore use them without extra checks.
		et_house_edit_idcard = (EditText) findViewById(R.id.et_house_edit_idcard);
		
		// Each kind writes its tab name into tv_house_edit_type before binding its rent or sale
		// group.
		if (types == 1) {
			tv_house_edit_type.setText(getResources().getString(R.string.tv_residential_tab));
			if (classify == 0) {//居住 租
				house_edit_room = (EditText) findViewById(R.id.house_edit_room);//室厅
				house_edit_hall = (EditText) findViewById(R.id.house_edit_hall);
				house_edit_wc = (EditText) findViewById(R.id.house_edit_wc);//卫厅，阳台
				house_edit_balcony = (EditText) findViewById(R.id.house_edit_balcony);
				et_house_edit_area = (EditText) findViewById(R.id.et_house_edit_area);//面积,租金
				et_house_edit_rent = (EditText) findViewById(R.id.et_house_edit_rent);
				et_house_edit_froolnum = (EditText) findViewById(R.id.et_house_edit_froolnum);//楼层
				et_house_edit_froolsum = (EditText) findViewById(R.id.et_house_edit_froolsum);
				et_house_edit_buildtime = (EditText) findViewById(R.id.et_house_edit_buildtime);
				tv_house_edit_orientation = (TextView) findViewById(R.id.tv_house_edit_orientation);
				tv_house_edit_renovation = (TextView) findViewById(R.id.tv_house_edit_renovation);
				tv_house_edit_facilities = (TextView) findViewById(R.id.tv_house_edit_facilities);
				tv_house_edit_special = (TextView) findViewById(R.id.tv_house_edit_special);
				tv_house_edit_paytype = (TextView) findViewById(R.id.tv_house_edit_paytype);
				tv_edithouse_room = (TextView) findViewById(R.id.tv_edithouse_room);
				tv_edithouse_hall = (TextView) findViewById(R.id.tv_edithouse_hall);
				tv_edithouse_wc = (TextView) findViewById(R.id.tv_edithouse_wc);
				tv_edithouse_balcony = (TextView) findViewById(R.id.tv_edithouse_balcony);
				
				// Reads the box rather than s and trims it, so "2" shows the unit label while ""
				// or "  " hides it. The watcher also fires for the setText calls in initData, so
				// loaded values show their labels without typing.
				house_edit_room.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String room = house_edit_room.getText().toString().trim();
						if(!TextUtils.isEmpty(room))
							tv_edithouse_room.setVisibility(View.VISIBLE);
						else
							tv_edithouse_room.setVisibility(View.GONE);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
					@Override
					public void afterTextChanged(Editable s) {}
				});
				// Hall box: same show-when-non-blank rule for its own unit label.
				house_edit_hall.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String room = house_edit_hall.getText().toString().trim();
						if(!TextUtils.isEmpty(room))
							tv_edithouse_hall.setVisibility(View.VISIBLE);
						else
							tv_edithouse_hall.setVisibility(View.GONE);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
					@Override
					public void afterTextChanged(Editable s) {}
				});
				// Toilet box: same rule for its unit label.
				house_edit_wc.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String room = house_edit_wc.getText().toString().trim();
						if(!TextUtils.isEmpty(room))
							tv_edithouse_wc.setVisibility(View.VISIBLE);
						else
							tv_edithouse_wc.setVisibility(View.GONE);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
					@Override
					public void afterTextChanged(Editable s) {}
				});
				// Balcony box: same rule, completing the four room-count labels of the rent form.
				house_edit_balcony.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String room = house_edit_balcony.getText().toString().trim();
						if(!TextUtils.isEmpty(room))
							tv_edithouse_balcony.setVisibility(View.VISIBLE);
						else
							tv_edithouse_balcony.setVisibility(View.GONE);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
					@Override
					public void afterTextChanged(Editable s) {}
				});
			}else {//居住 售
				// Residential sale binds no pay-type view, because the sale forms neither load nor
				// send payTypeId.
				house_edit_d_room = (EditText) findViewById(R.id.house_edit_d_room);
				house_edit_d_hall = (EditText) findViewById(R.id.house_edit_d_hall);
				house_edit_d_wc = (EditText) findViewById(R.id.house_edit_d_wc);
				house_edit_d_balcony = (EditText) findViewById(R.id.house_edit_d_balcony);
				et_house_edit_d_area = (EditText) findViewById(R.id.et_house_edit_d_area);
				et_house_edit_d_sell = (EditText) findViewById(R.id.et_house_edit_d_sell);
				et_house_edit_d_froolnum = (EditText) findViewById(R.id.et_house_edit_d_froolnum);
				et_house_edit_d_froolsum = (EditText) findViewById(R.id.et_house_edit_d_froolsum);
				et_house_edit_d_buildtime = (EditText) findViewById(R.id.et_house_edit_d_buildtime);
				tv_house_edit_d_orientation = (TextView) findViewById(R.id.tv_house_edit_d_orientation);
				tv_house_edit_d_renovation = (TextView) findViewById(R.id.tv_house_edit_d_renovation);
				tv_house_edit_d_structure = (TextView) findViewById(R.id.tv_house_edit_d_structure);
				tv_house_edit_d_nature = (TextView) findViewById(R.id.tv_house_edit_d_nature);
				tv_house_edit_d_special = (TextView) findViewById(R.id.tv_house_edit_d_special);
				tv_edithouse_d_room = (TextView) findViewById(R.id.tv_edithouse_d_room);
				tv_edithouse_d_hall = (TextView) findViewById(R.id.tv_edithouse_d_hall);
				tv_edithouse_d_wc = (TextView) findViewById(R.id.tv_edithouse_d_wc);
				tv_edithouse_d_balcony = (TextView) findViewById(R.id.tv_edithouse_d_balcony);
				
				// Sale room box: the label shows only while the trimmed text is non-empty, and it
				// also reacts to initData's setText.
				house_edit_d_room.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String room = house_edit_d_room.getText().toString().trim();
						if(!TextUtils.isEmpty(room))
							tv_edithouse_d_room.setVisibility(View.VISIBLE);
						else
							tv_edithouse_d_room.setVisibility(View.GONE);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
					@Override
					public void afterTextChanged(Editable s) {}
				});
				// Sale hall box: same rule.
				house_edit_d_hall.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String room = house_edit_d_hall.getText().toString().trim();
						if(!TextUtils.isEmpty(room))
							tv_edithouse_d_hall.setVisibility(View.VISIBLE);
						else
							tv_edithouse_d_hall.setVisibility(View.GONE);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
					@Override
					public void afterTextChanged(Editable s) {}
				});
				// Sale toilet box: same rule.
				house_edit_d_wc.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String room = house_edit_d_wc.getText().toString().trim();
						if(!TextUtils.isEmpty(room))
							tv_edithouse_d_wc.setVisibility(View.VISIBLE);
						else
							tv_edithouse_d_wc.setVisibility(View.GONE);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
					@Override
					public void afterTextChanged(Editable s) {}
				});
				// Sale balcony box: same rule.
				house_edit_d_balcony.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String room = house_edit_d_balcony.getText().toString().trim();
						if(!TextUtils.isEmpty(room))
							tv_edithouse_d_balcony.setVisibility(View.VISIBLE);
						else
							tv_edithouse_d_balcony.setVisibility(View.GONE);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
					@Override
					public void afterTextChanged(Editable s) {}
				});
			}
			
		}else if (types == 2) {
			// Shop kind. The a group serves rent and the e group serves sale.
			tv_house_edit_type.setText(getResources().getString(R.string.tv_shop_tab));
			if (classify == 0) {//商铺 租
				// The shop rent group includes transfer and estate-price boxes, which the
				// next-step click parses into transferPrice and estatePrice.
				et_house_edit_a_area = (EditText) findViewById(R.id.et_house_edit_a_area);//面积,租金
				et_house_edit_a_rent = (EditText) findViewById(R.id.et_house_edit_a_rent);
				et_house_edit_a_transfer = (EditText) findViewById(R.id.et_house_edit_a_transfer);//转让,售价
				et_house_edit_a_money = (EditText) findViewById(R.id.et_house_edit_a_money);
				et_house_edit_a_froolnum = (EditText) findViewById(R.id.et_house_edit_a_froolnum);//楼层
				et_house_edit_a_froolsum = (EditText) findViewById(R.id.et_house_edit_a_froolsum);
				et_house_edit_a_buildtime = (EditText) findViewById(R.id.et_house_edit_a_buildtime);
				et_house_edit_a_type = (TextView) findViewById(R.id.et_house_edit_a_type);
				et_house_edit_a_renovation = (TextView) findViewById(R.id.et_house_edit_a_renovation);
				tv_house_edit_a_facilities = (TextView) findViewById(R.id.tv_house_edit_a_facilities);
				tv_house_edit_a_paytype = (TextView) findViewById(R.id.tv_house_edit_a_paytype);
			}else {//商铺 售
				// The shop sale group has two price boxes: e_sell for salePrice and e_money for
				// estatePrice.
				et_house_edit_e_area = (EditText) findViewById(R.id.et_house_edit_e_area);//面积
				et_house_edit_e_sell = (EditText) findViewById(R.id.et_house_edit_e_sell);//售价
				et_house_edit_e_money = (EditText) findViewById(R.id.et_house_edit_e_money);//售价
				et_house_edit_e_froolnum = (EditText) findViewById(R.id.et_house_edit_e_froolnum);//楼层
				et_house_edit_e_froolsum = (EditText) findViewById(R.id.et_house_edit_e_froolsum);
				et_house_edit_e_buildtime = (EditText) findViewById(R.id.et_house_edit_e_buildtime);
				tv_house_edit_e_type = (TextView) findViewById(R.id.tv_house_edit_e_type);
				tv_house_edit_e_renovation = (TextView) findViewById(R.id.tv_house_edit_e_renovation);
				tv_house_edit_e_facilities = (TextView) findViewById(R.id.tv_house_edit_e_facilities);
			}
			
		}else if (types == 3) {
			// Office kind. The b group serves rent and the f group serves sale.
			tv_house_edit_type.setText(getResources().getString(R.string.tv_office_tab));
			if (classify == 0) {//写字楼 租
				et_house_edit_b_area = (EditText) findViewById(R.id.et_house_edit_b_area);//面积,租金
				et_house_edit_b_rent = (EditText) findViewById(R.id.et_house_edit_b_rent);
				et_house_edit_b_money = (EditText) findViewById(R.id.et_house_edit_b_money);
				et_house_edit_b_froolnum = (EditText) findViewById(R.id.et_house_edit_b_froolnum);//楼层
				et_house_edit_b_froolsum = (EditText) findViewById(R.id.et_house_edit_b_froolsum);
				// Cast to EditText, so the layout must declare this id as an EditText.
				tv_house_edit_b_buildtime = (EditText) findViewById(R.id.tv_house_edit_b_buildtime);
				tv_house_edit_b_grade = (TextView) findViewById(R.id.tv_house_edit_b_grade);
				tv_house_edit_b_type = (TextView) findViewById(R.id.tv_house_edit_b_type);
				tv_house_edit_b_renovation = (TextView) findViewById(R.id.tv_house_edit_b_renovation);
				tv_house_edit_b_paytype = (TextView) findViewById(R.id.tv_house_edit_b_paytype);
				tv_house_edit_b_facilities = (TextView) findViewById(R.id.tv_house_edit_b_facilities);
				
			}else {//写字楼 售
				// The office sale group has grade and building-type labels that are filled by the
				// level and type pickers.
				et_house_edit_f_area = (EditText) findViewById(R.id.et_house_edit_f_area);//面积
				et_house_edit_f_sell = (EditText) findViewById(R.id.et_house_edit_f_sell);//售价
				et_house_edit_f_money = (EditText) findViewById(R.id.et_house_edit_f_money);//售价
				et_house_edit_f_froolnum = (EditText) findViewById(R.id.et_house_edit_f_froolnum);//楼层
				et_house_edit_f_froolsum = (EditText) findViewById(R.id.et_house_edit_f_froolsum);
				et_house_edit_f_buildtime = (EditText) findViewById(R.id.et_house_edit_f_buildtime);
				tv_house_edit_f_grade = (TextView) findViewById(R.id.tv_house_edit_f_grade);
				tv_house_edit_f_type = (TextView) findViewById(R.id.tv_house_edit_f_type);
				tv_house_edit_f_renovation = (TextView) findViewById(R.id.tv_house_edit_f_renovation);
				tv_house_edit_f_facilities = (TextView) findViewById(R.id.tv_house_edit_f_facilities);
			}
		}else if (types == 4) {
			// Industrial kind. The c group serves rent and the g group serves sale.
			tv_house_edit_type.setText(getResources().getString(R.string.tv_workshop_tab));
			if (classify == 0) {//厂房 租
				et_house_edit_c_all = (EditText) findViewById(R.id.et_house_edit_c_all);//总占地
				et_house_edit_c_workshop = (EditText) findViewById(R.id.et_house_edit_c_workshop);//车间
				et_house_edit_c_dormitory = (EditText) findViewById(R.id.et_house_edit_c_dormitory);//宿舍
				et_house_edit_c_office = (EditText) findViewById(R.id.et_house_edit_c_office);//办公
				et_house_edit_c_open = (EditText) findViewById(R.id.et_house_edit_c_open);//露天
				et_house_edit_c_rent = (EditText) findViewById(R.id.et_house_edit_c_rent);//租金
				et_house_edit_c_money = (EditText) findViewById(R.id.et_house_edit_c_money);//售价
				et_house_edit_c_power = (EditText) findViewById(R.id.et_house_edit_c_power);//电
				// Cast to EditText, like the office build-time box, so the layout must match.
				tv_house_edit_c_buildtime = (EditText) findViewById(R.id.tv_house_edit_c_buildtime);
				tv_house_edit_c_paytype = (TextView) findViewById(R.id.tv_house_edit_c_paytype);
				tv_house_edit_c_facilities = (TextView) findViewById(R.id.tv_house_edit_c_facilities);
			}else {//厂房 售
				// The industrial sale group mirrors the rent group, with a sale price box in place
				// of rent and pay type.
				et_house_edit_g_all = (EditText) findViewById(R.id.et_house_edit_g_all);//总占地
				et_house_edit_g_workshop = (EditText) findViewById(R.id.et_house_edit_g_workshop);//车间
				et_house_edit_g_dormitory = (EditText) findViewById(R.id.et_house_edit_g_dormitory);//宿舍
				et_house_edit_g_office = (EditText) findViewById(R.id.et_house_edit_g_office);//办公
				et_house_edit_g_open = (EditText) findViewById(R.id.et_house_edit_g_open);//露天
				et_house_edit_g_sell = (EditText) findViewById(R.id.et_house_edit_g_sell);//售价
				et_house_edit_g_money = (EditText) findViewById(R.id.et_house_edit_g_money);//售价
				et_house_edit_g_power = (EditText) findViewById(R.id.et_house_edit_g_power);//电
				et_house_edit_g_buildtime = (EditText) findViewById(R.id.et_house_edit_g_buildtime);
				tv_house_edit_g_facilities = (TextView) findViewById(R.id.tv_house_edit_g_facilities);
			}
		}
		
		// Listeners are set on every picker row whatever the variant. findViewById returns null
		// for an id the layout lacks, and setOnClickListener would then throw, so the layout must
		// keep all these ids. Rows in sections set to GONE receive no taps.
		findViewById(R.id.ly_edithouse_area).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_district).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_village).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_orientation).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_renovation).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_facilities).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_characteristic).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_a_shoptype).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_a_renovation).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_a_facilities).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_b_officelevel).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_b_officetype).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_b_renovation).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_b_facilities).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_c_facilities).setOnClickListener(this);
		
		findViewById(R.id.ly_edithouse_d_orientation).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_d_renovation).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_d_nature).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_d_structure).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_d_characteristic).setOnClickListener(this);
		
		findViewById(R.id.ly_edithouse_e_shoptype).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_e_renovation).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_e_facilities).setOnClickListener(this);
		
		findViewById(R.id.ly_edithouse_f_officelevel).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_f_officetype).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_f_renovation).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_f_facilities).setOnClickListener(this);
		
		findViewById(R.id.ly_edithouse_g_facilities).setOnClickListener(this);
		
		// One pay-type row per rent form. Each opens PayTypeActivity with its own request code, so
		// the result updates the right label.
		findViewById(R.id.ly_edithouse_paytype).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_a_paytype).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_b_paytype).setOnClickListener(this);
		findViewById(R.id.ly_edithouse_c_paytype).setOnClickListener(this);
	}

	/**
	 * Registers the back, next-step and hint-toggle buttons, sets the title from perfect, and
	 * makes exactly one variant section visible.
	 */
	private void initUi() {
		layout_house_edit = (LinearLayout) findViewById(R.id.layout_house_edit);
		layout_edit_house_hint = (LinearLayout) findViewById(R.id.layout_edit_house_hint);
		layout_edit_sell = (LinearLayout) findViewById(R.id.layout_edit_sell);
		
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		findViewById(R.id.but_edithouse_next).setOnClickListener(this);
		findViewById(R.id.layout_edit_house_gone).setOnClickListener(this);
		
		// A perfect value of 0 gives the edit title. Any other value gives the title_house_perfect
		// text.
		if (perfect == 0) {
			((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_edit));
		}else{
			((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_perfect));
		}
		// Every branch calls aboutLayout before showing its section. Exactly one of the eight
		// sections is then visible, whatever the XML defaults. Sale branches also reveal
		// layout_edit_sell.
		if (types == 1) {
			if (classify == 0) {
				aboutLayout();
				layout_house_edit.setVisibility(View.VISIBLE);
			}else {
				aboutLayout();
				findViewById(R.id.layout_house_edit_d).setVisibility(View.VISIBLE);
				layout_edit_sell.setVisibility(View.VISIBLE);
				
			}
			
		}else if (types == 2) {
			if (classify == 0) {
				aboutLayout();
				findViewById(R.id.layout_house_edit_a).setVisibility(View.VISIBLE);
			}else {
				aboutLayout();
				findViewById(R.id.layout_house_edit_e).setVisibility(View.VISIBLE);
				layout_edit_sell.setVisibility(View.VISIBLE);
			}
			
		}else if (types == 3) {
			if (classify == 0) {
				aboutLayout();
				findViewById(R.id.layout_house_edit_b).setVisibility(View.VISIBLE);
			}else {
				aboutLayout();
				findViewById(R.id.layout_house_edit_f).setVisibility(View.VISIBLE);
				layout_edit_sell.setVisibility(View.VISIBLE);
			}
			
		}else if (types == 4) {
			if (classify == 0) {
				aboutLayout();
				findViewById(R.id.layout_house_edit_c).setVisibility(View.VISIBLE);
			}else {
				aboutLayout();
				findViewById(R.id.layout_house_edit_g).setVisibility(View.VISIBLE);
				layout_edit_sell.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	/**
	 * Hides all eight variant sections so that initUi can show a single one.
	 */
	private void aboutLayout(){
		findViewById(R.id.layout_house_edit).setVisibility(View.GONE);
		findViewById(R.id.layout_house_edit_a).setVisibility(View.GONE);
		findViewById(R.id.layout_house_edit_b).setVisibility(View.GONE);
		findViewById(R.id.layout_house_edit_c).setVisibility(View.GONE);
		findViewById(R.id.layout_house_edit_d).setVisibility(View.GONE);
		findViewById(R.id.layout_house_edit_e).setVisibility(View.GONE);
		findViewById(R.id.layout_house_edit_f).setVisibility(View.GONE);
		findViewById(R.id.layout_house_edit_g).setVisibility(View.GONE);
	}

	/**
	 * Picker rows start a chooser with their request code, and the result arrives in
	 * onActivityResult. The rent-mode labels and the hint row change the screen directly. The
	 * next-step button validates the visible form and opens EditToHouseActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_edithouse_area:
			// The area picker takes no extras. Its result resets the district and village choices.
			Intent intent = new Intent(this, AreaActivity.class);
			startActivityForResult(intent, edithouse_area);
			break;
		case R.id.ly_edithouse_district:
			// The district picker needs a chosen area. While areaId is 0, a toast asks for the
			// area instead of opening the picker.
			if(areaId != 0){
				Intent intentArea = new Intent(this, DistrictActivity.class);
				intentArea.putExtra("areaId", areaId);
				startActivityForResult(intentArea, house_edit_district);
			}else{
				ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_area);
			}
			break;
		case R.id.ly_edithouse_village:
				// Opens even when businessListId is 0. In that case onActivityResult takes the
				// area and district from the village result as well.
				Intent intentVillage = new Intent(this, VillageActivity.class);
				intentVillage.putExtra("businessListId", businessListId);
				startActivityForResult(intentVillage, house_edit_village);
			break;
		case R.id.ly_edithouse_paytype:
			// Residential rent pay type. The result sets payTypeId and tv_house_edit_paytype.
			Intent intentPaytype = new Intent(this, PayTypeActivity.class);
			startActivityForResult(intentPaytype, edithouse_paytype);
			break;
		case R.id.ly_edithouse_orientation://朝向
			Intent intentOri = new Intent(this, OrientationActivity.class);
			startActivityForResult(intentOri, house_edit_orientation);
			break;
		case R.id.ly_edithouse_renovation://装修状态
			Intent intentRen = new Intent(this, RenovationActivity.class);
			startActivityForResult(intentRen, house_edit_renovation);
			break;
		case R.id.tv_edithouse_rent://入租方式
			// Fresh drawables are loaded and bounded on every tap, because setCompoundDrawables
			// needs bounds. Selecting this label sets rentType to 0.
			Drawable edit_drawable = ContextCompat.getDrawable(this, R.mipmap.cb_select_n);
			edit_drawable.setBounds(0, 0, edit_drawable.getMinimumWidth(), edit_drawable.getMinimumHeight());
			Drawable edit2_drawable = ContextCompat.getDrawable(this, R.mipmap.cb_select_p);
			edit2_drawable.setBounds(0, 0, edit2_drawable.getMinimumWidth(), edit2_drawable.getMinimumHeight());
			rentType = 0;
			tv_edithouse_rent.setCompoundDrawables(edit2_drawable, null, null, null);
			tv_edithouse_rents.setCompoundDrawables(edit_drawable, null, null, null);
			break;
		case R.id.tv_edithouse_rents://入租方式
			// Mirror of the case above: this label gets the selected icon and rentType becomes 1.
			Drawable edit1_drawable = ContextCompat.getDrawable(this, R.mipmap.cb_select_n);
			edit1_drawable.setBounds(0, 0, edit1_drawable.getMinimumWidth(), edit1_drawable.getMinimumHeight());
			Drawable edit21_drawable = ContextCompat.getDrawable(this, R.mipmap.cb_select_p);
			edit21_drawable.setBounds(0, 0, edit21_drawable.getMinimumWidth(), edit21_drawable.getMinimumHeight());
			rentType = 1;
			tv_edithouse_rent.setCompoundDrawables(edit1_drawable, null, null, null);
			tv_edithouse_rents.setCompoundDrawables(edit21_drawable, null, null, null);
			break;
		case R.id.ly_edithouse_facilities:// 配套设施
			// Facilities pickers receive the listing kind and the current comma-joined names.
			// Their result replaces both mFacilities and mFacilitiesId.
			Intent intentfac = new Intent(this, FacilitiesActivity.class);
			intentfac.putExtra("types", types);
			intentfac.putExtra("Facilities", mFacilities);
			startActivityForResult(intentfac, house_edit_facilities);
			break;
		case R.id.ly_edithouse_characteristic://房屋特色
			// The characteristic picker receives the current names, and its result replaces
			// mCharacteristic and mCharacteristicId.
			Intent intentSpecial = new Intent(this, CharacteristicActivity.class);
			intentSpecial.putExtra("Characteristic", mCharacteristic);
			startActivityForResult(intentSpecial, house_edit_special);
			break;
		case R.id.ly_edithouse_a_shoptype:
			// Shop rent type uses BusinessTypeActivity. The result sets shopTypeId and
			// et_house_edit_a_type.
			Intent intentshop = new Intent(this, BusinessTypeActivity.class);
			startActivityForResult(intentshop, house_edit_a_type);
			break;
		case R.id.ly_edithouse_a_paytype:
			Intent intentPaytypeA = new Intent(this, PayTypeActivity.class);
			startActivityForResult(intentPaytypeA, edithouse_a_paytype);
			break;
		case R.id.ly_edithouse_a_renovation:
			Intent intentRenA = new Intent(this, RenovationActivity.class);
			startActivityForResult(intentRenA, house_edit_a_renovation);
			break;
		case R.id.ly_edithouse_a_facilities:// 配套设施
			Intent intentfacA = new Intent(this, FacilitiesActivity.class);
			intentfacA.putExtra("types", types);
			intentfacA.putExtra("Facilities", mFacilities);
			startActivityForResult(intentfacA, house_edit_a_facilities);
			break;
		case R.id.ly_edithouse_b_officelevel:
			// Office level and type pickers each write their own id field, shared with the office
			// sale form.
			Intent intentoff = new Intent(this, OfficeLevelActivity.class);
			startActivityForResult(intentoff, house_edit_b_grade);
			break;
		case R.id.ly_edithouse_b_officetype:
			Intent intentOffType = new Intent(this, OfficeTypeActivity.class);
			startActivityForResult(intentOffType, house_edit_b_type);
			break;
		case R.id.ly_edithouse_b_paytype:
			Intent intentPaytypeB = new Intent(this, PayTypeActivity.class);
			startActivityForResult(intentPaytypeB, edithouse_b_paytype);
			break;
		case R.id.ly_edithouse_b_renovation:
			Intent intentRenB = new Intent(this, RenovationActivity.class);
			startActivityForResult(intentRenB, house_edit_b_renovation);
			break;
		case R.id.ly_edithouse_b_facilities:// 配套设施
			Intent intentfacB = new Intent(this, FacilitiesActivity.class);
			intentfacB.putExtra("types", types);
			intentfacB.putExtra("Facilities", mFacilities);
			startActivityForResult(intentfacB, house_edit_b_facilities);
			break;
		case R.id.ly_edithouse_c_paytype:
			Intent intentPaytypeC = new Intent(this, PayTypeActivity.class);
			startActivityForResult(intentPaytypeC, edithouse_c_paytype);
			break;
		case R.id.ly_edithouse_c_facilities:// 配套设施
			Intent intentfacC = new Intent(this, FacilitiesActivity.class);
			intentfacC.putExtra("types", types);
			intentfacC.putExtra("Facilities", mFacilities);
			startActivityForResult(intentfacC, house_edit_c_facilities);
			break;
		// The residential sale pickers reuse the orientation and renovation screens, but with d
		// request codes so that results land in the d labels.
		case R.id.ly_edithouse_d_orientation:
			Intent intentDori = new Intent(this, OrientationActivity.class);
			startActivityForResult(intentDori, house_edit_d_orientation);
			break;
		case R.id.ly_edithouse_d_renovation:
			Intent intentDren = new Intent(this, RenovationActivity.class);
			startActivityForResult(intentDren, house_edit_d_renovation);
			break;
		// The property-nature and structure pickers exist only on the residential sale form. They
		// fill propertyId and buildingStructureId.
		case R.id.ly_edithouse_d_nature:
			Intent intentDna = new Intent(this, NatureActivity.class);
			startActivityForResult(intentDna, house_edit_d_nature);
			break;
		case R.id.ly_edithouse_d_structure:
			Intent intentDstr = new Intent(this, StructureActivity.class);
			startActivityForResult(intentDstr, house_edit_d_structure);
			break;
		case R.id.ly_edithouse_d_characteristic:
			Intent intentDspe = new Intent(this, CharacteristicActivity.class);
			intentDspe.putExtra("Characteristic", mCharacteristic);
			startActivityForResult(intentDspe, house_edit_d_special);
			break;
		// Shop sale reuses the business-type and renovation pickers, with e request codes.
		case R.id.ly_edithouse_e_shoptype:
			Intent intentEsho = new Intent(this, BusinessTypeActivity.class);
			startActivityForResult(intentEsho, house_edit_e_type);
			break;
		case R.id.ly_edithouse_e_renovation:
			Intent intentEren = new Intent(this, RenovationActivity.class);
			startActivityForResult(intentEren, house_edit_e_renovation);
			break;
		case R.id.ly_edithouse_e_facilities:// 配套设施
			Intent intentfacE = new Intent(this, FacilitiesActivity.class);
			intentfacE.putExtra("types", types);
			intentfacE.putExtra("Facilities", mFacilities);
			startActivityForResult(intentfacE, house_edit_e_facilities);
			break;
		// Office sale reuses the level, type and renovation pickers, with f request codes.
		case R.id.ly_edithouse_f_officelevel:
			Intent intentFoffl = new Intent(this, OfficeLevelActivity.class);
			startActivityForResult(intentFoffl, house_edit_f_grade);
			break;
		case R.id.ly_edithouse_f_officetype:
			Intent intentFofft = new Intent(this, OfficeTypeActivity.class);
			startActivityForResult(intentFofft, house_edit_f_type);
			break;
		case R.id.ly_edithouse_f_renovation:
			Intent intentFren = new Intent(this, RenovationActivity.class);
			startActivityForResult(intentFren, house_edit_f_renovation);
			break;
		case R.id.ly_edithouse_f_facilities:// 配套设施
			Intent intentfacF = new Intent(this, FacilitiesActivity.class);
			intentfacF.putExtra("types", types);
			intentfacF.putExtra("Facilities", mFacilities);
			startActivityForResult(intentfacF, house_edit_f_facilities);
			break;
		case R.id.ly_edithouse_g_facilities:// 配套设施
			Intent intentfacG = new Intent(this, FacilitiesActivity.class);
			intentfacG.putExtra("types", types);
			intentfacG.putExtra("Facilities", mFacilities);
			startActivityForResult(intentfacG, house_edit_g_facilities);
			break;
		case R.id.layout_edit_house_gone://填写编辑房源提示
			// Collapses the hint panel when it is visible and shows the down arrow; otherwise
			// expands it and shows the up arrow.
			if (layout_edit_house_hint.getVisibility() == View.VISIBLE) {
				Drawable add_drawable = ContextCompat.getDrawable(this, R.mipmap.house_add_down);
				add_drawable.setBounds(0, 0, add_drawable.getMinimumWidth(), add_drawable.getMinimumHeight());
				house_edit_down.setCompoundDrawables(null, null, add_drawable, null);
				layout_edit_house_hint.setVisibility(View.GONE);
			}else {
				Drawable add_drawable = ContextCompat.getDrawable(this, R.mipmap.house_add_up);
				add_drawable.setBounds(0, 0, add_drawable.getMinimumWidth(), add_drawable.getMinimumHeight());
				house_edit_down.setCompoundDrawables(null, null, add_drawable, null);
				layout_edit_house_hint.setVisibility(View.VISIBLE);
			}
			break;
		// Every variant first requires the village label to hold text. Each variant then runs its
		// checks in a fixed order; the first failure shows a toast and breaks out of the switch,
		// so nothing is launched. When all checks pass, a new AddHouseDetail is filled from the
		// ids, the parsed boxes and minfo, and EditToHouseActivity is started with
		// house_edit_back.
		case R.id.but_edithouse_next://下一步
			String strvillage = tv_house_edit_village.getText().toString();
			// Tests the village label's text, not areaListId. A loaded village name therefore
			// passes even if no picker was used.
			if (TextUtils.isEmpty(strvillage)) {
				ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_village);
				break;
			}
			if(types == 1){
				if (classify == 0) {
					String strroom = house_edit_room.getText().toString();
					String strhall = house_edit_hall.getText().toString();
					String strwc = house_edit_wc.getText().toString();
					String strbalcony = house_edit_balcony.getText().toString();
					String strareas = et_house_edit_area.getText().toString();
					String strrent = et_house_edit_rent.getText().toString();
					String strpay = tv_house_edit_paytype.getText().toString();
					String strorientation = tv_house_edit_orientation.getText().toString();
					String strfroolnum = et_house_edit_froolnum.getText().toString();
					String strfroolsum = et_house_edit_froolsum.getText().toString();
					String strrenovation = tv_house_edit_renovation.getText().toString();
					// All four room counts must be non-empty; otherwise a single toast names the
					// room fields.
					if(TextUtils.isEmpty(strroom) || TextUtils.isEmpty(strhall) || TextUtils.isEmpty(strwc)|| TextUtils.isEmpty(strbalcony)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.toast_addhouse_room));
						break;
					}
					if(TextUtils.isEmpty(strareas)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_the_area);
						break;
					}
					if(TextUtils.isEmpty(strrent)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_rent);
						break;
					}
					if(TextUtils.isEmpty(strpay)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_paytype);
						break;
					}
					if(TextUtils.isEmpty(strorientation)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_orientation);
						break;
					}
					if(TextUtils.isEmpty(strfroolnum)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.et_house_add_please)+getResources().getString(R.string.tv_addhouse_froolnum));
						break;
					}
					if(TextUtils.isEmpty(strfroolsum)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.et_house_add_please)+getResources().getString(R.string.tv_addhouse_froolsum));
						break;
					}
					// Runs only after both floor boxes are known non-empty, so parseInt never sees
					// "". For example, floor 12 of 10 is rejected, while 10 of 10 passes.
					if( (Integer.parseInt(strfroolnum)) > (Integer.parseInt(strfroolsum)) ){
						ToastUtil.toastShow(getApplicationContext(), R.string.tv_frool_over);
						break;
					}
					if(TextUtils.isEmpty(strrenovation)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_renovation);
						break;
					}
					
					// Ids come from the fields set by initData or the pickers, and counts and
					// sizes are parsed from the boxes. Build time, location, owner and phone are
					// optional and sent as typed.
					AddHouseDetail aAddHouseDetail = new AddHouseDetail();
					aAddHouseDetail.areaId = areaId;
					aAddHouseDetail.businessListId = businessListId;
					aAddHouseDetail.areaListId = areaListId;
					aAddHouseDetail.roomNum = Integer.parseInt(strroom);
					aAddHouseDetail.hallNum = Integer.parseInt(strhall);
					aAddHouseDetail.toiletNum = Integer.parseInt(strwc);
					aAddHouseDetail.balconyNum = Integer.parseInt(strbalcony);
					aAddHouseDetail.berryGG = Double.parseDouble(strareas);
					aAddHouseDetail.rental = Double.parseDouble(strrent);
					aAddHouseDetail.orientationId = orientationId;
					aAddHouseDetail.floorNum = Integer.parseInt(strfroolnum);
					aAddHouseDetail.floorSum = Integer.parseInt(strfroolsum);
					aAddHouseDetail.decorateDegreeId = decorateDegreeId;
					// Only the residential rent form sends rentType; the other branches leave it
					// at AddHouseDetail's default.
					aAddHouseDetail.rentType = rentType;
					String strTime = et_house_edit_buildtime.getText().toString();
					aAddHouseDetail.buildTime = strTime;
					aAddHouseDetail.location = et_house_edit_location.getText().toString();
					aAddHouseDetail.landlord = et_house_edit_landlord.getText().toString();
					String strPhone = et_house_edit_phone.getText().toString();
					aAddHouseDetail.landlordPhone = strPhone;
					// The joined id strings are sent as they stand; an empty string means none was
					// chosen.
					aAddHouseDetail.assortFacilityIds = mFacilitiesId;
					aAddHouseDetail.specialIds = mCharacteristicId;
					// Title, description, list flag and images are not on this form. They are
					// carried over from the loaded record so the next screen keeps them.
					aAddHouseDetail.title = minfo.title;
					aAddHouseDetail.houseResourceDesc = minfo.houseResourceDesc;
					aAddHouseDetail.isList = minfo.isList;
					aAddHouseDetail.images = minfo.images;
					// The id comes from minfo, so after a failed load it is whatever an empty
					// AddHouseDetail holds.
					aAddHouseDetail.houseResourceId = minfo.houseResourceId;
					aAddHouseDetail.payTypeId = payTypeId;
					aAddHouseDetail.uniqueNo = uniqueNo;
					// The object travels as a Serializable under "AddHouse", together with types,
					// classify, perfect and noImageView. A RESULT_OK reply finishes this screen.
					Intent intent1 = new Intent(this, EditToHouseActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("AddHouse",aAddHouseDetail);
					intent1.putExtras(bundle1);
					intent1.putExtra("types", types);
					intent1.putExtra("classify", classify);
					intent1.putExtra("perfect", perfect);
					intent1.putExtra("noImageView", noImageView);
					startActivityForResult(intent1, house_edit_back);
				}else{
					// Residential sale validates like the rent form, but requires a sale price
					// instead of rent and pay type.
					String strroom = house_edit_d_room.getText().toString();
					String strhall = house_edit_d_hall.getText().toString();
					String strwc = house_edit_d_wc.getText().toString();
					String strbalcony = house_edit_d_balcony.getText().toString();
					String strareas = et_house_edit_d_area.getText().toString();
					String strsell = et_house_edit_d_sell.getText().toString();
					String strorientation = tv_house_edit_d_orientation.getText().toString();
					String strfroolnum = et_house_edit_d_froolnum.getText().toString();
					String strfroolsum = et_house_edit_d_froolsum.getText().toString();
					String strrenovation = tv_house_edit_d_renovation.getText().toString();
					
					if(TextUtils.isEmpty(strroom) || TextUtils.isEmpty(strhall) || TextUtils.isEmpty(strwc)|| TextUtils.isEmpty(strbalcony)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.toast_addhouse_room));
						break;
					}
					if(TextUtils.isEmpty(strareas)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_the_area);
						break;
					}
					if(TextUtils.isEmpty(strsell)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_sell);
						break;
					}
					if(TextUtils.isEmpty(strorientation)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_orientation);
						break;
					}
					if(TextUtils.isEmpty(strfroolnum)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.et_house_add_please)+getResources().getString(R.string.tv_addhouse_froolnum));
						break;
					}
					if(TextUtils.isEmpty(strfroolsum)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.et_house_add_please)+getResources().getString(R.string.tv_addhouse_froolsum));
						break;
					}
					// Same floor rule: the floor number may equal the total but must not exceed
					// it.
					if( (Integer.parseInt(strfroolnum)) > (Integer.parseInt(strfroolsum)) ){
						ToastUtil.toastShow(getApplicationContext(), R.string.tv_frool_over);
						break;
					}
					if(TextUtils.isEmpty(strrenovation)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_renovation);
						break;
					}
					
					
					// Residential sale is the only branch that sends buildingStructureId and
					// propertyId.
					AddHouseDetail aAddHouseDetail = new AddHouseDetail();
					aAddHouseDetail.areaId = areaId;
					aAddHouseDetail.businessListId = businessListId;
					aAddHouseDetail.areaListId = areaListId;
					aAddHouseDetail.roomNum = Integer.parseInt(strroom);
					aAddHouseDetail.hallNum = Integer.parseInt(strhall);
					aAddHouseDetail.toiletNum = Integer.parseInt(strwc);
					aAddHouseDetail.balconyNum = Integer.parseInt(strbalcony);
					aAddHouseDetail.berryGG = Double.parseDouble(strareas);
					aAddHouseDetail.salePrice = Double.parseDouble(strsell);
					aAddHouseDetail.orientationId = orientationId;
					aAddHouseDetail.floorNum = Integer.parseInt(strfroolnum);
					aAddHouseDetail.floorSum = Integer.parseInt(strfroolsum);
					aAddHouseDetail.decorateDegreeId = decorateDegreeId;
					aAddHouseDetail.buildingStructureId = buildingStructureId;
					aAddHouseDetail.propertyId = propertyId;
					String strTime = et_house_edit_d_buildtime.getText().toString();
					aAddHouseDetail.buildTime = strTime;
					aAddHouseDetail.location = et_house_edit_location.getText().toString();
					aAddHouseDetail.landlord = et_house_edit_landlord.getText().toString();
					String strPhone = et_house_edit_phone.getText().toString();
					aAddHouseDetail.landlordPhone = strPhone;
					// The property number is optional and sent as typed.
					aAddHouseDetail.propertyNo = et_house_edit_property.getText().toString();
					
					// IDCardValidate runs on the text before the emptiness check, but its message
					// is used only for a non-empty ID. A blank ID passes and is sent as an empty
					// string.
					String idcard = et_house_edit_idcard.getText().toString();
					String iddetail = CheckCardId.IDCardValidate(idcard);
					if (!TextUtils.isEmpty(idcard)) {
						// A length other than 15 or 18, such as 17, shows et_idcard_txt. For a
						// valid length, any non-empty message from IDCardValidate is shown
						// instead, and the break drops the half-filled object.
						if (idcard.length() != 15 && idcard.length() != 18) {//长度不够直接弹框
							ToastUtil.toastShow(getApplicationContext(),R.string.et_idcard_txt);
							break;
						}else if(!TextUtils.isEmpty(iddetail)){
							ToastUtil.toastShow(getApplicationContext(),iddetail);
							break;
						}
					}
					// Reached only when the ID is blank or passed both checks.
					aAddHouseDetail.idCardNo = idcard;
					aAddHouseDetail.assortFacilityIds = mFacilitiesId;
					aAddHouseDetail.specialIds = mCharacteristicId;
					aAddHouseDetail.title = minfo.title;
					aAddHouseDetail.houseResourceDesc = minfo.houseResourceDesc;
					aAddHouseDetail.isList = minfo.isList;
					aAddHouseDetail.images = minfo.images;
					aAddHouseDetail.houseResourceId = minfo.houseResourceId;
					aAddHouseDetail.uniqueNo = uniqueNo;
					Intent intent1 = new Intent(this, EditToHouseActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("AddHouse",aAddHouseDetail);
					intent1.putExtras(bundle1);
					intent1.putExtra("types", types);
					intent1.putExtra("classify", classify);
					intent1.putExtra("perfect", perfect);
					intent1.putExtra("noImageView", noImageView);
					startActivityForResult(intent1, house_edit_back);
				}
			}else if(types == 2){
				if (classify == 0) {
					// Shop rent requires, in order: type, area, rent, transfer price, pay type,
					// both floors, floor order and renovation.
					String strtype = et_house_edit_a_type.getText().toString();
					String strberryGG = et_house_edit_a_area.getText().toString();
					String strrent = et_house_edit_a_rent.getText().toString();
					String strtransfer = et_house_edit_a_transfer.getText().toString();
					String strmoney = et_house_edit_a_money.getText().toString();
					String strpay = tv_house_edit_a_paytype.getText().toString();
					String strfroolnum = et_house_edit_a_froolnum.getText().toString();
					String strfroolsum = et_house_edit_a_froolsum.getText().toString();
					String strRenovation = et_house_edit_a_renovation.getText().toString();
					 if(TextUtils.isEmpty(strtype)){
						 ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_a_type);
						 break;
					 }
					if(TextUtils.isEmpty(strberryGG)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_the_area);
						break;
					}
					if(TextUtils.isEmpty(strrent)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_rent);
						break;
					}
					if(TextUtils.isEmpty(strtransfer)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_transfer);
						break;
					}
					if(TextUtils.isEmpty(strpay)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_paytype);
						break;
					}
					if(TextUtils.isEmpty(strfroolnum)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.et_house_add_please)+getResources().getString(R.string.tv_addhouse_froolnum));
						break;
					}
					if(TextUtils.isEmpty(strfroolsum)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.et_house_add_please)+getResources().getString(R.string.tv_addhouse_froolsum));
						break;
					}
					if( (Integer.parseInt(strfroolnum)) > (Integer.parseInt(strfroolsum)) ){
						ToastUtil.toastShow(getApplicationContext(), R.string.tv_frool_over);
						break;
					}
					if(TextUtils.isEmpty(strRenovation)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_renovation);
						break;
					}
					
					AddHouseDetail aAddHouseDetail = new AddHouseDetail();
					aAddHouseDetail.areaId = areaId;
					aAddHouseDetail.businessListId = businessListId;
					aAddHouseDetail.areaListId = areaListId;
					aAddHouseDetail.shopTypeId = shopTypeId;
					aAddHouseDetail.berryGG = Double.parseDouble(strberryGG);
					aAddHouseDetail.rental = Double.parseDouble(strrent);
					aAddHouseDetail.transferPrice = Double.parseDouble(strtransfer);
					// The estate price is optional. A blank box sends 0 instead of going through
					// parseDouble, which would throw on "".
					if(!TextUtils.isEmpty(strmoney)){
						aAddHouseDetail.estatePrice = Double.parseDouble(strmoney);
					}else{
						aAddHouseDetail.estatePrice = 0;
					}
					aAddHouseDetail.floorNum = Integer.parseInt(strfroolnum);
					aAddHouseDetail.floorSum = Integer.parseInt(strfroolsum);
					aAddHouseDetail.decorateDegreeId = decorateDegreeId;
					String strTime = et_house_edit_a_buildtime.getText().toString();
					aAddHouseDetail.buildTime = strTime;
					aAddHouseDetail.location = et_house_edit_location.getText().toString();
					aAddHouseDetail.landlord = et_house_edit_landlord.getText().toString();
					String strPhone = et_house_edit_phone.getText().toString();
					aAddHouseDetail.landlordPhone = strPhone;
					// Shop rent sends facility ids but no characteristic ids, because its section
					// has no characteristic row.
					aAddHouseDetail.assortFacilityIds = mFacilitiesId;
					aAddHouseDetail.title = minfo.title;
					aAddHouseDetail.houseResourceDesc = minfo.houseResourceDesc;
					aAddHouseDetail.isList = minfo.isList;
					aAddHouseDetail.images = minfo.images;
					aAddHouseDetail.houseResourceId = minfo.houseResourceId;
					aAddHouseDetail.payTypeId = payTypeId;
					aAddHouseDetail.uniqueNo = uniqueNo;
					Intent intent1 = new Intent(this, EditToHouseActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("AddHouse",aAddHouseDetail);
					intent1.putExtras(bundle1);
					intent1.putExtra("types", types);
					intent1.putExtra("classify", classify);
					intent1.putExtra("perfect", perfect);
					intent1.putExtra("noImageView", noImageView);
					startActivityForResult(intent1, house_edit_back);
				}else{
					// Shop sale requires type, area, sale price, both floors, floor order and
					// renovation. It has no pay-type check.
					String strtype = tv_house_edit_e_type.getText().toString();
					String strberryGG = et_house_edit_e_area.getText().toString();
					String strsell = et_house_edit_e_sell.getText().toString();
					String strmoney = et_house_edit_e_money.getText().toString();
					String strfroolnum = et_house_edit_e_froolnum.getText().toString();
					String strfroolsum = et_house_edit_e_froolsum.getText().toString();
					String strRenovation = tv_house_edit_e_renovation.getText().toString();
					 if(TextUtils.isEmpty(strtype)){
						 ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_a_type);
						 break;
					 }
					if(TextUtils.isEmpty(strberryGG)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_the_area);
						break;
					}
					if(TextUtils.isEmpty(strsell)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_sell);
						break;
					}
					if(TextUtils.isEmpty(strfroolnum)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.et_house_add_please)+getResources().getString(R.string.tv_addhouse_froolnum));
						break;
					}
					if(TextUtils.isEmpty(strfroolsum)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.et_house_add_please)+getResources().getString(R.string.tv_addhouse_froolsum));
						break;
					}
					if( (Integer.parseInt(strfroolnum)) > (Integer.parseInt(strfroolsum)) ){
						ToastUtil.toastShow(getApplicationContext(), R.string.tv_frool_over);
						break;
					}
					if(TextUtils.isEmpty(strRenovation)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_renovation);
						break;
					}
					
					AddHouseDetail aAddHouseDetail = new AddHouseDetail();
					aAddHouseDetail.areaId = areaId;
					aAddHouseDetail.businessListId = businessListId;
					aAddHouseDetail.areaListId = areaListId;
					aAddHouseDetail.shopTypeId = shopTypeId;
					aAddHouseDetail.berryGG = Double.parseDouble(strberryGG);
					aAddHouseDetail.salePrice = Double.parseDouble(strsell);
					// Blank estate price becomes 0, as in the rent form.
					if(!TextUtils.isEmpty(strmoney)){
						aAddHouseDetail.estatePrice = Double.parseDouble(strmoney);
					}else{
						aAddHouseDetail.estatePrice = 0;
					}
					aAddHouseDetail.floorNum = Integer.parseInt(strfroolnum);
					aAddHouseDetail.floorSum = Integer.parseInt(strfroolsum);
					aAddHouseDetail.decorateDegreeId = decorateDegreeId;
					String strTime = et_house_edit_e_buildtime.getText().toString();
					aAddHouseDetail.buildTime = strTime;
					aAddHouseDetail.location = et_house_edit_location.getText().toString();
					aAddHouseDetail.landlord = et_house_edit_landlord.getText().toString();
					String strPhone = et_house_edit_phone.getText().toString();
					aAddHouseDetail.landlordPhone = strPhone;
					aAddHouseDetail.propertyNo = et_house_edit_property.getText().toString();
					
					// Same ID rules as residential sale: blank passes, and otherwise length 15 or
					// 18 plus a clean IDCardValidate result is required.
					String idcard = et_house_edit_idcard.getText().toString();
					String iddetail = CheckCardId.IDCardValidate(idcard);
					if (!TextUtils.isEmpty(idcard)) {
						if (idcard.length() != 15 && idcard.length() != 18) {//长度不够直接弹框
							ToastUtil.toastShow(getApplicationContext(),R.string.et_idcard_txt);
							break;
						}else if(!TextUtils.isEmpty(iddetail)){
							ToastUtil.toastShow(getApplicationContext(),iddetail);
							break;
						}
					}
					aAddHouseDetail.idCardNo = idcard;
					aAddHouseDetail.assortFacilityIds = mFacilitiesId;
					aAddHouseDetail.title = minfo.title;
					aAddHouseDetail.houseResourceDesc = minfo.houseResourceDesc;
					aAddHouseDetail.isList = minfo.isList;
					aAddHouseDetail.images = minfo.images;
					aAddHouseDetail.houseResourceId = minfo.houseResourceId;
					aAddHouseDetail.uniqueNo = uniqueNo;
					Intent intent1 = new Intent(this, EditToHouseActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("AddHouse",aAddHouseDetail);
					intent1.putExtras(bundle1);
					intent1.putExtra("types", types);
					intent1.putExtra("classify", classify);
					intent1.putExtra("perfect", perfect);
					intent1.putExtra("noImageView", noImageView);
					startActivityForResult(intent1, house_edit_back);
				}
			}else if(types == 3){
				if (classify == 0) {
					// Office rent requires the grade label but not the building-type label. It
					// then checks area, rent, pay type, floors, floor order and renovation.
					String strlevel = tv_house_edit_b_grade.getText().toString();
					String strberryGG = et_house_edit_b_area.getText().toString();
					String strrent = et_house_edit_b_rent.getText().toString();
					String strmoney = et_house_edit_b_money.getText().toString();
					String strpay = tv_house_edit_b_paytype.getText().toString();
					String strfroolnum = et_house_edit_b_froolnum.getText().toString();
					String strfroolsum = et_house_edit_b_froolsum.getText().toString();
					String strRenovation = tv_house_edit_b_renovation.getText().toString();
					 if(TextUtils.isEmpty(strlevel)){
						 ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_b_grade);
						 break;
					 }
					if(TextUtils.isEmpty(strberryGG)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_the_area);
						break;
					}
					if(TextUtils.isEmpty(strrent)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_rent);
						break;
					}
					if(TextUtils.isEmpty(strpay)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_paytype);
						break;
					}
					if(TextUtils.isEmpty(strfroolnum)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.et_house_add_please)+getResources().getString(R.string.tv_addhouse_froolnum));
						break;
					}
					if(TextUtils.isEmpty(strfroolsum)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.et_house_add_please)+getResources().getString(R.string.tv_addhouse_froolsum));
						break;
					}
					if( (Integer.parseInt(strfroolnum)) > (Integer.parseInt(strfroolsum)) ){
						ToastUtil.toastShow(getApplicationContext(), R.string.tv_frool_over);
						break;
					}
					if(TextUtils.isEmpty(strRenovation)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_renovation);
						break;
					}
					
					AddHouseDetail aAddHouseDetail = new AddHouseDetail();
					aAddHouseDetail.areaId = areaId;
					aAddHouseDetail.businessListId = businessListId;
					aAddHouseDetail.areaListId = areaListId;
					aAddHouseDetail.shopTypeId = shopTypeId;
					// Both office ids are sent as held. They come from the loaded record unless
					// the level or type picker replaced them.
					aAddHouseDetail.officeBuildingLevelId = officeBuildingLevelId;
					aAddHouseDetail.officeBuildingTypeId = officeBuildingTypeId;
					aAddHouseDetail.assortFacilityIds = mFacilitiesId;
					aAddHouseDetail.berryGG = Double.parseDouble(strberryGG);
					aAddHouseDetail.rental = Double.parseDouble(strrent);
					// Blank estate price becomes 0.
					if(!TextUtils.isEmpty(strmoney)){
						aAddHouseDetail.estatePrice = Double.parseDouble(strmoney);
					}else{
						aAddHouseDetail.estatePrice = 0;
					}
					aAddHouseDetail.floorNum = Integer.parseInt(strfroolnum);
					aAddHouseDetail.floorSum = Integer.parseInt(strfroolsum);
					aAddHouseDetail.decorateDegreeId = decorateDegreeId;
					String strTime = tv_house_edit_b_buildtime.getText().toString();
					aAddHouseDetail.buildTime = strTime;
					aAddHouseDetail.location = et_house_edit_location.getText().toString();
					aAddHouseDetail.landlord = et_house_edit_landlord.getText().toString();
					String strPhone = et_house_edit_phone.getText().toString();
					aAddHouseDetail.landlordPhone = strPhone;
					
					aAddHouseDetail.title = minfo.title;
					aAddHouseDetail.houseResourceDesc = minfo.houseResourceDesc;
					aAddHouseDetail.isList = minfo.isList;
					aAddHouseDetail.images = minfo.images;
					aAddHouseDetail.houseResourceId = minfo.houseResourceId;
					aAddHouseDetail.payTypeId = payTypeId;
					aAddHouseDetail.uniqueNo = uniqueNo;
					Intent intent1 = new Intent(this, EditToHouseActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("AddHouse",aAddHouseDetail);
					intent1.putExtras(bundle1);
					intent1.putExtra("types", types);
					intent1.putExtra("classify", classify);
					intent1.putExtra("perfect", perfect);
					intent1.putExtra("noImageView", noImageView);
					startActivityForResult(intent1, house_edit_back);
				}else{
					// Office sale checks grade, area, sale price, floors, floor order and
					// renovation, and sends no pay type.
					String strlevel = tv_house_edit_f_grade.getText().toString();
					String strberryGG = et_house_edit_f_area.getText().toString();
					String strsell = et_house_edit_f_sell.getText().toString();
					String strmoney = et_house_edit_f_money.getText().toString();
					String strfroolnum = et_house_edit_f_froolnum.getText().toString();
					String strfroolsum = et_house_edit_f_froolsum.getText().toString();
					String strRenovation = tv_house_edit_f_renovation.getText().toString();
					 if(TextUtils.isEmpty(strlevel)){
						 ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_b_grade);
						 break;
					 }
					if(TextUtils.isEmpty(strberryGG)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_the_area);
						break;
					}
					if(TextUtils.isEmpty(strsell)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_sell);
						break;
					}
					if(TextUtils.isEmpty(strfroolnum)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.et_house_add_please)+getResources().getString(R.string.tv_addhouse_froolnum));
						break;
					}
					if(TextUtils.isEmpty(strfroolsum)){
						ToastUtil.toastShow(getApplicationContext(), getResources().getString(R.string.et_house_add_please)+getResources().getString(R.string.tv_addhouse_froolsum));
						break;
					}
					if( (Integer.parseInt(strfroolnum)) > (Integer.parseInt(strfroolsum)) ){
						ToastUtil.toastShow(getApplicationContext(), R.string.tv_frool_over);
						break;
					}
					if(TextUtils.isEmpty(strRenovation)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_renovation);
						break;
					}
					
					
					AddHouseDetail aAddHouseDetail = new AddHouseDetail();
					aAddHouseDetail.areaId = areaId;
					aAddHouseDetail.businessListId = businessListId;
					aAddHouseDetail.areaListId = areaListId;
					aAddHouseDetail.shopTypeId = shopTypeId;
					aAddHouseDetail.officeBuildingLevelId = officeBuildingLevelId;
					aAddHouseDetail.officeBuildingTypeId = officeBuildingTypeId;
					aAddHouseDetail.assortFacilityIds = mFacilitiesId;
					aAddHouseDetail.berryGG = Double.parseDouble(strberryGG);
					aAddHouseDetail.salePrice = Double.parseDouble(strsell);
					// Blank estate price becomes 0.
					if(!TextUtils.isEmpty(strmoney)){
						aAddHouseDetail.estatePrice = Double.parseDouble(strmoney);
					}else{
						aAddHouseDetail.estatePrice = 0;
					}
					aAddHouseDetail.floorNum = Integer.parseInt(strfroolnum);
					aAddHouseDetail.floorSum = Integer.parseInt(strfroolsum);
					aAddHouseDetail.decorateDegreeId = decorateDegreeId;
					String strTime = et_house_edit_f_buildtime.getText().toString();
					aAddHouseDetail.buildTime = strTime;
					aAddHouseDetail.location = et_house_edit_location.getText().toString();
					aAddHouseDetail.landlord = et_house_edit_landlord.getText().toString();
					String strPhone = et_house_edit_phone.getText().toString();
					aAddHouseDetail.landlordPhone = strPhone;
					aAddHouseDetail.propertyNo = et_house_edit_property.getText().toString();
					
					// Same optional-ID rules as the other sale forms.
					String idcard = et_house_edit_idcard.getText().toString();
					String iddetail = CheckCardId.IDCardValidate(idcard);
					if (!TextUtils.isEmpty(idcard)) {
						if (idcard.length() != 15 && idcard.length() != 18) {//长度不够直接弹框
							ToastUtil.toastShow(getApplicationContext(),R.string.et_idcard_txt);
							break;
						}else if(!TextUtils.isEmpty(iddetail)){
							ToastUtil.toastShow(getApplicationContext(),iddetail);
							break;
						}
					}
					aAddHouseDetail.idCardNo = idcard;
					aAddHouseDetail.title = minfo.title;
					aAddHouseDetail.houseResourceDesc = minfo.houseResourceDesc;
					aAddHouseDetail.isList = minfo.isList;
					aAddHouseDetail.images = minfo.images;
					aAddHouseDetail.houseResourceId = minfo.houseResourceId;
					aAddHouseDetail.uniqueNo = uniqueNo;
					Intent intent1 = new Intent(this, EditToHouseActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("AddHouse",aAddHouseDetail);
					intent1.putExtras(bundle1);
					intent1.putExtra("types", types);
					intent1.putExtra("classify", classify);
					intent1.putExtra("perfect", perfect);
					intent1.putExtra("noImageView", noImageView);
					startActivityForResult(intent1, house_edit_back);
				}
			}else if(types == 4){
				if (classify == 0) {
					// Industrial rent has no floor or renovation checks. Its required values are
					// the areas, pay type, rent and power.
					String strall = et_house_edit_c_all.getText().toString();
					String strworkshop = et_house_edit_c_workshop.getText().toString();
					String strdormitory = et_house_edit_c_dormitory.getText().toString();
					String stroffice = et_house_edit_c_office.getText().toString();
					String stropen = et_house_edit_c_open.getText().toString();
					String strpay = tv_house_edit_c_paytype.getText().toString();
					String strrent = et_house_edit_c_rent.getText().toString();
					String strmoney = et_house_edit_c_money.getText().toString();
					String strpower = et_house_edit_c_power.getText().toString();
					
					// A blank dormitory is set to "0" before the checks, so the dormitory toast
					// cannot appear, and 0.0 is sent.
					if(TextUtils.isEmpty(strdormitory)){
						strdormitory = "0";
					}
					
					if(TextUtils.isEmpty(strall)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_c_all);
						break;
					}
					if(TextUtils.isEmpty(strworkshop)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_c_workshop);
						break;
					}
					if(TextUtils.isEmpty(strdormitory)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_c_dormitory);
						break;
					}
					if(TextUtils.isEmpty(stroffice)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_c_office);
						break;
					}
					if(TextUtils.isEmpty(stropen)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_c_open);
						break;
					}
					if(TextUtils.isEmpty(strpay)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_paytype);
						break;
					}
					// Rent is checked after pay type, so with both empty the toast asks for the
					// pay type.
					if(TextUtils.isEmpty(strrent)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_rent);
						break;
					}
					if(TextUtils.isEmpty(strpower)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_c_power);
						break;
					}
					
					AddHouseDetail aAddHouseDetail = new AddHouseDetail();
					aAddHouseDetail.areaId = areaId;
					aAddHouseDetail.businessListId = businessListId;
					aAddHouseDetail.areaListId = areaListId;
					// All five areas parse safely at this point, because each box was checked
					// non-empty or, for the dormitory, defaulted to "0".
					aAddHouseDetail.plantAcreage = Double.parseDouble(strall);
					aAddHouseDetail.acreage = Double.parseDouble(strworkshop);
					aAddHouseDetail.dormAcreage = Double.parseDouble(strdormitory);
					aAddHouseDetail.workAcreage = Double.parseDouble(stroffice);
					aAddHouseDetail.spaceAcreage = Double.parseDouble(stropen);
					aAddHouseDetail.rental = Double.parseDouble(strrent);
					// Blank estate price becomes 0.
					if(!TextUtils.isEmpty(strmoney)){
						aAddHouseDetail.estatePrice = Double.parseDouble(strmoney);
					}else{
						aAddHouseDetail.estatePrice = 0;
					}
					// Power is parsed only after its emptiness check passed.
					aAddHouseDetail.electricPower = Double.parseDouble(strpower);
					
					String strTime = tv_house_edit_c_buildtime.getText().toString();
					aAddHouseDetail.buildTime = strTime;
					aAddHouseDetail.location = et_house_edit_location.getText().toString();
					aAddHouseDetail.landlord = et_house_edit_landlord.getText().toString();
					String strPhone = et_house_edit_phone.getText().toString();
					aAddHouseDetail.landlordPhone = strPhone;
					aAddHouseDetail.assortFacilityIds = mFacilitiesId;
					
					aAddHouseDetail.title = minfo.title;
					aAddHouseDetail.houseResourceDesc = minfo.houseResourceDesc;
					aAddHouseDetail.isList = minfo.isList;
					aAddHouseDetail.images = minfo.images;
					aAddHouseDetail.houseResourceId = minfo.houseResourceId;
					aAddHouseDetail.payTypeId = payTypeId;
					aAddHouseDetail.uniqueNo = uniqueNo;
					Intent intent1 = new Intent(this, EditToHouseActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("AddHouse",aAddHouseDetail);
					intent1.putExtras(bundle1);
					intent1.putExtra("types", types);
					intent1.putExtra("classify", classify);
					intent1.putExtra("perfect", perfect);
					intent1.putExtra("noImageView", noImageView);
					startActivityForResult(intent1, house_edit_back);
				}else{
					// Industrial sale follows the rent form's area rules, then requires sale price
					// and power.
					String strall = et_house_edit_g_all.getText().toString();
					String strworkshop = et_house_edit_g_workshop.getText().toString();
					String strdormitory = et_house_edit_g_dormitory.getText().toString();
					String stroffice = et_house_edit_g_office.getText().toString();
					String stropen = et_house_edit_g_open.getText().toString();
					String strsell = et_house_edit_g_sell.getText().toString();
					String strmoney = et_house_edit_g_money.getText().toString();
					String strpower = et_house_edit_g_power.getText().toString();
					
					// As in the rent form, a blank dormitory is sent as 0.0.
					if(TextUtils.isEmpty(strdormitory)){
						strdormitory = "0";
					}
					
					if(TextUtils.isEmpty(strall)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_c_all);
						break;
					}
					if(TextUtils.isEmpty(strworkshop)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_c_workshop);
						break;
					}
					if(TextUtils.isEmpty(strdormitory)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_c_dormitory);
						break;
					}
					if(TextUtils.isEmpty(stroffice)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_c_office);
						break;
					}
					if(TextUtils.isEmpty(stropen)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_c_open);
						break;
					}
					
					
					// The sale price check replaces the rent and pay-type checks of the rent form.
					if(TextUtils.isEmpty(strsell)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_sell);
						break;
					}
					if(TextUtils.isEmpty(strpower)){
						ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_c_power);
						break;
					}
					
					AddHouseDetail aAddHouseDetail = new AddHouseDetail();
					aAddHouseDetail.areaId = areaId;
					aAddHouseDetail.businessListId = businessListId;
					aAddHouseDetail.areaListId = areaListId;
					aAddHouseDetail.plantAcreage = Double.parseDouble(strall);
					aAddHouseDetail.acreage = Double.parseDouble(strworkshop);
					aAddHouseDetail.dormAcreage = Double.parseDouble(strdormitory);
					aAddHouseDetail.workAcreage = Double.parseDouble(stroffice);
					aAddHouseDetail.spaceAcreage = Double.parseDouble(stropen);
					// Blank estate price becomes 0.
					if(!TextUtils.isEmpty(strmoney)){
						aAddHouseDetail.estatePrice = Double.parseDouble(strmoney);
					}else{
						aAddHouseDetail.estatePrice = 0;
					}
					aAddHouseDetail.electricPower = Double.parseDouble(strpower);
					aAddHouseDetail.salePrice = Double.parseDouble(strsell);
					
					String strTime = et_house_edit_g_buildtime.getText().toString();
					aAddHouseDetail.buildTime = strTime;
					aAddHouseDetail.location = et_house_edit_location.getText().toString();
					aAddHouseDetail.landlord = et_house_edit_landlord.getText().toString();
					String strPhone = et_house_edit_phone.getText().toString();
					aAddHouseDetail.landlordPhone = strPhone;
					aAddHouseDetail.propertyNo = et_house_edit_property.getText().toString();
					
					// Same optional-ID rules before the object is handed on.
					String idcard = et_house_edit_idcard.getText().toString();
					String iddetail = CheckCardId.IDCardValidate(idcard);
					if (!TextUtils.isEmpty(idcard)) {
						if (idcard.length() != 15 && idcard.length() != 18) {//长度不够直接弹框
							ToastUtil.toastShow(getApplicationContext(),R.string.et_idcard_txt);
							break;
						}else if(!TextUtils.isEmpty(iddetail)){
							ToastUtil.toastShow(getApplicationContext(),iddetail);
							break;
						}
					}
					aAddHouseDetail.idCardNo = idcard;
					aAddHouseDetail.assortFacilityIds = mFacilitiesId;
					aAddHouseDetail.title = minfo.title;
					aAddHouseDetail.houseResourceDesc = minfo.houseResourceDesc;
					aAddHouseDetail.isList = minfo.isList;
					aAddHouseDetail.images = minfo.images;
					aAddHouseDetail.houseResourceId = minfo.houseResourceId;
					aAddHouseDetail.uniqueNo = uniqueNo;
					Intent intent1 = new Intent(this, EditToHouseActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("AddHouse",aAddHouseDetail);
					intent1.putExtras(bundle1);
					intent1.putExtra("types", types);
					intent1.putExtra("classify", classify);
					intent1.putExtra("perfect", perfect);
					intent1.putExtra("noImageView", noImageView);
					startActivityForResult(intent1, house_edit_back);
				}
			}
			break;
		case R.id.btn_head_back:
			// Leaves without setting a result, so the caller receives RESULT_CANCELED.
			this.finish();
			break;
		}
	}
	
	/**
	 * Each branch needs its own request code and RESULT_OK, so a cancelled picker changes nothing.
	 * Most pickers return a display name under "result" and a long id under "resultId". The
	 * facilities and characteristic pickers return both as strings.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new area makes the old district and village invalid, so both ids are zeroed and both
		// labels cleared.
		if (requestCode == edithouse_area && resultCode == RESULT_OK) {//区域
			String result = data.getExtras().getString("result");
			areaId = data.getExtras().getLong("resultId");
			tv_house_edit_area.setText(result);
			businessListId = 0;
			areaListId = 0;
			tv_house_edit_district.setText("");
			tv_house_edit_village.setText("");
		}else if (requestCode == house_edit_district && resultCode == RESULT_OK) {//商圈
			String result = data.getExtras().getString("result");
			businessListId = data.getExtras().getLong("resultId");
			tv_house_edit_district.setText(result);
			areaListId = 0;
			tv_house_edit_village.setText("");
		}else if (requestCode == house_edit_village && resultCode == RESULT_OK) {//小区
			// With a district already chosen, only the village id and name are taken from the
			// result.
			if(businessListId != 0){
				String result = data.getExtras().getString("result");
				areaListId = data.getExtras().getLong("resultId");
				tv_house_edit_village.setText(result);
			}else {
				// When the village is picked before the district, the result also supplies the
				// area and district ids and names. This fills the whole location chain at once.
				areaListId = data.getExtras().getLong("resultId");
				areaId = data.getExtras().getLong("areaId");
				businessListId = data.getExtras().getLong("businessId");
				tv_house_edit_village.setText(data.getExtras().getString("result"));
				tv_house_edit_area.setText(data.getExtras().getString("areaName"));
				tv_house_edit_district.setText(data.getExtras().getString("businessName"));
			}
			// createYear from the village result goes into the build-time box of the active
			// variant. Each village pick overwrites any build time typed earlier.
			String times = data.getExtras().getString("createYear");
			if (classify == 0) {
				if (types == 1) {
					et_house_edit_buildtime.setText(times);
				}else if(types == 2){
					et_house_edit_a_buildtime.setText(times);
				}else if(types == 3){
					tv_house_edit_b_buildtime.setText(times);
				}else if (types == 4) {
					tv_house_edit_c_buildtime.setText(times);
				}
			}else {
				if (types == 1) {
					et_house_edit_d_buildtime.setText(times);
				}else if(types == 2){
					et_house_edit_e_buildtime.setText(times);
				}else if(types == 3){
					et_house_edit_f_buildtime.setText(times);
				}else if (types == 4) {
					et_house_edit_g_buildtime.setText(times);
				}
			}
		}else if (requestCode == house_edit_orientation && resultCode == RESULT_OK) {//朝向
			// Residential rent orientation: orientationId is shared with the sale form, but this
			// branch updates only the rent label.
			String result = data.getExtras().getString("result");
			orientationId = data.getExtras().getLong("resultId");
			tv_house_edit_orientation.setText(result);
		}else if (requestCode == house_edit_renovation && resultCode == RESULT_OK) {//装修状态
			String result = data.getExtras().getString("result");
			decorateDegreeId = data.getExtras().getLong("resultId");
			tv_house_edit_renovation.setText(result);
		}else if (requestCode == house_edit_facilities && resultCode == RESULT_OK) {//配套设施
			// Facility results replace both strings entirely, so the next pick starts from this
			// new selection.
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_edit_facilities.setText(mFacilities);
		}else if (requestCode == house_edit_special && resultCode == RESULT_OK) {//房屋特色
			// The characteristic result replaces the names and ids used by the residential rent
			// form.
			mCharacteristic = data.getExtras().getString("result");
			mCharacteristicId = data.getExtras().getString("resultId");
			tv_house_edit_special.setText(mCharacteristic);
		}else if (requestCode == house_edit_a_type && resultCode == RESULT_OK) {//商铺类型
			String result = data.getExtras().getString("result");
			// The shop type id is shared by both shop forms; this branch fills the rent label.
			shopTypeId = data.getExtras().getLong("resultId");
			et_house_edit_a_type.setText(result);
		}else if (requestCode == house_edit_a_renovation && resultCode == RESULT_OK) {//装修状态
			String result = data.getExtras().getString("result");
			decorateDegreeId = data.getExtras().getLong("resultId");
			et_house_edit_a_renovation.setText(result);
		}else if (requestCode == house_edit_a_facilities && resultCode == RESULT_OK) {//配套设施
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_edit_a_facilities.setText(mFacilities);
		}else if (requestCode == house_edit_b_grade && resultCode == RESULT_OK) {//写字楼等级
			String result = data.getExtras().getString("result");
			// The office level id is shared by both office forms; this branch fills the rent
			// form's grade label.
			officeBuildingLevelId = data.getExtras().getLong("resultId");
			tv_house_edit_b_grade.setText(result);
		}else if (requestCode == house_edit_b_type && resultCode == RESULT_OK) {//楼盘类型
			String result = data.getExtras().getString("result");
			officeBuildingTypeId = data.getExtras().getLong("resultId");
			tv_house_edit_b_type.setText(result);
		}else if (requestCode == house_edit_b_renovation && resultCode == RESULT_OK) {//装修状态
			String result = data.getExtras().getString("result");
			decorateDegreeId = data.getExtras().getLong("resultId");
			tv_house_edit_b_renovation.setText(result);
		}else if (requestCode == house_edit_b_facilities && resultCode == RESULT_OK) {//配套设施
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_edit_b_facilities.setText(mFacilities);
		}else if (requestCode == house_edit_c_facilities && resultCode == RESULT_OK) {//配套设施
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_edit_c_facilities.setText(mFacilities);
		}else if (requestCode == house_edit_d_orientation && resultCode == RESULT_OK) {//朝向
			String result = data.getExtras().getString("result");
			orientationId = data.getExtras().getLong("resultId");
			tv_house_edit_d_orientation.setText(result);
		}else if (requestCode == house_edit_d_renovation && resultCode == RESULT_OK) {//装修状态
			String result = data.getExtras().getString("result");
			decorateDegreeId = data.getExtras().getLong("resultId");
			tv_house_edit_d_renovation.setText(result);
		}else if (requestCode == house_edit_d_nature && resultCode == RESULT_OK) {//产权性质
			String result = data.getExtras().getString("result");
			// Only the residential sale form sets propertyId, through its nature picker.
			propertyId = data.getExtras().getLong("resultId");
			tv_house_edit_d_nature.setText(result);
		}else if (requestCode == house_edit_d_structure && resultCode == RESULT_OK) {//建筑结构
			String result = data.getExtras().getString("result");
			// Only the residential sale form sets buildingStructureId, through its structure
			// picker.
			buildingStructureId = data.getExtras().getLong("resultId");
			tv_house_edit_d_structure.setText(result);
		}else if (requestCode == house_edit_d_special && resultCode == RESULT_OK) {//房屋特色
			mCharacteristic = data.getExtras().getString("result");
			mCharacteristicId = data.getExtras().getString("resultId");
			tv_house_edit_d_special.setText(mCharacteristic);
		}else if (requestCode == house_edit_e_type && resultCode == RESULT_OK) {//商铺类型
			String result = data.getExtras().getString("result");
			shopTypeId = data.getExtras().getLong("resultId");
			tv_house_edit_e_type.setText(result);
		}else if (requestCode == house_edit_e_renovation && resultCode == RESULT_OK) {//装修状态
			String result = data.getExtras().getString("result");
			decorateDegreeId = data.getExtras().getLong("resultId");
			tv_house_edit_e_renovation.setText(result);
		}else if (requestCode == house_edit_e_facilities && resultCode == RESULT_OK) {//配套设施
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_edit_e_facilities.setText(mFacilities);
		}else if (requestCode == house_edit_f_grade && resultCode == RESULT_OK) {//写字楼等级
			String result = data.getExtras().getString("result");
			officeBuildingLevelId = data.getExtras().getLong("resultId");
			tv_house_edit_f_grade.setText(result);
		}else if (requestCode == house_edit_f_type && resultCode == RESULT_OK) {//楼盘类型
			String result = data.getExtras().getString("result");
			officeBuildingTypeId = data.getExtras().getLong("resultId");
			tv_house_edit_f_type.setText(result);
		}else if (requestCode == house_edit_f_renovation && resultCode == RESULT_OK) {//装修状态
			String result = data.getExtras().getString("result");
			decorateDegreeId = data.getExtras().getLong("resultId");
			tv_house_edit_f_renovation.setText(result);
		}else if (requestCode == house_edit_f_facilities && resultCode == RESULT_OK) {//配套设施
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_edit_f_facilities.setText(mFacilities);
		}else if (requestCode == house_edit_g_facilities && resultCode == RESULT_OK) {//配套设施
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_edit_g_facilities.setText(mFacilities);
		}else if (requestCode == edithouse_paytype && resultCode == RESULT_OK) {//租金方式
			String result = data.getExtras().getString("result");
			// All four pay-type codes write the same payTypeId; they differ only in which rent
			// form's label is updated.
			payTypeId = data.getExtras().getLong("resultId");
			tv_house_edit_paytype.setText(result);
		}else if (requestCode == edithouse_a_paytype && resultCode == RESULT_OK) {//租金方式
			String result = data.getExtras().getString("result");
			payTypeId = data.getExtras().getLong("resultId");
			tv_house_edit_a_paytype.setText(result);
		}else if (requestCode == edithouse_b_paytype && resultCode == RESULT_OK) {//租金方式
			String result = data.getExtras().getString("result");
			payTypeId = data.getExtras().getLong("resultId");
			tv_house_edit_b_paytype.setText(result);
		}else if (requestCode == edithouse_c_paytype && resultCode == RESULT_OK) {//租金方式
			String result = data.getExtras().getString("result");
			payTypeId = data.getExtras().getLong("resultId");
			tv_house_edit_c_paytype.setText(result);
		}else if (requestCode == house_edit_back && resultCode == RESULT_OK) {
			// Passes the next screen's success back to this activity's caller before closing.
			setResult(RESULT_OK);
			this.finish();
		}
	}
	
}
