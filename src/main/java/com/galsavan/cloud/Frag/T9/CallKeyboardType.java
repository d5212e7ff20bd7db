package com.galsavan.cloud.Frag.T9;

/**
 * The twelve keys of the T9 dial pad: the digits, * (key_star) and # (key_end).
 */
public enum CallKeyboardType {
	key_0, key_1, key_2, key_3, key_4, key_5, key_6, key_7, key_8, key_9, key_star, key_end
}
