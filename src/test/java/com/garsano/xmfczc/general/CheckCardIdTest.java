/*
 * Feeds IDCardValidate valid numbers (an 18-digit one with upper- and lower-case X and a 15-digit
 * one) and one input for each fault, checking the message returned for each.
 */
package com.garsano.xmfczc.general;

import static org.junit.Assert.assertEquals;

import com.garsano.xmfczc.general.utils.CheckCardId;

import org.junit.Test;

/** The ID-number rule the ID-card and listing-owner forms rest on: "" means valid, else the message shown. */
public class CheckCardIdTest {

	@Test
	public void validNumbersPass() {
		assertEquals("", CheckCardId.IDCardValidate("11010519491231002X"));
		assertEquals("", CheckCardId.IDCardValidate("11010519491231002x"));
		// The 15-digit form has a two-digit year and no check digit.
		assertEquals("", CheckCardId.IDCardValidate("110105491231002"));
	}

	@Test
	public void eachFaultHasItsMessage() {
		assertEquals("身份证号码长度应该为15位或18位", CheckCardId.IDCardValidate("1101051949123100"));
		assertEquals("身份证号码长度应该为15位或18位", CheckCardId.IDCardValidate(null));
		assertEquals("身份证15位号码都应为数字；18位号码除最后一位外，都应为数字",
				CheckCardId.IDCardValidate("11010519491231A02X"));
		// Birth date 19490230: February has no 30th.
		assertEquals("身份证生日无效", CheckCardId.IDCardValidate("110105194902300023"));
		// Born in 1899, outside the accepted range.
		assertEquals("身份证生日不在有效范围", CheckCardId.IDCardValidate("110105189912310023"));
		// Area code 99.
		assertEquals("身份证地区编码错误", CheckCardId.IDCardValidate("99010519491231002X"));
		// Same digits as the valid number but with check character 1 instead of X.
		assertEquals("身份证无效，不是合法的身份证号码", CheckCardId.IDCardValidate("110105194912310021"));
	}
}
