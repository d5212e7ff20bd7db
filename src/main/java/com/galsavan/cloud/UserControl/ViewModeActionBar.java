package com.galsavan.cloud.UserControl;

/**
 * 标题栏的显示模式
 */
public enum ViewModeActionBar {
	/** 存证风格: 只有标题 */
	SAVE_EVIDENCE_ONLY_TITLE,
	/** 存证风格: 返回按钮和标题 */
	SAVE_EVIDENCE_NOT_OPERATE,
	/** 存证风格: 返回按钮、标题和右侧操作按钮 */
	SAVE_EVIDENCE_HAD_OPERATE,
	/** 默认风格: 只有标题 */
	DEFAULT_ONLY_TITLE
}
