/*
 * Binds customer rows for the query screen with the same layout and buttons as the fragment list:
 * avatar, name, creation date, validity label, intention-plus-property-type line and an action
 * footer. convert stores the item and holder in fields before setType reads them to fill the type
 * line. Footer buttons open follow-up, edit, detail and reminder screens from the activity given
 * to the constructor, or dial or text the customer. One button toggles the validity flag on the
 * server and flips it locally by position. The footer is measured, pushed out by a negative margin
 * and hidden on each bind.
 */
package com.garsano.xmfczc.section.customer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.general.utils.ScreenUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.customer.AddCustomerActivity;
import com.garsano.xmfczc.section.customer.CustomerApi;
import com.garsano.xmfczc.section.customer.CustomerDetailActivity;
import com.garsano.xmfczc.section.customer.QueryActivity;
import com.garsano.xmfczc.section.customer.entity.CustomerFragmentEntity;
import com.garsano.xmfczc.section.customer.record.AddRecordActivity;
import com.garsano.xmfczc.section.customer.remind.RemindActivity;

import java.util.List;

public class QueryActivityAdapter extends CommonAdapter<CustomerFragmentEntity> {

    /**
     * Holder of the row being bound; setType writes the type text through it.
     */
    private ViewHolder view;
    private Activity mContext;
    QueryActivity mQueryActivity;
    /**
     * Item of the row being bound, read by setType; the listeners use the final parameter of
     * convert, so each keeps its own row.
     */
    private CustomerFragmentEntity item;

    /**
     * The list goes only to the superclass; the validity callback later reads rows from the
     * inherited mDatas by position.
     */
    public QueryActivityAdapter(Activity context, List<CustomerFragmentEntity> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.mContext = context;
    }

    public void initFragment(QueryActivity queryActivity) {
        mQueryActivity = queryActivity;
    }

    int intentionType;//意向类型
    int houseType;//房源类型
    /**
     * Filled by setType on each bind and shared by all rows, so it is read straight after setType
     * returns.
     */
    String strintention = "";
    String strHouse = "";

    @Override
    public void convert(final ViewHolder view, final CustomerFragmentEntity item, final int position) {
        // Both fields must be assigned before setType runs, because it reads them.
        this.item = item;
        this.view = view;
        setType();
        // Local copy, because the field changes when the next row binds and the edit listener
        // fires later.
        final String rowIntention = strintention;
        // The avatar value goes to the loader unchanged, with no URL building.
        AsyncImageLoader.setAsynAvatarImages((ImageView) view.getView(R.id.img_customer_usericon), item.getAvatarUrl());
        view.setText(R.id.tv_customer_name, item.getName());//姓名
        view.setText(R.id.tv_customer_time, DateFormatUtils.formatWithYMD(item.getTime()));//创建时间
        // State 0 shows the valid label with the item_customer_invalid icon, and any other value
        // shows the invalid label with the item_customer_valid icon.
        if (item.getState() == 0) {//有效无效状态
            view.setText(R.id.tv_customer_type, "有效");//有效无效状态
            view.setTextColorRes(R.id.tv_customer_type, R.color.txt_youxiao);
            view.setImageResource(R.id.item_curstomer_valid, R.mipmap.item_customer_invalid);
        } else {
            view.setText(R.id.tv_customer_type, "无效");//有效无效状态
            view.setTextColorRes(R.id.tv_customer_type, R.color.txt_wuxiao);
            view.setImageResource(R.id.item_curstomer_valid, R.mipmap.item_customer_valid);
        }
        final LinearLayout footer = view.getTheView(R.id.customer_footer);
        // Exact width of the screen less 10 density units, for example 1080 px at density 3 gives
        // 1050 px; the height spec 0 leaves the height unconstrained.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (ScreenUtils.getScreenWidth(mContext) - 10 * ScreenUtils.getScreenDensity(mContext)), View.MeasureSpec.EXACTLY);
        footer.measure(widthMeasureSpec, 0);
        LinearLayout.LayoutParams localObject = (LinearLayout.LayoutParams) footer.getLayoutParams();
        // The margin is the negative of the measured height, so a 120 px footer gets -120 and sits
        // fully collapsed.
        localObject.bottomMargin = (-footer.getMeasuredHeight());
        footer.setVisibility(View.GONE);
        //添加跟进
        view.setOnClick2Listener(R.id.item_curstomer_follow_up, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddRecordActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("intentionType", item.getIntentionType());
                // The reqId extra comes from getFinReqId for type 6, getAgentReqId for type 7, and
                // getHouReqId for any other type.
                if (item.getIntentionType() == 6) {
                    intent.putExtra("reqId", item.getFinReqId());
                } else if (item.getIntentionType() == 7) {
                    intent.putExtra("reqId", item.getAgentReqId());
                } else {
                    intent.putExtra("reqId", item.getHouReqId());
                }
                // Launched from the activity passed to the constructor rather than through a
                // fragment.
                mContext.startActivity(intent);
            }
        });
        //编辑按钮
        view.setOnClick2Listener(R.id.item_curstomer_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddCustomerActivity.class);
                intent.putExtra("id", item.getClientId());
                intent.putExtra("intenttion_type", item.getIntentionType());
                intent.putExtra("intenttion_name", rowIntention);
                intent.putExtra("type", 1);
                intent.putExtra("position", position);
                // Request code 9 on the activity, so the result and the position extra go to that
                // activity's onActivityResult.
                mContext.startActivityForResult(intent, 9);
            }
        });
        //查看客户详情
        view.setOnClick2Listener(R.id.item_curstomer_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomerDetailActivity.class);
                intent.putExtra("id", item.getClientId());
                intent.putExtra("intenttion_type", item.getIntentionType());
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        view.setOnClick2Listener(R.id.item_curstomer_remind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RemindActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("sourceId", item.getClientId());
                mContext.startActivity(intent);
            }
        });
        view.setOnClick2Listener(R.id.item_curstomer_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.call(mContext, item.getPhone());
            }
        });
        view.setOnClick2Listener(R.id.item_curstomer_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendMsg(mContext, item.getPhone(), "");
            }
        });
        view.setOnClick2Listener(R.id.item_curstomer_valid, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 1 when the state is 0 and 0 otherwise; the local list is untouched until
                // the server reports success.
                CustomerApi.getInstance().setIsEffectvie(mContext, item.getClientId(), item.getState() == 0 ? 1 : 0, item.getIntentionType(), new CustomerApi.IsEffectiveCallBack() {
                    @Override
                    public void onSuccess(int code, String result) {
                        //修改成功，改变显示效果，0变1 1变0;
                        ToastUtil.toastShow(mContext, result);
                        // Flips the state at this position in the inherited list and rebinds,
                        // redrawing the label, color and icon.
                        if (item.getState() == 0) {
                            mDatas.get(position).setState(1);
                        } else {
                            mDatas.get(position).setState(0);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onNetworkError() {
                        ToastUtil.toastShow(mContext, R.string.net_error);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.toastShow(mContext, msg);
                    }
                });
            }
        });
    }

    /**
     * Maps intention codes 1 to 7 and house codes 0 to 4 to labels and joins them; for example,
     * intention 4 with house 1 gives the rent-seeking label followed by the residential label in
     * parentheses.
     */
    private void setType() {//获取意向类型，房源类型
        switch (item.getIntentionType()) {
            case 1:
                strintention = "二手房出售";
                break;
            case 2:
                strintention = "出租";
                break;
            case 3:
                strintention = "二手房求购";
                break;
            case 4:
                strintention = "求租";
                break;
            case 5:
                strintention = "一手房求购 ";
                break;
            case 6:
                strintention = "金融";
                break;
            case 7:
                strintention = "代办";
                break;
            default:
                break;
        }
        switch (item.getHouseType()) {
            case 0:
                strHouse = "";
                break;
            case 1:
                strHouse = "(住宅)";
                break;
            case 2:
                strHouse = "(商铺)";
                break;
            case 3:
                strHouse = "(写字楼)";
                break;
            case 4:
                strHouse = "(厂房)";
                break;
            default:
                break;
        }
        view.setText(R.id.tv_customer_content, strintention + "" + strHouse);//意向及房源类型
    }
}
