/*
 * Runs one reminder screen in three modes, chosen by the "flag" extra: 0 creates a reminder, 1
 * shows an existing one fetched by id, and 2 edits one using the time and content passed in the
 * intent. In mode 1 the right title icon starts this same activity in mode 2 for a result; the
 * edited values come back with result code RESULT_SUCESS and are copied into the detail view, and
 * the confirm button ends the reminder. In modes 0 and 2, tapping the date or time field opens a
 * picker dialog. The confirm button checks the input and submits it through CustomerApi with
 * changeType 0 for a new reminder and 1 for an edit.
 */
package com.garsano.xmfczc.section.customer.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.section.customer.CustomerApi;
import com.garsano.xmfczc.section.customer.entity.RemindEntity;
import com.garsano.xmfczc.section.dialog.DialogTime;

public class AddRemindActivity extends BaseActivity implements View.OnClickListener, CustomView.OnLoadStateLinstener {
    TextView tv_home_head, tv_head_commit;
    private TextView et_add_remind_date;
    private TextView et_add_remind_time;
    private Button bt_add_remind_sure;
    private TextView et_add_remind_state;
    private ImageView iv_title_right;
    private RelativeLayout add_remind_parent;
    private EditText et_add_remind_content;

    private String title_name;
    /**
     * Mode taken from the "flag" extra: 0 new, 1 details, 2 edit; any other value sets no title
     * and no mode behaviour.
     */
    private int flag = 0;
    private CustomView mCustomView;
    private String details_content;
    RemindEntity entity;

    private int id;
    /**
     * Sent to submitRemind: 0 when creating, 1 when editing; mode 1 never submits, so the value
     * does not matter there.
     */
    int changeType = 0;
    int type;
    int sourceId;
    /**
     * Reminder moment as returned by the server or by DateFormatUtils; passed on to the edit
     * screen and turned into text with the DateFormatUtils helpers.
     */
    private long time;
    private int advicesId;
    int REQUEST_EDIT=1;
    /**
     * Result code of its own, separate from RESULT_OK, that an edit-mode instance returns together
     * with the edited date, time and content.
     */
    int RESULT_SUCESS=7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_add);
        flag = getIntent().getIntExtra("flag", 0);
        // advicesId defaults to -1 when the extra is absent and is only sent with the details
        // request.
        advicesId = getIntent().getIntExtra("advicesId", -1);
        type = getIntent().getIntExtra("type", 0);
        sourceId = getIntent().getIntExtra("sourceId", 0);
        initView();
        initData();
    }

    private void initData() {
        if (flag == 0) {
            et_add_remind_date.setOnClickListener(this);
            et_add_remind_time.setOnClickListener(this);
            title_name = "新建提醒";
            changeType = 0;
        } else if (flag == 1) {
            title_name = "提醒详情";
            // Details mode is read-only: the content cannot be focused and the picker icons are
            // removed; the date and time get no click listeners in this mode.
            et_add_remind_content.setClickable(false);
            et_add_remind_content.setFocusable(false);
            et_add_remind_date.setCompoundDrawables(null, null, null, null);
            et_add_remind_time.setCompoundDrawables(null, null, null, null);
			et_add_remind_state.setCompoundDrawables(null, null, null, null);
            id = getIntent().getIntExtra("id", -1);
            // The fields are filled when the reply arrives, and the parent layout is made visible
            // only at that point.
            requestDetails();
        } else if (flag == 2) {
            et_add_remind_date.setOnClickListener(this);
            et_add_remind_time.setOnClickListener(this);
            id = getIntent().getIntExtra("id", -1);
            setContent();
            title_name = "编辑提醒";
            changeType = 1;
        }
        tv_home_head.setText(title_name);
    }

    private void requestDetails() {
        CustomerApi.getInstance().requestRemindInfo(this, id, advicesId, new CustomerApi.RemindInfoCallBack() {

            @Override
            public void onSuccess(int code, String msg, RemindEntity entity) {
                add_remind_parent.setVisibility(View.VISIBLE);
                // Any noticeType other than 0 counts as ended and hides both the end button and
                // the edit icon, so only a running reminder can be ended or edited.
                if(entity.getNoticeType()==0){//未结束

                    et_add_remind_state.setText("未结束");
                    bt_add_remind_sure.setVisibility(View.VISIBLE);
                    bt_add_remind_sure.setText("结束提醒");
                    iv_title_right.setVisibility(View.VISIBLE);
                }else {

                    et_add_remind_state.setText("已结束");
                    bt_add_remind_sure.setVisibility(View.GONE);
                    iv_title_right.setVisibility(View.GONE);
                }
                // Kept so the edit icon can pass the current time to the edit screen.
                time=entity.getTime();
                et_add_remind_date.setText(DateFormatUtils.formatWithYMD(time));
                et_add_remind_time.setText(DateFormatUtils.formatWithHm(time));
                et_add_remind_content.setText(entity.getNoticeContent());
            }

            @Override
            public void onSuccess(int code, String msg) {

            }

            @Override
            public void onNetworkError() {
                ToastUtil.toastShow(getApplicationContext(), R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(getApplicationContext(), msg);

            }
        });
    }

    private void setContent() {
        // Edit mode takes its starting values from the extras sent by the details screen, not from
        // the server.
        time = getIntent().getLongExtra("time", 0);
        details_content = getIntent().getStringExtra("content");
        et_add_remind_date.setText(DateFormatUtils.formatWithYMD(time));
        et_add_remind_time.setText(DateFormatUtils.formatWithHm(time));
        et_add_remind_content.setText(details_content);
    }

    private void initView() {
        mCustomView = (CustomView) findViewById(R.id.data_error);
        mCustomView.setLoadStateLinstener(this);
        mCustomView.showLoadStateView(0);
        add_remind_parent = (RelativeLayout) findViewById(R.id.add_remind_parent);
        et_add_remind_state = (TextView) findViewById(R.id.et_add_remind_state);
        iv_title_right = (ImageView) findViewById(R.id.img_head_edit);
        tv_home_head = (TextView) findViewById(R.id.tv_home_head);
        tv_head_commit = (TextView) findViewById(R.id.tv_head_commit);
        et_add_remind_date = (TextView) findViewById(R.id.et_add_remind_date);
        et_add_remind_time = (TextView) findViewById(R.id.et_add_remind_time);
        et_add_remind_content = (EditText) findViewById(R.id.et_add_remind_content);
        bt_add_remind_sure = (Button) findViewById(R.id.bt_add_remind_sure);
        iv_title_right.setOnClickListener(this);
        bt_add_remind_sure.setOnClickListener(this);
        findViewById(R.id.btn_head_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_add_remind_date:
                pickerTime(false, et_add_remind_date);
                break;
            case R.id.et_add_remind_time:
                pickerTime(true, et_add_remind_time);
                break;
            case R.id.bt_add_remind_sure:
                // The same button submits in modes 0 and 2 and ends the reminder in mode 1.
                switch (flag) {
                    case 0:
                    case 2:
                        sure();
                        break;
                    case 1:
                        endRemind();
                        break;
                }
                break;
            case R.id.btn_head_back:
                Intent intent = new Intent();
                intent.putExtra("position", getIntent().getIntExtra("position", -1));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.img_head_edit:
                // Starts this activity again in edit mode, passing the current content and time so
                // the new screen can show them without a request.
                Intent intent1 = new Intent(this, AddRemindActivity.class);
                intent1.putExtra("flag", 2);
                intent1.putExtra("id", id);
                intent1.putExtra("content",et_add_remind_content.getText().toString());
                intent1.putExtra("time",time);
                intent1.putExtra("type",type);
                intent1.putExtra("sourceId",sourceId);
                startActivityForResult(intent1,REQUEST_EDIT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("position", getIntent().getIntExtra("position", -1));
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    private void endRemind() {
        CustomerApi.getInstance().endRemind(this, id, new CustomerApi.RemindInfoCallBack() {
            @Override
            public void onSuccess(int code, String msg) {
                // On success the caller gets RESULT_OK with the "position" extra, as back gives it,
                // and the screen closes. Network errors and failures leave it open with no message.
                setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", -1)));
                finish();
            }

            @Override
            public void onSuccess(int code, String msg, RemindEntity entity) {

            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void sure() {

        // The local time holds the text of the time field, not the long field of the same name.
        String time = et_add_remind_time.getText().toString();
        String date = et_add_remind_date.getText().toString();
        // Date and time text are joined with a space and parsed before the empty checks run.
        long dates = DateFormatUtils.getSecondsFromDate(date + " " + time);
        String content = et_add_remind_content.getText().toString();
        AppLog.redLog("==========", System.currentTimeMillis() + "====系统时间====转换的时间=="
                + dates);
        // Checks run in order: date, time, time in the future, content; the first that fails shows
        // a toast and stops the submit.
        if (date.equals("")) {
            ToastUtil.toastShow(this, "请选择您的提醒日期");
            return;
        }

        if (time.equals("")) {
            ToastUtil.toastShow(this, "请选择您的提醒时间");
            return;
        }

        // The reminder must be strictly later than now; a moment equal to the current time is also
        // rejected.
        if (System.currentTimeMillis() >= dates) {
            ToastUtil.toastShow(this, R.string.tv_remind_notime);
            return;
        }

        if (content.equals("")) {
            ToastUtil.toastShow(this, "请输入您的提醒内容");
            return;
        }
        // In mode 0, id keeps its default of 0; in mode 2 it is the id received from the details
        // screen.
        CustomerApi.getInstance().submitRemind(this, changeType, date, time, content, id,
                type, sourceId, new CustomerApi.RemindInfoCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, RemindEntity entity) {

                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                             Intent intent=new Intent();
                             // Edit mode returns the entered text with RESULT_SUCESS so the
                             // details screen can update without fetching again; create mode
                             // returns RESULT_OK with an empty intent.
                             if(flag==2){
                                 intent.putExtra("date",et_add_remind_date.getText().toString());
                                 intent.putExtra("time",et_add_remind_time.getText().toString());
                                 intent.putExtra("content", et_add_remind_content.getText().toString());
                                 setResult(RESULT_SUCESS,intent);
                             }else {
                                 setResult(RESULT_OK,intent);
                             }

                        ToastUtil.toastShow(getApplicationContext(), msg);
                        finish();
                    }

                    @Override
                    public void onNetworkError() {
                        // On a network error or failure the screen stays open with the input
                        // unchanged, so the user can submit again.
                        ToastUtil.toastShow(getApplicationContext(), R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.toastShow(getApplicationContext(), msg);
                    }
                });


    }

    private void pickerTime(boolean b, final TextView v) {
        // The local time is the dialog, not the long field; the boolean is true for the time field
        // and false for the date field.
        DialogTime time = new DialogTime();
        time.showDialog(this, b);
        time.setTimeCallBack(new DialogTime.TimeCallBack() {

            @Override
            public void handle(String timeStr) {
                // The picked text is written as it is, and sure() later parses it together with
                // the other field.
                v.setText(timeStr);
            }
        });

    }

    /**
     * Nothing is reloaded from the load-state view on this screen.
     */
    @Override
    public void onLoadData() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the RESULT_SUCESS code from an edit-mode instance is handled; other results leave
        // the view as it is.
        if(REQUEST_EDIT==1&&resultCode== RESULT_SUCESS)
        {
            // Copies the edited values into the detail view, keeps the new time for a further
            // edit, and sets this screen's own result to RESULT_OK for its caller.
            et_add_remind_date.setText(data.getStringExtra("date"));
            et_add_remind_time.setText(data.getStringExtra("time"));
            et_add_remind_content.setText(data.getStringExtra("content"));
            time = DateFormatUtils.getSecondsFromDate(data.getStringExtra("date") + " " + data.getStringExtra("time"));
            setResult(RESULT_OK);
        }
    }
}
