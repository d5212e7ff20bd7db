/*
 * Maps each key type to a CallKeyboard0 with its grid position, view id, drawable and tag text,
 * laying out a 4-row by 3-column pad: digits 1 to 9 in rows 0 to 2, then star, 0 and the key
 * tagged "#" in row 3.
 */
package com.galsavan.cloud.Frag.T9;

import com.galsavan.cloud.R;

public class CallKeyboardFactory {
	private CallKeyboardFactory() {
	};

	/**
	 * View ids for the keys; KEY_0 is one below KEY_1, and KEY_STAR and KEY_END follow KEY_9, so
	 * all twelve ids are consecutive.
	 */
	public static final int KEY_1 = 100 + 1136;
	public static final int KEY_2 = 100 + 1137;
	public static final int KEY_3 = 100 + 1138;
	public static final int KEY_4 = 100 + 1139;
	public static final int KEY_5 = 100 + 1140;
	public static final int KEY_6 = 100 + 1141;
	public static final int KEY_7 = 100 + 1142;
	public static final int KEY_8 = 100 + 1143;
	public static final int KEY_9 = 100 + 1144;
	public static final int KEY_STAR = 100 + 1145;
	public static final int KEY_0 = 100 + 1135;
	public static final int KEY_END = 100 + 1146;

	/**
	 * Returns null for any type not listed in the switch; a null type throws NullPointerException
	 * at the switch.
	 */
	public static CallKeyboard createKeyboard(CallKeyboardType type) {
		CallKeyboard keyboard = null;
		switch (type) {
		case key_1:
			// Constructor arguments are row, column, view id, drawable and the tag text set on the
			// view.
			keyboard = new CallKeyboard0(0, 0, KEY_1, R.drawable.for_t9_num1_ic, "1");
			break;
		case key_2:
			keyboard = new CallKeyboard0(0, 1, KEY_2, R.drawable.for_t9_num2_ic, "2");
			break;
		case key_3:
			keyboard = new CallKeyboard0(0, 2, KEY_3, R.drawable.for_t9_num3_ic, "3");
			break;
		case key_4:
			keyboard = new CallKeyboard0(1, 0, KEY_4, R.drawable.for_t9_num4_ic, "4");
			break;
		case key_5:
			keyboard = new CallKeyboard0(1, 1, KEY_5, R.drawable.for_t9_num5_ic, "5");
			break;
		case key_6:
			keyboard = new CallKeyboard0(1, 2, KEY_6, R.drawable.for_t9_num6_ic, "6");
			break;
		case key_7:
			keyboard = new CallKeyboard0(2, 0, KEY_7, R.drawable.for_t9_num7_ic, "7");
			break;
		case key_8:
			keyboard = new CallKeyboard0(2, 1, KEY_8, R.drawable.for_t9_num8_ic, "8");
			break;
		case key_9:
			keyboard = new CallKeyboard0(2, 2, KEY_9, R.drawable.for_t9_num9_ic, "9");
			break;
		case key_star:
			keyboard = new CallKeyboard0(3, 0, KEY_STAR, R.drawable.for_t9_dialx_ic, "*");
			break;
		case key_0:
			keyboard = new CallKeyboard0(3, 1, KEY_0, R.drawable.for_t9_num0_ic, "0");
			break;
		case key_end:
			keyboard = new CallKeyboard0(3, 2, KEY_END, R.drawable.for_t9_dialj_ic, "#");
			break;
		default:
			break;
		}
		return keyboard;
	}
}
