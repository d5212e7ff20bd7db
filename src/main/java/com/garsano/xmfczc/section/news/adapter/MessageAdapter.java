/*
 * Binds each MessageEntity to a row whose layout id the caller supplies, through the shared
 * CommonAdapter and ViewHolder. convert sets the marker and the text colour from the read value,
 * then fills in content, date and nickname and loads the avatar asynchronously.
 */
package com.garsano.xmfczc.section.news.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.section.news.entity.MessageEntity;

import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageEntity>{
	public MessageAdapter(Context context, List<MessageEntity> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void convert(ViewHolder vh, MessageEntity item, int position) {
		// Only a value of exactly 1 shows the marker with general_txt colour. A value of 0, or any
		// other value, hides it, which is the opposite of NoticeAdapter's test.
		if(item.getIsJjrRead() == 1) {
			vh.setVisible(R.id.message_flag, View.VISIBLE);
			vh.setTextColorRes(R.id.message_content, R.color.general_txt);
		} else {
			vh.setVisible(R.id.message_flag, View.INVISIBLE);
			vh.setTextColorRes(R.id.message_content, R.color.dialog_text_color);
		}
		vh.setText(R.id.message_content, item.getMessageContent());
		vh.setText(R.id.message_time,DateFormatUtils.formatWithYMD(item.getMessageTime()));
		vh.setText(R.id.name, item.getNickName());
		AsyncImageLoader.setAsynAvatarImages((ImageView)vh.getTheView(R.id.message_head_img), ApiConfig.getImageUrl(item.getAvatarUrl(),0));
	}
}
