/*
 * Binds reminder rows as a date-grouped timeline: each row shows the reminder's day, year-month
 * and time, its notice content and an ended or not-ended label. A row on the same calendar day as
 * the previous row hides its date header. getCount pads the isShow flag list so convert can set a
 * flag at any position.
 */
package com.garsano.xmfczc.section.customer.adapter;

import android.content.Context;
import android.view.View;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.section.customer.entity.RemindEntity;

import java.util.ArrayList;
import java.util.List;

public class RemindAadapter extends CommonAdapter<RemindEntity> {


    /**
     * Per-position header flag, 1 for hidden and 0 for shown; it grows to the data size and is
     * never trimmed.
     */
    private List<Integer> isShow = new ArrayList<Integer>();

    public RemindAadapter(Context context, List<RemindEntity> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public int getCount() {
        // 补齐标记列表，使其长度不小于数据条数
        for (int i = isShow.size(); i < (mDatas != null ? mDatas.size() : 0); i++) {
            isShow.add(0);
        }
        return (mDatas != null ? mDatas.size() : 0);
    }


    @Override
    public void convert(ViewHolder vh, final RemindEntity item, int position) {

        // Only the formatted year-month-day is compared, so reminders at 08:00 and 20:00 on one
        // day give flags 0 and 1; row 0 always shows its header.
        if (position > 0 && DateFormatUtils.formatWithYMD(mDatas.get(position).getTime()).equals(DateFormatUtils.formatWithYMD(mDatas.get(position - 1).getTime()))) {
            isShow.set(position, 1);//相同为1
        } else {
            isShow.set(position, 0);
        }


        if (isShow.get(position) == 1) {//隐藏头布局
            vh.setVisible(R.id.date_paret, View.INVISIBLE);
        } else vh.setVisible(R.id.date_paret, View.VISIBLE);
        vh.setText(R.id.date_day, DateFormatUtils.formatWithd(item.getTime()));
        vh.setText(R.id.date_year_month, DateFormatUtils.formatWithYM(item.getTime()));
        vh.setText(R.id.date_time, DateFormatUtils.formatWithHm(item.getTime()));
        vh.setText(R.id.item_content, item.getNoticeContent());
        // Notice type 1 shows the ended label in the remind_yijieshu color; any other value, 0
        // included, shows the not-ended label.
        if (item.getNoticeType() == 1) {
            vh.setText(R.id.date_sate, "已结束");
            vh.setTextColorRes(R.id.date_sate, R.color.remind_yijieshu);
        } else {
            vh.setText(R.id.date_sate, "未结束");
            vh.setTextColorRes(R.id.date_sate, R.color.remind_weijieshu);
        }
    }
}
