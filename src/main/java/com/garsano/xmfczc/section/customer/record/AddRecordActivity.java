/*
 * Screen that creates a follow-up record or shows one for editing, chosen by the intent extra
 * "flag". onCreate reads the flag, binds views in initView, then calls initData. initData reads
 * intentionType and reqId and sets the title, label, hint and length limit by intention type. In
 * edit mode it fills the fields from the serialized RecordEntity and locks the form when the
 * "CreateUser" extra is non-empty. The date and time fields open DialogTime pickers; confirm
 * validates the input, calls CustomerApi.submitRecord, and on success returns RESULT_OK and
 * finishes.
 */
package com.garsano.xmfczc.section.customer.record;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.customer.CustomerApi;
import com.garsano.xmfczc.section.customer.entity.RecordEntity;
import com.garsano.xmfczc.section.dialog.DialogTime;

import java.util.List;

/**
 * 功能:添加跟进记录&查看跟进记录
 */
public class AddRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView describe;
	private EditText et_add_record_content;
	private TextView et_add_record_date;
	private TextView et_add_record_time;
	private Button bt_add_record_sure;
	private ImageView iv_title_right;
	private RecordEntity entity;
	long time;
	TextView tv_home_head;
	private String title_name;
	TextView tv_head_commit;
	String details_content;
	/**
	 * Stays -1 for a new record; setContent replaces it with the edited record's id, and sure
	 * passes it on to submitRecord.
	 */
	private int id = -1;
	private int flag = 0;// flag为0时添加 为1时修改
	private int intentionType;// 意向类型
	private int reqId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_add);
		// The flag is read first because initData switches on it.
		flag = getIntent().getIntExtra("flag", 0);
		// initView must run before initData, which writes to the views found here.
		initView();
		initData();
	}

	private void initData() {
		// Missing extras default to 0, which matches none of the type checks, so the field keeps
		// the layout's label and hint with a 50-character limit.
		intentionType = getIntent().getIntExtra("intentionType", 0);
		reqId = getIntent().getIntExtra("reqId", 0);
		switch (flag) {
		case 0:
			// A new record starts with the current date and time already filled in.
			et_add_record_date.setText(DateFormatUtils
					.formatWithYMD(System.currentTimeMillis()));
			et_add_record_time.setText(DateFormatUtils
					.formatWithHm(System.currentTimeMillis()));
			// 类型5、6、7为多行描述，其余为看房记录
			if (intentionType == 5 || intentionType == 6
					|| intentionType == 7) {
				title_name = "新建跟进记录";
				describe.setText("描述内容");
				et_add_record_content.setSingleLine(false);
				et_add_record_content.setLines(5);
				et_add_record_content.setHint("请输入描述内容");
				// setFilters replaces any filters the layout set, so 200 characters is the only
				// limit here.
				et_add_record_content.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(200)});
			}
			else {
				title_name = "新建看房记录";
				et_add_record_content.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(50)});
			}
			// This is a separate check, not an else: types 5 to 7 match neither pair and keep the
			// "描述内容" label.
			if (intentionType == 1 || intentionType == 2) {
				describe.setText("带客户去看房源");
				et_add_record_content.setHint("请输入客户姓名");
			}
			if (intentionType == 3 || intentionType == 4) {
				describe.setText("带看房源地址");
				et_add_record_content.setHint("请输入房源大概位置");
			}
			break;
		case 1:
			// Edit mode requires the "content" extra, because setContent casts it and uses it
			// without a check.
			setContent();
			if (intentionType == 5 || intentionType == 6
					|| intentionType == 7) {
				title_name = "编辑跟进记录";
				describe.setText("描述内容");
				et_add_record_content.setSingleLine(false);
				et_add_record_content.setLines(5);
				et_add_record_content.setHint("请输入描述内容");
				et_add_record_content.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(200)});
			}
			else {
				title_name = "编辑看房记录";
				et_add_record_content.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(50)});
			}
			if (intentionType == 1 || intentionType == 2) {
				describe.setText("带客户去看房源");
				et_add_record_content.setHint("请输入客户姓名");
			} else if (intentionType == 3 || intentionType == 4) {
				describe.setText("带看房源地址");
				et_add_record_content.setHint("请输入房源大概位置");
			}
			// 有创建人的记录只读
			if (!getIntent().getStringExtra("CreateUser").equals("")) {
				// A record with a creator becomes read-only: the text is disabled, the pickers are
				// unhooked and confirm is hidden. The "CreateUser" extra must be present in edit
				// mode, since equals is called on it.
				et_add_record_content.setEnabled(false);
				et_add_record_date.setOnClickListener(null);
				et_add_record_time.setOnClickListener(null);
				bt_add_record_sure.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		// title_name is still null if the flag is neither 0 nor 1.
		tv_home_head.setText(title_name);
	}

	private void setContent() {
		// One timestamp fills both the date text and the time text.
		entity = (RecordEntity) getIntent().getSerializableExtra("content");
		et_add_record_date.setText(DateFormatUtils.formatWithYMD(entity
				.getTime()));
		et_add_record_time.setText(DateFormatUtils.formatWithHm(entity
				.getTime()));
		et_add_record_content.setText(entity.getContent());
		id = entity.getId();
	}

	private void initView() {
		iv_title_right = (ImageView) findViewById(R.id.img_head_edit);
		tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		tv_head_commit = (TextView) findViewById(R.id.tv_head_commit);
		et_add_record_date = (TextView) findViewById(R.id.et_add_record_date);
		et_add_record_time = (TextView) findViewById(R.id.et_add_record_time);
		et_add_record_content = (EditText) findViewById(R.id.et_add_record_content);
		bt_add_record_sure = (Button) findViewById(R.id.bt_add_record_sure);
		describe = (TextView) findViewById(R.id.describe);
		iv_title_right.setOnClickListener(this);
		et_add_record_date.setOnClickListener(this);
		bt_add_record_sure.setOnClickListener(this);
		et_add_record_time.setOnClickListener(this);
		findViewById(R.id.btn_head_back).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_add_record_date:
			pickerTime(false, et_add_record_date);
			break;
		case R.id.et_add_record_time:
			pickerTime(true, et_add_record_time);
			break;
		case R.id.bt_add_record_sure:
			sure();
			break;
		case R.id.btn_head_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order (time, then date, then content), and the first empty field shows a toast
	 * and stops. Empty content with an intention type outside 1 to 4 shows nothing and submits
	 * nothing.
	 */
	private void sure() {
		String time = et_add_record_time.getText().toString();
		String date = et_add_record_date.getText().toString();
		String content = et_add_record_content.getText().toString();
		if (time.equals("")) {
			ToastUtil.toastShow(getApplicationContext(),
					"请您选择时间");
		} else if (date.equals("")) {
			ToastUtil.toastShow(getApplicationContext(),
					"请您选择日期");
		} else if (content.equals("")) {
			if (intentionType == 1 || intentionType == 2) {
				ToastUtil.toastShow(getApplicationContext(),
						"请输入客户姓名");
			} else if (intentionType == 3 || intentionType == 4) {
				ToastUtil.toastShow(getApplicationContext(),
						"请输入房源大概位置");
			}
		} else {
			// Date and time are sent as the displayed strings, exactly as set by DateFormatUtils
			// or the picker.
			CustomerApi
					.getInstance()
					.submitRecord(this, intentionType, reqId, date, time,
							content, id,
							new CustomerApi.RecordInfoCallBack() {
								// This list-form success has an empty body; a submission reacts
								// only to the two-argument onSuccess below.
								@Override
								public void onSuccess(int code, String msg,
										List<RecordEntity> entity, int pageNumber) {
								}

								@Override
								public void onSuccess(int code, String msg) {
									ToastUtil.toastShow(
											getApplicationContext(), msg);
									// Reports success to the activity that started this screen for
									// a result, before closing.
									setResult(RESULT_OK);
									finish();
								}

								@Override
								public void onNetworkError() {
									ToastUtil.toastShow(
											getApplicationContext(),
											R.string.net_error);
								}

								@Override
								public void onFailure(int code, String msg) {
									ToastUtil.toastShow(
											getApplicationContext(), msg);
								}
							});

		}
	}

	/**
	 * @param b
	 *            false为日期 true 为时间
	 * @param v
	 *            显示所选结果的控件
	 */
	private void pickerTime(boolean b, final TextView v) {
		DialogTime time = new DialogTime();
		time.showDialog(this, b);
		// The picked string is written into the TextView unchanged, and sure later submits that
		// text as it is.
		time.setTimeCallBack(new DialogTime.TimeCallBack() {
			@Override
			public void handle(String timeStr) {
				v.setText(timeStr);
			}
		});
	}

}
