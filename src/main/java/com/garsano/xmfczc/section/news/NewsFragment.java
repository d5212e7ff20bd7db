/*
 * Hosts a pager of child list pages (news, notices, messages) under a row of tab labels. The
 * stored leave state picks the layout: "0" gives three pages with tabs and an indicator, and any
 * other value gives one page with the tab row hidden. Tab clicks and page swipes both go through
 * initImage, which recolors the labels and moves the pager. Children start detail screens through
 * this fragment with request codes 1 to 3, and onActivityResult hands the returned position back
 * to the matching child. Flags in shared preferences make a child reload once, either when its
 * page is selected or when mfOnfresh runs.
 */
package com.garsano.xmfczc.section.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseFragment;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.general.utils.ViewPagerTab;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.news.entity.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	ViewPager viewpager_news;
	ViewPagerTab viewpg_news_tab;
	/**
	 * Not read or written by the code shown here.
	 */
	List<NewsEntity> mlist = new ArrayList<NewsEntity>();
	private MyAdapter mAdapter;
	TextView tv_message_tab, tv_notice_tab, tv_news_tab,tv_home_title;
	/**
	 * Holds the page count that the last getCount call returned.
	 */
	private int mCount = 0;
	private NewsChildFragment newsFragment;
	private NoticeFragment noticeFragment;
	private MessageFragment messageFragment;

	/**
	 * Holds the leave state read once in onCreateView; MyAdapter.getCount compares it with "0".
	 */
	String isLeave = null;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, null);
		// Must be read before initData attaches the adapter, because getCount dereferences isLeave
		// as soon as the pager asks for its count.
		isLeave = AccountConfig.getLeaveState(getActivity());
		initUI(view);
		initData(view);
		return view;
	}

	private void initUI(View view) {
		viewpager_news = (ViewPager) view.findViewById(R.id.viewpager_news);
		viewpg_news_tab = (ViewPagerTab) view.findViewById(R.id.viewpg_news_tab);
		tv_news_tab = (TextView) view.findViewById(R.id.tv_news_tab);
		tv_notice_tab = (TextView) view.findViewById(R.id.tv_notice_tab);
		tv_message_tab = (TextView) view.findViewById(R.id.tv_message_tab);
		tv_home_title = (TextView) view.findViewById(R.id.tv_home_title);
		view.findViewById(R.id.tv_news_tab).setOnClickListener(this);
		view.findViewById(R.id.tv_notice_tab).setOnClickListener(this);
		view.findViewById(R.id.tv_message_tab).setOnClickListener(this);
	}

	@Override
	public void initView() {
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code matches the code its child passes to startActivityForResult; for
		// example, NoticeFragment uses 2. A result without a "position" extra forwards -1.
		if(resultCode==Activity.RESULT_OK&&requestCode==1&&newsFragment!=null){
			newsFragment.getParentData(data.getIntExtra("position", -1));
		}else if(resultCode==Activity.RESULT_OK&&requestCode==2&&noticeFragment!=null){
			noticeFragment.getParentData(data.getIntExtra("position", -1));
		}else if(resultCode==Activity.RESULT_OK&&requestCode==3&&messageFragment!=null){
			messageFragment.getParentData(data.getIntExtra("position", -1));
		}
	}
	private void initData(View view) {
		tv_home_title.setText(getResources().getString(R. string.title_news));
		mAdapter = new MyAdapter();
		viewpager_news.setAdapter(mAdapter);
		// A limit of 3 covers every page the adapter can report, so all child pages are kept
		// rather than recreated while swiping.
		viewpager_news.setOffscreenPageLimit(3);
		viewpager_news.addOnPageChangeListener(PagerListener);
		// Reads the leave state again instead of using isLeave, so the tab row and getCount each
		// depend on their own read.
		if (AccountConfig.getLeaveState(getActivity()).equals("0")) {
			setUpTab();
			 initImage(0);
		} else {
			view.findViewById(R.id.ll_tab_name).setVisibility(View.GONE);
			view.findViewById(R.id.view_tab_line).setVisibility(View.GONE);
			viewpg_news_tab.setVisibility(View.GONE);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void setUpTab() {
		viewpg_news_tab.setViewPager(viewpager_news);
		ImageView childView = new ImageView(getActivity());
		// A width of 0 with weight 1 sizes the indicator by layout weight rather than by a fixed
		// width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		childView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.txt_blue));
		childView.setLayoutParams(params);
		viewpg_news_tab.addView(childView);
	}

	/**
	 * 刷新标记为需要刷新的子页面
	 */
	public void mfOnfresh() {
	
		// Each flag is cleared before the reload is started, so a flag set to 1 triggers only one
		// reload.
		if (messageFragment!=null&&SharePreferencesUtil.getInteger(getActivity(),
				"message_onfresh") == 1) {
			SharePreferencesUtil.setInteger(getActivity(), "message_onfresh",0);
			messageFragment.onLoadData();
		}
		if (newsFragment!=null&&SharePreferencesUtil.getInteger(getActivity(),
				"new_onfresh") == 1) {
			SharePreferencesUtil.setInteger(getActivity(), "new_onfresh",0);
			newsFragment.onLoadData();
		}

	}

	/**
	 * Clears all three labels to black, then highlights one. Index 0 highlights news, 1 highlights
	 * notices, and any other value highlights messages before the pager moves to that index.
	 */
	private void initImage(int index) {
		tv_news_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_black));
		tv_notice_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_black));
		tv_message_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_black));
		if (index == 0) {
			tv_news_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_bg));
		} else if (index == 1) {
			tv_notice_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_bg));
		} else {
			tv_message_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_bg));
		}
		viewpager_news.setCurrentItem(index);
	}

	public void to_news_tab() {

		initImage(0);
	}

	public void to_notice_tab() {

		initImage(1);
	}

	public void to_message_tab() {

		initImage(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_news_tab:
			to_news_tab();
			break;
		case R.id.tv_notice_tab:
			to_notice_tab();
			break;
		case R.id.tv_message_tab:
			to_message_tab();
			break;
		default:
			break;
		}

	}

	ViewPager.OnPageChangeListener PagerListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			initImage(arg0);
			if (arg0 == 2) {
				if (messageFragment!=null&&SharePreferencesUtil.getInteger(getActivity(),
						"message_onfresh") == 1) {
					SharePreferencesUtil.setInteger(getActivity(),
							"message_onfresh", 0);
					messageFragment.onLoadData();
				}

			}
			if (arg0 == 0) {
				if (newsFragment!=null&&SharePreferencesUtil.getInteger(getActivity(),
						"new_onfresh") == 1) {
					SharePreferencesUtil.setInteger(getActivity(),
							"new_onfresh", 0);
					newsFragment.onLoadData();
				}

			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Each child fragment is created on the first getItem call for its position and kept in a
	 * field, which onActivityResult and the refresh logic use.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter() {
			super(getChildFragmentManager());
		}

		@Override
		public int getCount() {
			// With "0" there are three pages; any other state gives a single news page.
			if (isLeave.equals("0")) {
				mCount = 3;
			} else {
				mCount = 1;
			}
			return mCount;
		}

		@Override
		public Fragment getItem(int position) {

			switch (position) {
			case 0:
				if (newsFragment == null) {
					newsFragment = new NewsChildFragment();
					return newsFragment;
				}
				break;
			case 1:
				if (noticeFragment == null) {
					noticeFragment = new NoticeFragment();
					return noticeFragment;
				}
				break;
			case 2:
				if (messageFragment == null) {
					messageFragment = new MessageFragment();
					return messageFragment;
				}
				break;
			}
			return null;
		}
	}
}
