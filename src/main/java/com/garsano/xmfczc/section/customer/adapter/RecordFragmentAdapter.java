/*
 * Binds follow-up record rows as a timeline: each row shows the record's day, year-month and time,
 * and a content line whose wording depends on its intention type. A row on the same calendar day
 * as the row above hides its date header. getCount pads the isShow flag list so convert can write
 * a flag at any position. The intentionType given to the constructor can overwrite each item's own
 * type before the content line is chosen.
 */
package com.garsano.xmfczc.section.customer.adapter;

import android.content.Context;
import android.view.View;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.section.customer.entity.RecordEntity;

import java.util.ArrayList;
import java.util.List;

public class RecordFragmentAdapter extends CommonAdapter<RecordEntity> {

    public int intentionType;

    /**
     * One flag per position: 1 hides the date header and 0 shows it. The list only ever grows.
     */
    private List<Integer> isShow = new ArrayList<Integer>();

    public RecordFragmentAdapter(Context context, List<RecordEntity> mDatas, int layoutId,int intentionType) {
        super(context, mDatas, layoutId);
        this.intentionType = intentionType;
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
    public void convert(ViewHolder vh, final RecordEntity item, int position) {
        AppLog.redLog("", DateFormatUtils.formatWithYMD(mDatas.get(position).getTime()) + "---->");
        // For adapter types 5, 6 and 7, each item's own type is set to 4 on the entity itself, so
        // it takes the plain-content branch below.
        if (intentionType == 5 || intentionType == 6 || intentionType == 7) {
            item.setIntentionType(4);
        }
        // Compares only the formatted year-month-day of this row and the one above. For example,
        // records at 09:00 and 15:00 on one day followed by one on the next day give flags 0, 1,
        // 0. Row 0 always shows its header.
        if (position > 0 && DateFormatUtils.formatWithYMD(mDatas.get(position).getTime()).equals(DateFormatUtils.formatWithYMD(mDatas.get(position - 1).getTime()))) {
            isShow.set(position, 1);//相同为1
        } else {
            isShow.set(position, 0);
        }


        if (isShow.get(position) == 1) {//隐藏头布局
            // INVISIBLE keeps the header's space, so rows keep the same layout whether or not the
            // date shows.
            vh.setVisible(R.id.date_paret, View.INVISIBLE);
        } else vh.setVisible(R.id.date_paret, View.VISIBLE);
        vh.setText(R.id.date_day, DateFormatUtils.formatWithd(item.getTime()));
        vh.setText(R.id.date_year_month, DateFormatUtils.formatWithYM(item.getTime()));
        vh.setText(R.id.date_time, DateFormatUtils.formatWithHm(item.getTime()));
        // Types 2 and 6 and types 3 and 5 wrap the content in a sentence, while 4, 7, 8 and any
        // other type show it as it is.
        if (item.getIntentionType() == 2 || item.getIntentionType() == 6) {
            vh.setText(R.id.item_content, "带客户" + item.getContent() + "去看了房源");
        } else if (item.getIntentionType() == 3 || item.getIntentionType() == 5) {
            vh.setText(R.id.item_content, "带看位于" + item.getContent() + "的房源");
        } else if (item.getIntentionType() == 4 || item.getIntentionType() == 7 || item.getIntentionType() == 8) {
            vh.setText(R.id.item_content, item.getContent());
        } else {
            vh.setText(R.id.item_content, item.getContent());
        }
    }
}
