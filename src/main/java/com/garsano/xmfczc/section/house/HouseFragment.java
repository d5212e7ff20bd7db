/*
 * Drives the house listing screen: when the stored leave state is anything but "0" it shows only a
 * placeholder list with a loading view, otherwise four ViewPager pages, one per property type,
 * plus a rent/sell toggle. The shared fields classify, types and mPosition, and one set of sort,
 * room and list filters per classify, travel as Intent extras to the quick search and filter
 * screens, and into the page fragments. Tab clicks and page swipes both end in initImage, which
 * keeps types equal to mPosition + 1 and moves the pager. Filter results come back through request
 * code 7, which updates the stored filters and the matching page.
 */
package com.garsano.xmfczc.section.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseFragment;
import com.garsano.xmfczc.general.utils.ViewPagerTab;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;
import com.garsano.xmfczc.section.HomeActivity;
import com.garsano.xmfczc.section.account.AccountConfig;

/**
 * 列表
 *
 */
public class HouseFragment extends 	BaseFragment implements View.OnClickListener, IXListViewListener, CustomView.OnLoadStateLinstener{
	/**
	 * Only assigned in the placeholder branch of onCreateView; the tab views and pager below are
	 * only assigned in the other branch, so each field is null in one mode.
	 */
	CustomView mCustomView;

	XListView xlist_frm_house;
	TextView tv_residential_tab;
	TextView tv_shop_tab;
	TextView tv_office_tab;
	TextView tv_workshop_tab;
	ViewPagerTab viewpg_house_tab;
	ViewPager viewpager_house;
	
	TextView tv_house_rent;//租房
	TextView tv_house_sell;//出售
	
	/**
	 * Page index 0..3. After initImage runs, types is always mPosition + 1.
	 */
	int mPosition=0;//当前tab页，默认为0
	
	/**
     * 自定义房屋fragment
     */
    private BaseFragment[] house_Views = new BaseFragment[4];
    private MyAdapter mAdapter;
    
    /**
     * Kept in step with classify: true goes with classify 0 (rent), false with classify 1 (sell).
     */
    boolean house_state=true;//true 是租房    false 出售
    int classify=0;//0表示租房，1表示出售
    int types=1;// 1表示住宅，2表示商铺，3表示写字楼，4表示厂房
    
    //住宅条件查询
    int order = 2;//排序
    /**
     * The unsuffixed order, roomNum and isList and suffixes 1 to 3 hold the sell (classify 1)
     * filters for types 1 to 4. Suffixes 4 to 7 hold the rent (classify 0) filters. For example,
     * renting a shop (types 2) uses order5, roomNum4 and isList5.
     */
    int roomNum =0;//房间数
    int isList =1;//是否显示列表
    
    //商铺条件查询
    int order1 = 2;
    int isList1 =1;
    //写字楼
    int order2 = 2;
    int isList2 =1;
    //厂房
    int order3 = 2;
    int isList3 =1;
    //租房住宅
    int order4 = 2;
    /**
     * A single rent room count is shared by all four rent types, just as roomNum is shared by all
     * four sell types.
     */
    int roomNum4 =0;
    int isList4 =1;
    
    //商铺
    int order5 = 2;
    int isList5 =1;
    //写字楼
    int order6 = 2;
    int isList6 =1;
    //厂房
    int order7 = 2;
    int isList7 =1;
    String areaListName="";
    
    /**
     * Once created, these are referenced directly by onClick and onActivityResult, alongside
     * house_Views.
     */
    HouseActivity fragment1=null;
    HouseActivity fragment2=null;
    HouseActivity fragment3=null;
    HouseActivity fragment4=null;
    
	@Override
	public void initView() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_house, null);
		// Any leave state other than "0" takes the placeholder branch; only "0" builds the tabbed
		// pager.
		if (!AccountConfig.getLeaveState(getActivity()).equals("0")) {
			view.findViewById(R.id.frm_house_off).setVisibility(View.VISIBLE);
			view.findViewById(R.id.frm_house_on).setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.tv_home_title)).setText(getResources().getString(R.string.house_item));
			
			mCustomView = (CustomView) view.findViewById(R.id.frm_house_error);
			mCustomView.setLoadStateLinstener(this);
			//显示正在加载页面
			mCustomView.showLoadStateView(2);
			
			xlist_frm_house = (XListView) view.findViewById(R.id.xlist_frm_house);
			// Pull-to-load is off and pull-to-refresh is on, but onRefresh only calls onLoad,
			// which stops the spinner at once. So a refresh here fetches nothing.
			xlist_frm_house.setPullLoadEnable(false);
			xlist_frm_house.setPullRefreshEnable(true);
			xlist_frm_house.setXListViewListener(this);
			mCustomView.setEmptyText(getActivity().getString(R.string.tv_house_off));
		} else {
			// Must run first, because it assigns viewpager_house, which the adapter and listener
			// lines use.
			initUI(view);
			//房源viewpager所要加载的页面
			mAdapter = new MyAdapter();
			viewpager_house.setAdapter(mAdapter);
			viewpager_house.addOnPageChangeListener(PagerListener);
			// 设置当前加载tab
			initImage(0);
			// 设置viewpager一些滚动条、tab之类的东西
			setUpTab();
		}
		return view;
	}
	
	private void initUI(View view){
		tv_residential_tab=(TextView) view.findViewById(R.id.tv_residential_tab);
		tv_shop_tab=(TextView) view.findViewById(R.id.tv_shop_tab);
		tv_office_tab=(TextView) view.findViewById(R.id.tv_office_tab);
		tv_workshop_tab=(TextView) view.findViewById(R.id.tv_workshop_tab);
		
		viewpg_house_tab=(ViewPagerTab) view.findViewById(R.id.viewpg_house_tab);
		viewpager_house=(ViewPager) view.findViewById(R.id.viewpager_house);
		
		view.findViewById(R.id.tv_residential_tab).setOnClickListener(this);
		tv_residential_tab.setOnClickListener(this);
		tv_shop_tab.setOnClickListener(this);
		tv_office_tab.setOnClickListener(this);
		tv_workshop_tab.setOnClickListener(this);
		
		tv_house_rent=(TextView) view.findViewById(R.id.tv_house_rent);
		tv_house_rent.setOnClickListener(this);
		tv_house_sell=(TextView) view.findViewById(R.id.tv_house_sell);
		tv_house_sell.setOnClickListener(this);
		// The search icon and the filter text are both handled in onClick, using the current
		// classify and types.
		view.findViewById(R.id.img_house_search).setOnClickListener(this);
		view.findViewById(R.id.tv_house_choose).setOnClickListener(this);
	}
	
	@SuppressLint("ResourceAsColor")
	private void setUpTab() {
		// The strip is told there are four tabs, matching the length of house_Views.
		viewpg_house_tab.setViewPager(viewpager_house, 4);
		ImageView childView = new ImageView(getActivity());
		// Weight 1 with MATCH_PARENT on both axes; the blue view is added as the strip's child,
		// and ViewPagerTab's own code decides how it is placed.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		childView.setLayoutParams(params);
		childView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.txt_blue));
		viewpg_house_tab.addView(childView);
	}
	
	/**
	 * tab文字颜色切换，并切换到对应页面
	 * 
	 * @param index
	 */
	private void initImage(int index) {
		// All four labels are first reset to black, so only the chosen tab stays highlighted.
		tv_residential_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_black));
		tv_shop_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_black));
		tv_office_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_black));
		tv_workshop_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_black));

		if (index == 0) {
			tv_residential_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_bg));
			types=1;
		} else if (index == 1) {
			tv_shop_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_bg));
			types=2;
		} else if (index == 2) {
			tv_office_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_bg));
			types=3;
		}else{
			tv_workshop_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_bg));
			types=4;
		}
		// After a tab click this changes the page, which fires PagerListener.onPageSelected. That
		// runs initImage again with the same index, and the second run leaves the page unchanged.
		viewpager_house.setCurrentItem(index);
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.img_house_search://搜索
				// Search sends the filters for the current classify and type. For example,
				// classify 0 with types 3 sends order6, roomNum4 and isList6. If classify or types
				// is out of range, only those two extras are sent.
				Intent intent = new Intent(getActivity(), HouseQueryActivity.class);
				intent.putExtra("classify", classify);
				intent.putExtra("types", types);
				
				if(classify==1){//卖房
					if(types==1){
						intent.putExtra("order", order);
						intent.putExtra("roomNum", roomNum);
						intent.putExtra("isList", isList);
					}else if(types==2){
						intent.putExtra("order", order1);
						intent.putExtra("roomNum", roomNum);
						intent.putExtra("isList", isList1);
					}else if(types==3){
						intent.putExtra("order", order2);
						intent.putExtra("roomNum", roomNum);
						intent.putExtra("isList", isList2);
					}else if(types==4){
						intent.putExtra("order", order3);
						intent.putExtra("roomNum", roomNum);
						intent.putExtra("isList", isList3);
					}
				}else if(classify==0){//租房
					if(types==1){
						intent.putExtra("order", order4);
						intent.putExtra("roomNum", roomNum4);
						intent.putExtra("isList", isList4);
					}else if(types==2){
						intent.putExtra("order", order5);
						intent.putExtra("roomNum", roomNum4);
						intent.putExtra("isList", isList5);
					}else if(types==3){
						intent.putExtra("order", order6);
						intent.putExtra("roomNum", roomNum4);
						intent.putExtra("isList", isList6);
					}else if(types==4){
						intent.putExtra("order", order7);
						intent.putExtra("roomNum", roomNum4);
						intent.putExtra("isList", isList7);
					}
				}
				// Started without a result code, so nothing from the search screen comes back
				// here.
				startActivity(intent);
				break;
			case R.id.tv_house_rent://租房
				// Acts only when switching from sell; tapping rent while already on rent does
				// nothing.
				if(!house_state){
					house_state=true;
					tv_house_rent.setTextColor(getResources().getColor(R.color.title_bg));
					tv_house_rent.setBackgroundResource(R.drawable.house_rent);
					tv_house_sell.setTextColor(getResources().getColor(R.color.white));
					tv_house_sell.setBackgroundResource(R.drawable.house_sell_selected);
					
					classify=0;
					// Each of the four pages gets the new classify. A missing page is created here
					// with its type and stored in house_Views, so MyAdapter.getItem later returns
					// this same instance rather than building a new one.
					if(fragment1!=null){
						fragment1.setClassify(classify);
					}else{
						fragment1=new HouseActivity();
	    				fragment1.setType(1);
	    				house_Views[0]=fragment1;
	    				fragment1.setClassify(classify);
					}
					
					if(fragment2!=null){
						fragment2.setClassify(classify);
					}else{
						fragment2=new HouseActivity();
	    				fragment2.setType(2);
	    				house_Views[1]=fragment2;
	    				fragment2.setClassify(classify);
					}
					
					if(fragment3!=null){
						fragment3.setClassify(classify);
					}else{
						fragment3=new HouseActivity();
	    				fragment3.setType(3);
	    				house_Views[2]=fragment3;
	    				fragment3.setClassify(classify);
					}
					
					if(fragment4!=null){
						fragment4.setClassify(classify);
					}else{
						fragment4=new HouseActivity();
	    				fragment4.setType(4);
	    				house_Views[3]=fragment4;
	    				fragment4.setClassify(classify);
					}
					// Only the visible page is also given its rent filters through
					// setClassifyAndNotifi. The other pages only had their classify set above.
					if(mPosition==0){
						 if(fragment1!=null){
							 fragment1.setClassifyAndNotifi(classify, order4, roomNum4, isList4,1);
						 }
					}else if(mPosition==1){
						if(fragment2!=null){
							fragment2.setClassifyAndNotifi(classify, order5, roomNum4, isList5,1);
						}
					}else if(mPosition==2){
						if(fragment3!=null){
							fragment3.setClassifyAndNotifi(classify, order6, roomNum4, isList6,1);
						}
					}else if(mPosition==3){
						if(fragment4!=null){
							fragment4.setClassifyAndNotifi(classify, order7, roomNum4, isList7,1);
						}
					}
				}
				
				break;	
			case R.id.tv_house_sell://出售
				// Mirror of the rent branch: acts only when switching from rent, and sends the
				// sell filters to the visible page.
				if(house_state){
					house_state=false;
					tv_house_rent.setTextColor(getResources().getColor(R.color.white));
					tv_house_rent.setBackgroundResource(R.drawable.house_rent_selected);
					tv_house_sell.setTextColor(getResources().getColor(R.color.title_bg));
					tv_house_sell.setBackgroundResource(R.drawable.house_sell);
					
					classify=1;
					if(fragment1!=null){
						fragment1.setClassify(classify);
					}else{
						fragment1=new HouseActivity();
	    				fragment1.setType(1);
	    				house_Views[0]=fragment1;
	    				fragment1.setClassify(classify);
					}
					
					if(fragment2!=null){
						fragment2.setClassify(classify);
					}else{
						fragment2=new HouseActivity();
	    				fragment2.setType(2);
	    				house_Views[1]=fragment2;
	    				fragment2.setClassify(classify);
					}
					
					if(fragment3!=null){
						fragment3.setClassify(classify);
					}else{
						fragment3=new HouseActivity();
	    				fragment3.setType(3);
	    				house_Views[2]=fragment3;
	    				fragment3.setClassify(classify);
					}
					
					if(fragment4!=null){
						fragment4.setClassify(classify);
					}else{
						fragment4=new HouseActivity();
	    				fragment4.setType(4);
	    				house_Views[3]=fragment4;
	    				fragment4.setClassify(classify);
					}
					
					// No null check is needed here, because the block above has just created any
					// missing fragment.
					if(mPosition==0){
						 fragment1.setClassifyAndNotifi(classify, order, roomNum, isList,1);
					}else if(mPosition==1){
						fragment2.setClassifyAndNotifi(classify, order1, roomNum, isList1,1);
					}else if(mPosition==2){
						fragment3.setClassifyAndNotifi(classify, order2, roomNum, isList2,1);
					}else if(mPosition==3){
						fragment4.setClassifyAndNotifi(classify, order3, roomNum, isList3,1);
					}
				}
				break;	
			case R.id.tv_residential_tab:
				// Sets mPosition before initImage, because initImage reads only its index
				// argument, not the field.
				mPosition = 0;
				initImage(mPosition);
				break;
			case R.id.tv_shop_tab:
				mPosition = 1;
				initImage(mPosition);
				break;
			case R.id.tv_office_tab:
				mPosition = 2;
				initImage(mPosition);
				break;
			case R.id.tv_workshop_tab:
				mPosition = 3;
				initImage(mPosition);
				break;
			case R.id.tv_house_choose://高级筛选
				// Sends the same extras as the search case, but is started for a result with
				// request code 7, which onActivityResult handles.
				Intent intentchoose = new Intent(getActivity(), ChooseActivity.class);
				intentchoose.putExtra("classify", classify);
				intentchoose.putExtra("types", types);
				
				if(classify==1){//卖房
					if(types==1){
						intentchoose.putExtra("order", order);
						intentchoose.putExtra("roomNum", roomNum);
						intentchoose.putExtra("isList", isList);
					}else if(types==2){
						intentchoose.putExtra("order", order1);
						intentchoose.putExtra("roomNum", roomNum);
						intentchoose.putExtra("isList", isList1);
					}else if(types==3){
						intentchoose.putExtra("order", order2);
						intentchoose.putExtra("roomNum", roomNum);
						intentchoose.putExtra("isList", isList2);
					}else if(types==4){
						intentchoose.putExtra("order", order3);
						intentchoose.putExtra("roomNum", roomNum);
						intentchoose.putExtra("isList", isList3);
					}
				}else if(classify==0){//租房
					if(types==1){
						intentchoose.putExtra("order", order4);
						intentchoose.putExtra("roomNum", roomNum4);
						intentchoose.putExtra("isList", isList4);
					}else if(types==2){
						intentchoose.putExtra("order", order5);
						intentchoose.putExtra("roomNum", roomNum4);
						intentchoose.putExtra("isList", isList5);
					}else if(types==3){
						intentchoose.putExtra("order", order6);
						intentchoose.putExtra("roomNum", roomNum4);
						intentchoose.putExtra("isList", isList6);
					}else if(types==4){
						intentchoose.putExtra("order", order7);
						intentchoose.putExtra("roomNum", roomNum4);
						intentchoose.putExtra("isList", isList7);
					}
				}
				startActivityForResult(intentchoose, 7);
				break;
			
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("onActivityResult", "onActivityResult   <-3333333->");
		// The returned classify and types replace the current ones. The result's filters go into
		// the fields for that pair, and the matching page gets them through setChoose. For
		// example, classify 1 with types 2 updates order1, isList1 and roomNum, then calls
		// fragment2.setChoose.
		if (requestCode ==7 && resultCode == getActivity().RESULT_OK) {
			classify=data.getExtras().getInt("classify");
			types=data.getExtras().getInt("types");
			//出售
			if(data.getExtras().getInt("classify")==1){
				if(data.getExtras().getInt("types")==1){
					order = data.getExtras().getInt("order");
					roomNum = data.getExtras().getInt("roomNum");
					isList =data.getExtras().getInt("isList");
					fragment1.setChoose(order,roomNum,isList);
				}else if(types==2){
					order1 = data.getExtras().getInt("order");
					isList1 =data.getExtras().getInt("isList");
					// roomNum is shared, so a sell result for any type also changes the room count
					// sent later for the other three sell types.
					roomNum = data.getExtras().getInt("roomNum");
					fragment2.setChoose(order1,roomNum,isList1);
				}else if(types==3){
					order2 = data.getExtras().getInt("order");
					isList2 =data.getExtras().getInt("isList");
					roomNum = data.getExtras().getInt("roomNum");
					fragment3.setChoose(order2,roomNum,isList2);
				}else if(types==4){
					order3 = data.getExtras().getInt("order");
					isList3 =data.getExtras().getInt("isList");
					roomNum = data.getExtras().getInt("roomNum");
					fragment4.setChoose(order3,roomNum,isList3);
				}
			}else{//租房
					if(data.getExtras().getInt("types")==1){
						order4 = data.getExtras().getInt("order");
						roomNum4 = data.getExtras().getInt("roomNum");
						isList4 =data.getExtras().getInt("isList");
						fragment1.setChoose(order4,roomNum4,isList4);
					}else if(types==2){
						order5 = data.getExtras().getInt("order");
						isList5 =data.getExtras().getInt("isList");
						roomNum4 = data.getExtras().getInt("roomNum");
						fragment2.setChoose(order5,roomNum4,isList5);
					}else if(types==3){	
						order6 = data.getExtras().getInt("order");
						isList6 =data.getExtras().getInt("isList");
						roomNum4 = data.getExtras().getInt("roomNum");
						fragment3.setChoose(order6,roomNum4,isList6);
					}else if(types==4){
						order7 = data.getExtras().getInt("order");
						isList7 =data.getExtras().getInt("isList");
						roomNum4 = data.getExtras().getInt("roomNum");
						fragment4.setChoose(order7,roomNum4,isList7);
					}
			}	
		}else if(requestCode==HomeActivity.getInstance().mHouseList && resultCode == getActivity().RESULT_OK){
			if(mPosition==0){
				fragment1.onActivityResult(requestCode, resultCode, data);
			}else if(mPosition==1){
				fragment2.onActivityResult(requestCode, resultCode, data);
			}else if(mPosition==2){
				fragment3.onActivityResult(requestCode, resultCode, data);
			}else if(mPosition==3){
				fragment4.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	//viewpager内容切换监听事件
	ViewPager.OnPageChangeListener PagerListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageSelected(int arg0) {
			// A swipe updates mPosition and then types through initImage, so the next search or
			// filter uses the page now shown.
			mPosition = arg0;
			initImage(mPosition);
		}
	};
	
	/**-----下拉列表的结果回调方法------*/
	@Override
	public void onRefresh() {
		onLoad();
	}
	@Override
	public void onLoadMore() {
		onLoad();
	}
	/**
	 * Stops both the refresh and the load-more indicators. onRefresh and onLoadMore both end here.
	 */
	private void onLoad() {
		xlist_frm_house.stopRefresh();
		xlist_frm_house.stopLoadMore();
	}
	
	//重新刷新时执行
	@Override
	public void onLoadData() {
		// Called back by mCustomView, which is only registered in the placeholder branch, where
		// xlist_frm_house is set.
		xlist_frm_house.startReflesh();
	}
	
    /**
     * viewpager所要加载的页面
     */
	public class MyAdapter extends FragmentStatePagerAdapter{

		public MyAdapter() {
			// Uses the child fragment manager, because the pages live inside this fragment.
			super(getChildFragmentManager());
		}
		
		@Override
		public int getCount() {
			return house_Views.length;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0://住宅
				// A page created here gets only its type. Its classify is set only through the
				// rent/sell toggle.
				if(house_Views[0]==null){
					fragment1=new HouseActivity();
					fragment1.setType(1);
					house_Views[0]=fragment1;
				}
				break;
			case 1://商铺
				if(house_Views[1]==null){
					fragment2=new HouseActivity();
					fragment2.setType(2);
					house_Views[1]=fragment2;
				}
				break;
			case 2://写字楼
				if(house_Views[2]==null){
					fragment3=new HouseActivity();
					fragment3.setType(3);
					house_Views[2]=fragment3;
				}
				break;
			case 3://厂房
				if(house_Views[3]==null){
					fragment4=new HouseActivity();
					fragment4.setType(4);
					house_Views[3]=fragment4;
				}
				break;
			default:
				break;
			}
			
			// position is 0..3 because getCount returns 4, so this index stays in range and the
			// slot has just been filled.
			return house_Views[position];
		}
		
	}
}
