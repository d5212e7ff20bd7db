/*
 * Runs a dial-pad screen that builds a number in a text field, plays a key tone for each press,
 * and places a recorded call through a server request. onCreate loads the tones into map on a
 * background thread, and play reads them under the same lock. initUI wires the keypad once its
 * layout has a measured height, and the key and delete handlers edit the text at the cursor
 * through input and delete. The call button passes the text to the static doLuYinCall. That method
 * checks for a bound local phone, sends the request, and on success dials the recording prefix
 * plus the number; on failure it branches on the server's returnCode.
 */
package com.galsavan.cloud.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavan.cloud.R;
import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.Frag.T9.CallKeyboardFactory;
import com.galsavan.cloud.Frag.T9.CallKeyboardType;
import com.galsavan.cloud.Frag.T9.HomePageSizeManager;
import com.galsavan.cloud.Manager.DoCallManager;
import com.galsavan.cloud.UserControl.IClick;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.constant.CommonValue;
import com.galsavan.cloud.constant.SDKValue;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.net.BaseActivityNetTaskHub;
import com.galsavan.cloud.net.IGetNetResult;
import com.galsavan.cloud.util.ActUtils;
import com.galsavan.cloud.util.CommonUtils;
import com.galsavan.cloud.util.StringUtils;
import com.galsavan.cloud.util.ViewUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

public class PhoneRecordAct extends BaseActivity implements
		View.OnClickListener, View.OnLongClickListener {

	/**
	 * Key presses in onClick and onLongClick are ignored once the text has reached this many
	 * characters.
	 */
	private static final int maxPhoneLength = 24;
	/**
	 * The input type is set to TYPE_NULL in initUI, so the soft keyboard does not open and text
	 * arrives only through the keypad handlers.
	 */
	EditText phone;
	/**
	 * Created in onCreate and released in onDestroy.
	 */
	SoundPool spool;
	/**
	 * Maps a tone key (0 to 9, 11, 12) to the sample ID returned by SoundPool.load. The loader
	 * thread fills it and play reads it, both synchronized on this map; a key not yet stored reads
	 * as 0.
	 */
	SparseIntArray map = new SparseIntArray();
	private Button btnCall;
	private uc_top ucTop;
	private AudioManager am = null;
	private Button delete;
	/**
	 * The twelve key types handed to CallKeyboardFactory in this order once the keypad has a
	 * height.
	 */
	CallKeyboardType[] keyboard = { CallKeyboardType.key_0,
			CallKeyboardType.key_1, CallKeyboardType.key_2,
			CallKeyboardType.key_3, CallKeyboardType.key_4,
			CallKeyboardType.key_5, CallKeyboardType.key_6,
			CallKeyboardType.key_7, CallKeyboardType.key_8,
			CallKeyboardType.key_9, CallKeyboardType.key_star,
			CallKeyboardType.key_end };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.gzysdk_phone_record_act);
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Up to 11 sounds can play at once, on the system stream.
		spool = new SoundPool(11, AudioManager.STREAM_SYSTEM, 5);
		// Samples load off the main thread. Because the lock is held for all twelve loads, a press
		// that reaches play during loading waits until every sample ID is stored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (map) {
				map.put(0, spool.load(PhoneRecordAct.this, R.raw.for_t9_dtmf0, 0));
				map.put(1, spool.load(PhoneRecordAct.this, R.raw.for_t9_dtmf1, 0));
				map.put(2, spool.load(PhoneRecordAct.this, R.raw.for_t9_dtmf2, 0));
				map.put(3, spool.load(PhoneRecordAct.this, R.raw.for_t9_dtmf3, 0));
				map.put(4, spool.load(PhoneRecordAct.this, R.raw.for_t9_dtmf4, 0));
				map.put(5, spool.load(PhoneRecordAct.this, R.raw.for_t9_dtmf5, 0));
				map.put(6, spool.load(PhoneRecordAct.this, R.raw.for_t9_dtmf6, 0));
				map.put(7, spool.load(PhoneRecordAct.this, R.raw.for_t9_dtmf7, 0));
				map.put(8, spool.load(PhoneRecordAct.this, R.raw.for_t9_dtmf8, 0));
				map.put(9, spool.load(PhoneRecordAct.this, R.raw.for_t9_dtmf9, 0));
				// * #
				map.put(11,
						spool.load(PhoneRecordAct.this, R.raw.for_t9_dtmf11, 0));
				map.put(12,
						spool.load(PhoneRecordAct.this, R.raw.for_t9_dtmf12, 0));
				}
			}
		}).start();
		initUI();
		// With no bound local phone, the bind dialog opens each time this screen is created.
		if (getLocalPhone().length() == 0) {
			showSetDialog();
		}
	}

	@Override
	protected void onDestroy() {
		// After release the pool's samples are freed, so play must not run after this point.
		super.onDestroy();
		if (spool != null) {
			spool.release();
		}
	}

	/**
	 * 弹出绑定手机界面
	 */
	final void showSetDialog() {
		// Builds the bind notice, showing the bound number in brackets or an unbound label, with a
		// button that leads to RelatePhoneNumberAct and a close area.
		View dialog_view = LayoutInflater.from(this).inflate(
				R.layout.gzysdk_dialog_phone_notify, null);

		final Dialog dialog = new AlertDialog.Builder(PhoneRecordAct.this)
				.setView(dialog_view).create();
		// Back and outside touches do not dismiss the dialog; only the change button or the close
		// layout do.
		dialog.setCancelable(false);
		/* 显示dialog */
		dialog.show();

		final TextView phone_text = (TextView) dialog_view
				.findViewById(R.id.text_view_phone);
		Button button_chanage_phone = (Button) dialog_view
				.findViewById(R.id.button_chanage_phone);
		RelativeLayout layout_close = (RelativeLayout) dialog_view
				.findViewById(R.id.layout_close);

		final RelativeLayout notifyPhoneLayout = (RelativeLayout) dialog_view
				.findViewById(R.id.layout_notify_phone);
		final TextView leftLine = (TextView) dialog_view
				.findViewById(R.id.text_view_phone_left_line);
		final TextView rightLine = (TextView) dialog_view
				.findViewById(R.id.text_view_phone_right_line);

		// After the first layout, both side lines are stretched to the notice layout's height. The
		// listener removes itself first so it runs once, because the new layout params trigger
		// another layout pass.
		notifyPhoneLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						notifyPhoneLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						int bottomLayoutHeight = notifyPhoneLayout.getHeight();
						RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) leftLine
								.getLayoutParams();
						lp0.height = bottomLayoutHeight;
						leftLine.setLayoutParams(lp0);

						RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLine
								.getLayoutParams();
						lp1.height = bottomLayoutHeight;
						rightLine.setLayoutParams(lp1);
					}
				});
		// Uses isBlank here, whereas onCreate opens this dialog only when the stored phone has
		// length zero.
		if (!StringUtils.isBlank(getLocalPhone())) {
			String text = "【" + getLocalPhone() + "】";
			phone_text.setText(text);
		} else {
			phone_text.setText("【未绑定】");
		}

		ViewUtils.addClickColorFilter(button_chanage_phone);
		button_chanage_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The binding screen opens on top and this activity stays on the back stack.
				ActUtils.gotoNext(PhoneRecordAct.this,
						RelatePhoneNumberAct.class);
				dialog.dismiss();
			}
		});

		layout_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 初始界面
	 */
	private void initUI() {
		btnCall = (Button) findViewById(R.id.btn_call);
		ViewUtils.addClickColorFilter(btnCall);
		btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doPhoneRecord();
			}
		});
		phone = (EditText) findViewById(R.id.phone);
		phone.setInputType(InputType.TYPE_NULL);
		ucTop = (uc_top) findViewById(R.id.uctop1);
		// The top bar's operate button, labelled for binding, reopens the bind dialog at any time.
		ucTop.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_HAD_OPERATE);
		ucTop.setTitle("电话录音");
		ucTop.setOperateTitle("绑定");
		ucTop.setOnOperateClickListener(new IClick() {
			@Override
			public void onClick() {
				showSetDialog();
			}
		});

		final ViewGroup layout_keyboard = (ViewGroup) this
				.findViewById(R.id.layout_keyborad);
		final ViewGroup layout_keyboard_inner = (ViewGroup) this
				.findViewById(R.id.linear_layout_jian_pan);
		// The 20 ms delay gives the inner keypad layout time to be measured. Its height minus ten
		// border sizes is handed to every key. If layout has not happened yet, the height is zero
		// or less and the check is tried again after another 20 ms.
		layout_keyboard.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: an inner layout from top 0 to bottom 600 with mBorderSize 4 gives 600 -
				// 40 = 560, which is passed to every key.
				int height = layout_keyboard_inner.getBottom()
						- layout_keyboard_inner.getTop()
						- HomePageSizeManager.mBorderSize * 10;
				if (height > 0) {
					for (int i = 0; i < keyboard.length; i++) {
						CallKeyboardFactory
								.createKeyboard(keyboard[i])
								.addKeyboard(PhoneRecordAct.this,
										layout_keyboard, PhoneRecordAct.this,
										PhoneRecordAct.this, height);
					}
				} else {
					// The runnable reposts itself, so checks repeat every 20 ms with no limit
					// until the height is positive.
					layout_keyboard.postDelayed(this, 20);
				}
			}
		}, 20);
		delete = (Button) findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				delete();
			}
		});
		// A long press clears the whole field; returning true keeps the short click, which deletes
		// one character, from also firing.
		delete.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				phone.setText("");
				return true;
			}
		});

	}

	/**
	 * 处理按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		// Every case follows the same pattern: below the length cap, play a tone and insert the
		// pressed view's tag at the cursor. IDs 1235 to 1244 play tones 0 to 9, 1245 plays 11 and
		// 1246 plays 12. At the cap, presses are dropped without sound.
		switch (view.getId()) {
		case 1235:
			if (phone.getText().length() < maxPhoneLength) {
				play(0);
				input(view.getTag().toString());
			}
			break;
		case 1236:
			if (phone.getText().length() < maxPhoneLength) {
				play(1);
				input(view.getTag().toString());
			}
			break;
		case 1237:
			if (phone.getText().length() < maxPhoneLength) {
				play(2);
				input(view.getTag().toString());
			}
			break;
		case 1238:
			if (phone.getText().length() < maxPhoneLength) {
				play(3);
				input(view.getTag().toString());
			}
			break;
		case 1239:
			if (phone.getText().length() < maxPhoneLength) {
				play(4);
				input(view.getTag().toString());
			}
			break;
		case 1240:
			if (phone.getText().length() < maxPhoneLength) {
				play(5);
				input(view.getTag().toString());
			}
			break;
		case 1241:
			if (phone.getText().length() < maxPhoneLength) {
				play(6);
				input(view.getTag().toString());
			}
			break;
		case 1242:
			if (phone.getText().length() < maxPhoneLength) {
				play(7);
				input(view.getTag().toString());
			}
			break;
		case 1243:
			if (phone.getText().length() < maxPhoneLength) {
				play(8);
				input(view.getTag().toString());
			}
			break;
		case 1244:
			if (phone.getText().length() < maxPhoneLength) {
				play(9);
				input(view.getTag().toString());
			}
			break;
		case 1245:
			if (phone.getText().length() < maxPhoneLength) {
				play(11);
				input(view.getTag().toString());
			}
			break;
		case 1246:
			if (phone.getText().length() < maxPhoneLength) {
				play(12);
				input(view.getTag().toString());
			}
			break;
		}
	}

	/**
	 * 处理按钮长按事件
	 */
	@Override
	public boolean onLongClick(View view) {
		// Only 1235 and 1245 have long-press input: "+" with tone 0 and "," with tone 11.
		// Returning true consumes the press so the tag is not added as well. Any other view
		// returns false, so its normal click still runs.
		switch (view.getId()) {
		case 1235:
			if (phone.getText().length() < maxPhoneLength) {
				play(0);
				input("+");
			}
			return true;
		case 1245:
			if (phone.getText().length() < maxPhoneLength) {
				play(11);
				input(",");
			}
			return true;
		}
		return false;
	}

	/**
	 * 电话录音
	 */
	final void doPhoneRecord() {
		// The text is passed unchanged, this activity serves as both activity and act, and
		// calledName is null, so no name parameter is sent.
		String phoneNumber = phone.getText().toString();
		doLuYinCall(PhoneRecordAct.this, btnCall, phoneNumber, null,
				PhoneRecordAct.this);
	}

	/**
	 * 录音拨打
	 * 
	 * @param activity
	 * @param button
	 * @param phoneNumber
	 * @param calledName
	 * @param act
	 */
	public static void doLuYinCall(final BaseActivity activity, Button button,
			String phoneNumber, String calledName, final BaseActivity act) {
		// The number is normalised by translateMobile; a result shorter than three characters ends
		// the method with no message.
		String calledPhone = DoCallManager.getInstance().translateMobile(
				phoneNumber);
		if (calledPhone.length() >= 3) {
			// 判断是否绑定手机
			if (act.getLocalPhone() != null && !act.getLocalPhone().equals("")) {
				// Parameters are appended as they are, except calledName, which goes through
				// transUTF_8 first. orgId is always "1".
				StringBuilder mobile_url = new StringBuilder(
						UrlConsist.dao
								.getFullUrl("/voice/o_addcalledphone.action"));
				mobile_url.append("?").append("phone=")
						.append(act.getLocalPhone()).append("&")
						.append("calledphone=").append(calledPhone).append("&")
						.append("orgId=").append("1").append("&")
						.append("userId=").append(BaseActivity.userInfo.getUserId()).append("&")
						.append("appId=").append(SDKValue.appId);
				if (!StringUtils.isBlank(calledName)) {
					try {
						// If the conversion throws, the name is appended unconverted.
						calledName = StringUtils.transUTF_8(calledName);
					} catch (UnsupportedEncodingException e) {

					}
					mobile_url.append("&").append("calledName=")
							.append(calledName);
				}
				String test_url = mobile_url.toString();
				new BaseActivityNetTaskHub(act, test_url,
						new IGetNetResult() {
							// The call is accepted: dial the recording service, which connects the number.
							@Override
							public void onSuccess(String content) {
								// The dialled string is CommonValue.PhoneRecord_Pre followed by
								// the normalised number.
								CommonUtils.doCall(CommonValue.PhoneRecord_Pre + calledPhone, activity);
							}

							@Override
							public void onFailed(String cause) {
								// returnCode stays empty when cause is not JSON or has no
								// returnCode key, which leads to the toast branch.
								String returnCode = "";
								try {
									// 对结果做解析
									JSONObject test1 = new JSONObject(cause);
									returnCode = test1.getString("returnCode");
								} catch (Exception e) {

								}
								if (returnCode.equals("5")) {
									// 如果的5，则号码状态不可用，提示客服电话
									CommonUtils.doCall("4000000000", activity);
								} else if (returnCode.equals("6")
										|| returnCode.equals("7")) {
									// 6 或 7 时提示绑定本机号码
									ActUtils.showDialog(activity, "绑定本机号码",
											"要使用电话录音功能您需要绑定当前手机号码，以便您查看及使用录音文件。",
											new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													// The stored local phone is cleared before the
													// binding screen opens, so later checks treat the
													// user as unbound until they bind again.
													act.setLocalPhone("");
													if (activity != null) {
														Intent intent = new Intent();
														intent.setClass(
																activity,
																RelatePhoneNumberAct.class);
														activity.startActivity(intent);
													}
												}
											}, new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													// Cancelling closes the activity passed as activity.
													activity.finish();
												}
											}, "去绑定", "取消");
								} else {
									ActUtils.showToast(activity, "服务器异常！");
								}
							}
						});
			} else {
				// Reached when act has no bound phone; the dialog's single listener opens the
				// binding screen.
				ActUtils.showDialog(activity,
						"您没有绑定本机号码 ，请前往绑定。",
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (activity != null) {
									Intent intent = new Intent();
									intent.setClass(activity,
											RelatePhoneNumberAct.class);
									activity.startActivity(intent);
								}
							}
						});
			}
		}
	}

	/**
	 * 播放按键点击声音
	 * 
	 * @param soundID
	 */
	private void play(int soundID) {
		// 当前音量
		float audioMaxVolumn = am
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float volnum = 0.7f;
		// Volume is 0.7 times the music stream's current-to-maximum ratio. With a maximum of 15
		// and a current level of 10, that gives 0.7 / 15 × 10 ≈ 0.467; a muted music stream gives
		// 0.
		float audio_ratio = volnum / audioMaxVolumn * volumnCurrent;
		int sampleID;
		synchronized (map) {
			sampleID = map.get(soundID);
		}
		int streamID = spool.play(sampleID, audio_ratio, audio_ratio, 0, 0, 1f);
		// Applies the same left and right volume again to the stream ID that play returned.
		spool.setVolume(streamID, audio_ratio, audio_ratio);
	}

	/**
	 * 生成拨打号码
	 * 
	 * @param number
	 */
	private void input(String number) {
		// Splices text in at the selection start and moves the cursor forward by one. Example:
		// "135" with the cursor at 1 and input "7" gives "1735" with the cursor at 2. Selected
		// text is kept, because both substrings use the selection start.
		int index = phone.getSelectionStart(); // 获取Cursor的当前位置
		String before_number = phone.getText().toString();
		String s_number = before_number.substring(0, index) + number
				+ before_number.substring(phone.getSelectionStart(),
						before_number.length());
		phone.setText(s_number);
		phone.setSelection(index + 1, index + 1); // 设置当前光标
	}

	/**
	 * 删除
	 */
	final void delete() {
		// Removes the character before the cursor and does nothing at position 0. Example: "1735"
		// with the cursor at 2 gives "135" with the cursor at 1.
		int index = phone.getSelectionStart();
		if (index > 0) {
			String before_number = phone.getText().toString();
			String s_number = before_number.substring(0, index - 1)
					+ before_number.substring(phone.getSelectionStart(),
							before_number.length());
			phone.setText(s_number);
			phone.setSelection(index - 1, index - 1);
		}
	}
}
