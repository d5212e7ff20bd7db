/*
 * Collects the first page of a new property listing. onCreate reads two integer extras: types
 * picks one of four categories (1 to 4), and classify picks the renting form when 0 or the selling
 * form otherwise. initView binds only the views of that combination, and initUi reveals its panel.
 * Tapping a row opens a picker activity under its own request code, and onActivityResult writes
 * the returned label into the row and the returned id into a field. The Next button validates the
 * active panel in a fixed order, copies it into an AddHouseDetail, and hands that to
 * AddToHouseActivity; when that page reports RESULT_OK, this activity reports it to its caller and
 * closes.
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

/**
 * A single onClick handles every tappable view, switching on the view id. Most view fields are
 * bound only when their types/classify combination is active and otherwise stay null, so any new
 * code touching a panel's fields must sit behind the same types and classify checks that initView
 * uses.
 */
public class AddHouseActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * layout_house_add is made visible first in initUi. layout_add_house_hint is shown or hidden
	 * by each tap on layout_add_house_gone. layout_add_sell is made visible only on the selling
	 * forms, where classify is not 0.
	 */
	LinearLayout layout_house_add, layout_add_house_hint, layout_add_sell;

	/**
	 * Header rows shared by every category. tv_house_add_village is the first thing Next checks.
	 * tv_house_add_area, tv_house_add_district and tv_house_add_village are cleared or filled
	 * together in onActivityResult so they stay consistent.
	 */
	TextView tv_house_add_type, tv_house_add_area,
			tv_house_add_district, tv_house_add_village, house_add_down;

	/**
	 * Free-text owner and address fields shared by all panels; their text is copied into the
	 * detail object on every Next without any emptiness check.
	 */
	EditText et_house_add_location, et_house_add_landlord,
			et_house_add_phone;

	/**
	 * Two mutually exclusive options: tapping one sets rentType and swaps the selected and
	 * unselected check icons between them.
	 */
	TextView tv_addhouse_rent, tv_addhouse_rents;

	/* 住宅 */

	TextView tv_house_add_paytype, tv_house_add_orientation,
			tv_house_add_renovation, tv_house_add_facilities,
			tv_house_add_special, tv_house_room, tv_house_hall, tv_house_wc,
			tv_house_balcony;

	/**
	 * Residential renting fields (the unlettered group). et_house_add_property and
	 * et_house_add_idcard are declared here but bound for every category in initView, and they are
	 * read only on the selling forms.
	 */
	EditText et_house_add_area, et_house_add_rent,
			et_house_add_froolnum, et_house_add_froolsum,
			et_house_add_buildtime, et_house_add_property, et_house_add_idcard,
			house_add_room, house_add_hall, house_add_wc, house_add_balcony;

	/* 商铺 */

	TextView et_house_add_a_type, et_house_add_a_renovation,
			tv_house_add_a_facilities, tv_house_add_a_paytype;

	/**
	 * Letter suffixes group the panels: a is shop renting, e is shop selling, b is office renting,
	 * f is office selling, c is workshop renting, g is workshop selling and d is residential
	 * selling. Each group is bound only when its combination is active.
	 */
	EditText et_house_add_a_area, et_house_add_a_rent,
			et_house_add_a_transfer, et_house_add_a_money,
			et_house_add_a_froolnum, et_house_add_a_froolsum,
			et_house_add_a_buildtime;

	TextView tv_house_add_e_type, tv_house_add_e_renovation,
			tv_house_add_e_facilities;

	EditText et_house_add_e_area, et_house_add_e_sell,
			et_house_add_e_money, et_house_add_e_froolnum,
			et_house_add_e_froolsum, et_house_add_e_buildtime;

	/* 写字楼 */

	TextView tv_house_add_b_grade, tv_house_add_b_type,
			tv_house_add_b_renovation, tv_house_add_b_facilities,
			tv_house_add_b_paytype;

	TextView tv_house_add_f_grade, tv_house_add_f_type,
			tv_house_add_f_renovation, tv_house_add_f_facilities;

	/**
	 * tv_house_add_b_buildtime is an EditText despite its prefix, and it is read as the build time
	 * on the office renting form.
	 */
	EditText et_house_add_b_area, et_house_add_b_rent,
			et_house_add_b_money, et_house_add_b_froolnum,
			et_house_add_b_froolsum, tv_house_add_b_buildtime;

	EditText et_house_add_f_area, et_house_add_f_sell,
			et_house_add_f_money, et_house_add_f_froolnum,
			et_house_add_f_froolsum, et_house_add_f_buildtime;

	/* 厂房 */

	TextView tv_house_add_c_facilities, tv_house_add_c_paytype;

	TextView tv_house_add_g_facilities;

	/**
	 * tv_house_add_c_buildtime is likewise an EditText and receives the year returned by the
	 * village picker for the workshop renting form.
	 */
	EditText et_house_add_c_all, et_house_add_c_workshop,
			et_house_add_c_dormitory, et_house_add_c_office,
			et_house_add_c_open, et_house_add_c_rent, et_house_add_c_money,
			et_house_add_c_power, tv_house_add_c_buildtime;

	EditText et_house_add_g_all, et_house_add_g_workshop,
			et_house_add_g_dormitory, et_house_add_g_office,
			et_house_add_g_open, et_house_add_g_sell, et_house_add_g_money,
			et_house_add_g_power, et_house_add_g_buildtime;

	/* 住宅出售 */

	TextView tv_house_add_d_orientation, tv_house_add_d_renovation,
			tv_house_add_d_structure, tv_house_add_d_nature,
			tv_house_add_d_special, tv_house_d_room, tv_house_d_hall,
			tv_house_d_wc, tv_house_d_balcony;

	EditText et_house_add_d_area, et_house_add_d_sell,
			et_house_add_d_froolnum, et_house_add_d_froolsum,
			et_house_add_d_buildtime, house_add_d_room, house_add_d_hall,
			house_add_d_wc, house_add_d_balcony;

	/**
	 * Ids chosen in the pickers. The default 0 means nothing has been picked; for example, areaId
	 * 0 blocks opening the district picker. payTypeId, decorateDegreeId and the office and shop
	 * ids are each shared by every panel that has the matching picker, so the last pick wins.
	 */
	long areaId, businessListId, areaListId, orientationId, decorateDegreeId,
			shopTypeId, propertyId, buildingStructureId, officeBuildingLevelId,
			officeBuildingTypeId, payTypeId;

	/**
	 * types and classify default to 0 when the extras are absent, in which case no category branch
	 * matches. Every other value here is a startActivityForResult request code; they are all
	 * distinct, so onActivityResult can tell which picker answered. house_add_back is the code for
	 * the second page.
	 */
	int classify = 0, types = 0, addhouse_area = 1110,
			house_add_district = 1111, house_add_village = 1112,
			house_add_orientation = 1113, house_add_renovation = 1115,
			house_add_facilities = 1116, house_add_special = 1117,
			house_add_a_type = 1118, house_add_a_renovation = 1119,
			house_add_a_facilities = 1120, house_add_b_grade = 1121,
			house_add_b_type = 1122, house_add_b_renovation = 1123,
			house_add_c_facilities = 1125, house_add_d_orientation = 1126,
			house_add_d_renovation = 1127, house_add_d_nature = 1128,
			house_add_d_structure = 1129, house_add_d_special = 1130,
			house_add_e_type = 1131, house_add_e_renovation = 1132,
			house_add_e_facilities = 1133, house_add_f_grade = 1135,
			house_add_f_type = 1136, house_add_f_renovation = 1137,
			house_add_g_facilities = 1139, house_add_back = 2729,
			addhouse_paytype = 1140, addhouse_a_paytype = 1141,
			addhouse_b_paytype = 1142, addhouse_c_paytype = 1143,
			house_add_b_facilities = 1145, house_add_f_facilities = 1146;

	/**
	 * 0 after tapping tv_addhouse_rent, 1 after tv_addhouse_rents. It is copied into the detail
	 * only on the residential renting form.
	 */
	int rentType = 0;

	/**
	 * mFacilities and mCharacteristic hold the display text and are passed back to the pickers as
	 * the current choice. The Id strings are what gets sent in the detail. Starting them at ""
	 * keeps the first picker launch from receiving a null extra.
	 */
	String mCharacteristic = "", mCharacteristicId = "",
			mFacilities = "", mFacilitiesId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView has to run before any findViewById in initView, or the lookups would find
		// nothing.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_add);

		// Read before initView because every binding and visibility branch depends on these two
		// values.
		types = getIntent().getIntExtra("types", types);
		classify = getIntent().getIntExtra("classify", classify);

		// initView must precede initUi, since initUi reads layout_house_add and layout_add_sell,
		// which only initView assigns.
		initView();// 初始化
		initUi();
	}

	/**
	 * Binds the shared header views, then only the active panel's fields, and finally registers
	 * this activity as click listener on every picker row of all panels. Rows in hidden panels
	 * therefore still have listeners, and the layout has to define each of those ids.
	 */
	private void initView() {
		layout_house_add = (LinearLayout) findViewById(R.id.layout_house_add);
		layout_add_house_hint = (LinearLayout) findViewById(R.id.layout_add_house_hint);
		layout_add_sell = (LinearLayout) findViewById(R.id.layout_add_sell);
		tv_house_add_type = (TextView) findViewById(R.id.tv_house_add_type);
		tv_house_add_area = (TextView) findViewById(R.id.tv_house_add_area);
		tv_house_add_district = (TextView) findViewById(R.id.tv_house_add_district);
		tv_house_add_village = (TextView) findViewById(R.id.tv_house_add_village);
		house_add_down = (TextView) findViewById(R.id.house_add_down);

		et_house_add_location = (EditText) findViewById(R.id.et_house_add_location);
		et_house_add_landlord = (EditText) findViewById(R.id.et_house_add_landlord);
		et_house_add_phone = (EditText) findViewById(R.id.et_house_add_phone);
		et_house_add_property = (EditText) findViewById(R.id.et_house_add_property);
		et_house_add_idcard = (EditText) findViewById(R.id.et_house_add_idcard);

		tv_addhouse_rent = (TextView) findViewById(R.id.tv_addhouse_rent);
		tv_addhouse_rents = (TextView) findViewById(R.id.tv_addhouse_rents);
		tv_addhouse_rent.setOnClickListener(this);
		tv_addhouse_rents.setOnClickListener(this);

		// Residential branch: the category label comes from a string resource, and the four
		// room-count fields get watchers that show their unit labels.
		if (types == 1) {
			tv_house_add_type
					.setText(getResources().getString(R.string.tv_residential_tab));
			if (classify == 0) {
				house_add_room = (EditText) findViewById(R.id.house_add_room);
				house_add_hall = (EditText) findViewById(R.id.house_add_hall);
				house_add_wc = (EditText) findViewById(R.id.house_add_wc);
				house_add_balcony = (EditText) findViewById(R.id.house_add_balcony);

				et_house_add_area = (EditText) findViewById(R.id.et_house_add_area);
				et_house_add_rent = (EditText) findViewById(R.id.et_house_add_rent);
				et_house_add_froolnum = (EditText) findViewById(R.id.et_house_add_froolnum);
				et_house_add_froolsum = (EditText) findViewById(R.id.et_house_add_froolsum);
				et_house_add_buildtime = (EditText) findViewById(R.id.et_house_add_buildtime);
				tv_house_add_orientation = (TextView) findViewById(R.id.tv_house_add_orientation);
				tv_house_add_renovation = (TextView) findViewById(R.id.tv_house_add_renovation);
				tv_house_add_facilities = (TextView) findViewById(R.id.tv_house_add_facilities);
				tv_house_add_special = (TextView) findViewById(R.id.tv_house_add_special);
				tv_house_add_paytype = (TextView) findViewById(R.id.tv_house_add_paytype);

				tv_house_room = (TextView) findViewById(R.id.tv_house_room);
				tv_house_hall = (TextView) findViewById(R.id.tv_house_hall);
				tv_house_wc = (TextView) findViewById(R.id.tv_house_wc);
				tv_house_balcony = (TextView) findViewById(R.id.tv_house_balcony);

				// Shows the unit label beside the room count only while the trimmed input is
				// non-empty: typing "3" shows it, and clearing the field or leaving only spaces
				// hides it. The hall, toilet and balcony watchers that follow work the same way,
				// each on its own label.
				house_add_room.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						String room = house_add_room.getText().toString()
								.trim();
						if (!TextUtils.isEmpty(room)) {
							tv_house_room.setVisibility(View.VISIBLE);
						} else {
							tv_house_room.setVisibility(View.GONE);
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});

				house_add_hall.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						String hall = house_add_hall.getText().toString()
								.trim();
						if (!TextUtils.isEmpty(hall)) {
							tv_house_hall.setVisibility(View.VISIBLE);
						} else {
							tv_house_hall.setVisibility(View.GONE);
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});

				house_add_wc.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						String wc = house_add_wc.getText().toString().trim();
						if (!TextUtils.isEmpty(wc)) {
							tv_house_wc.setVisibility(View.VISIBLE);
						} else {
							tv_house_wc.setVisibility(View.GONE);
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});

				house_add_balcony.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						String balcony = house_add_balcony.getText().toString()
								.trim();
						if (!TextUtils.isEmpty(balcony)) {
							tv_house_balcony.setVisibility(View.VISIBLE);
						} else {
							tv_house_balcony.setVisibility(View.GONE);
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});
			} else {
				// Selling form for the residential category: the same fields and watchers as the
				// renting form, bound to the d-suffixed ids.
				house_add_d_room = (EditText) findViewById(R.id.house_add_d_room);
				house_add_d_hall = (EditText) findViewById(R.id.house_add_d_hall);
				house_add_d_wc = (EditText) findViewById(R.id.house_add_d_wc);
				house_add_d_balcony = (EditText) findViewById(R.id.house_add_d_balcony);

				et_house_add_d_area = (EditText) findViewById(R.id.et_house_add_d_area);
				et_house_add_d_sell = (EditText) findViewById(R.id.et_house_add_d_sell);
				et_house_add_d_froolnum = (EditText) findViewById(R.id.et_house_add_d_froolnum);
				et_house_add_d_froolsum = (EditText) findViewById(R.id.et_house_add_d_froolsum);
				et_house_add_d_buildtime = (EditText) findViewById(R.id.et_house_add_d_buildtime);
				tv_house_add_d_orientation = (TextView) findViewById(R.id.tv_house_add_d_orientation);
				tv_house_add_d_renovation = (TextView) findViewById(R.id.tv_house_add_d_renovation);
				tv_house_add_d_structure = (TextView) findViewById(R.id.tv_house_add_d_structure);
				tv_house_add_d_nature = (TextView) findViewById(R.id.tv_house_add_d_nature);
				tv_house_add_d_special = (TextView) findViewById(R.id.tv_house_add_d_special);

				tv_house_d_room = (TextView) findViewById(R.id.tv_house_d_room);
				tv_house_d_hall = (TextView) findViewById(R.id.tv_house_d_hall);
				tv_house_d_wc = (TextView) findViewById(R.id.tv_house_d_wc);
				tv_house_d_balcony = (TextView) findViewById(R.id.tv_house_d_balcony);

				house_add_d_room.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						String room = house_add_d_room.getText().toString()
								.trim();
						if (!TextUtils.isEmpty(room)) {
							tv_house_d_room.setVisibility(View.VISIBLE);
						} else {
							tv_house_d_room.setVisibility(View.GONE);
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});

				house_add_d_hall.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						String hall = house_add_d_hall.getText().toString()
								.trim();
						if (!TextUtils.isEmpty(hall)) {
							tv_house_d_hall.setVisibility(View.VISIBLE);
						} else {
							tv_house_d_hall.setVisibility(View.GONE);
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});

				house_add_d_wc.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						String wc = house_add_d_wc.getText().toString().trim();
						if (!TextUtils.isEmpty(wc)) {
							tv_house_d_wc.setVisibility(View.VISIBLE);
						} else {
							tv_house_d_wc.setVisibility(View.GONE);
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});

				house_add_d_balcony.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						String balcony = house_add_d_balcony.getText()
								.toString().trim();
						if (!TextUtils.isEmpty(balcony)) {
							tv_house_d_balcony.setVisibility(View.VISIBLE);
						} else {
							tv_house_d_balcony.setVisibility(View.GONE);
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});
			}
		} else if (types == 2) {
			// Shop branch: a fields for renting, e fields for selling. No watchers are needed
			// because these forms have no unit labels.
			tv_house_add_type
					.setText(getResources().getString(R.string.tv_shop_tab));
			if (classify == 0) {
				et_house_add_a_area = (EditText) findViewById(R.id.et_house_add_a_area);
				et_house_add_a_rent = (EditText) findViewById(R.id.et_house_add_a_rent);
				et_house_add_a_transfer = (EditText) findViewById(R.id.et_house_add_a_transfer);
				et_house_add_a_money = (EditText) findViewById(R.id.et_house_add_a_money);
				et_house_add_a_froolnum = (EditText) findViewById(R.id.et_house_add_a_froolnum);
				et_house_add_a_froolsum = (EditText) findViewById(R.id.et_house_add_a_froolsum);
				et_house_add_a_buildtime = (EditText) findViewById(R.id.et_house_add_a_buildtime);
				et_house_add_a_type = (TextView) findViewById(R.id.et_house_add_a_type);
				et_house_add_a_renovation = (TextView) findViewById(R.id.et_house_add_a_renovation);
				tv_house_add_a_facilities = (TextView) findViewById(R.id.tv_house_add_a_facilities);
				tv_house_add_a_paytype = (TextView) findViewById(R.id.tv_house_add_a_paytype);
			} else {
				et_house_add_e_area = (EditText) findViewById(R.id.et_house_add_e_area);
				et_house_add_e_sell = (EditText) findViewById(R.id.et_house_add_e_sell);
				et_house_add_e_money = (EditText) findViewById(R.id.et_house_add_e_money);
				et_house_add_e_froolnum = (EditText) findViewById(R.id.et_house_add_e_froolnum);
				et_house_add_e_froolsum = (EditText) findViewById(R.id.et_house_add_e_froolsum);
				et_house_add_e_buildtime = (EditText) findViewById(R.id.et_house_add_e_buildtime);
				tv_house_add_e_type = (TextView) findViewById(R.id.tv_house_add_e_type);
				tv_house_add_e_renovation = (TextView) findViewById(R.id.tv_house_add_e_renovation);
				tv_house_add_e_facilities = (TextView) findViewById(R.id.tv_house_add_e_facilities);
			}
		} else if (types == 3) {
			// Office branch: b fields for renting and f fields for selling. Grade and type labels
			// are filled only from pickers.
			tv_house_add_type
					.setText(getResources().getString(R.string.tv_office_tab));
			if (classify == 0) {
				et_house_add_b_area = (EditText) findViewById(R.id.et_house_add_b_area);
				et_house_add_b_rent = (EditText) findViewById(R.id.et_house_add_b_rent);
				et_house_add_b_money = (EditText) findViewById(R.id.et_house_add_b_money);
				et_house_add_b_froolnum = (EditText) findViewById(R.id.et_house_add_b_froolnum);
				et_house_add_b_froolsum = (EditText) findViewById(R.id.et_house_add_b_froolsum);
				tv_house_add_b_buildtime = (EditText) findViewById(R.id.tv_house_add_b_buildtime);
				tv_house_add_b_grade = (TextView) findViewById(R.id.tv_house_add_b_grade);
				tv_house_add_b_type = (TextView) findViewById(R.id.tv_house_add_b_type);
				tv_house_add_b_renovation = (TextView) findViewById(R.id.tv_house_add_b_renovation);
				tv_house_add_b_paytype = (TextView) findViewById(R.id.tv_house_add_b_paytype);
				tv_house_add_b_facilities = (TextView) findViewById(R.id.tv_house_add_b_facilities);
			} else {
				et_house_add_f_area = (EditText) findViewById(R.id.et_house_add_f_area);
				et_house_add_f_sell = (EditText) findViewById(R.id.et_house_add_f_sell);
				et_house_add_f_money = (EditText) findViewById(R.id.et_house_add_f_money);
				et_house_add_f_froolnum = (EditText) findViewById(R.id.et_house_add_f_froolnum);
				et_house_add_f_froolsum = (EditText) findViewById(R.id.et_house_add_f_froolsum);
				et_house_add_f_buildtime = (EditText) findViewById(R.id.et_house_add_f_buildtime);
				tv_house_add_f_grade = (TextView) findViewById(R.id.tv_house_add_f_grade);
				tv_house_add_f_type = (TextView) findViewById(R.id.tv_house_add_f_type);
				tv_house_add_f_renovation = (TextView) findViewById(R.id.tv_house_add_f_renovation);
				tv_house_add_f_facilities = (TextView) findViewById(R.id.tv_house_add_f_facilities);
			}
		} else if (types == 4) {
			// Workshop branch: c fields for renting and g fields for selling. The area breakdown
			// fields are later checked against the total in onClick.
			tv_house_add_type
					.setText(getResources().getString(R.string.tv_workshop_tab));
			if (classify == 0) {
				et_house_add_c_all = (EditText) findViewById(R.id.et_house_add_c_all);
				et_house_add_c_workshop = (EditText) findViewById(R.id.et_house_add_c_workshop);
				et_house_add_c_dormitory = (EditText) findViewById(R.id.et_house_add_c_dormitory);
				et_house_add_c_office = (EditText) findViewById(R.id.et_house_add_c_office);
				et_house_add_c_open = (EditText) findViewById(R.id.et_house_add_c_open);
				et_house_add_c_rent = (EditText) findViewById(R.id.et_house_add_c_rent);
				et_house_add_c_money = (EditText) findViewById(R.id.et_house_add_c_money);
				et_house_add_c_power = (EditText) findViewById(R.id.et_house_add_c_power);
				tv_house_add_c_buildtime = (EditText) findViewById(R.id.tv_house_add_c_buildtime);
				tv_house_add_c_paytype = (TextView) findViewById(R.id.tv_house_add_c_paytype);
				tv_house_add_c_facilities = (TextView) findViewById(R.id.tv_house_add_c_facilities);
			} else {
				et_house_add_g_all = (EditText) findViewById(R.id.et_house_add_g_all);
				et_house_add_g_workshop = (EditText) findViewById(R.id.et_house_add_g_workshop);
				et_house_add_g_dormitory = (EditText) findViewById(R.id.et_house_add_g_dormitory);
				et_house_add_g_office = (EditText) findViewById(R.id.et_house_add_g_office);
				et_house_add_g_open = (EditText) findViewById(R.id.et_house_add_g_open);
				et_house_add_g_sell = (EditText) findViewById(R.id.et_house_add_g_sell);
				et_house_add_g_money = (EditText) findViewById(R.id.et_house_add_g_money);
				et_house_add_g_power = (EditText) findViewById(R.id.et_house_add_g_power);
				et_house_add_g_buildtime = (EditText) findViewById(R.id.et_house_add_g_buildtime);
				tv_house_add_g_facilities = (TextView) findViewById(R.id.tv_house_add_g_facilities);
			}
		}
		// These rows are wired whatever the category. onClick launches a picker for a row even if
		// its panel is hidden, and the matching result updates that panel's label view.
		findViewById(R.id.ly_addhouse_area).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_district).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_village).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_orientation).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_renovation).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_facilities).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_characteristic).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_a_shoptype).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_a_renovation).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_a_facilities).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_b_officelevel).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_b_officetype).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_b_renovation).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_b_facilities).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_c_facilities).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_d_orientation).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_d_renovation).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_d_nature).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_d_structure).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_d_characteristic).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_e_shoptype).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_e_renovation).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_e_facilities).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_f_officelevel).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_f_officetype).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_f_renovation).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_f_facilities).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_g_facilities).setOnClickListener(this);
		// layout_addhouse_rentType gets the listener but has no case in onClick, so tapping it
		// does nothing; only the two option views inside it act.
		findViewById(R.id.layout_addhouse_rentType).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_paytype).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_a_paytype).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_b_paytype).setOnClickListener(this);
		findViewById(R.id.ly_addhouse_c_paytype).setOnClickListener(this);
	}

	/**
	 * Wires the header and Next button and sets the title. It then hides all panels and shows the
	 * one for the current types/classify pair.
	 */
	private void initUi() {
		// Shown up front; if types matches none of 1 to 4, aboutLayout is never called and this
		// stays the only panel visible.
		layout_house_add.setVisibility(View.VISIBLE);

		findViewById(R.id.btn_head_back).setOnClickListener(this);
		findViewById(R.id.but_addhouse_next).setOnClickListener(this);
		findViewById(R.id.layout_add_house_gone).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head))
				.setText(getResources().getString(R.string.title_house_add));

		findViewById(R.id.ly_addhouse_area).setOnClickListener(this);
		// Each branch first hides all eight panels through aboutLayout and then shows exactly one.
		// For types 1 with classify 0 the panel re-shown is layout_house_add itself. Every selling
		// branch also shows layout_add_sell.
		if (types == 1) {
			if (classify == 0) {
				aboutLayout();
				layout_house_add.setVisibility(View.VISIBLE);
			} else {
				aboutLayout();
				findViewById(R.id.layout_house_add_d).setVisibility(
						View.VISIBLE);
				layout_add_sell.setVisibility(View.VISIBLE);
			}
		} else if (types == 2) {
			if (classify == 0) {
				aboutLayout();
				findViewById(R.id.layout_house_add_a)
						.setVisibility(View.VISIBLE);
			} else {
				aboutLayout();
				findViewById(R.id.layout_house_add_e)
						.setVisibility(View.VISIBLE);
				layout_add_sell.setVisibility(View.VISIBLE);
			}
		} else if (types == 3) {
			if (classify == 0) {
				aboutLayout();
				findViewById(R.id.layout_house_add_b)
						.setVisibility(View.VISIBLE);
			} else {
				aboutLayout();
				findViewById(R.id.layout_house_add_f)
						.setVisibility(View.VISIBLE);
				layout_add_sell.setVisibility(View.VISIBLE);
			}
		} else if (types == 4) {
			if (classify == 0) {
				aboutLayout();
				findViewById(R.id.layout_house_add_c)
						.setVisibility(View.VISIBLE);
			} else {
				aboutLayout();
				findViewById(R.id.layout_house_add_g)
						.setVisibility(View.VISIBLE);
				layout_add_sell.setVisibility(View.VISIBLE);
			}
		}
	}

	// 布局隐藏
	private void aboutLayout() {
		// Sets all eight panel containers to GONE, leaving the caller to show the one it needs.
		findViewById(R.id.layout_house_add).setVisibility(View.GONE);
		findViewById(R.id.layout_house_add_a).setVisibility(View.GONE);
		findViewById(R.id.layout_house_add_b).setVisibility(View.GONE);
		findViewById(R.id.layout_house_add_c).setVisibility(View.GONE);
		findViewById(R.id.layout_house_add_d).setVisibility(View.GONE);
		findViewById(R.id.layout_house_add_e).setVisibility(View.GONE);
		findViewById(R.id.layout_house_add_f).setVisibility(View.GONE);
		findViewById(R.id.layout_house_add_g).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the picker and Next cases assign intent. The toggles, hint and back cases never use
		// it.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.ly_addhouse_area:// 区域
				intent = new Intent(this, AreaActivity.class);
				startActivityForResult(intent, addhouse_area);
				break;
			case R.id.ly_addhouse_district:// 片区
				// A district list needs a chosen area, so with areaId still 0 only a prompt toast
				// is shown and no picker opens.
				if (areaId != 0) {
					intent = new Intent(this, DistrictActivity.class);
					intent.putExtra("areaId", areaId);
					startActivityForResult(intent, house_add_district);
				} else {
					ToastUtil.toastShow(getApplicationContext(),
							R.string.et_house_add_area);
				}
				break;
			case R.id.ly_addhouse_village:// 小区
				// businessListId may still be 0 here. The village result handler covers that case
				// by also taking the area and district from the picker's reply.
				intent = new Intent(this, VillageActivity.class);
				intent.putExtra("businessListId", businessListId);
				startActivityForResult(intent, house_add_village);
				break;
			case R.id.ly_addhouse_paytype:// 付款方式
				// The four pay-type rows open the same picker under four request codes, so the
				// result lands in the label of the panel that asked.
				intent = new Intent(this, PayTypeActivity.class);
				startActivityForResult(intent, addhouse_paytype);
				break;
			case R.id.ly_addhouse_orientation:// 朝向
				intent = new Intent(this, OrientationActivity.class);
				startActivityForResult(intent, house_add_orientation);
				break;
			case R.id.ly_addhouse_renovation:// 装修
				intent = new Intent(this, RenovationActivity.class);
				startActivityForResult(intent, house_add_renovation);
				break;
			case R.id.tv_addhouse_rent:// 整租
				// setCompoundDrawables draws using the drawable's own bounds, so the bounds are
				// set to its minimum size first, or the icon would not show. The chosen option
				// gets cb_select_p and the other gets cb_select_n.
				Drawable addDrawable = ContextCompat.getDrawable(this,
						R.mipmap.cb_select_n);
				addDrawable.setBounds(0, 0, addDrawable.getMinimumWidth(),
						addDrawable.getMinimumHeight());
				Drawable add2Drawable = ContextCompat.getDrawable(this,
						R.mipmap.cb_select_p);
				add2Drawable.setBounds(0, 0, add2Drawable.getMinimumWidth(),
						add2Drawable.getMinimumHeight());
				rentType = 0;
				tv_addhouse_rent.setCompoundDrawables(add2Drawable, null, null,
						null);
				tv_addhouse_rents.setCompoundDrawables(addDrawable, null, null,
						null);
				break;
			case R.id.tv_addhouse_rents:// 合租
				Drawable add = ContextCompat.getDrawable(this,
						R.mipmap.cb_select_n);
				add.setBounds(0, 0, add.getMinimumWidth(),
						add.getMinimumHeight());
				Drawable add2 = ContextCompat.getDrawable(this,
						R.mipmap.cb_select_p);
				add2.setBounds(0, 0, add2.getMinimumWidth(),
						add2.getMinimumHeight());
				rentType = 1;
				tv_addhouse_rent.setCompoundDrawables(add, null, null, null);
				tv_addhouse_rents.setCompoundDrawables(add2, null, null, null);
				break;
			case R.id.ly_addhouse_facilities:// 配套设施
				// All six facilities rows pass types, so the picker can tell the category, and
				// pass the current mFacilities text. They share mFacilities, so a pick from one
				// panel shows as the current choice in another.
				intent = new Intent(this, FacilitiesActivity.class);
				intent.putExtra("types", types);
				intent.putExtra("Facilities", mFacilities);
				startActivityForResult(intent, house_add_facilities);
				break;
			case R.id.ly_addhouse_characteristic:// 特色
				// Both characteristic rows hand the current mCharacteristic text to the picker and
				// share the same two fields for the reply.
				intent = new Intent(this, CharacteristicActivity.class);
				intent.putExtra("Characteristic", mCharacteristic);
				startActivityForResult(intent, house_add_special);
				break;
			case R.id.ly_addhouse_a_shoptype:// 商铺类型
				intent = new Intent(this, BusinessTypeActivity.class);
				startActivityForResult(intent, house_add_a_type);
				break;
			case R.id.ly_addhouse_a_paytype:// 付款方式
				intent = new Intent(this, PayTypeActivity.class);
				startActivityForResult(intent, addhouse_a_paytype);
				break;
			case R.id.ly_addhouse_a_renovation:// 装修个状况
				intent = new Intent(this, RenovationActivity.class);
				startActivityForResult(intent, house_add_a_renovation);
				break;
			case R.id.ly_addhouse_a_facilities:// 配套设施
				intent = new Intent(this, FacilitiesActivity.class);
				intent.putExtra("types", types);
				intent.putExtra("Facilities", mFacilities);
				startActivityForResult(intent, house_add_a_facilities);
				break;
			case R.id.ly_addhouse_b_officelevel:// 写字楼级别
				intent = new Intent(this, OfficeLevelActivity.class);
				startActivityForResult(intent, house_add_b_grade);
				break;
			case R.id.ly_addhouse_b_officetype:// 写字楼类型
				intent = new Intent(this, OfficeTypeActivity.class);
				startActivityForResult(intent, house_add_b_type);
				break;
			case R.id.ly_addhouse_b_paytype:// 写字楼付款方式
				intent = new Intent(this, PayTypeActivity.class);
				startActivityForResult(intent, addhouse_b_paytype);
				break;
			case R.id.ly_addhouse_b_renovation:// 装修情况
				intent = new Intent(this, RenovationActivity.class);
				startActivityForResult(intent, house_add_b_renovation);
				break;
			case R.id.ly_addhouse_b_facilities:// 配套设施
				intent = new Intent(this, FacilitiesActivity.class);
				intent.putExtra("types", types);
				intent.putExtra("Facilities", mFacilities);
				startActivityForResult(intent, house_add_b_facilities);
				break;
			case R.id.ly_addhouse_c_paytype:// 厂房付款方式
				intent = new Intent(this, PayTypeActivity.class);
				startActivityForResult(intent, addhouse_c_paytype);
				break;
			case R.id.ly_addhouse_c_facilities:// 配套设施
				intent = new Intent(this, FacilitiesActivity.class);
				intent.putExtra("types", types);
				intent.putExtra("Facilities", mFacilities);
				startActivityForResult(intent, house_add_c_facilities);
				break;
			case R.id.ly_addhouse_d_orientation:// 朝向
				intent = new Intent(this, OrientationActivity.class);
				startActivityForResult(intent, house_add_d_orientation);
				break;
			case R.id.ly_addhouse_d_renovation:// 装修情况
				intent = new Intent(this, RenovationActivity.class);
				startActivityForResult(intent, house_add_d_renovation);
				break;
			case R.id.ly_addhouse_d_nature:// 产权性质
				intent = new Intent(this, NatureActivity.class);
				startActivityForResult(intent, house_add_d_nature);
				break;
			case R.id.ly_addhouse_d_structure:// 建筑结构
				intent = new Intent(this, StructureActivity.class);
				startActivityForResult(intent, house_add_d_structure);
				break;
			case R.id.ly_addhouse_d_characteristic:// 特色
				intent = new Intent(this, CharacteristicActivity.class);
				intent.putExtra("Characteristic", mCharacteristic);
				startActivityForResult(intent, house_add_d_special);
				break;
			case R.id.ly_addhouse_e_shoptype:// 商铺类型
				intent = new Intent(this, BusinessTypeActivity.class);
				startActivityForResult(intent, house_add_e_type);
				break;
			case R.id.ly_addhouse_e_renovation:// 装修个状况
				intent = new Intent(this, RenovationActivity.class);
				startActivityForResult(intent, house_add_e_renovation);
				break;
			case R.id.ly_addhouse_e_facilities:// 配套设施
				intent = new Intent(this, FacilitiesActivity.class);
				intent.putExtra("types", types);
				intent.putExtra("Facilities", mFacilities);
				startActivityForResult(intent, house_add_e_facilities);
				break;
			case R.id.ly_addhouse_f_officelevel:// 写字楼级别
				intent = new Intent(this, OfficeLevelActivity.class);
				startActivityForResult(intent, house_add_f_grade);
				break;
			case R.id.ly_addhouse_f_officetype:// 写字楼类型
				intent = new Intent(this, OfficeTypeActivity.class);
				startActivityForResult(intent, house_add_f_type);
				break;
			case R.id.ly_addhouse_f_renovation:// 装修情况
				intent = new Intent(this, RenovationActivity.class);
				startActivityForResult(intent, house_add_f_renovation);
				break;
			case R.id.ly_addhouse_f_facilities:// 配套设施
				intent = new Intent(this, FacilitiesActivity.class);
				intent.putExtra("types", types);
				intent.putExtra("Facilities", mFacilities);
				startActivityForResult(intent, house_add_f_facilities);
				break;
			case R.id.ly_addhouse_g_facilities:// 配套设施
				intent = new Intent(this, FacilitiesActivity.class);
				intent.putExtra("types", types);
				intent.putExtra("Facilities", mFacilities);
				startActivityForResult(intent, house_add_g_facilities);
				break;
			case R.id.layout_add_house_gone:
				// Toggles the hint panel. When it is visible, tapping hides it and shows the
				// house_add_down arrow; otherwise it shows the panel with the house_add_up arrow.
				// The icon sits on the right of house_add_down.
				if (layout_add_house_hint.getVisibility() == View.VISIBLE) {
					Drawable addDraw = ContextCompat.getDrawable(this,
							R.mipmap.house_add_down);
					addDraw.setBounds(0, 0, addDraw.getMinimumWidth(),
							addDraw.getMinimumHeight());
					house_add_down.setCompoundDrawables(null, null, addDraw,
							null);
					layout_add_house_hint.setVisibility(View.GONE);
				} else {
					Drawable addDraw = ContextCompat.getDrawable(this,
							R.mipmap.house_add_up);
					addDraw.setBounds(0, 0, addDraw.getMinimumWidth(),
							addDraw.getMinimumHeight());
					house_add_down.setCompoundDrawables(null, null, addDraw,
							null);
					layout_add_house_hint.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.but_addhouse_next:// 下一步
				// The village label is required for every category and is checked before anything
				// panel-specific. Each break below leaves the switch without launching the next
				// page.
				String strvillage = tv_house_add_village.getText().toString();
				if (TextUtils.isEmpty(strvillage)) {
					ToastUtil.toastShow(getApplicationContext(),
							R.string.et_house_add_village);
					break;
				}
				// Each of the eight branches reads only the views bound for its combination, which
				// is why the types/classify nesting mirrors initView exactly.
				if (types == 1) {
					if (classify == 0) {
						String strroom = house_add_room.getText().toString();
						String strhall = house_add_hall.getText().toString();
						String strwc = house_add_wc.getText().toString();
						String strbalcony = house_add_balcony.getText()
								.toString();
						String strareas = et_house_add_area.getText()
								.toString();
						String strrent = et_house_add_rent.getText()
								.toString();
						String strpay = tv_house_add_paytype.getText()
								.toString();
						String strorientation = tv_house_add_orientation
								.getText().toString();
						String strfroolnum = et_house_add_froolnum.getText()
								.toString();
						String strfroolsum = et_house_add_froolsum.getText()
								.toString();
						String strrenovation = tv_house_add_renovation
								.getText().toString();

						// Checks run top to bottom and the first failure toasts its prompt and
						// stops. The order is room counts (all four must be filled), area, rent,
						// pay type, orientation, floor number, floor total, floor number not above
						// total, then renovation. Build time, location, landlord and phone are
						// optional.
						if (TextUtils.isEmpty(strroom)
								|| TextUtils.isEmpty(strhall)
								|| TextUtils.isEmpty(strwc)
								|| TextUtils.isEmpty(strbalcony)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.toast_addhouse_room));
							break;
						} else if (TextUtils.isEmpty(strareas)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_the_area);
							break;
						} else if (TextUtils.isEmpty(strrent)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_rent);
							break;
						} else if (TextUtils.isEmpty(strpay)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_paytype);
							break;
						} else if (TextUtils.isEmpty(strorientation)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_orientation);
							break;
						} else if (TextUtils.isEmpty(strfroolnum)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.et_house_add_please)
											+ getResources().getString(
											R.string.tv_addhouse_froolnum));
							break;
						} else if (TextUtils.isEmpty(strfroolsum)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.et_house_add_please)
											+ getResources().getString(
											R.string.tv_addhouse_froolsum));
							break;
						} else if (Integer.parseInt(strfroolnum) > Integer
								.parseInt(strfroolsum)) {
							// Reached when, for example, the floor is 12 but the building has 10
							// floors. Equal values such as 10 of 10 pass.
							ToastUtil.toastShow(getApplicationContext(),
									R.string.tv_frool_over);
							break;
						} else if (TextUtils.isEmpty(strrenovation)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_renovation);
							break;
						}

						// A fresh detail is built on every successful Next. Ids come from the
						// picker fields and may be 0 where a picker such as facilities or
						// characteristic was never used.
						AddHouseDetail aAddHouseDetail = new AddHouseDetail();
						aAddHouseDetail.areaId = areaId;
						aAddHouseDetail.businessListId = businessListId;
						aAddHouseDetail.areaListId = areaListId;
						aAddHouseDetail.roomNum = Integer.parseInt(strroom);
						aAddHouseDetail.hallNum = Integer.parseInt(strhall);
						aAddHouseDetail.toiletNum = Integer.parseInt(strwc);
						aAddHouseDetail.balconyNum = Integer
								.parseInt(strbalcony);
						// berryGG holds the floor area on the residential and office forms; the
						// workshop forms use the separate acreage fields instead.
						aAddHouseDetail.berryGG = Double.parseDouble(strareas);
						aAddHouseDetail.rental = Double.parseDouble(strrent);
						aAddHouseDetail.orientationId = orientationId;
						aAddHouseDetail.floorNum = Integer
								.parseInt(strfroolnum);
						aAddHouseDetail.floorSum = Integer
								.parseInt(strfroolsum);
						aAddHouseDetail.decorateDegreeId = decorateDegreeId;
						aAddHouseDetail.rentType = rentType;
						String strTime = et_house_add_buildtime.getText()
								.toString();
						aAddHouseDetail.buildTime = strTime;
						aAddHouseDetail.location = et_house_add_location
								.getText().toString();
						aAddHouseDetail.landlord = et_house_add_landlord
								.getText().toString();
						String strPhone = et_house_add_phone.getText()
								.toString();
						aAddHouseDetail.landlordPhone = strPhone;
						// Facility and characteristic ids travel as the strings the pickers
						// returned, not as parsed numbers.
						aAddHouseDetail.assortFacilityIds = mFacilitiesId;
						aAddHouseDetail.specialIds = mCharacteristicId;
						aAddHouseDetail.payTypeId = payTypeId;

						// The second page receives the detail as a Serializable under the key
						// AddHouse, plus types and classify. It is started for result so that its
						// RESULT_OK can close this page too.
						intent = new Intent(this, AddToHouseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("AddHouse", aAddHouseDetail);
						intent.putExtras(bundle);
						intent.putExtra("types", types);
						intent.putExtra("classify", classify);
						startActivityForResult(intent, house_add_back);
					} else {
						// Residential selling mirrors the renting form but requires a sale price
						// instead of rent and pay type. It does not require structure or property
						// nature, whose ids stay 0 if not picked.
						String strroom = house_add_d_room.getText().toString();
						String strhall = house_add_d_hall.getText().toString();
						String strwc = house_add_d_wc.getText().toString();
						String strbalcony = house_add_d_balcony.getText()
								.toString();
						String strareas = et_house_add_d_area.getText()
								.toString();
						String strsell = et_house_add_d_sell.getText()
								.toString();
						String strorientation = tv_house_add_d_orientation
								.getText().toString();
						String strfroolnum = et_house_add_d_froolnum.getText()
								.toString();
						String strfroolsum = et_house_add_d_froolsum.getText()
								.toString();
						String strrenovation = tv_house_add_d_renovation
								.getText().toString();

						if (TextUtils.isEmpty(strroom)
								|| TextUtils.isEmpty(strhall)
								|| TextUtils.isEmpty(strwc)
								|| TextUtils.isEmpty(strbalcony)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.toast_addhouse_room));
							break;
						} else if (TextUtils.isEmpty(strareas)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_the_area);
							break;
						} else if (TextUtils.isEmpty(strsell)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_sell);
							break;
						} else if (TextUtils.isEmpty(strorientation)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_orientation);
							break;
						} else if (TextUtils.isEmpty(strfroolnum)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.et_house_add_please)
											+ getResources().getString(
											R.string.tv_addhouse_froolnum));
							break;
						} else if (TextUtils.isEmpty(strfroolsum)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.et_house_add_please)
											+ getResources().getString(
											R.string.tv_addhouse_froolsum));
							break;
						} else if (Integer.parseInt(strfroolnum) > Integer
								.parseInt(strfroolsum)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.tv_frool_over);
							break;
						} else if (TextUtils.isEmpty(strrenovation)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_renovation);
							break;
						}

						AddHouseDetail aAddHouseDetail = new AddHouseDetail();
						aAddHouseDetail.areaId = areaId;
						aAddHouseDetail.businessListId = businessListId;
						aAddHouseDetail.areaListId = areaListId;
						aAddHouseDetail.roomNum = Integer.parseInt(strroom);
						aAddHouseDetail.hallNum = Integer.parseInt(strhall);
						aAddHouseDetail.toiletNum = Integer.parseInt(strwc);
						aAddHouseDetail.balconyNum = Integer
								.parseInt(strbalcony);
						aAddHouseDetail.berryGG = Double.parseDouble(strareas);
						aAddHouseDetail.salePrice = Double.parseDouble(strsell);
						aAddHouseDetail.orientationId = orientationId;
						aAddHouseDetail.floorNum = Integer
								.parseInt(strfroolnum);
						aAddHouseDetail.floorSum = Integer
								.parseInt(strfroolsum);
						aAddHouseDetail.decorateDegreeId = decorateDegreeId;
						// Structure and property nature are sent only from this form; the other
						// forms leave those detail fields at their defaults.
						aAddHouseDetail.buildingStructureId = buildingStructureId;
						aAddHouseDetail.propertyId = propertyId;

						String strTime = et_house_add_d_buildtime.getText()
								.toString();
						aAddHouseDetail.buildTime = strTime;
						aAddHouseDetail.location = et_house_add_location
								.getText().toString();
						aAddHouseDetail.landlord = et_house_add_landlord
								.getText().toString();
						String strPhone = et_house_add_phone.getText()
								.toString();
						aAddHouseDetail.landlordPhone = strPhone;
						aAddHouseDetail.propertyNo = et_house_add_property
								.getText().toString();
						// Sale forms also take a property number and an ID card number. Both are
						// optional; an empty card number skips the card checks entirely.
						String idcard = et_house_add_idcard.getText()
								.toString();
						// A non-empty string from the validator is treated as an error message and
						// shown as is; an empty one means the number passed.
						String iddetail = CheckCardId.IDCardValidate(idcard);
						if (!TextUtils.isEmpty(idcard)) {
							// Length is checked before the validator's message is used: a
							// 16-character entry gets the generic et_idcard_txt prompt, while an
							// 18-character entry the validator rejects gets its specific message.
							if (idcard.length() != 15 && idcard.length() != 18) {
								ToastUtil.toastShow(getApplicationContext(),
										R.string.et_idcard_txt);
								break;
							} else if (!TextUtils.isEmpty(iddetail)) {
								ToastUtil.toastShow(getApplicationContext(),
										iddetail);
								break;
							}
						}
						// The detail was already filled before the card checks, but a failing
						// check breaks before launch, so that object is simply dropped.
						aAddHouseDetail.idCardNo = idcard;
						aAddHouseDetail.specialIds = mCharacteristicId;

						intent = new Intent(this, AddToHouseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("AddHouse", aAddHouseDetail);
						intent.putExtras(bundle);
						intent.putExtra("types", types);
						intent.putExtra("classify", classify);
						startActivityForResult(intent, house_add_back);
					}
				} else if (types == 2) {
					// Shop renting requires a shop type label, area, rent, transfer price, pay
					// type and a valid floor pair, plus renovation. The estate-fee field is
					// optional.
					if (classify == 0) {
						String strtype = et_house_add_a_type.getText()
								.toString();
						String strberryGG = et_house_add_a_area.getText()
								.toString();
						String strrent = et_house_add_a_rent.getText()
								.toString();
						String strtransfer = et_house_add_a_transfer.getText()
								.toString();
						String strmoney = et_house_add_a_money.getText()
								.toString();
						String strpay = tv_house_add_a_paytype.getText()
								.toString();
						String strfroolnum = et_house_add_a_froolnum.getText()
								.toString();
						String strfroolsum = et_house_add_a_froolsum.getText()
								.toString();
						String strRenovation = et_house_add_a_renovation
								.getText().toString();

						if (TextUtils.isEmpty(strtype)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_a_type);
							break;
						} else if (TextUtils.isEmpty(strberryGG)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_the_area);
							break;
						} else if (TextUtils.isEmpty(strrent)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_rent);
							break;
						} else if (TextUtils.isEmpty(strtransfer)) {
							// The transfer price is required only on this form; it has no
							// counterpart on the selling forms.
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_transfer);
							break;
						} else if (TextUtils.isEmpty(strpay)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_paytype);
							break;
						} else if (TextUtils.isEmpty(strfroolnum)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.et_house_add_please)
											+ getResources().getString(
											R.string.tv_addhouse_froolnum));
							break;
						} else if (TextUtils.isEmpty(strfroolsum)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.et_house_add_please)
											+ getResources().getString(
											R.string.tv_addhouse_froolsum));
							break;
						} else if (Integer.parseInt(strfroolnum) > Integer
								.parseInt(strfroolsum)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.tv_frool_over);
							break;
						} else if (TextUtils.isEmpty(strRenovation)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_renovation);
							break;
						}

						AddHouseDetail aAddHouseDetail = new AddHouseDetail();
						aAddHouseDetail.areaId = areaId;
						aAddHouseDetail.businessListId = businessListId;
						aAddHouseDetail.areaListId = areaListId;
						aAddHouseDetail.shopTypeId = shopTypeId;
						aAddHouseDetail.berryGG = Double.parseDouble(strberryGG);
						aAddHouseDetail.rental = Double.parseDouble(strrent);
						aAddHouseDetail.transferPrice = Double
								.parseDouble(strtransfer);
						// An empty estate fee is stored as 0 instead of being parsed, so leaving
						// the optional field blank still lets the page proceed. The other five
						// non-residential forms handle it the same way.
						if (!TextUtils.isEmpty(strmoney)) {
							aAddHouseDetail.estatePrice = Double
									.parseDouble(strmoney);
						} else {
							aAddHouseDetail.estatePrice = 0;
						}
						aAddHouseDetail.floorNum = Integer
								.parseInt(strfroolnum);
						aAddHouseDetail.floorSum = Integer
								.parseInt(strfroolsum);
						aAddHouseDetail.decorateDegreeId = decorateDegreeId;
						String strTime = et_house_add_a_buildtime.getText()
								.toString();
						aAddHouseDetail.buildTime = strTime;
						aAddHouseDetail.location = et_house_add_location
								.getText().toString();
						aAddHouseDetail.landlord = et_house_add_landlord
								.getText().toString();
						String strPhone = et_house_add_phone.getText()
								.toString();
						aAddHouseDetail.landlordPhone = strPhone;
						aAddHouseDetail.assortFacilityIds = mFacilitiesId;
						aAddHouseDetail.payTypeId = payTypeId;

						intent = new Intent(this, AddToHouseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("AddHouse", aAddHouseDetail);
						intent.putExtras(bundle);
						intent.putExtra("types", types);
						intent.putExtra("classify", classify);
						startActivityForResult(intent, house_add_back);
					} else {
						// Shop selling replaces rent, transfer and pay type with a sale price. It
						// keeps the floor checks and adds the property number and ID card checks
						// of the selling forms.
						String strtype = tv_house_add_e_type.getText()
								.toString();
						String strberryGG = et_house_add_e_area.getText()
								.toString();
						String strsell = et_house_add_e_sell.getText()
								.toString();
						String strmoney = et_house_add_e_money.getText()
								.toString();
						String strfroolnum = et_house_add_e_froolnum.getText()
								.toString();
						String strfroolsum = et_house_add_e_froolsum.getText()
								.toString();
						String strRenovation = tv_house_add_e_renovation
								.getText().toString();

						if (TextUtils.isEmpty(strtype)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_a_type);
							break;
						} else if (TextUtils.isEmpty(strberryGG)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_the_area);
							break;
						} else if (TextUtils.isEmpty(strsell)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_sell);
							break;
						} else if (TextUtils.isEmpty(strfroolnum)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.et_house_add_please)
											+ getResources().getString(
											R.string.tv_addhouse_froolnum));
							break;
						} else if (TextUtils.isEmpty(strfroolsum)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.et_house_add_please)
											+ getResources().getString(
											R.string.tv_addhouse_froolsum));
							break;
						} else if (Integer.parseInt(strfroolnum) > Integer
								.parseInt(strfroolsum)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.tv_frool_over);
							break;
						} else if (TextUtils.isEmpty(strRenovation)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_renovation);
							break;
						}

						AddHouseDetail aAddHouseDetail = new AddHouseDetail();
						aAddHouseDetail.areaId = areaId;
						aAddHouseDetail.businessListId = businessListId;
						aAddHouseDetail.areaListId = areaListId;
						aAddHouseDetail.shopTypeId = shopTypeId;
						aAddHouseDetail.berryGG = Double.parseDouble(strberryGG);
						aAddHouseDetail.salePrice = Double.parseDouble(strsell);
						if (!TextUtils.isEmpty(strmoney)) {
							aAddHouseDetail.estatePrice = Double
									.parseDouble(strmoney);
						} else {
							aAddHouseDetail.estatePrice = 0;
						}
						aAddHouseDetail.floorNum = Integer
								.parseInt(strfroolnum);
						aAddHouseDetail.floorSum = Integer
								.parseInt(strfroolsum);
						aAddHouseDetail.decorateDegreeId = decorateDegreeId;
						String strTime = et_house_add_e_buildtime.getText()
								.toString();
						aAddHouseDetail.buildTime = strTime;
						aAddHouseDetail.location = et_house_add_location
								.getText().toString();
						aAddHouseDetail.landlord = et_house_add_landlord
								.getText().toString();
						String strPhone = et_house_add_phone.getText()
								.toString();
						aAddHouseDetail.landlordPhone = strPhone;
						aAddHouseDetail.propertyNo = et_house_add_property
								.getText().toString();
						String idcard = et_house_add_idcard.getText()
								.toString();
						String iddetail = CheckCardId.IDCardValidate(idcard);
						if (!TextUtils.isEmpty(idcard)) {
							if (idcard.length() != 15 && idcard.length() != 18) {
								ToastUtil.toastShow(getApplicationContext(),
										R.string.et_idcard_txt);
								break;
							} else if (!TextUtils.isEmpty(iddetail)) {
								ToastUtil.toastShow(getApplicationContext(),
										iddetail);
								break;
							}
						}
						aAddHouseDetail.idCardNo = idcard;
						aAddHouseDetail.assortFacilityIds = mFacilitiesId;

						intent = new Intent(this, AddToHouseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("AddHouse", aAddHouseDetail);
						intent.putExtras(bundle);
						intent.putExtra("types", types);
						intent.putExtra("classify", classify);
						startActivityForResult(intent, house_add_back);
					}
				} else if (types == 3) {
					// Office renting requires the grade label but not the office type label, even
					// though officeBuildingTypeId is sent. The remaining order is area, rent, pay
					// type, floors and renovation.
					if (classify == 0) {
						String strlevel = tv_house_add_b_grade.getText()
								.toString();
						String strberryGG = et_house_add_b_area.getText()
								.toString();
						String strrent = et_house_add_b_rent.getText()
								.toString();
						String strmoney = et_house_add_b_money.getText()
								.toString();
						String strpay = tv_house_add_b_paytype.getText()
								.toString();
						String strfroolnum = et_house_add_b_froolnum.getText()
								.toString();
						String strfroolsum = et_house_add_b_froolsum.getText()
								.toString();
						String strRenovation = tv_house_add_b_renovation
								.getText().toString();

						if (TextUtils.isEmpty(strlevel)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_b_grade);
							break;
						} else if (TextUtils.isEmpty(strberryGG)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_the_area);
							break;
						} else if (TextUtils.isEmpty(strrent)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_rent);
							break;
						} else if (TextUtils.isEmpty(strpay)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_paytype);
							break;
						} else if (TextUtils.isEmpty(strfroolnum)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.et_house_add_please)
											+ getResources().getString(
											R.string.tv_addhouse_froolnum));
							break;
						} else if (TextUtils.isEmpty(strfroolsum)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.et_house_add_please)
											+ getResources().getString(
											R.string.tv_addhouse_froolsum));
							break;
						} else if (Integer.parseInt(strfroolnum) > Integer
								.parseInt(strfroolsum)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.tv_frool_over);
							break;
						} else if (TextUtils.isEmpty(strRenovation)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_renovation);
							break;
						}

						AddHouseDetail aAddHouseDetail = new AddHouseDetail();
						aAddHouseDetail.areaId = areaId;
						aAddHouseDetail.businessListId = businessListId;
						aAddHouseDetail.areaListId = areaListId;
						// shopTypeId is copied here as well; on the office forms the shop type
						// rows sit in hidden panels, so it normally stays 0.
						aAddHouseDetail.shopTypeId = shopTypeId;
						aAddHouseDetail.officeBuildingLevelId = officeBuildingLevelId;
						aAddHouseDetail.officeBuildingTypeId = officeBuildingTypeId;
						aAddHouseDetail.assortFacilityIds = mFacilitiesId;
						aAddHouseDetail.berryGG = Double.parseDouble(strberryGG);
						aAddHouseDetail.rental = Double.parseDouble(strrent);
						if (!TextUtils.isEmpty(strmoney)) {
							aAddHouseDetail.estatePrice = Double
									.parseDouble(strmoney);
						} else {
							aAddHouseDetail.estatePrice = 0;
						}
						aAddHouseDetail.floorNum = Integer
								.parseInt(strfroolnum);
						aAddHouseDetail.floorSum = Integer
								.parseInt(strfroolsum);
						aAddHouseDetail.decorateDegreeId = decorateDegreeId;
						String strTime = tv_house_add_b_buildtime.getText()
								.toString();
						aAddHouseDetail.buildTime = strTime;
						aAddHouseDetail.location = et_house_add_location
								.getText().toString();
						aAddHouseDetail.landlord = et_house_add_landlord
								.getText().toString();
						String strPhone = et_house_add_phone.getText()
								.toString();
						aAddHouseDetail.landlordPhone = strPhone;
						aAddHouseDetail.payTypeId = payTypeId;

						intent = new Intent(this, AddToHouseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("AddHouse", aAddHouseDetail);
						intent.putExtras(bundle);
						intent.putExtra("types", types);
						intent.putExtra("classify", classify);
						startActivityForResult(intent, house_add_back);
					} else {
						// Office selling follows the renting checks with a sale price in place of
						// rent and pay type, then applies the selling-form ID card checks.
						String strlevel = tv_house_add_f_grade.getText()
								.toString();
						String strberryGG = et_house_add_f_area.getText()
								.toString();
						String strsell = et_house_add_f_sell.getText()
								.toString();
						String strmoney = et_house_add_f_money.getText()
								.toString();
						String strfroolnum = et_house_add_f_froolnum.getText()
								.toString();
						String strfroolsum = et_house_add_f_froolsum.getText()
								.toString();
						String strRenovation = tv_house_add_f_renovation
								.getText().toString();

						if (TextUtils.isEmpty(strlevel)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_b_grade);
							break;
						} else if (TextUtils.isEmpty(strberryGG)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_the_area);
							break;
						} else if (TextUtils.isEmpty(strsell)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_sell);
							break;
						} else if (TextUtils.isEmpty(strfroolnum)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.et_house_add_please)
											+ getResources().getString(
											R.string.tv_addhouse_froolnum));
							break;
						} else if (TextUtils.isEmpty(strfroolsum)) {
							ToastUtil.toastShow(getApplicationContext(),
									getResources().getString(
											R.string.et_house_add_please)
											+ getResources().getString(
											R.string.tv_addhouse_froolsum));
							break;
						} else if (Integer.parseInt(strfroolnum) > Integer
								.parseInt(strfroolsum)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.tv_frool_over);
							break;
						} else if (TextUtils.isEmpty(strRenovation)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_renovation);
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
						if (!TextUtils.isEmpty(strmoney)) {
							aAddHouseDetail.estatePrice = Double
									.parseDouble(strmoney);
						} else {
							aAddHouseDetail.estatePrice = 0;
						}
						aAddHouseDetail.floorNum = Integer
								.parseInt(strfroolnum);
						aAddHouseDetail.floorSum = Integer
								.parseInt(strfroolsum);
						aAddHouseDetail.decorateDegreeId = decorateDegreeId;
						String strTime = et_house_add_f_buildtime.getText()
								.toString();
						aAddHouseDetail.buildTime = strTime;
						aAddHouseDetail.location = et_house_add_location
								.getText().toString();
						aAddHouseDetail.landlord = et_house_add_landlord
								.getText().toString();
						String strPhone = et_house_add_phone.getText()
								.toString();
						aAddHouseDetail.landlordPhone = strPhone;
						aAddHouseDetail.propertyNo = et_house_add_property
								.getText().toString();
						String idcard = et_house_add_idcard.getText()
								.toString();
						String iddetail = CheckCardId.IDCardValidate(idcard);
						if (!TextUtils.isEmpty(idcard)) {
							if (idcard.length() != 15 && idcard.length() != 18) {
								ToastUtil.toastShow(getApplicationContext(),
										R.string.et_idcard_txt);
								break;
							} else if (!TextUtils.isEmpty(iddetail)) {
								ToastUtil.toastShow(getApplicationContext(),
										iddetail);
								break;
							}
						}
						aAddHouseDetail.idCardNo = idcard;

						intent = new Intent(this, AddToHouseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("AddHouse", aAddHouseDetail);
						intent.putExtras(bundle);
						intent.putExtra("types", types);
						intent.putExtra("classify", classify);
						startActivityForResult(intent, house_add_back);
					}
				} else if (types == 4) {
					// Workshop renting has no floors. It requires total, workshop, office and open
					// areas, pay type, rent and power, and the parts must not add up to more than
					// the total.
					if (classify == 0) {
						String strall = et_house_add_c_all.getText().toString();
						String strworkshop = et_house_add_c_workshop.getText()
								.toString();
						String strdormitory = et_house_add_c_dormitory
								.getText().toString();
						String stroffice = et_house_add_c_office.getText()
								.toString();
						String stropen = et_house_add_c_open.getText()
								.toString();
						String strpay = tv_house_add_c_paytype.getText()
								.toString();
						String strrent = et_house_add_c_rent.getText()
								.toString();
						String strmoney = et_house_add_c_money.getText()
								.toString();
						String strpower = et_house_add_c_power.getText()
								.toString();

						// The dormitory area is optional; blanking it to "0" lets the sum check
						// and the later parse treat it as zero.
						if (TextUtils.isEmpty(strdormitory)) {
							strdormitory = "0";
						}
						if (TextUtils.isEmpty(strall)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_c_all);
							break;
						} else if (TextUtils.isEmpty(strworkshop)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_c_workshop);
							break;
						} else if (TextUtils.isEmpty(stroffice)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_c_office);
							break;
						} else if (TextUtils.isEmpty(stropen)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_c_open);
							break;
						} else if (TextUtils.isEmpty(strpay)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_paytype);
							break;
						} else if (Double.parseDouble(strall) < Double
								.parseDouble(strworkshop)
								+ Double.parseDouble(strdormitory)
								+ Double.parseDouble(stroffice)
								+ Double.parseDouble(stropen)) {
							// Example: workshop 500, dormitory blank so 0, office 100, open 200
							// gives 800. A total of 700 is below that, so the total field is
							// rewritten to "800.0", the user is told, and Next must be tapped
							// again.
							double all = Double.parseDouble(strworkshop)
									+ Double.parseDouble(strdormitory)
									+ Double.parseDouble(stroffice)
									+ Double.parseDouble(stropen);
							strall = String.valueOf(all);
							et_house_add_c_all.setText(strall);
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_addhouse_c_all);
							break;
						} else if (TextUtils.isEmpty(strrent)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_rent);
							break;
						} else if (TextUtils.isEmpty(strpower)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_c_power);
							break;
						}

						// Area parts map onto separate detail fields: plantAcreage holds the
						// total, acreage the workshop area, and dormAcreage, workAcreage and
						// spaceAcreage the rest. electricPower is also required here.
						AddHouseDetail aAddHouseDetail = new AddHouseDetail();
						aAddHouseDetail.areaId = areaId;
						aAddHouseDetail.businessListId = businessListId;
						aAddHouseDetail.areaListId = areaListId;
						aAddHouseDetail.plantAcreage = Double
								.parseDouble(strall);
						aAddHouseDetail.acreage = Double
								.parseDouble(strworkshop);
						aAddHouseDetail.dormAcreage = Double
								.parseDouble(strdormitory);
						aAddHouseDetail.workAcreage = Double
								.parseDouble(stroffice);
						aAddHouseDetail.spaceAcreage = Double
								.parseDouble(stropen);
						aAddHouseDetail.electricPower = Double
								.parseDouble(strpower);

						aAddHouseDetail.rental = Double.parseDouble(strrent);
						if (!TextUtils.isEmpty(strmoney)) {
							aAddHouseDetail.estatePrice = Double
									.parseDouble(strmoney);
						} else {
							aAddHouseDetail.estatePrice = 0;
						}
						String strTime = tv_house_add_c_buildtime.getText()
								.toString();
						aAddHouseDetail.buildTime = strTime;
						aAddHouseDetail.location = et_house_add_location
								.getText().toString();
						aAddHouseDetail.landlord = et_house_add_landlord
								.getText().toString();
						String strPhone = et_house_add_phone.getText()
								.toString();
						aAddHouseDetail.landlordPhone = strPhone;
						aAddHouseDetail.assortFacilityIds = mFacilitiesId;
						aAddHouseDetail.payTypeId = payTypeId;

						intent = new Intent(this, AddToHouseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("AddHouse", aAddHouseDetail);
						intent.putExtras(bundle);
						intent.putExtra("types", types);
						intent.putExtra("classify", classify);
						startActivityForResult(intent, house_add_back);
					} else {
						// Workshop selling drops pay type and rent for a sale price. Its sum
						// check, dormitory default and power requirement are the same as the
						// renting form, and the selling-form ID card checks are added.
						String strall = et_house_add_g_all.getText().toString();
						String strworkshop = et_house_add_g_workshop.getText()
								.toString();
						String strdormitory = et_house_add_g_dormitory
								.getText().toString();
						String stroffice = et_house_add_g_office.getText()
								.toString();
						String stropen = et_house_add_g_open.getText()
								.toString();
						String strsell = et_house_add_g_sell.getText()
								.toString();
						String strmoney = et_house_add_g_money.getText()
								.toString();
						String strpower = et_house_add_g_power.getText()
								.toString();

						if (TextUtils.isEmpty(strdormitory)) {
							strdormitory = "0";
						}
						if (TextUtils.isEmpty(strall)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_c_all);
							break;
						} else if (TextUtils.isEmpty(strworkshop)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_c_workshop);
							break;
						} else if (TextUtils.isEmpty(stroffice)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_c_office);
							break;
						} else if (TextUtils.isEmpty(stropen)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_c_open);
							break;
						} else if (Double.parseDouble(strall) < Double
								.parseDouble(strworkshop)
								+ Double.parseDouble(strdormitory)
								+ Double.parseDouble(stroffice)
								+ Double.parseDouble(stropen)) {
							// The sum is recomputed rather than kept from the comparison, and
							// written back into the total field as the suggested value.
							double all = Double.parseDouble(strworkshop)
									+ Double.parseDouble(strdormitory)
									+ Double.parseDouble(stroffice)
									+ Double.parseDouble(stropen);
							strall = String.valueOf(all);
							et_house_add_g_all.setText(strall);
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_addhouse_c_all);
							break;
						} else if (TextUtils.isEmpty(strsell)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_sell);
							break;
						} else if (TextUtils.isEmpty(strpower)) {
							ToastUtil.toastShow(getApplicationContext(),
									R.string.et_house_add_c_power);
							break;
						}

						AddHouseDetail aAddHouseDetail = new AddHouseDetail();
						aAddHouseDetail.areaId = areaId;
						aAddHouseDetail.businessListId = businessListId;
						aAddHouseDetail.areaListId = areaListId;
						aAddHouseDetail.plantAcreage = Double
								.parseDouble(strall);
						aAddHouseDetail.acreage = Double
								.parseDouble(strworkshop);
						aAddHouseDetail.dormAcreage = Double
								.parseDouble(strdormitory);
						aAddHouseDetail.workAcreage = Double
								.parseDouble(stroffice);
						aAddHouseDetail.spaceAcreage = Double
								.parseDouble(stropen);
						aAddHouseDetail.electricPower = Double
								.parseDouble(strpower);

						aAddHouseDetail.salePrice = Double.parseDouble(strsell);
						if (!TextUtils.isEmpty(strmoney)) {
							aAddHouseDetail.estatePrice = Double
									.parseDouble(strmoney);
						} else {
							aAddHouseDetail.estatePrice = 0;
						}
						String strTime = et_house_add_g_buildtime.getText()
								.toString();
						aAddHouseDetail.buildTime = strTime;
						aAddHouseDetail.location = et_house_add_location
								.getText().toString();
						aAddHouseDetail.landlord = et_house_add_landlord
								.getText().toString();
						String strPhone = et_house_add_phone.getText()
								.toString();
						aAddHouseDetail.landlordPhone = strPhone;
						aAddHouseDetail.propertyNo = et_house_add_property
								.getText().toString();
						String idcard = et_house_add_idcard.getText()
								.toString();
						String iddetail = CheckCardId.IDCardValidate(idcard);
						if (!TextUtils.isEmpty(idcard)) {
							if (idcard.length() != 15 && idcard.length() != 18) {
								ToastUtil.toastShow(getApplicationContext(),
										R.string.et_idcard_txt);
								break;
							} else if (!TextUtils.isEmpty(iddetail)) {
								ToastUtil.toastShow(getApplicationContext(),
										iddetail);
								break;
							}
						}
						aAddHouseDetail.idCardNo = idcard;
						aAddHouseDetail.assortFacilityIds = mFacilitiesId;

						intent = new Intent(this, AddToHouseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("AddHouse", aAddHouseDetail);
						intent.putExtras(bundle);
						intent.putExtra("types", types);
						intent.putExtra("classify", classify);
						startActivityForResult(intent, house_add_back);
					}
				}
				break;
			// Closes without setting a result, so the caller receives RESULT_CANCELED.
			case R.id.btn_head_back:
				finish();
				break;
		}
	}

	/**
	 * Every branch also requires RESULT_OK, so a cancelled picker changes nothing. Pickers reply
	 * with a display label under result and an id under resultId; the id is read as a long, except
	 * for facilities and characteristic, where it is a string.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new area invalidates the lower levels, so the district and village ids are zeroed and
		// their labels cleared. Without this, Next could send a village from a different area.
		if (requestCode == addhouse_area && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			areaId = data.getExtras().getLong("resultId");
			tv_house_add_area.setText(result);
			businessListId = 0;
			areaListId = 0;
			tv_house_add_district.setText("");
			tv_house_add_village.setText("");
		} else if (requestCode == house_add_district && resultCode == RESULT_OK) {
			// A new district clears only the village below it and keeps the area.
			String result = data.getExtras().getString("result");
			businessListId = data.getExtras().getLong("resultId");
			tv_house_add_district.setText(result);
			areaListId = 0;
			tv_house_add_village.setText("");
		} else if (requestCode == house_add_village && resultCode == RESULT_OK) {
			// If a district was chosen, only the village is taken. Otherwise the reply also
			// carries areaId, businessId, areaName and businessName, and those fill the area and
			// district rows, so a village can be picked first.
			if (businessListId != 0) {
				String result = data.getExtras().getString("result");
				areaListId = data.getExtras().getLong("resultId");
				tv_house_add_village.setText(result);
			} else {
				areaListId = data.getExtras().getLong("resultId");
				areaId = data.getExtras().getLong("areaId");
				businessListId = data.getExtras().getLong("businessId");
				tv_house_add_village.setText(data.getExtras().getString(
						"result"));
				tv_house_add_area.setText(data.getExtras().getString("areaName"));
				tv_house_add_district.setText(data.getExtras().getString(
						"businessName"));
			}
			// The picker's createYear is written into the build-time field of whichever panel is
			// active, replacing anything typed there. The branches mirror initView so the target
			// field is never an unbound one.
			String times = data.getExtras().getString("createYear");
			if (classify == 0) {
				if (types == 1) {
					et_house_add_buildtime.setText(times);
				} else if (types == 2) {
					et_house_add_a_buildtime.setText(times);
				} else if (types == 3) {
					tv_house_add_b_buildtime.setText(times);
				} else if (types == 4) {
					tv_house_add_c_buildtime.setText(times);
				}
			} else {
				if (types == 1) {
					et_house_add_d_buildtime.setText(times);
				} else if (types == 2) {
					et_house_add_e_buildtime.setText(times);
				} else if (types == 3) {
					et_house_add_f_buildtime.setText(times);
				} else if (types == 4) {
					et_house_add_g_buildtime.setText(times);
				}
			}
		} else if (requestCode == house_add_orientation
				&& resultCode == RESULT_OK) {
			// The unlettered and d orientation pickers both write orientationId, and only the
			// active form's label is visible.
			String result = data.getExtras().getString("result");
			orientationId = data.getExtras().getLong("resultId");
			tv_house_add_orientation.setText(result);
		} else if (requestCode == house_add_renovation
				&& resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			// All five renovation pickers share decorateDegreeId, so only the most recent pick is
			// sent.
			decorateDegreeId = data.getExtras().getLong("resultId");
			tv_house_add_renovation.setText(result);
		} else if (requestCode == house_add_facilities
				&& resultCode == RESULT_OK) {
			// Keeps both the text, for preselecting the picker next time, and the id string, for
			// the detail. The other five facilities branches do the same into these shared fields.
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_add_facilities.setText(mFacilities);
		} else if (requestCode == house_add_special
				&& resultCode == RESULT_OK) {
			mCharacteristic = data.getExtras().getString("result");
			mCharacteristicId = data.getExtras().getString("resultId");
			tv_house_add_special.setText(mCharacteristic);
		} else if (requestCode == house_add_a_type && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			// Both shop type pickers share shopTypeId, as the two office grade pickers share
			// officeBuildingLevelId.
			shopTypeId = data.getExtras().getLong("resultId");
			et_house_add_a_type.setText(result);
		} else if (requestCode == house_add_a_renovation
				&& resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			decorateDegreeId = data.getExtras().getLong("resultId");
			et_house_add_a_renovation.setText(result);
		} else if (requestCode == house_add_a_facilities
				&& resultCode == RESULT_OK) {
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_add_a_facilities.setText(mFacilities);
		} else if (requestCode == house_add_b_grade && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			officeBuildingLevelId = data.getExtras().getLong("resultId");
			tv_house_add_b_grade.setText(result);
		} else if (requestCode == house_add_b_type && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			officeBuildingTypeId = data.getExtras().getLong("resultId");
			tv_house_add_b_type.setText(result);
		} else if (requestCode == house_add_b_renovation
				&& resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			decorateDegreeId = data.getExtras().getLong("resultId");
			tv_house_add_b_renovation.setText(result);
		} else if (requestCode == house_add_b_facilities
				&& resultCode == RESULT_OK) {
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_add_b_facilities.setText(mFacilities);
		} else if (requestCode == house_add_c_facilities
				&& resultCode == RESULT_OK) {
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_add_c_facilities.setText(mFacilities);
		} else if (requestCode == house_add_d_orientation
				&& resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			orientationId = data.getExtras().getLong("resultId");
			tv_house_add_d_orientation.setText(result);
		} else if (requestCode == house_add_d_renovation
				&& resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			decorateDegreeId = data.getExtras().getLong("resultId");
			tv_house_add_d_renovation.setText(result);
		} else if (requestCode == house_add_d_nature && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			propertyId = data.getExtras().getLong("resultId");
			tv_house_add_d_nature.setText(result);
		} else if (requestCode == house_add_d_structure
				&& resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			buildingStructureId = data.getExtras().getLong("resultId");
			tv_house_add_d_structure.setText(result);
		} else if (requestCode == house_add_d_special && resultCode == RESULT_OK) {
			mCharacteristic = data.getExtras().getString("result");
			mCharacteristicId = data.getExtras().getString("resultId");
			tv_house_add_d_special.setText(mCharacteristic);
		} else if (requestCode == house_add_e_type && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			shopTypeId = data.getExtras().getLong("resultId");
			tv_house_add_e_type.setText(result);
		} else if (requestCode == house_add_e_renovation
				&& resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			decorateDegreeId = data.getExtras().getLong("resultId");
			tv_house_add_e_renovation.setText(result);
		} else if (requestCode == house_add_e_facilities
				&& resultCode == RESULT_OK) {
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_add_e_facilities.setText(mFacilities);
		} else if (requestCode == house_add_f_grade && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			officeBuildingLevelId = data.getExtras().getLong("resultId");
			tv_house_add_f_grade.setText(result);
		} else if (requestCode == house_add_f_type && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			officeBuildingTypeId = data.getExtras().getLong("resultId");
			tv_house_add_f_type.setText(result);
		} else if (requestCode == house_add_f_renovation
				&& resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			decorateDegreeId = data.getExtras().getLong("resultId");
			tv_house_add_f_renovation.setText(result);
		} else if (requestCode == house_add_f_facilities
				&& resultCode == RESULT_OK) {
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_add_f_facilities.setText(mFacilities);
		} else if (requestCode == house_add_g_facilities
				&& resultCode == RESULT_OK) {
			mFacilities = data.getExtras().getString("result");
			mFacilitiesId = data.getExtras().getString("resultId");
			tv_house_add_g_facilities.setText(mFacilities);
		} else if (requestCode == addhouse_paytype && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			// The four pay-type replies share payTypeId and differ only in which panel's label
			// receives the text.
			payTypeId = data.getExtras().getLong("resultId");
			tv_house_add_paytype.setText(result);
		} else if (requestCode == addhouse_a_paytype && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			payTypeId = data.getExtras().getLong("resultId");
			tv_house_add_a_paytype.setText(result);
		} else if (requestCode == addhouse_b_paytype && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			payTypeId = data.getExtras().getLong("resultId");
			tv_house_add_b_paytype.setText(result);
		} else if (requestCode == addhouse_c_paytype && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			payTypeId = data.getExtras().getLong("resultId");
			tv_house_add_c_paytype.setText(result);
		} else if (requestCode == house_add_back && resultCode == RESULT_OK) {
			// The second page finished the listing, so success is passed to this activity's caller
			// and this form closes with it.
			setResult(RESULT_OK);
			finish();
		}
	}
}
