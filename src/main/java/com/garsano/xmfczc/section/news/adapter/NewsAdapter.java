/*
 * Binds each NewsEntity to a row, setting the unread marker and the title colour from the read
 * value and the message type, then filling in the title and the date.
 */
package com.garsano.xmfczc.section.news.adapter;

import android.content.Context;
import android.view.View;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.section.news.entity.NewsEntity;

import java.util.List;

public class NewsAdapter extends CommonAdapter<NewsEntity> {

	public NewsAdapter(Context context, List<NewsEntity> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void convert(ViewHolder vh, NewsEntity item, int position) {
		// 0 未读
		if (item.getIsReaded() == 0) {
			vh.setVisible(R.id.news_flag, View.VISIBLE);
			vh.setTextColorRes(R.id.news_content, R.color.general_txt);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so the text stays aligned
			// between marked and unmarked rows.
			vh.setVisible(R.id.news_flag, View.INVISIBLE);
			vh.setTextColorRes(R.id.news_content, R.color.dialog_text_color);
		}
		// 类型为2时已读标志的含义相反
		if ("2".equals(item.getMessageType())) {
			// For type "2" this rule overrides the one above. An entry with isReaded 1 ends with
			// the marker visible even though the first branch hid it. A null type fails the equals
			// test, so only the first rule applies.
			if (item.getIsReaded() == 1) {
				vh.setVisible(R.id.news_flag, View.VISIBLE);
				vh.setTextColorRes(R.id.news_content, R.color.general_txt);
			} else {
				vh.setVisible(R.id.news_flag, View.INVISIBLE);
				vh.setTextColorRes(R.id.news_content, R.color.dialog_text_color);
			}
		}
		vh.setText(R.id.news_content, item.getMessageTitle());
		vh.setText(R.id.news_time, DateFormatUtils.formatWithYMD(item.getMessageTime()));

	}
}
