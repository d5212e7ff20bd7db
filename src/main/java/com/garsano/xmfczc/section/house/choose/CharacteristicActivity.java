/*
 * Lets the user pick up to three house characteristics from a HouseApi list and returns them as
 * comma-joined strings. Names the caller already chose arrive as a comma-separated extra. Each of
 * them lowers the remaining count in int_character_count and marks the matching row selected when
 * the list arrives. The row widgets in convert change each row's isSelect flag and the shared
 * counter, and the counter text follows every change. The confirm button gathers every row with
 * isSelect 1 into mBack and returns their names and ids.
 */
package com.garsano.xmfczc.section.house.choose;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.Common2Adapter;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.house.HouseApi;
import com.garsano.xmfczc.section.house.HouseApi.CharacteristicCallback;
import com.garsano.xmfczc.section.house.entity.Characteristic;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Title: CharacteristicActivity.java
 * @Package com.garsano.xmfczc.section.house.choose
 * @Description: 选择房屋特色
 */
public class CharacteristicActivity extends BaseActivity implements
		OnClickListener {

	TextView tv_head_commit;
	ListView list_area;
	Common2Adapter<Characteristic> adapter;
	int showLoading = 1;
	boolean type = false;
	boolean repeat = false;
	boolean update = true;
	TextView tv_character_count;
	/**
	 * These are names, not ids. They are matched against specialtyName when the list arrives.
	 */
	List<String> mCharacteristic = new ArrayList<>();
	List<Characteristic> mAll = new ArrayList<>();
	/**
	 * Rows with isSelect 1 are added here when the user confirms.
	 */
	List<Characteristic> mBack = new ArrayList<>();
	// 剩余可选数量
	int int_character_count = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		// The extra uses the same comma-separated name format this screen returns under "result".
		// For example, "A,B" gives two entries.
		String strCharacteristic = getIntent().getStringExtra("Characteristic");
		if (!TextUtils.isEmpty(strCharacteristic)) {
			String[] pics = strCharacteristic.split(",");
			for (int i = 0; i < pics.length; i++) {
				mCharacteristic.add(pics[i]);
			}
		}

		// For example, two names passed in leave 3 - 2 = 1 more choice.
		int_character_count -= mCharacteristic.size();

		initUi();
	}

	private void initUi() {
		tv_character_count = (TextView) findViewById(R.id.tv_character_count);
		findViewById(R.id.view_lines).setVisibility(View.GONE);
		findViewById(R.id.ly_characterisitic).setVisibility(View.VISIBLE);
		tv_head_commit = (TextView) findViewById(R.id.tv_head_commit);
		tv_head_commit.setText(getResources().getString(
				R.string.dialog_remind_sure));
		tv_head_commit.setVisibility(View.VISIBLE);
		tv_head_commit.setOnClickListener(this);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources()
				.getString(R.string.title_house_add_characteristic));

		list_area = (ListView) findViewById(R.id.list_area);
		// The counter shows how many choices are left, not how many are made.
		tv_character_count.setText(int_character_count + "");
		getCharacteristic(1);
	}

	/**
	 * 获取房屋特色
	 * 
	 * @param classify
	 */
	private void getCharacteristic(int classify) {
		HouseApi.getInstance().getCharacteristic(this, classify, showLoading,
				type, repeat, new CharacteristicCallback() {

					@Override
					public void onSuccess(int code, List<Characteristic> mstage) {
						// The server list replaces mAll. The rows whose names were passed in are
						// flagged before the adapter is built.
						mAll = mstage;
						for (Characteristic c : mAll) {
							if (mCharacteristic.contains(c.specialtyName)) {
								c.isSelect = 1;
							}
						}
						setAdapter(mAll);
					}

					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(CharacteristicActivity.this, R.string.net_error);
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(CharacteristicActivity.this, msg);
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void setAdapter(final List<Characteristic> mstage) {
		adapter = new Common2Adapter<Characteristic>(this, mstage,
				R.layout.view_check_list_item) {

			@Override
			public void convert(View helper, final Characteristic item,
					final int position) {
				TextView tv_check_item = (TextView) helper
						.findViewById(R.id.tv_check_item);
				final ImageView img_check_noselect = (ImageView) helper
						.findViewById(R.id.img_check_noselect);
				final CheckBox img_check_select = (CheckBox) helper
						.findViewById(R.id.img_check_select);
				img_check_select.setVisibility(View.VISIBLE);
				tv_check_item.setText(item.specialtyName);
				// A row whose name was passed in is marked isSelect = 1 when the list arrives, so it
				// is returned on commit even if never tapped. Matching uses the name, not the id.
				img_check_select.setOnCheckedChangeListener(null);
				if (mstage.get(position).isSelect == 1) {
					img_check_select.setChecked(true);
					mstage.get(position).isSelect = 1;
				} else {

					img_check_select.setChecked(false);
				}
				img_check_noselect.setOnClickListener(new OnClickListener() {

					public void onClick(View view) {
						// Tapping the unchecked image selects the row only while 1 to 3 choices
						// remain. At 0 it only shows the tv_choose_more toast.
						if (int_character_count <= 3 && int_character_count > 0) {
							int_character_count--;
							tv_character_count.setText(int_character_count + "");
							img_check_select.setVisibility(View.VISIBLE);
							img_check_select.setChecked(true);
							mstage.get(position).isSelect = 1;
							img_check_noselect.setVisibility(View.GONE);
						} else {
							ToastUtil.toastShow(CharacteristicActivity.this,
									R.string.tv_choose_more);
						}
					}
				});

				img_check_select
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// The row was unselected, so this is a new choice. Example: with 2
								// left, the row is marked and the counter drops to 1. With 0 left,
								// the row is not marked, and the counter drops to -1 and is then
								// handled below.
								if (mstage.get(position).isSelect == 0) {
									if (int_character_count <= 3
											&& int_character_count >= 0) {
										if (int_character_count > 0) {
											img_check_select.setChecked(true);
											mstage.get(position).isSelect = 1;
										}

										int_character_count--;
										if (int_character_count >= 0)
											tv_character_count.setText(int_character_count
													+ "");
									} else {
										ToastUtil.toastShow(
												CharacteristicActivity.this,
												R.string.tv_choose_more);
									}
									// Example: with 0 left, the decrement gives -1. The counter is
									// put back to 0, a toast is shown, and the checkbox is swapped
									// for the unchecked image.
									if (int_character_count == -1) {
										int_character_count++;
										ToastUtil
												.toastShow(
														CharacteristicActivity.this,
														R.string.tv_choose_more);
										img_check_select
												.setVisibility(View.GONE);
										img_check_noselect
												.setVisibility(View.VISIBLE);

									}
								} else {
									// The row was selected, so this frees a choice. Example: with
									// 1 left, the row is cleared and the counter rises to 2. With
									// 3 left, the row stays marked, and the counter rises to 4 and
									// is corrected below.
									if (int_character_count <= 3
											&& int_character_count >= 0) {
										if (int_character_count < 3) {
											mstage.get(position).isSelect = 0;
											img_check_select.setChecked(false);
										}
										int_character_count++;
										if (int_character_count < 4)
											tv_character_count.setText(int_character_count
													+ "");
									}
									// Example: 3 + 1 = 4 is set back to 3, and the row's checkbox
									// is swapped for the unchecked image.
									if (int_character_count == 4) {
										int_character_count--;
										img_check_select
												.setVisibility(View.GONE);
										img_check_noselect
												.setVisibility(View.VISIBLE);

									}
								}

							}
						});
			}
		};
		list_area.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_head_back:
			finish();
			break;
		case R.id.tv_head_commit:
			// Names and ids are built in the same row order, so the Nth name matches the Nth id.
			String strhousesList = "";
			String strhousesListId = "";
			for (int i = 0; i < mAll.size(); i++) {
				if (mAll.get(i).isSelect == 1) {
					mBack.add(mAll.get(i));
				}
			}
			if (mBack.size() > 0) {
				for (Characteristic Str : mBack) {
					strhousesList += Str.specialtyName + ",";
					strhousesListId += Str.specialId + ",";
				}
				// Each loop adds a trailing comma, and this removes the last one. For example,
				// "A,B," becomes "A,B".
				strhousesList = strhousesList.substring(0,
						strhousesList.length() - 1);
				strhousesListId = strhousesListId.substring(0,
						strhousesListId.length() - 1);

				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("result", strhousesList);
				// Unlike the single-choice pickers, "resultId" here is a String of comma-joined
				// ids, not a long.
				bundle.putString("resultId", strhousesListId);
				resultIntent.putExtras(bundle);
				setResult(RESULT_OK, resultIntent);
				finish();
			} else {
				// With nothing selected the screen stays open and sets no result.
				ToastUtil.toastShow(this, R.string.et_info_change_Characteristic);
			}
		}

	}

}
