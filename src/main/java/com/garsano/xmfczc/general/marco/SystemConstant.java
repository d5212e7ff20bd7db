/*
 * Holds three string key constants; the first two carry their own notes.
 */
package com.garsano.xmfczc.general.marco;

public class SystemConstant {

	/** 用于SharedPreferences记录首次运行 */
	public static final String KEY_FIRST_RUN = "key_first_run";

	/** 分享媒体类型 */
	public static final String KEY_SHARE_MEDIA = "key_share_media";

	public static final String KENENG = "keneng";

}
