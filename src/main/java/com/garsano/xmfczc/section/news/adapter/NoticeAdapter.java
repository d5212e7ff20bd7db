/*
 * Binds each NoticesEntity to a row, showing the marker in general_txt colour while isReaded is 0,
 * then filling in the announcement title and the date.
 */
package com.garsano.xmfczc.section.news.adapter;

import android.content.Context;
import android.view.View;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.section.news.entity.NoticesEntity;

import java.util.List;

public class NoticeAdapter extends CommonAdapter<NoticesEntity> {

	public NoticeAdapter(Context context, List<NoticesEntity> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void convert(ViewHolder vh, NoticesEntity item, int position) {
		/*
		 * 0 未读，1 已读
		 */
		if (item.getIsReaded() == 0) {
			vh.setVisible(R.id.notice_flag, View.VISIBLE);
			vh.setTextColorRes(R.id.notice_content, R.color.general_txt);
		} else {
			// Any value other than 0, not only 1, hides the marker and switches the text to
			// dialog_text_color.
			vh.setVisible(R.id.notice_flag, View.INVISIBLE);
			vh.setTextColorRes(R.id.notice_content, R.color.dialog_text_color);
		}
		vh.setText(R.id.notice_content, item.getAnnouncementTitle());
		// The time is formatted with the same helper that the news and message rows use.
		vh.setText(R.id.notice_time, DateFormatUtils.formatWithYMD(item.getAnnouncementTime()));

	}
}
