/*
 * Shows the message thread for one id and lets the user post a reply to it. onCreate binds views,
 * reads the id, UnJpush, publicUserId and name extras, then asks NewsApi.requestMessageInfo for
 * the thread. Each successful response, and each successful reply sent through submitData, refills
 * mList in reversed order and refreshes the ListView. The reply target publicUserId starts from
 * the intent and, when UnJpush is 0, is replaced by the first entry of the reversed list. Leaving
 * by either back path returns RESULT_OK with the caller's position extra.
 */
package com.garsano.xmfczc.section.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.news.adapter.MessageDetailAdapter;
import com.garsano.xmfczc.section.news.entity.MessageDetailsEntity;

import java.util.ArrayList;
import java.util.List;

/**留言详情界面*/
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener{

    private Button mBtn_messge_publish;
    private EditText mEt_messge_content;

    /**
     * Created on the first setAdapter call and bound to mList itself, so later refills only need
     * notifyDataSetChanged.
     */
    private MessageDetailAdapter adapter;	
    private int id;
    private ListView lv;
    private TextView tv_messagedt_head;
    TextView title_name;
    /**
     * Shared by both request callbacks and the adapter. It is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same list.
     */
    List<MessageDetailsEntity> mList = new ArrayList<MessageDetailsEntity>();
    private void bindViews() {
        // Defaults to 0 when missing and is sent unchanged with the thread request and with every
        // reply.
        id = getIntent().getIntExtra("id", 0);
        UnJpush = getIntent().getIntExtra("UnJpush", 0);
        mRl_messge_bottom = (RelativeLayout) findViewById(R.id.rl_messge_bottom);
        mBtn_messge_publish = (Button) findViewById(R.id.btn_messge_publish);
        mEt_messge_content = (EditText) findViewById(R.id.et_messge_content);
        lv = (ListView) findViewById(R.id.messge_lv);
        tv_messagedt_head = (TextView) findViewById(R.id.tv_messagedt_head);
        findViewById(R.id.btn_messagedt_back).setOnClickListener(this);
        mBtn_messge_publish.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        bindViews();
        // initData needs tv_messagedt_head from bindViews, and it must set publicUserId before
        // requestData so that the response can still override it.
        initData();

        requestData();
    }

    int UnJpush = 0; //为0时用留言列表首条的publicUserId作为回复对象
    private void requestData() {
        // Network errors and failures do nothing here, leaving the list empty and publicUserId at
        // its intent value.
        NewsApi.getInstance().requestMessageInfo(this, id, 1, new NewsApi.MessageInfoCallBack() {
            @Override
            public void onNetworkError() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(int code, String msg, List<MessageDetailsEntity> data) {
                mList.clear();
                // Copies data back to front: a response [A, B, C] becomes mList [C, B, A].
                for (int i = data.size() - 1 ; i >=0 ; i -- ){
                    mList.add(data.get(i));
                }
                setAdapter();

                // mList.get(0) is the last item of data after the reversal; the emptiness check
                // keeps an empty response from throwing IndexOutOfBoundsException.
                if(UnJpush == 0 && !mList.isEmpty()) {
                    publicUserId = mList.get(0).publicUserId;
                }
            }
        });
    }

    public void setAdapter(){
        if(adapter == null){
            adapter = new MessageDetailAdapter(this, mList);
            lv.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        // Selects the position just past the last row, which moves the list toward its end after
        // each refresh.
        lv.setSelection(adapter.getCount());
    }
    private void initData() {

        // Defaults to 0 when missing; used as the reply target unless the thread response replaces
        // it.
        publicUserId = getIntent().getIntExtra("publicUserId",0);

        String name = getIntent().getStringExtra("name");
        tv_messagedt_head.setText( name + "的留言");
    }

    private int publicUserId;
    RelativeLayout mRl_messge_bottom;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_messagedt_back:
                int position = getIntent().getIntExtra("position",-1);
                Intent intent = new Intent();
                intent.putExtra("position",position);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.btn_messge_publish:
                String content = mEt_messge_content.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so a reply made of
                // spaces is still sent.
                if(TextUtils.isEmpty(content)){
                    ToastUtil.toastShow(getApplicationContext(), "您输入的内容不能为空哦~");
                    return;
                }
                submitData(content);
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        int position = getIntent().getIntExtra("position",-1);
        Intent intent = new Intent();
        intent.putExtra("position",position);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    private void submitData(String content) {
        // Sends whatever publicUserId holds at click time: the intent value, until the thread
        // response (when UnJpush is 0) replaces it.
        NewsApi.getInstance().submitMessageInfo(this, id, content, publicUserId, 1, new NewsApi.MessageInfoCallBack() {
            @Override
            public void onNetworkError() {
                ToastUtil.toastShow(getApplicationContext(), "网络异常，发送失败");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(getApplicationContext(), TextUtils.isEmpty(msg) ? "发送失败" : msg);
            }

            @Override
            public void onSuccess(int code, String msg, List<MessageDetailsEntity> data) {
                // On success the returned thread replaces the shown one with the same reversal.
                // The input is cleared only here, so the text of a failed send stays for another
                // try.
                mList.clear();
                for (int i = data.size() - 1 ; i >=0 ; i -- ){
                    mList.add(data.get(i));
                }
                setAdapter();
                mEt_messge_content.setText("");
            }
        });
    }

}
