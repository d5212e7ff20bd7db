/*
 * Renders a conversation in which each MessageDetailsEntity takes one of two row layouts, chosen
 * by its message type. getItemViewType maps each entry to the left or the right layout, and
 * getViewTypeCount declares the two types. getView then inflates a new row or reuses one, caching
 * its child views in a ViewHolderLeft or ViewHolderRight stored as the row's tag. The list passed
 * to the constructor is held by reference.
 */
package com.garsano.xmfczc.section.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.general.widget.CircleImageView;
import com.garsano.xmfczc.section.news.entity.MessageDetailsEntity;

import java.util.List;

public class MessageDetailAdapter extends BaseAdapter {
	Context mContext;
	// 左填充
	private final int TYPE_1=0;
	// 右填充
	private final int TYPE_2=1;
	// 数据
	private List<MessageDetailsEntity> mList;
	private LayoutInflater inflater;
	
	public MessageDetailAdapter(Context mContext,
			List<MessageDetailsEntity> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		// The inflater is created once here, so getView does not look one up for every row.
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item, not the MessageDetailsEntity at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Only messageType 0 selects the left layout, and any other value, for example 1 or 5, selects
	 * the right one.
	 */
	@Override
	public int getItemViewType(int position) {
		// 根据消息类型选择左右布局
		return mList.get(position).getMessageType()==0 ? TYPE_1 : TYPE_2;
	}
	/**
	 * Declaring two types makes the list pass back a recycled convertView only of the same type,
	 * which keeps the tag casts below valid.
	 */
	@Override
	public int getViewTypeCount() {
		// 根据类型来返回item布局总个数
		return 2;
	}
	/**
	 * The rows are inflated with a null parent, so the parent's layout params are not applied, and
	 * that is the InflateParams warning suppressed here.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder that matches this row's type gets set, and the other stays null and is
		// not touched during this call.
		ViewHolderLeft  holder_left = null;
		ViewHolderRight holder_right = null;
		//			根据当前父容器显示的item
			final MessageDetailsEntity chat = mList.get(position);
			// item的布局类型
			int type = getItemViewType(position);
			if(null == convertView){
				// 选择创建何种类型ViewHolder
				switch (type) {
					case TYPE_1 :
						// 创建当前item的ViewHolder对象
						holder_left= new ViewHolderLeft();
						// 找到TextView父容器
						convertView = inflater.inflate(R.layout.item_message_detail_left, null);
						holder_left.mItem_message_head_left=(CircleImageView) convertView.findViewById(R.id.item_message_head_left);
						holder_left.mItem_message_time_left=(TextView) convertView.findViewById(R.id.item_message_time_left);
						holder_left.mItem_message_content_left = (TextView) convertView
										.findViewById(R.id.item_message_content_left);
						// The tag carries the holder, so a recycled row skips the findViewById
						// lookups.
						convertView.setTag(holder_left);
						
						break;
					case TYPE_2 :
						// 创建当前item的ViewHolder对象
						holder_right = new ViewHolderRight();
						// 找到TextView父容器
						convertView = inflater.inflate(R.layout.item_message_detail_right, null);
						holder_right.mItem_message_head_right=(CircleImageView) convertView.findViewById(R.id.item_message_head_right);
						holder_right.mItem_message_time_right=(TextView) convertView.findViewById(R.id.item_message_time_right);
						holder_right.mItem_message_content_right = (TextView) convertView
										.findViewById(R.id.item_message_content_right);
						convertView.setTag(holder_right);
						break;
				}
			}else{
				// 选择保存何种类型ViewHolder
				switch (type) {
					case TYPE_1 :
						holder_left = (ViewHolderLeft) convertView.getTag();
						break;
					case TYPE_2 :
						holder_right = (ViewHolderRight) convertView.getTag();
						break;
				}
			}
			
			// 显示数据
			switch (type) {
				// Left rows load the image from getAvatarUrl and right rows from getHeadUrl, both
				// through the one-argument getImageUrl.
				case TYPE_1 :
					AsyncImageLoader.setAsynAvatarImages(holder_left.mItem_message_head_left,ApiConfig.getImageUrl(chat.getAvatarUrl()));
					holder_left.mItem_message_time_left.setText(DateFormatUtils.formatWithYMDHm(chat.getMessageTime()));
					holder_left.mItem_message_content_left.setText(chat.getMessageContent());
					break;
				case TYPE_2 :
					AsyncImageLoader.setAsynAvatarImages(holder_right.mItem_message_head_right,ApiConfig.getImageUrl(chat.getHeadUrl()));
					holder_right.mItem_message_time_right.setText(DateFormatUtils.formatWithYMDHm(chat.getMessageTime()));
					holder_right.mItem_message_content_right.setText(chat.getMessageContent());
					break;
			}
			return convertView;
	}
	// 左侧布局
	public class ViewHolderLeft{		
		private CircleImageView mItem_message_head_left;
		private TextView mItem_message_time_left;
		private TextView mItem_message_content_left;
	}
	// 右侧布局
	public class ViewHolderRight{
		private CircleImageView mItem_message_head_right;
		private TextView mItem_message_time_right;
		private TextView mItem_message_content_right;		
	}
}
