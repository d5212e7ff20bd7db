/*
 * Single no-argument callback that the custom controls call when tapped.
 */
package com.galsavan.cloud.UserControl;

/**
 * 自定义控件的点击回调
 */
public interface IClick {
	void onClick();
}
