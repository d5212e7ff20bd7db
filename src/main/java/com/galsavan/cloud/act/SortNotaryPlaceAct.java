/*
 * Lets the user pick a notary office from a sortable, searchable list and returns the choice to
 * the caller. On create it fetches the office list from the server (unless it is already filled),
 * turns the offices into names for the superclass list through LoadLanguageList, then starts
 * location updates that fill the city section with offices whose city code matches. Tapping a row
 * or choosing a name resolves the matching NotaryPlace, records the name as recently used, and
 * finishes with RESULT_OK plus the name, org id, org name and a state code comparing the pick with
 * NotaryPlace.DEFAULT_NOTARY_PLACE.
 */
package com.galsavan.cloud.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.BDLocation;
import com.galsavan.cloud.R;
import com.galsavan.cloud.SortListView.SortActivity;
import com.galsavan.cloud.SortListView.SortModel;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.constant.UrlConstant;
import com.galsavan.cloud.entity.NotaryPlace;
import com.galsavan.cloud.util.BaiDuLocationUtils;
import com.galsavan.cloud.util.CommonHttpUtils;
import com.galsavan.cloud.util.LoggerCat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: (公证处选择页面)
 *
 */

public class SortNotaryPlaceAct extends SortActivity {

	/**
	 * Intent extra key under which selectItemByName stores one of the three SELECT_NOTARY_* state
	 * codes.
	 */
	public static final String SELECT_NOTARY_KEY = "key_select_notary_state";

	/**
	 * Sent when NotaryPlace.DEFAULT_NOTARY_PLACE is null, so there is no earlier default to
	 * compare with.
	 */
	public static final int SELECT_NOTARY_FIRST = 123;

	/**
	 * Sent when the chosen name equals the default's org name.
	 */
	public static final int SELECT_NOTARY_SAME = 124;

    /**
     * Sent when a default exists but its org name differs from the chosen name.
     */
    public static final int SELECT_NOTARY_CHANGE = 125;

	public static final int SELECT_TYPE_DEFAULT = 232;

	public static final int SELECT_TYPE_REGIST = 232;

    /**
     * Last place resolved by selectItemByName; it keeps its earlier value when no list entry
     * matches the chosen name.
     */
    public NotaryPlace notaryPlace;

    /**
     * Starts empty, so initData performs the server request on first create.
     */
    public List<NotaryPlace> notaryPlaceList = new ArrayList<NotaryPlace>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate so they are already in place while the superclass's
        // onCreate runs.
        defSelected = "厦门 鹭江公证处";
        isNotaryAct = true;
		super.onCreate(savedInstanceState);
        initData();

		((uc_top) findViewById(R.id.uctop1)).setViewMode(ViewModeActionBar.DEFAULT_ONLY_TITLE);
		mClearEditText.setHint("请输入要搜索的公证处");
		mTvCommonUse.setText("所在城市公证处");
		mTvRecentUse.setText("上次使用公证处");
        initView();
        IsShowRecentView(false);
	}

    private void initView() {
        // Routes row taps to selectItem so they take the same path as choosing by name.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
    }

	@Override
	public void selectItem(int position) {
        // The row is read through the adapter, so position follows the adapter's row order, which
        // need not match notaryPlaceList.
        SortModel shopinfo = (SortModel) adapter.getItem(position);
        selectItemByName(shopinfo.getName());
	}

    @Override
	public void selectItemByName(String shopinfoName) {
        super.selectItemByName(shopinfoName);

		Intent intent = new Intent();
		intent.putExtra("name", shopinfoName);
        // Example: with a default named "A", choosing "A" sends SELECT_NOTARY_SAME and choosing
        // "B" sends SELECT_NOTARY_CHANGE.
        NotaryPlace defaultNotaryPlace = NotaryPlace.DEFAULT_NOTARY_PLACE;
        if (defaultNotaryPlace == null){
            intent.putExtra(SELECT_NOTARY_KEY, SELECT_NOTARY_FIRST);
        } else if (defaultNotaryPlace.getOrgName().equals(shopinfoName)){
            intent.putExtra(SELECT_NOTARY_KEY, SELECT_NOTARY_SAME);
        }else {
            intent.putExtra(SELECT_NOTARY_KEY, SELECT_NOTARY_CHANGE);
        }

        int size = 0;
        // Exact name match, so the first entry with the chosen name wins; when none
        // matches, notaryPlace keeps its earlier value.
        for (NotaryPlace f : notaryPlaceList){
            if (f.getOrgName().equals(shopinfoName)){
               notaryPlace = notaryPlaceList.get(size);
                break;
            }
            size++;
        }

		// Removing every copy before appending keeps the name exactly once, at the end of the
		// selected list.
		while (mSelectedList.contains(shopinfoName)) {
			mSelectedList.remove(shopinfoName);
		}
		mSelectedList.add(shopinfoName);

        // Org id and name come from the resolved notaryPlace, not from the display name.
        intent.putExtra("orgId",notaryPlace.getOrgId());
        intent.putExtra("orgName",notaryPlace.getOrgName());
		setResult(RESULT_OK, intent);
		finish();
	}

    /**
     * Requests the office list only while notaryPlaceList is empty; otherwise the names already
     * held go straight to LoadLanguageList.
     */
    private void initData(){
        if (notaryPlaceList == null || notaryPlaceList.isEmpty()) {
            CommonHttpUtils.getInstance().httpRequest(this, UrlConsist.dao.getFullUrl("/api/listOrg.action"), UrlConstant.GET_REQUEST, null, true, new CommonHttpUtils.DealRequestResult() {
                @Override
                public void onDealResult(String result) {
                    // A null result, or JSON that fails to parse, stops here without calling
                    // LoadLanguageList, so the list stays unfilled.
                    if (result != null) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                        } catch (Exception e) {
                            LoggerCat.L("resolveOrgList",">>"+e.getMessage());
                        }

                        if (object != null) {
                            try {
                                // Only a returnCode of "0" adds offices; any other code still
                                // reaches LoadLanguageList, which returns early on an empty list.
                                if (object.getString("returnCode").equals("0")) {
                                    JSONArray jsonArray = object.getJSONArray("allOrgList");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject= jsonArray.getJSONObject(i);
                                        NotaryPlace f = NotaryPlace.resolveToEntity(new JSONObject(jsonObject.toString()));
                                        if (f != null) {
                                            // contains and indexOf rely on NotaryPlace.equals, so
                                            // a repeated office replaces the earlier entry in
                                            // place instead of being added twice.
                                            if (!notaryPlaceList.contains(f)) {
                                                notaryPlaceList.add(f);
                                            } else {
                                                int index = notaryPlaceList.indexOf(f);
                                                notaryPlaceList.set(index, f);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // The catch sits outside the loop, so entries added before an
                                // exception are kept and still shown.
                                LoggerCat.L("resolveOrgList",">>"+e.getMessage());
                            }
                            LoadLanguageList();
                        }
                    }
                }
            });
        }else{
            LoadLanguageList();
        }
    }

    private void LoadLocalCity(){
        new BaiDuLocationUtils().startLocation(this, new BaiDuLocationUtils.BaiDuLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Updates without a location are ignored, leaving the previous city list on
                // screen.
                if (location == null) return;
                if (notaryPlaceList == null) return;
                String cid = location.getCityCode();
                stringArray.clear(); // 每次定位 (每 2 秒) 重新列出所在城市的公证处
                for (NotaryPlace f : notaryPlaceList) {
                    // Only the stored city code is trimmed; the reported code is compared as it
                    // arrives.
                    if (f.getOrgCityCode().trim().equals(cid)) {
                        stringArray.add(f.getOrgName());
                    }
                }
                setCommonUseItemTwo();
            }
        });
    }

	/**
	 * 加载公证处名称列表，并开始定位所在城市
	 * 
	 */
	final void LoadLanguageList() {
        // An empty list returns before location starts, so no city lookup runs without offices.
        if (notaryPlaceList.isEmpty()) return;

        // Names keep notaryPlaceList order and are handed to the inherited initData(String[]) that
        // fills the sortable list.
        String[] strArray = new String[notaryPlaceList.size()];
        for (int i =0 ;i<strArray.length;i++){
            strArray[i] = notaryPlaceList.get(i).getOrgName();
        }

        initData(strArray);
        LoadLocalCity();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
	}

}
