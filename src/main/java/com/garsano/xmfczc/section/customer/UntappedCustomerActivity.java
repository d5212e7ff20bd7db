/*
 * Hosts five pages of UptappedCustomerFragment in a ViewPager, each page tied to one header label
 * and one request type. MyAdapter creates each fragment once and configures it before the pager
 * adds it. It keeps each one in news_Views, which instantiateItem also updates with the instance
 * the FragmentManager actually holds. Tapping a label or swiping selects a page. The page listener
 * then recolours the labels and, the first time tabs 1 to 4 are shown, asks that fragment to
 * reload. Both the back button and the system back key return RESULT_OK with the caller's position
 * extra.
 */
package com.garsano.xmfczc.section.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.base.BaseFragmentActivity;
import com.garsano.xmfczc.general.utils.ViewPagerTab;
import com.garsano.xmfczc.general.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class UntappedCustomerActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView mTv_uptapped_all;// 全部
	private TextView mTv_uptapped_purchase;// 求购
	private TextView mTv_uptapped_qiuzu;// 求租
	private TextView mTv_uptapped_sale;// 出售
	private TextView mTv_uptapped_rental;// 出租

	private ViewPager mViewpager_uptapped;
	private ViewPagerTab mViewpg_uptapped_tab;

	TextView tv_head_commit;
	TextView tv_home_head;
	XListView xlv;

	CommonAdapter<String> adapter;
	List<String> mList = new ArrayList<String>();
	private MyAdapter mAdapter;
	/**
	 * One slot per page, indexed by pager position; getCount returns its length, so the pager has
	 * five pages.
	 */
	private UptappedCustomerFragment[] news_Views = new UptappedCustomerFragment[5];
	/**
	 * Nonzero when the launching intent carries targetId; page 0 then uses setAdvicesId with
	 * isJpush 1 instead of setType.
	 */
	int targetId = 0;
	
	UptappedCustomerFragment fragment1 = null;
	private void bindViews() {
		mTv_uptapped_all = (TextView) findViewById(R.id.tv_uptapped_all);
		mTv_uptapped_purchase = (TextView) findViewById(R.id.tv_uptapped_purchase);
		mTv_uptapped_qiuzu = (TextView) findViewById(R.id.tv_uptapped_qiuzu);
		mTv_uptapped_sale = (TextView) findViewById(R.id.tv_uptapped_sale);
		mTv_uptapped_rental = (TextView) findViewById(R.id.tv_uptapped_rental);
		mViewpg_uptapped_tab = (ViewPagerTab) findViewById(R.id.viewpg_uptapped_tab);
		mViewpager_uptapped = (ViewPager) findViewById(R.id.viewpager_uptapped);
		tv_head_commit = (TextView) findViewById(R.id.tv_head_commit);
		tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		xlv = (XListView) findViewById(R.id.xlv);
		// The tab strip is told there are five tabs, matching the five labels and pages.
		mViewpg_uptapped_tab.setTabNum(5);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		findViewById(R.id.tv_uptapped_all).setOnClickListener(this);
		findViewById(R.id.tv_uptapped_purchase).setOnClickListener(this);
		findViewById(R.id.tv_uptapped_qiuzu).setOnClickListener(this);
		findViewById(R.id.tv_uptapped_sale).setOnClickListener(this);
		findViewById(R.id.tv_uptapped_rental).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_untapped);
		targetId = getIntent().getIntExtra("targetId", 0);
		bindViews();
		initData();
	}

	

	private void initData() {
		tv_home_head.setText(getResources().getString(R.string.tv_customer_untapped));
		mAdapter = new MyAdapter();
		mViewpager_uptapped.setAdapter(mAdapter);
		mViewpager_uptapped.addOnPageChangeListener(PagerListener);
		// A limit of 5 keeps every page's fragment alive once created, so switching tabs does not
		// destroy them and request their lists again.
		mViewpager_uptapped.setOffscreenPageLimit(5);
		// Colours the first label and selects page 0 before the tab strip is attached.
		initImage(0);
		setUpTab();
	}


	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_uptapped_all:
			mViewpager_uptapped.setCurrentItem(0);
			break;
		case R.id.tv_uptapped_purchase:
			mViewpager_uptapped.setCurrentItem(1);
			break;
		case R.id.tv_uptapped_qiuzu:
			mViewpager_uptapped.setCurrentItem(2);
			break;
		case R.id.tv_uptapped_sale:
			mViewpager_uptapped.setCurrentItem(3);
			break;
		case R.id.tv_uptapped_rental:
			mViewpager_uptapped.setCurrentItem(4);
			break;
		case R.id.btn_head_back:
			// Echoes the caller's position extra, or -1 when none was passed, with RESULT_OK;
			// onBackPressed sends the same result.
			Intent intent = new Intent();
			intent.putExtra("position", getIntent().getIntExtra("position",
					-1));
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("position", getIntent().getIntExtra("position", -1));
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@SuppressLint("ResourceAsColor")
	private void setUpTab() {
		mViewpg_uptapped_tab.setViewPager(mViewpager_uptapped);
		// Adds a txt_blue ImageView with zero width and weight 1, so its width comes from the
		// layout weight; it is added after the strip is attached to the pager.
		ImageView childView = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		childView.setBackgroundColor(ContextCompat.getColor(this ,
				R.color.txt_blue));
		childView.setLayoutParams(params);
		mViewpg_uptapped_tab.addView(childView);
	}

	public class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public int getCount() {
			return news_Views.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may return a fragment restored by the FragmentManager rather than one
			// from getItem, so the slot is overwritten with the instance actually shown.
			Object item = super.instantiateItem(container, position);
			news_Views[position] = (UptappedCustomerFragment) item;
			return item;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				// A slot that is already filled, for example by instantiateItem after a restore,
				// is returned as it is and not configured again.
				if (news_Views[0] == null) {
					fragment1 = new UptappedCustomerFragment();
					// With targetId, the first page queries by that id with isJpush 1; otherwise
					// it uses type 0 and the advicesId extra, which is -1 when absent.
					if (targetId != 0) {
						fragment1.setAdvicesId(0,targetId,1);
					} else {
						fragment1.setType(0,
								getIntent().getIntExtra("advicesId", -1));
					}
					news_Views[0] = fragment1;
				} 
				break;
			case 1:
				// Pages 1 to 4 map to request types 3, 4, 1 and 2 in that order, matching the 求购,
				// 求租, 出售 and 出租 labels.
				if (news_Views[1] == null) {
					UptappedCustomerFragment mFragment2 = new UptappedCustomerFragment();
					mFragment2.setType(3);
					news_Views[1] = mFragment2;
				}
				break;
			case 2:
				if (news_Views[2] == null) {
					UptappedCustomerFragment mFragment3 = new UptappedCustomerFragment();
					mFragment3.setType(4);
					news_Views[2] = mFragment3;
				}
				break;
			case 3:
				if (news_Views[3] == null) {
					UptappedCustomerFragment mFragment4 = new UptappedCustomerFragment();
					mFragment4.setType(1);
					news_Views[3] = mFragment4;
				}
				break;
			case 4:
				if (news_Views[4] == null) {
					UptappedCustomerFragment mFragment5 = new UptappedCustomerFragment();
					mFragment5.setType(2);
					news_Views[4] = mFragment5;
				}
				break;
			}
			return news_Views[position];
		}
	}

	/**
	 * Resets all five labels to txt_black, colours only the label at index i with title_bg, then
	 * moves the pager to i; any other value of i leaves every label black.
	 */
	private void initImage(int i) {
		mTv_uptapped_all.setTextColor(ContextCompat.getColor(this ,
				R.color.txt_black));
		mTv_uptapped_purchase.setTextColor( ContextCompat.getColor(this ,
				R.color.txt_black));
		mTv_uptapped_qiuzu.setTextColor( ContextCompat.getColor(this ,
				R.color.txt_black));
		mTv_uptapped_sale.setTextColor(ContextCompat.getColor(this , R.color.txt_black));
		mTv_uptapped_rental.setTextColor( ContextCompat.getColor(this ,
				R.color.txt_black));
		switch (i) {
		case 0:
			mTv_uptapped_all.setTextColor( ContextCompat.getColor(this ,
					R.color.title_bg));
			break;
		case 1:
			mTv_uptapped_purchase.setTextColor( ContextCompat.getColor(this ,
					R.color.title_bg));
			break;
		case 2:
			mTv_uptapped_qiuzu.setTextColor( ContextCompat.getColor(this ,
					R.color.title_bg));
			break;
		case 3:
			mTv_uptapped_sale.setTextColor( ContextCompat.getColor(this ,
					R.color.title_bg));
			break;
		case 4:
			mTv_uptapped_rental.setTextColor(ContextCompat.getColor(this , R.color.title_bg));
			break;
		}
		mViewpager_uptapped.setCurrentItem(i);
	}

	ViewPager.OnPageChangeListener PagerListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				// isFirst1 starts false, so page 0 is never reloaded on selection and relies on
				// the request its onCreateView sends. Tabs 1 to 4 reload once, on their first
				// selection, and their flags then stay false.
				if (isFirst1) {
					news_Views[position].onLoadData();
				}
				isFirst1 = false;
				break;
			case 1:
				if (isFirst2) {
					news_Views[position].onLoadData();
				}
				isFirst2 = false;
				break;
			case 2:
				if (isFirst3) {
					news_Views[position].onLoadData();
				}
				isFirst3 = false;
				break;
			case 3:
				if (isFirst4) {
					news_Views[position].onLoadData();
				}
				isFirst4 = false;
				break;
			case 4:
				if (isFirst5) {
					news_Views[position].onLoadData();
				}
				isFirst5 = false;
				break;
			default:
				break;
			}
			// Runs after the reload, so the label colours follow swipes as well as taps.
			initImage(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	/**
	 * One flag per page, cleared on that page's first selection.
	 */
	private boolean isFirst1 = false;
	private boolean isFirst2 = true;
	private boolean isFirst3 = true;
	private boolean isFirst4 = true;
	private boolean isFirst5 = true;

}
