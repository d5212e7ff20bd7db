/*
 * Shows a paged, pull-to-refresh list of record entries fetched from CustomerApi for the reqId,
 * intentionType and advicesId taken from the launching intent. onCreate binds the views, reads the
 * extras, creates the adapter over the shared mList and then asks for page 1. Refresh resets page
 * to 1 and load-more raises it by one; each successful reply either replaces mList or appends to
 * it, and a failed reply moves page back one step. Tapping an entry opens AddRecordActivity for
 * it, and a RESULT_OK from that screen triggers a refresh; leaving returns the caller's "position"
 * extra.
 */
package com.garsano.xmfczc.section.customer.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;
import com.garsano.xmfczc.section.customer.CustomerApi;
import com.garsano.xmfczc.section.customer.adapter.RecordFragmentAdapter;
import com.garsano.xmfczc.section.customer.entity.RecordEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity implements View.OnClickListener,
        CustomView.OnLoadStateLinstener, IXListViewListener {
    TextView tv_home_head;
    TextView tv_head_commit;
    private XListView xlv;
    private CustomView mCustomView;

    private List<RecordEntity> mList = new ArrayList<RecordEntity>();
    /**
     * Page counter, starting at 1; requetData sends whatever value it holds, so callers set it
     * before calling.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 10;
    private int reqId;
    private int intentionType;
    private int advicesId;
    CommonAdapter<RecordEntity> adapter;
    /**
     * Request code for the item detail screen, matched again in onActivityResult.
     */
    int requestCode=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
        initData();
        // Order matters: initData writes to tv_home_head and setAdapter uses xlv and mCustomView,
        // so initView runs first; the callbacks call adapter.notifyDataSetChanged with no null
        // check, so the adapter must exist before the request.
        requetData();
    }

    private void requetData() {
        CustomerApi.getInstance().requestRecord(this,reqId,intentionType,advicesId,page,rows,
                new CustomerApi.RecordInfoCallBack() {
            @Override
            public void onSuccess(int code, String msg) {

            }

            @Override
            public void onNetworkError() {
				  adapter.notifyDataSetChanged();
                  stopLoad();
				// With nothing loaded, load state 3 replaces the list; otherwise the loaded items
				// stay visible (state 0) and the error is only shown as a toast.
				if(mList!=null&&mList.size()<=0){
					mCustomView.showLoadStateView(3);
				}else{
					mCustomView.showLoadStateView(0);
					ToastUtil.toastShow(getApplicationContext(), R.string.net_error);
				}

				// Undoes the increment made by onLoadMore so the next load-more asks for the same
				// page again; for example, a failed page 3 sets page to 2, and the next load-more
				// asks for 3 again. Page 1 is never lowered.
				if(page>1){
					--page;
				}
            }

            @Override
            public void onFailure(int code, String msg) {
				adapter.notifyDataSetChanged();
                stopLoad();
				if(mList!=null&&mList.size()<=0){
					mCustomView.showLoadStateView(3);
				}else{
					mCustomView.showLoadStateView(0);
					ToastUtil.toastShow(getApplicationContext(), msg);
				}

				if(page>1){
					--page;
				}
			}

            @Override
            public void onSuccess(int code, String msg,
                                  List<RecordEntity> entity,int pageNumber) {
                // Page 1 comes from a refresh or the first load and replaces the list; later pages
                // are appended.
                if(page==1)
                {
                    mList.clear();
                    mList.addAll(entity);
                }else
                {
                    mList.addAll(entity);
                }
                stopLoad();
                setAdapter();
                // Load-more stays on only while pageNumber is greater than the current page;
                // pageNumber 3 at page 2 enables it, and at page 3 disables it.
                if (pageNumber>page) {
                    xlv.setPullLoadEnable(true);
                } else {
                    xlv.setPullLoadEnable(false);
                }
            }
        });

    }

    private void setAdapter() {
        if (adapter == null) {
            // The adapter is created once over mList itself, so later changes to mList only need
            // notifyDataSetChanged.
            adapter = new RecordFragmentAdapter(RecordActivity.this, mList,
                    R.layout.view_record_list_item,intentionType);
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
		// State 0 shows the list; state 2 is used when there are no entries, including before the
		// first reply.
		if(mList.size()>0){
			mCustomView.showLoadStateView(0);
		}else{
			mCustomView.showLoadStateView(2);
		}

    }

    private void initData() {
        reqId=getIntent().getIntExtra("reqId", 0);
        intentionType=getIntent().getIntExtra("intentionType", 0);
        advicesId=getIntent().getIntExtra("advicesId", 0);
        // intentionType 5, 6 and 7 use the customer record title; any other value uses the general
        // one.
        if (intentionType==5||intentionType==6||intentionType==7) {
            tv_home_head.setText(getResources().getString(R.string.title_customer_record));
        }else {
            tv_home_head.setText(getResources().getString(R.string.title_record));
        }
        setAdapter();
    }

    private void initView() {
        mCustomView = (CustomView) findViewById(R.id.data_error);
        mCustomView.setLoadStateLinstener(this);
		mCustomView.showLoadStateView(2);
        tv_home_head = (TextView) findViewById(R.id.tv_home_head);
        xlv = (XListView) findViewById(R.id.xlv);
        // Load-more starts off and is only turned on by a successful reply that reports more
        // pages.
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        setXlvOnScroll();
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(RecordActivity.this,
                        AddRecordActivity.class);
                // The clicked position is reduced by one to index mList, so list row 1 maps to
                // mList index 0.
                intent.putExtra("content", (Serializable)mList.get(position-1));
                intent.putExtra("flag", 1);
                intent.putExtra("intentionType",intentionType);
                intent.putExtra("reqId",reqId);
                intent.putExtra("id",id);
                intent.putExtra("CreateUser",mList.get(position-1).getCreateUser());
                startActivityForResult(intent, requestCode);
            }
        });
        findViewById(R.id.btn_head_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_head_back:
                Intent intent=new Intent();
                // Hands back the same "position" extra this screen was started with, or -1 if
                // there was none.
                intent.putExtra("position", getIntent().getIntExtra("position", -1));
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed()
    {
        Intent intent=new Intent();
        intent.putExtra("position", getIntent().getIntExtra("position", -1));
        setResult(Activity.RESULT_OK,intent);
        super.onBackPressed();
    }
    @Override
    public void onLoadData() {
        xlv.startReflesh();
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from the first page.
        page=1;
        requetData();
    }

    @Override
    public void onLoadMore() {
        page++;
        requetData();
    }

    public void setXlvOnScroll() {
        if (xlv != null) {
            // The arguments false and true mean image loading keeps running while the list scrolls
            // and pauses only during a fling.
            xlv.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                    .getInstance(), false, true));
        }
    }

    public void stopLoad() {
        if (xlv != null) {
            // Both indicators are stopped because the reply does not tell whether a refresh or a
            // load-more started it.
            xlv.stopLoadMore();
            xlv.stopRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail screen started at 166 reloads the list.
        if(requestCode==this.requestCode&&resultCode== Activity.RESULT_OK)
        {
            xlv.startReflesh();
        }
    }
}
