/*
 * Hosts four tab fragments in R.id.frag_main and keeps the bottom tab bar's icons and colours in
 * step with the shown tab. onCreate wires the tab views, highlights tab 0 and shows the home
 * fragment. It may then jump to the customer tab from an intent extra, and it asks InfoApi for a
 * version check whose callback shows a RemindDialog that can start a download dialog. Each tab tap
 * calls changeview for the highlight and switchFragment, which reuses fragments by class-name tag
 * and hides the previous one. The typed fragment fields and position are the state that onClick,
 * intentToCustomer and onActivityResult later read.
 */
package com.garsano.xmfczc.section;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseFragmentActivityNoSwipe;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.AppHelper;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.account.SetAliasActivity;
import com.garsano.xmfczc.section.customer.CustomerFragment;
import com.garsano.xmfczc.section.dialog.DownloadingSoftwareDialog;
import com.garsano.xmfczc.section.dialog.RemindDialog;
import com.garsano.xmfczc.section.home.HomeFragment;
import com.garsano.xmfczc.section.home.InfoApi;
import com.garsano.xmfczc.section.home.entity.InfoVersionEntity;
import com.garsano.xmfczc.section.house.HouseFragment;
import com.garsano.xmfczc.section.news.NewsFragment;

/**
 * 首页  
 *
 */
public class HomeActivity extends BaseFragmentActivityNoSwipe implements View.OnClickListener {


	/**
	 * Holds the most recently created HomeActivity for getInstance callers, and it is null until
	 * the first onCreate runs.
	 */
	static HomeActivity instance = null;

	public static HomeActivity getInstance() {
		return instance;
	}

	HomeFragment homeFragment;
	HouseFragment houseFragment;
	CustomerFragment customerFragment;
	NewsFragment newsFragment;
	
	/**
	 * position records the selected tab index (0 home, 1 house, 2 customer, 3 news), and
	 * onActivityResult reads it.
	 */
	int position = 0, curindex = 0;
	TextView tv_home_apply, tv_home_house,tv_home_customer,tv_home_news;
	/**
	 * showLoading, type and repeat are passed unchanged to checkVersionUpdate in toUpdate, and
	 * InfoApi decides what they mean.
	 */
	int showLoading = 0;
	boolean type = true;
	boolean repeat = true;
	boolean args = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		instance = this;

		// Also runs in onResume, so on first launch the alias is set twice, once from onCreate and
		// once from onResume.
		setAlias();

		initView();
		initAnim();
		// Highlighting tab 0 before adding HomeFragment keeps the bar and the content in agreement
		// from the first frame.
		changeview(0);
		switchFragment(HomeFragment.class);
		// An intent extra "comfUptapped" equal to 1 opens the customer tab. Home has already been
		// added, so switchFragment hides it.
		if (getIntent().getIntExtra("comfUptapped", 0) == 1) {
			intentToCustomer();
		}
		toUpdate();
	}

	void toUpdate(){
		InfoApi.getInstance().checkVersionUpdate(this,
				AppHelper.getVersionCode(this), showLoading,
				type, repeat, new InfoApi.VersionUpdateCallback() {

					@Override
					public void onUpdate(int hasUpdate,
										 final InfoVersionEntity infoVersionEntity, String info) {
						// Only the entity decides the branch, and hasUpdate and info are not
						// consulted. In the mandatory branch (isMustToUpdate == 1), setOutside and
						// setback are also applied before show. A sure-click opens a
						// non-cancelable download dialog for ApiConfig.getDownUrl(url).
						if(infoVersionEntity != null && infoVersionEntity.isMustToUpdate == 1){
							final RemindDialog dialog = new RemindDialog(HomeActivity.this, getResources().getString(R.string.version_is_update));
							dialog.dialog_remind_sure.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
										dialog.dismiss();
										DownloadingSoftwareDialog mVersionUpdateDialog = new DownloadingSoftwareDialog(HomeActivity.this);
										mVersionUpdateDialog.setDownloadUrl(ApiConfig.getDownUrl(infoVersionEntity.url), 1);
										mVersionUpdateDialog.setCancelable(false);
										mVersionUpdateDialog.show();

								}
							});
							dialog.dialog_remind_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});

							dialog.setOutside();
							dialog.setback();
							dialog.show();
						}else{
							// This branch also runs when infoVersionEntity is null, so the same
							// dialog still appears. That is why the sure handler below returns
							// after dismissing when there is no entity.
							final RemindDialog dialog = new RemindDialog(HomeActivity.this, getResources().getString(R.string.version_is_update));
							dialog.dialog_remind_sure.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									if (infoVersionEntity == null) {
										return;
									}
									DownloadingSoftwareDialog mVersionUpdateDialog = new DownloadingSoftwareDialog(HomeActivity.this);
									mVersionUpdateDialog.setDownloadUrl(ApiConfig.getDownUrl(infoVersionEntity.url), 1);
									mVersionUpdateDialog.setCancelable(false);
									mVersionUpdateDialog.show();

								}
							});
							dialog.dialog_remind_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					}
					// Network errors and the in-update case produce no UI here.
					@Override
					public void onNetworkError() {

					}
					@Override
					public void onInUpdate(int hasUpdate, String info) {

					}
				});
	}

	private void setAlias() {
		SetAliasActivity alias = new SetAliasActivity(this);
		alias.setAlias();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setAlias();

	}

	Animation left_in, left_out, right_in, right_out;

	/**
	 * Loads four slide animations into the fields above.
	 */
	private void initAnim() {

		left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
		left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
		right_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
		right_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}

	/**
	 * All four tab containers share this activity as their click listener, and onClick dispatches
	 * on the view id.
	 */
	private void initView() {
		tv_home_apply = (TextView) findViewById(R.id.tv_home_apply);
		tv_home_house = (TextView) findViewById(R.id.tv_home_house);
		tv_home_customer = (TextView) findViewById(R.id.tv_home_customer);
		tv_home_news = (TextView) findViewById(R.id.tv_home_news);

		findViewById(R.id.home_item).setOnClickListener(this);
		findViewById(R.id.house_item).setOnClickListener(this);
		findViewById(R.id.customer_item).setOnClickListener(this);
		findViewById(R.id.news_item).setOnClickListener(this);
	}

	/**
	 * Each call reloads eight drawables and sets their bounds to the minimum size, because
	 * setCompoundDrawables needs bounds set. For example, indexs=1 gives the house tab the pressed
	 * icon and the title_bg colour, while the other three get the plain icon and nav_n. An index
	 * outside 0–3 leaves every tab unselected.
	 */
	public void changeview(int indexs) {
		Drawable apply = ContextCompat.getDrawable(this,
				R.mipmap.ico_home_press);
		apply.setBounds(0, 0, apply.getMinimumWidth(), apply.getMinimumHeight());

		Drawable apply2 = ContextCompat.getDrawable(this,
				R.mipmap.ico_home);
		apply2.setBounds(0, 0, apply2.getMinimumWidth(), apply2.getMinimumHeight());

		Drawable houseLink = ContextCompat.getDrawable(this,
				R.mipmap.ico_house_press);
		houseLink.setBounds(0, 0, houseLink.getMinimumWidth(),
				houseLink.getMinimumHeight());

		Drawable houseLink2 = ContextCompat.getDrawable(this,
				R.mipmap.ico_house);
		houseLink2.setBounds(0, 0, houseLink2.getMinimumWidth(),
				houseLink2.getMinimumHeight());

		Drawable customerLink = ContextCompat.getDrawable(this,
				R.mipmap.ico_customer_press);
		customerLink.setBounds(0, 0,customerLink.getMinimumWidth(),
				customerLink.getMinimumHeight());
		
		Drawable customerLink2 = ContextCompat.getDrawable(this,
				R.mipmap.ico_customer);
		customerLink2.setBounds(0, 0, customerLink2.getMinimumWidth(),
				customerLink2.getMinimumHeight());
		
		Drawable newsLink = ContextCompat.getDrawable(this,
				R.mipmap.ico_news_press);
		newsLink.setBounds(0, 0,newsLink.getMinimumWidth(),
				newsLink.getMinimumHeight());
		
		Drawable newsLink2 = ContextCompat.getDrawable(this,
				R.mipmap.ico_news);
		newsLink2.setBounds(0, 0, newsLink2.getMinimumWidth(),
				newsLink2.getMinimumHeight());

		if (indexs == 0) {
			tv_home_apply.setTextColor(ContextCompat.getColor(this,
					R.color.title_bg));
			tv_home_apply.setCompoundDrawables(null, apply, null, null);
		} else {
			tv_home_apply.setTextColor(ContextCompat
					.getColor(this, R.color.nav_n));
			tv_home_apply.setCompoundDrawables(null, apply2, null, null);

		}
		if (indexs == 1) {
			tv_home_house.setTextColor(ContextCompat.getColor(this,
					R.color.title_bg));
			tv_home_house.setCompoundDrawables(null, houseLink, null, null);
		} else {
			tv_home_house
					.setTextColor(ContextCompat.getColor(this, R.color.nav_n));
			tv_home_house.setCompoundDrawables(null, houseLink2, null, null);
		}
		
		if (indexs == 2) {
			tv_home_customer.setTextColor(ContextCompat.getColor(this,
					R.color.title_bg));
			tv_home_customer.setCompoundDrawables(null, customerLink, null, null);
		} else {
			tv_home_customer.setTextColor(ContextCompat.getColor(this,R.color.nav_n));
			tv_home_customer.setCompoundDrawables(null, customerLink2, null, null);
		}
		
		if (indexs == 3) {
			tv_home_news.setTextColor(ContextCompat.getColor(this,
					R.color.title_bg));
			tv_home_news.setCompoundDrawables(null, newsLink, null, null);
		} else {
			tv_home_news.setTextColor(ContextCompat.getColor(this,R.color.nav_n));
			tv_home_news.setCompoundDrawables(null, newsLink2, null, null);
		}
		
	}

	/**
	 * Back is routed to exit() instead of the superclass handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private long exitTime = 0;

	/**
	 * Needs two back presses within 2000 ms to finish. For example, the first press at t shows the
	 * toast and stores t. A second press at t+1500 finishes, but a press at t+2500 shows the toast
	 * again and resets the timer.
	 */
	public void exit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastUtil.toastShow(this, R.string.title_is_back);
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_item:
			position = 0;
			changeview(position);
			switchFragment(HomeFragment.class);
			break;

		case R.id.house_item:

			position = 1;
			changeview(position);
			switchFragment(HouseFragment.class);
			break;

		// The customer tab goes through intentToCustomer so that its one-shot refresh check also
		// runs on a tap.
		case R.id.customer_item:
			intentToCustomer();
			break;
		case R.id.news_item:
		position = 3;
		changeview(position);
		switchFragment(NewsFragment.class);
			// newsFragment is assigned inside switchFragment, so this call must come after it.
			// Every tap on the news tab triggers it, even when news is already showing.
			newsFragment.mfOnfresh();
		break;
		}

	}



	/**
	 * Selects tab 2 and shows CustomerFragment. When the "comefhome" preference is 1, it clears
	 * the flag first and then refreshes the fragment once.
	 */
	public void intentToCustomer() {
        position = 2;
			changeview(position);
			switchFragment(CustomerFragment.class);
		if(SharePreferencesUtil.getInteger(this,"comefhome",0) == 1){
			SharePreferencesUtil.setInteger(this,"comefhome",0);
			customerFragment.onRefresh();
		}
	}

	private Fragment oldFragment;

	/**
	 * Looks up a fragment by the class's fully qualified name used as its tag, and creates one by
	 * reflection if none exists. For example, home then house adds home, then hides home and adds
	 * house. Returning to home finds it by tag, hides house and shows home without recreating it.
	 */
	public void switchFragment(Class<? extends Fragment> clazz) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment mFragment = fm.findFragmentByTag(clazz.getName());
		if (mFragment == null) {
			try {
				mFragment = clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// These literals must equal the fully qualified class names, or the matching field stays
		// unset and later calls through it fail.
		if (clazz.getName().equals("com.garsano.xmfczc.section.home.HomeFragment")) {
			homeFragment = (HomeFragment) mFragment;
		}else if(clazz.getName().equals("com.garsano.xmfczc.section.house.HouseFragment")){
			houseFragment = (HouseFragment) mFragment;
		}else if(clazz.getName().equals("com.garsano.xmfczc.section.customer.CustomerFragment")){
			customerFragment = (CustomerFragment) mFragment;
		} else if(clazz.getName().equals("com.garsano.xmfczc.section.news.NewsFragment")){
			newsFragment = (NewsFragment) mFragment;
		}

		// The old fragment is hidden only when it differs, so tapping the current tab again just
		// re-shows it.
		if (oldFragment != null && oldFragment != mFragment)
			ft.hide(oldFragment);
		if (mFragment.isAdded()) {
			ft.show(mFragment);
		} else {
			ft.add(R.id.frag_main, mFragment, clazz.getName());
		}
		// commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
		// onSaveInstanceState, at the cost of the change possibly not being saved.
		ft.commitAllowingStateLoss();
		// Recording the fragment shown now lets the next switch hide it.
		oldFragment = mFragment;
	}

	/**
	 * The request code handed to HouseFragment in place of the real one.
	 */
	public int mHouseList = 2223;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only while the house tab is selected, always with requestCode
		// replaced by mHouseList (2223), whatever code the activity was started with.
		if(position == 1){
			houseFragment.onActivityResult(mHouseList, resultCode, data);
		}
	}


}
