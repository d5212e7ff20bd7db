/*
 * Shows three full-screen intro images in a swipeable pager and reveals the enter button only on
 * the last page. Tapping the button stores the first-run flag in shared preferences. It then opens
 * the login screen or the home screen, depending on whether an account is logged in, and closes
 * itself.
 */
package com.garsano.xmfczc.section;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.Base2ActivityNoSwipe;
import com.garsano.xmfczc.general.marco.SystemConstant;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.account.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次运行的引导页。GuideActivity 在 key_first_run 未写入时打开这里；看完后写入该标记，
 * 再像 GuideActivity.toHome 一样进入登录页或首页。
 */
public class HelpActivity extends Base2ActivityNoSwipe implements View.OnClickListener {

	ViewPager vp_help_help;
	View help;
	/**
	 * The order of this array is the page order. Its length decides which page shows the button,
	 * so adding an image moves the button to the new last page.
	 */
	int[] pages = {R.mipmap.ic_intro_a, R.mipmap.ic_intro_b, R.mipmap.ic_intro_c};
	/**
	 * Holds one ImageView per entry of pages, built once in onCreate. The adapter reads it by
	 * position, so it must stay parallel to pages.
	 */
	List<ImageView> views = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		vp_help_help = (ViewPager) findViewById(R.id.vp_help_help);
		help = findViewById(R.id.help);
		help.setOnClickListener(this);
		for (int res : pages) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageResource(res);
			views.add(image);
		}
		// instantiateItem returns the view itself as the page key, which is why isViewFromObject
		// compares by identity. destroyItem only detaches the view, and the list keeps it so it
		// can be attached again when the user swipes back.
		vp_help_help.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Re-adding works only because destroyItem removed the view first; adding a view
				// that still has a parent throws IllegalStateException.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp_help_help.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showEnter(position);
			}
		});
		// onPageSelected does not fire for the first page, so this call hides the button at start
		// (position 0 of 3 gives GONE).
		showEnter(0);
	}

	/** “立即体验”只在最后一页出现 */
	void showEnter(int position) {
		// With three images only position 2 makes the button visible.
		help.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		toHome();
	}

	/** 记下已经看过引导页，然后和启动页一样按登录状态跳转 */
	void toHome() {
		// The flag is stored before leaving, so the next launch skips the intro even though this
		// activity finishes right away.
		SharePreferencesUtil.setBoolean(getApplicationContext(), SystemConstant.KEY_FIRST_RUN, true);
		Intent intent;
		if (!AccountConfig.isLogin(this)) {
			intent = new Intent(this, LoginActivity.class);
		} else {
			intent = new Intent(this, HomeActivity.class);
		}
		startActivity(intent);
		// Finishing removes the intro from the back stack, so Back does not return to it.
		finish();
	}
}
