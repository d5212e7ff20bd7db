/*
 * Drives ToolActivity's loan calculator under Robolectric across three ViewPager pages. Page 0
 * holds shangyelilv, page 1 holds gongjijinlilv, and page 2 holds both amounts, including
 * shangyezonge. setUp waits until page 0's rate reads 4.900, so every test starts with the fetched
 * rates in place. Each test gets its page through page(), types amounts in units of 10000 (as the
 * interest check shows), clicks jisuan_parent, and compares either the formatted result TextViews
 * or the latest toast.
 */
package com.garsano.xmfczc.section.home;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.section.home.tool.ToolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loan calculator with the server's rates. */
@RunWith(RobolectricTestRunner.class)
public class ToolTest {

	/**
	 * Rebuilt for each test in setUp, after the backend and login are prepared.
	 */
	ToolActivity tool;
	/**
	 * The activity's viewpager_tool; page() switches its current item before searching its
	 * children.
	 */
	ViewPager pager;

	@Before
	public void setUp() {
		backend();
		login();
		tool = Robolectric.buildActivity(ToolActivity.class).setup().get();
		pager = (ViewPager) tool.findViewById(R.id.viewpager_tool);
		// field(0, ...) calls page(0) each time the condition is checked. 4.900 is the commercial
		// rate the arithmetic below depends on, for example the 5307.27 monthly payment.
		until("the rates", () -> "4.900".equals(field(0, R.id.shangyelilv).getText().toString()));
	}

	/**
	 * Returns the attached child view for item i. ViewPager children are not kept in item order,
	 * so each child is recognised by the ids it contains rather than by its index. Only items 0, 1
	 * and 2 are recognised.
	 */
	View page(int i) {
		pager.setCurrentItem(i);
		// Gives the pager 50 ms of idle time after the switch, before its children are searched.
		idleFor(50);
		for (int c = 0; c < pager.getChildCount(); c++) {
			View v = pager.getChildAt(c);
			// The combination page also holds shangyelilv and gongjijinlilv, so the absence of
			// shangyezonge is what separates the single-loan pages from it.
			if (i == 0 && v.findViewById(R.id.shangyelilv) != null && v.findViewById(R.id.shangyezonge) == null) return v;
			if (i == 1 && v.findViewById(R.id.gongjijinlilv) != null && v.findViewById(R.id.shangyezonge) == null) return v;
			if (i == 2 && v.findViewById(R.id.shangyezonge) != null) return v;
		}
		// Reached when no attached child matches, for example for an index above 2.
		throw new AssertionError("page " + i);
	}

	/**
	 * Looks the page up again on every call, so it also switches the pager to that page.
	 */
	EditText field(int page, int id) {
		return (EditText) page(page).findViewById(id);
	}

	/**
	 * Compares the text as shown, so the two-decimal formatting is part of every check.
	 */
	String result(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void commercialLoanByTotalInEqualInstalments() {
		View p = page(0);
		((EditText) p.findViewById(R.id.daikuanzonge)).setText("100");
		((EditText) p.findViewById(R.id.anjienianshu)).setText("30");
		p.findViewById(R.id.jisuan_parent).performClick();
		// 1000000 at 4.9% a year (0.049 / 12 a month) in 360 equal instalments gives 5307.27 a
		// month.
		assertEquals("5307.27", result(p, R.id.tv_yuejunhuankuan));
		assertEquals("1910616.19", result(p, R.id.tv_huankuanzonge));
		// Interest is the total less the principal: 1910616.19 - 1000000 = 910616.19. This shows
		// the typed 100 is read as 100 × 10000.
		assertEquals("910616.19", result(p, R.id.tv_zhifulixi));
		// Equal instalments have no separate first-month figure, so that row stays hidden.
		assertEquals(View.GONE, p.findViewById(R.id.rl_shouyue_huankuan).getVisibility());
	}

	@Test
	public void fundLoanUsesTheShortTermRateAndEqualPrincipal() {
		View p = page(1);
		// Before any term is typed, the fund page shows 3.250.
		assertEquals("3.250", ((EditText) p.findViewById(R.id.gongjijinlilv)).getText().toString());
		// five years take the rate of 5年以下
		((EditText) p.findViewById(R.id.anjienianshu)).setText("5");
		assertEquals("2.750", ((EditText) p.findViewById(R.id.gongjijinlilv)).getText().toString());
		((android.widget.RadioButton) p.findViewById(R.id.time2_youhui10)).setChecked(true);
		// Checking time2_youhui10 scales the shown rate: 2.750 × 0.9 = 2.475.
		assertEquals("2.475", ((EditText) p.findViewById(R.id.gongjijinlilv)).getText().toString());
		((android.widget.RadioButton) p.findViewById(R.id.time2_jizhun)).setChecked(true);
		// Checking time2_jizhun restores 2.750 instead of keeping the scaled rate.
		assertEquals("2.750", ((EditText) p.findViewById(R.id.gongjijinlilv)).getText().toString());
		((EditText) p.findViewById(R.id.daikuanzonge)).setText("60");
		// Switching to dengebenjin fills the first-month and last-month rows checked below.
		p.findViewById(R.id.dengebenjin).performClick();
		p.findViewById(R.id.jisuan_parent).performClick();
		// 600000 over 60 months: 10000 principal a month, first month's interest 600000 × 2.75% / 12
		assertEquals("11375.00", result(p, R.id.tv_shouyue_huankuan));
		// Last month: 10000 principal plus interest on the final 10000, that is 10000 × 2.75% / 12
		// = 22.92.
		assertEquals("10022.92", result(p, R.id.tv_moyue_huankuan));
		// Monthly interest falls by 22.92 from 1375 down to 22.92, so the total is 1375 × 61 / 2 =
		// 41937.50.
		assertEquals("41937.50", result(p, R.id.tv_zhifulixi));
	}

	@Test
	public void combinationAddsBothParts() {
		View p = page(2);
		((EditText) p.findViewById(R.id.shangyezonge)).setText("50");
		((EditText) p.findViewById(R.id.gongjijinzonge)).setText("50");
		((EditText) p.findViewById(R.id.anjienianshu)).setText("30");
		((EditText) p.findViewById(R.id.shangyelilv)).setText("4.9");
		((EditText) p.findViewById(R.id.gongjijinlilv)).setText("3.25");
		// The two parts add to 2653.634 + 2176.032 = 4829.666, shown rounded as 4829.67.
		p.findViewById(R.id.jisuan_parent).performClick();
		// 500000 at 4.9% (2653.634) + 500000 at 3.25% (2176.032) over 360 months
		assertEquals("4829.67", result(p, R.id.tv_yuejunhuankuan));
	}

	@Test
	public void incompleteInputIsRefused() {
		View p = page(0);
		((EditText) p.findViewById(R.id.anjienianshu)).setText("30");
		// With the amount left empty, the calculation is refused with et_business_a.
		p.findViewById(R.id.jisuan_parent).performClick();
		assertEquals(tool.getString(R.string.et_business_a), toast());
		((EditText) p.findViewById(R.id.daikuanzonge)).setText("100");
		((EditText) p.findViewById(R.id.anjienianshu)).setText("31");
		// The amount is present now, but a 31-year term draws the same message, so 30 is the
		// longest term accepted.
		p.findViewById(R.id.jisuan_parent).performClick();
		assertEquals(tool.getString(R.string.et_business_a), toast());
		// A refused calculation leaves the result panel hidden.
		assertEquals(View.GONE, p.findViewById(R.id.rl_yuejunhuankuan).getVisibility());
	}
}
