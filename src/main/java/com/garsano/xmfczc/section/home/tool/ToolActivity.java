/*
 * Runs a three-page mortgage calculator. The activity builds one LoanPage each for the business,
 * fund and combined layouts and hands their root views to a ViewPager through an inline adapter.
 * Tab colours and the current page are kept in step from both sides. Yearly rates arrive from
 * InfoApi.requestRate into the shared rates list, and baseRate looks one up by loan kind and term.
 * Each page's fillRates writes that rate, scaled by the chosen option, into the page's rate field.
 * A tap on a page's calculate area checks its inputs and writes equal-installment or
 * equal-principal results into that page's result views.
 */
package com.garsano.xmfczc.section.home.tool;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.utils.ViewPagerTab;
import com.garsano.xmfczc.section.home.InfoApi;
import com.garsano.xmfczc.section.home.entity.RateEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 房贷计算器：商业贷款、公积金贷款、组合贷款三页，年利率取自 InfoApi.requestRate。
 */
public class ToolActivity extends BaseActivity implements View.OnClickListener {

	ViewPager viewpager_tool;
	ViewPagerTab viewpg_tool_tab;
	TextView[] tabs;
	/**
	 * Index i is pager page i and matches tabs[i], and onClick and onPageSelected rely on this
	 * shared order.
	 */
	List<LoanPage> pages = new ArrayList<LoanPage>();
	/**
	 * Stays empty until requestRate succeeds, so before then baseRate returns 0 and fillRate
	 * leaves the rate fields as the layout holds them.
	 */
	List<RateEntity> rates = new ArrayList<RateEntity>();

	/**
	 * Substrings matched against RateEntity.name by baseRate, so a name such as 商业贷款 matches
	 * BUSINESS and 公积金贷款 matches FUND.
	 */
	static final String BUSINESS = "商业";
	static final String FUND = "公积金";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head)).setText(R.string.home_loan_calculator);

		// The tab order business, fund, combination must match the order the pages are added below
		// and the indices used in onClick.
		tabs = new TextView[]{(TextView) findViewById(R.id.tv_business_tab),
				(TextView) findViewById(R.id.tv_fund_tab), (TextView) findViewById(R.id.tv_combination_tab)};
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Each LoanPage inflates its layout and wires its own listeners in its constructor, so all
		// pages exist before the adapter asks for them.
		pages.add(new LoanPage(R.layout.activity_business));
		pages.add(new LoanPage(R.layout.activity_fund));
		pages.add(new LoanPage(R.layout.activity_combination));

		viewpager_tool = (ViewPager) findViewById(R.id.viewpager_tool);
		viewpager_tool.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same page objects are reused for the activity's lifetime, so a page keeps
				// its typed inputs and results while it stays attached.
				container.addView(pages.get(position).root);
				return pages.get(position).root;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// With three pages, a limit of 2 keeps every page in range from any position, so all three
		// stay attached while swiping.
		viewpager_tool.setOffscreenPageLimit(2);
		viewpg_tool_tab = (ViewPagerTab) findViewById(R.id.viewpg_tool_tab);
		View line = new View(this);
		line.setBackgroundColor(ContextCompat.getColor(this, R.color.txt_blue));
		viewpg_tool_tab.addView(line, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		viewpg_tool_tab.setViewPager(viewpager_tool, pages.size());
		viewpager_tool.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The page-change listener fires only on a change, so the first tab is coloured here.
		selectTab(0);
		// The reply is asynchronous, so the pages are usable before rates arrive and are refilled
		// when they do.
		requestRate();
	}

	void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(ContextCompat.getColor(this, i == position ? R.color.txt_blue : R.color.txt_black));
		}
	}

	void requestRate() {
		InfoApi.getInstance().requestRate(this, new InfoApi.RateCallback() {
			@Override
			public void onSuccess(int code, String msg, List<RateEntity> rateEntities) {
				// A null list keeps the previous rates, and the pages are refilled in either case.
				if (rateEntities != null) {
					rates = rateEntities;
				}
				for (LoanPage page : pages) {
					page.fillRates();
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.toastShow(ToolActivity.this, msg);
			}

			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(ToolActivity.this, R.string.net_error);
			}
		});
	}

	/** kind 类（商业/公积金）里适用于 years 年贷款的年利率，没有时返回 0 */
	double baseRate(String kind, int years) {
		// The first match in server order wins. For example, a 公积金 entry with term 5年以下 fits a
		// 3-year loan, because fits returns years <= 5 for a term without 以上 or 以内.
		for (RateEntity rate : rates) {
			if (rate.name != null && rate.name.contains(kind) && rate.fits(years)) {
				return rate.rate;
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:
			finish();
			break;
		case R.id.tv_business_tab:
			viewpager_tool.setCurrentItem(0);
			break;
		case R.id.tv_fund_tab:
			viewpager_tool.setCurrentItem(1);
			break;
		case R.id.tv_combination_tab:
			viewpager_tool.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	static double parse(EditText et) {
		String s = et.getText().toString().trim();
		// Empty or non-numeric text gives -1, so callers treat any negative value as missing
		// input.
		if (TextUtils.isEmpty(s)) return -1;
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String money(double value) {
		// Formats to two decimals with Locale.CHINA, so the decimal mark is a dot.
		return String.format(Locale.CHINA, "%.2f", value);
	}

	/** 等额本息每月还款；r 为月利率，n 为月数 */
	static double monthlyEqual(double principal, double r, int n) {
		// A zero rate makes f - 1 zero, so the principal is instead spread evenly over the months.
		if (r == 0) return principal / n;
		double f = Math.pow(1 + r, n);
		// Worked example: 100000 at r = 0.004 over n = 12 gives f ≈ 1.04907 and about 8551.61 a
		// month.
		return principal * r * f / (f - 1);
	}

	/** 一页计算器。布局里没有的控件为 null（组合贷款没有单价方式，商贷页没有公积金利率等） */
	class LoanPage implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
		/**
		 * Inflated without a parent, and the pager adapter attaches it later.
		 */
		View root;
		RadioButton zongjiajisuan, danjiajisuan, dengebenxi, dengebenjin;
		View layout_total, layout_univalent, rl_shouqihuankuan, rl_yuejunhuankuan, rl_shouyue_huankuan, rl_moyue_huankuan;
		EditText daikuanzonge, danjia, mianji, anjiechengshu, shangyezonge, gongjijinzonge, anjienianshu, shangyelilv, gongjijinlilv;
		RadioGroup time1, time2;
		TextView tv_shouqihuankuan, tv_huankuanzonge, tv_zhifulixi, tv_yuejunhuankuan, tv_shouyue_huankuan, tv_moyue_huankuan;

		LoanPage(int layout) {
			root = getLayoutInflater().inflate(layout, null);
			zongjiajisuan = (RadioButton) root.findViewById(R.id.zongjiajisuan);
			danjiajisuan = (RadioButton) root.findViewById(R.id.danjiajisuan);
			dengebenxi = (RadioButton) root.findViewById(R.id.dengebenxi);
			dengebenjin = (RadioButton) root.findViewById(R.id.dengebenjin);
			layout_total = root.findViewById(R.id.layout_total);
			layout_univalent = root.findViewById(R.id.layout_univalent);
			rl_shouqihuankuan = root.findViewById(R.id.rl_shouqihuankuan);
			rl_yuejunhuankuan = root.findViewById(R.id.rl_yuejunhuankuan);
			rl_shouyue_huankuan = root.findViewById(R.id.rl_shouyue_huankuan);
			rl_moyue_huankuan = root.findViewById(R.id.rl_moyue_huankuan);
			daikuanzonge = (EditText) root.findViewById(R.id.daikuanzonge);
			danjia = (EditText) root.findViewById(R.id.danjia);
			mianji = (EditText) root.findViewById(R.id.mianji);
			anjiechengshu = (EditText) root.findViewById(R.id.anjiechengshu);
			shangyezonge = (EditText) root.findViewById(R.id.shangyezonge);
			gongjijinzonge = (EditText) root.findViewById(R.id.gongjijinzonge);
			anjienianshu = (EditText) root.findViewById(R.id.anjienianshu);
			shangyelilv = (EditText) root.findViewById(R.id.shangyelilv);
			gongjijinlilv = (EditText) root.findViewById(R.id.gongjijinlilv);
			time1 = (RadioGroup) root.findViewById(R.id.time1);
			time2 = (RadioGroup) root.findViewById(R.id.time2);
			tv_shouqihuankuan = (TextView) root.findViewById(R.id.tv_shouqihuankuan);
			tv_huankuanzonge = (TextView) root.findViewById(R.id.tv_huankuanzonge);
			tv_zhifulixi = (TextView) root.findViewById(R.id.tv_zhifulixi);
			tv_yuejunhuankuan = (TextView) root.findViewById(R.id.tv_yuejunhuankuan);
			tv_shouyue_huankuan = (TextView) root.findViewById(R.id.tv_shouyue_huankuan);
			tv_moyue_huankuan = (TextView) root.findViewById(R.id.tv_moyue_huankuan);

			// jisuan_parent, dengebenxi and anjienianshu are used without null checks, so every
			// layout must contain them. The other views depend on the layout.
			root.findViewById(R.id.jisuan_parent).setOnClickListener(this);
			// danjiajisuan is only touched when zongjiajisuan exists, so a layout has both or
			// neither.
			if (zongjiajisuan != null) {
				zongjiajisuan.setChecked(true);
				zongjiajisuan.setOnClickListener(this);
				danjiajisuan.setOnClickListener(this);
			}
			// Equal installment is the default method. showResult reads this button to choose
			// which result rows to show.
			dengebenxi.setChecked(true);
			if (time1 != null) {
				// check runs before the listener is set, so no fillRates runs during construction.
				time1.check(R.id.time1_jizhun);
				time1.setOnCheckedChangeListener(this);
			}
			if (time2 != null) {
				time2.check(R.id.time2_jizhun);
				time2.setOnCheckedChangeListener(this);
			}
			// 利率随按揭年数的档次（1年以内、1至5年、5年以上）而定，年数改了就重新填
			anjienianshu.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					fillRates();
				}
			});
			// The result rows stay hidden until a calculate passes validation.
			showResult(false);
		}

		int years() {
			double y = parse(anjienianshu);
			// An empty, invalid or below-1 term falls back to 30 years, which selects the longest
			// rate tier. A value of 3.7 truncates to 3.
			return y < 1 ? 30 : (int) y;
		}

		/** 按所选的基准/上浮/优惠填入年利率 */
		void fillRates() {
			// A page without time1 or time2 has no such rate field, so that kind is skipped. Each
			// refill overwrites any rate typed by hand.
			if (time1 != null) fillRate(shangyelilv, BUSINESS, time1.getCheckedRadioButtonId(), R.id.time1_shangfu5, R.id.time1_shangfu10, R.id.time1_youhui10);
			if (time2 != null) fillRate(gongjijinlilv, FUND, time2.getCheckedRadioButtonId(), R.id.time2_shangfu5, R.id.time2_shangfu10, R.id.time2_youhui10);
		}

		void fillRate(EditText field, String kind, int checked, int up5, int up10, int down10) {
			double base = baseRate(kind, years());
			// A base of 0 or less means no rate matched, and the field is left as it is.
			if (base <= 0) return;
			// Worked example: a base of 4.9 with the 10% raise option gives 5.390. A checked id
			// that matches none of the three keeps the base.
			double factor = checked == up5 ? 1.05 : checked == up10 ? 1.1 : checked == down10 ? 0.9 : 1;
			field.setText(String.format(Locale.CHINA, "%.3f", base * factor));
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			fillRates();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zongjiajisuan:
				// Switches between entering a total loan and entering unit price, area and loan
				// share.
				layout_total.setVisibility(View.VISIBLE);
				layout_univalent.setVisibility(View.GONE);
				break;
			case R.id.danjiajisuan:
				layout_total.setVisibility(View.GONE);
				layout_univalent.setVisibility(View.VISIBLE);
				break;
			case R.id.jisuan_parent:
				calculate();
				break;
			default:
				break;
			}
		}

		void showResult(boolean shown) {
			int vis = shown ? View.VISIBLE : View.GONE;
			// The down-payment row shows only in unit-price mode, the average-monthly row only for
			// equal installment, and the first and last month rows only for equal principal.
			boolean equal = dengebenxi.isChecked();
			boolean byPrice = danjiajisuan != null && danjiajisuan.isChecked();
			rl_shouqihuankuan.setVisibility(shown && byPrice ? View.VISIBLE : View.GONE);
			rl_yuejunhuankuan.setVisibility(shown && equal ? View.VISIBLE : View.GONE);
			rl_shouyue_huankuan.setVisibility(shown && !equal ? View.VISIBLE : View.GONE);
			rl_moyue_huankuan.setVisibility(shown && !equal ? View.VISIBLE : View.GONE);
			tv_huankuanzonge.setVisibility(vis);
			tv_zhifulixi.setVisibility(vis);
		}

		void calculate() {
			double years = parse(anjienianshu);
			// The term must be a whole number of years from 1 to 30. For example, 2.5 fails the
			// floor check and an empty field fails as -1.
			if (years < 1 || years > 30 || years != Math.floor(years)) {
				ToastUtil.toastShow(ToolActivity.this, R.string.et_business_a);
				return;
			}
			int n = (int) years * 12;
			// 两部分贷款：商业与公积金；单一贷款时另一部分为 0
			double businessLoan = 0, fundLoan = 0, businessRate = 0, fundRate = 0, downPayment = 0;
			double loan;
			// A layout with shangyezonge is handled as combined. Both amounts are read in units of
			// 10000, and either may be 0 but not both. An empty field parses to -1 and is
			// rejected.
			if (shangyezonge != null) {
				double a = parse(shangyezonge), b = parse(gongjijinzonge);
				if (a < 0 || b < 0 || a + b <= 0) {
					ToastUtil.toastShow(ToolActivity.this, R.string.et_business_a);
					return;
				}
				businessLoan = a * 10000;
				fundLoan = b * 10000;
			} else {
				if (danjiajisuan.isChecked()) {
					double price = parse(danjia), area = parse(mianji), share = parse(anjiechengshu);
					if (price <= 0 || area <= 0 || share < 1 || share > 10) {
						ToastUtil.toastShow(ToolActivity.this, R.string.et_business_a);
						return;
					}
					double total = price * area;
					// share is in tenths. For example, price 20000 × area 100 = 2,000,000 total,
					// and share 7 gives a loan of 1,400,000 and a down payment of 600,000.
					loan = total * share / 10;
					downPayment = total - loan;
				} else {
					// Total mode reads units of 10000, so an empty field becomes -10000 and is
					// rejected below.
					loan = parse(daikuanzonge) * 10000;
					if (loan <= 0) {
						ToastUtil.toastShow(ToolActivity.this, R.string.et_business_a);
						return;
					}
				}
				// A single-kind page is routed by its rate field: a page with shangyelilv borrows
				// at the business rate, and any other borrows at the fund rate.
				if (shangyelilv != null) businessLoan = loan; else fundLoan = loan;
			}
			// A rate is required only for a part actually borrowed, so a combined page may leave a
			// rate empty when its amount is 0.
			if (businessLoan > 0) {
				businessRate = parse(shangyelilv);
				if (businessRate <= 0) {
					ToastUtil.toastShow(ToolActivity.this, R.string.et_business_a);
					return;
				}
			}
			if (fundLoan > 0) {
				fundRate = parse(gongjijinlilv);
				if (fundRate <= 0) {
					ToastUtil.toastShow(ToolActivity.this, R.string.et_business_a);
					return;
				}
			}
			// Yearly percent becomes a monthly fraction, so 4.9 becomes 0.049 / 12 ≈ 0.0040833.
			double rb = businessRate / 100 / 12, rf = fundRate / 100 / 12;
			double principal = businessLoan + fundLoan;
			double total;
			if (dengebenxi.isChecked()) {
				// Each part is amortised on its own at its own rate, and the two monthly payments
				// are summed.
				double monthly = (businessLoan > 0 ? monthlyEqual(businessLoan, rb, n) : 0)
						+ (fundLoan > 0 ? monthlyEqual(fundLoan, rf, n) : 0);
				total = monthly * n;
				tv_yuejunhuankuan.setText(money(monthly));
			} else {
				// 等额本金：每月本金相同，利息按剩余本金计
				double interest = businessLoan * rb * (n + 1) / 2 + fundLoan * rf * (n + 1) / 2;
				// Interest on the falling balance sums L·r·(n−k+1)/n over k = 1..n, which equals
				// L·r·(n+1)/2. For example, 120000 at r = 0.005 over 12 months gives 3900.
				total = principal + interest;
				// The first month pays interest on the whole loan.
				tv_shouyue_huankuan.setText(money(principal / n + businessLoan * rb + fundLoan * rf));
				// The last month pays interest on only one month's share of principal.
				tv_moyue_huankuan.setText(money(principal / n + (businessLoan / n) * rb + (fundLoan / n) * rf));
			}
			tv_huankuanzonge.setText(money(total));
			tv_zhifulixi.setText(money(total - principal));
			// This is written in every mode but shown only in unit-price mode, and elsewhere it
			// stays 0.00.
			tv_shouqihuankuan.setText(money(downPayment));
			showResult(true);
		}
	}
}
