/*
 * Turns the news screens' requests into form posts and their JSON replies into typed callbacks.
 * Each public method builds RequestParams and picks an ApiConfig endpoint. It then hands an
 * HttpCallback to HttpUtils.postNoRepeat, which later delivers the raw body or a network error.
 * The body is logged and then parsed. List replies pass through listOf, and paged ones also read
 * their page total with a second org.json parse in pageNumber. The shared instance keeps no
 * request state, and the two message-detail calls reuse one reply handler, messageInfoCallback.
 */
package com.garsano.xmfczc.section.news;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.BaseListModel;
import com.garsano.xmfczc.general.utils.BaseModel;
import com.garsano.xmfczc.general.utils.HttpCallback;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.section.news.entity.MessageDetails;
import com.garsano.xmfczc.section.news.entity.MessageDetailsEntity;
import com.garsano.xmfczc.section.news.entity.MessageEntity;
import com.garsano.xmfczc.section.news.entity.NewsEntity;
import com.garsano.xmfczc.section.news.entity.NewsInfoEntity;
import com.garsano.xmfczc.section.news.entity.NoticesEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The news endpoints: system advices, announcements and visitor messages. Each method posts its
 * form fields through HttpUtils.postNoRepeat and parses the {code, msg, content} reply with Gson
 * into BaseModel or BaseListModel. Paged lists carry the total number of pages in a top-level
 * "pageNumber". onSuccess runs when result.isSuccess(), onFailure gets the server code and msg,
 * and onNetworkError is passed through from the transport.
 */
public class NewsApi {
	/**
	 * Tag under which each raw reply body is logged.
	 */
	protected static final String TAG = "NewsApi";

	static NewsApi mInstance = null;

	/**
	 * Created on first use. It has no instance fields, so every caller gets equivalent behaviour.
	 */
	public static NewsApi getInstance() {
		if (mInstance == null) {
			mInstance = new NewsApi();
		}
		return mInstance;
	}

	/** 系统消息列表 */
	public void requestNewsItem(Context context, int page, int rows, int isShowLoading,
			final NewsItemCallBack aCallBack) {
		RequestParams params = new RequestParams();
		// page is the page asked for and rows its size. The total number of pages comes back
		// separately through pageNumber.
		params.put("page", page);
		params.put("rows", rows);
		HttpUtils.postNoRepeat(context, ApiConfig.NEWS_ITEM, params, isShowLoading, false, true,
				new HttpCallback() {
					@Override
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						// The anonymous TypeToken subclass keeps the generic element type. Without
						// it, Gson would produce LinkedTreeMap items instead of NewsEntity.
						BaseListModel<NewsEntity> result = new Gson().fromJson(content,
								new TypeToken<BaseListModel<NewsEntity>>() {}.getType());
						if (result.isSuccess()) {
							// Unlike the other list callbacks, NewsItemCallBack gets no server msg
							// on success.
							aCallBack.onSuccess(result.getCode(), listOf(result.getContent()),
									pageNumber(content));
						} else {
							aCallBack.onFailure(result.getCode(), result.getMsg());
						}
					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();
					}
				});
	}

	/** 公告列表 */
	public void requestNoticeItem(Context context, int page, int rows, int isShowLoading,
			final NoticeItemCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("rows", rows);
		HttpUtils.postNoRepeat(context, ApiConfig.NOTICE_ITEM, params, isShowLoading, false, true,
				new HttpCallback() {
					@Override
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						BaseListModel<NoticesEntity> result = new Gson().fromJson(content,
								new TypeToken<BaseListModel<NoticesEntity>>() {}.getType());
						if (result.isSuccess()) {
							// The page total from pageNumber arrives in the callback's count
							// argument.
							aCallBack.onSuccess(result.getCode(), result.getMsg(),
									listOf(result.getContent()), pageNumber(content));
						} else {
							aCallBack.onFailure(result.getCode(), result.getMsg());
						}
					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();
					}
				});
	}

	/** 留言列表 */
	public void requestMessageItem(Context context, int page, int rows, int isShowLoading,
			final MessageItemCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("rows", rows);
		HttpUtils.postNoRepeat(context, ApiConfig.MESSAGE_ITEM, params, isShowLoading, false, true,
				new HttpCallback() {
					@Override
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						BaseListModel<MessageEntity> result = new Gson().fromJson(content,
								new TypeToken<BaseListModel<MessageEntity>>() {}.getType());
						if (result.isSuccess()) {
							aCallBack.onSuccess(result.getCode(), result.getMsg(),
									listOf(result.getContent()), pageNumber(content));
						} else {
							aCallBack.onFailure(result.getCode(), result.getMsg());
						}
					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();
					}
				});
	}

	/** 留言详情：一次对话的全部留言与回复 */
	public void requestMessageInfo(Context context, int messageId, int showLoading,
			final MessageInfoCallBack aCallBack) {
		RequestParams params = new RequestParams();
		// Fetch and reply share messageInfoCallback, so both deliver the whole conversation as a
		// list of MessageDetailsEntity.
		params.put("messageId", messageId);
		HttpUtils.postNoRepeat(context, ApiConfig.MESSAGE_INFO, params, showLoading, false, true,
				messageInfoCallback(aCallBack));
	}

	/** 回复留言，成功后返回更新后的对话 */
	public void submitMessageInfo(Context context, int messageId, String content,
			int publicUserId, int showLoading, final MessageInfoCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("messageId", messageId);
		params.put("messageContent", content);
		params.put("publicUserId", publicUserId);
		// Unlike the fetch, the reply passes false as postNoRepeat's last flag, as agreeInvite
		// does.
		HttpUtils.postNoRepeat(context, ApiConfig.SUBMIT_MESSAGE_INFO, params, showLoading, false,
				false, messageInfoCallback(aCallBack));
	}

	private HttpCallback messageInfoCallback(final MessageInfoCallBack aCallBack) {
		return new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseModel<MessageDetails> result = new Gson().fromJson(content,
						new TypeToken<BaseModel<MessageDetails>>() {}.getType());
				if (result.isSuccess()) {
					// A reply without content still yields a list, empty via listOf, so the
					// callback never gets null.
					List<MessageDetailsEntity> list = result.getContent() == null ? null
							: result.getContent().messageedList;
					aCallBack.onSuccess(result.getCode(), result.getMsg(), listOf(list));
				} else {
					aCallBack.onFailure(result.getCode(), result.getMsg());
				}
			}

			@Override
			public void onNetworkError() {
				aCallBack.onNetworkError();
			}
		};
	}

	/** 离职/邀请详情，flag 0 离职 1 邀请 */
	public void requestNewsInfo(Context context, int advicesId, int flag,
			final NewsInfoCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("advicesId", advicesId);
		params.put("flag", flag);
		// Passes 1 for the loading flag, which the list methods take from their callers.
		HttpUtils.postNoRepeat(context, ApiConfig.NEWS_INFO, params, 1, false, true,
				new HttpCallback() {
					@Override
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						BaseModel<NewsInfoEntity> result = new Gson().fromJson(content,
								new TypeToken<BaseModel<NewsInfoEntity>>() {}.getType());
						if (result.isSuccess()) {
							// The entity is passed as parsed, with no null replacement as in the
							// list calls.
							aCallBack.onSuccess(result.getCode(), result.getMsg(),
									result.getContent());
						} else {
							aCallBack.onFailure(result.getCode(), result.getMsg());
						}
					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();
					}
				});
	}

	/** 同业邀约：yesOrNo 1 同意 0 拒绝 */
	public void agreeInvite(Context context, int yesOrNo, String msgId, int leaveMessageId,
			int userId, final GeneralCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("yesOrNo", yesOrNo);
		params.put("msgId", msgId);
		params.put("leaveMessageId", leaveMessageId);
		params.put("userId", userId);
		// Passes 1 for the loading flag and false as the last flag, like submitMessageInfo.
		HttpUtils.postNoRepeat(context, ApiConfig.INVITE, params, 1, false, false,
				new HttpCallback() {
					@Override
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						BaseModel<String> result = new Gson().fromJson(content,
								new TypeToken<BaseModel<String>>() {}.getType());
						if (result.isSuccess()) {
							aCallBack.onSuccess(result.getCode(), result.getMsg());
						} else {
							aCallBack.onFailure(result.getCode(), result.getMsg());
						}
					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();
					}
				});
	}

	/**
	 * Marks an announcement read. On success the callback's second argument is the announcement
	 * page address from content, which GeneralWebActivity loads.
	 */
	public void removeDot(Context context, int announcementId, final GeneralCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("announcementId", announcementId);
		// Passes 0 for the loading flag, the only call here that fixes it at 0.
		HttpUtils.postNoRepeat(context, ApiConfig.REMOVE_NOTICE_DOT, params, 0, false, true,
				new HttpCallback() {
					@Override
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						BaseModel<String> result = new Gson().fromJson(content,
								new TypeToken<BaseModel<String>>() {}.getType());
						// On failure the slot carries the server msg, so one callback argument
						// holds an address on success and a message on failure.
						if (result.isSuccess()) {
							aCallBack.onSuccess(result.getCode(), result.getContent());
						} else {
							aCallBack.onFailure(result.getCode(), result.getMsg());
						}
					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();
					}
				});
	}

	/** The callers call size() and addAll on the list, so a missing content becomes empty. */
	private static <T> List<T> listOf(List<T> list) {
		// A list the server did send is returned as is.
		return list == null ? new ArrayList<T>() : list;
	}

	/** Total pages from the top-level "pageNumber"; 0 when absent. */
	private static int pageNumber(String content) {
		try {
			// optInt also returns 0 when pageNumber is present but not numeric.
			return new JSONObject(content).optInt("pageNumber", 0);
		} catch (JSONException e) {
			return 0;
		}
	}

	/**
	 * Every callback interface has the same three outcomes, and only the success payload differs.
	 */
	public interface NewsItemCallBack {
		void onSuccess(int code, List<NewsEntity> list, int pageNumber);

		void onFailure(int code, String msg);

		void onNetworkError();
	}

	public interface NoticeItemCallBack {
		/**
		 * count is the total number of pages from pageNumber.
		 */
		void onSuccess(int statusCode, String message, List<NoticesEntity> nlist, int count);

		void onFailure(int statusCode, String message);

		void onNetworkError();
	}

	public interface MessageItemCallBack {
		void onSuccess(int code, String msg, List<MessageEntity> list, int pageNumber);

		void onFailure(int code, String msg);

		void onNetworkError();
	}

	public interface MessageInfoCallBack {
		/**
		 * data is never null, since messageInfoCallback passes it through listOf.
		 */
		void onSuccess(int code, String msg, List<MessageDetailsEntity> data);

		void onFailure(int code, String msg);

		void onNetworkError();
	}

	public interface NewsInfoCallBack {
		void onSuccess(int code, String msg, NewsInfoEntity entity);

		void onFailure(int code, String msg);

		void onNetworkError();
	}

	public interface GeneralCallBack {
		/**
		 * On success, msg is the server msg for agreeInvite but the announcement address for
		 * removeDot.
		 */
		void onSuccess(int code, String msg);

		void onFailure(int code, String msg);

		void onNetworkError();
	}
}
