/*
 * Shows the cloud evidence of the user in userInfo as a list. loadData requests /evid/list.action
 * with evidType AllEvid and the user and org ids, and parseEvidenceListResponse turns each entry
 * into an ItemEntityCloudEvid. The adapter is built over mListEvidence itself, so the parser edits
 * that list in place and then calls notifyDataSetChanged. A request is sent in onCreate and again
 * on every onResume, so the first start sends two. Each response is merged into the current list
 * rather than rebuilding it, failed requests are ignored, and malformed data produces a toast.
 */
package com.galsavan.cloud.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galsavan.cloud.util.ActUtils;
import com.galsavan.cloud.util.TextChecker;
import com.galsavan.cloud.R;
import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.adp.EvidenceMgrAdapter;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.entity.ItemEntityCloudEvid;
import com.galsavan.cloud.net.BaseActivityNetTaskHub;
import com.galsavan.cloud.net.IGetNetResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileListAct extends BaseActivity implements View.OnClickListener {

    public static final String timeForEvidence = "yyyy-MM-dd HH:mm";
    /**
     * Sent as the evidType query value in loadData.
     */
    public static final int AllEvid = 10000;
    private uc_top ucTop;
    private ListView mEvidenceListView;
    private EvidenceMgrAdapter mEvidenceListAdapter;
    /**
     * Shared by reference with the adapter, so changes appear only after notifyDataSetChanged.
     */
    private List<ItemEntityCloudEvid> mListEvidence = new ArrayList<ItemEntityCloudEvid>();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gzysdk_file_list_act);
        ucTop = (uc_top) findViewById(R.id.uctop1);
        ucTop.setTitle("证据列表");
        ucTop.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_NOT_OPERATE);
        // 证据列表
        mEvidenceListView = (ListView) findViewById(R.id.listview_file_list);

        mEvidenceListAdapter = new EvidenceMgrAdapter(FileListAct.this,
                mListEvidence);
        mEvidenceListView.setAdapter(mEvidenceListAdapter);

        // onResume also runs after onCreate, so this call and the one there both fire on first
        // launch.
        loadData(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData(0);
    }

    private void loadData(int index) {

        // 加载云端证据
        String urlGetEvidList = UrlConsist.dao.getFullUrl("/evid/list.action");
        // e.g. userId 42 and orgId 7 give ".../evid/list.action?evidType=10000&userId=42&orgId=7";
        // the values are appended without URL encoding.
        urlGetEvidList = urlGetEvidList + "?evidType=" + AllEvid + "&userId=" + userInfo.getUserId() + "&orgId=" + userInfo.getOrgId();

        new BaseActivityNetTaskHub(this, urlGetEvidList, new IGetNetResult
                () {
            @Override
            public void onSuccess(String responseString) {
                parseEvidenceListResponse(responseString);
            }

            @Override
            public void onFailed(String errInfo) {
            }
        });
    }

    final void parseEvidenceListResponse(String jsonResponse) {
        try {
            JSONObject object = new JSONObject(jsonResponse);
            int returnCode = object.getInt("returnCode");
            // A nonzero returnCode leaves the list and adapter untouched, with no message.
            if (returnCode == 0) {
                JSONArray arr = object.getJSONArray("list");
                if (arr != null) {
                    // Collects every item of this response so entries missing from it can be
                    // dropped after the loop.
                    List<ItemEntityCloudEvid> received = new ArrayList<ItemEntityCloudEvid>();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jObj = (JSONObject) arr.get(i);

                        String strType = jObj.getString("evidType");
                        // A non-numeric evidType throws here. The outer catch then stops the whole
                        // loop, so later items are skipped; it refreshes the list and tells the user.
                        Integer integer = Integer.valueOf(strType);
                        int type = integer != null ? (int) integer : -1;

                        String createTime = jObj.isNull("createTime") ? "" : jObj
                                .getString("createTime");
                        String evidName = jObj.isNull("evidName") ? ""
                                : jObj.getString("evidName");
                        String evidId = jObj.isNull("evidId") ? "" : jObj
                                .getString("evidId");
                        String detailUrl = jObj.isNull("detailUrl") ? ""
                                : jObj.getString("detailUrl");

                        // The org text comes from the orgId field of the nested orgInfo object.
                        String orgName = jObj.isNull("orgInfo") ? "" : jObj
                                .getJSONObject("orgInfo")
                                .getString("orgId");

                        String calledName = jObj.isNull("calledName") ? ""
                                : jObj.getString("calledName");

                        ItemEntityCloudEvid evid = new ItemEntityCloudEvid(createTime, evidName, evidId, detailUrl, "", "", orgName, "", calledName, strType);
                        evid.setType(type);
                        evid.setNotaryPlace(notaryPlace);
                        // Picks the displayed name by type: 1 uses webUrl, 4 builds a call label,
                        // and every other type uses remarkName, or evidName when remarkName is
                        // empty or "null".
                        switch (type) {
                            case 1:
                                evid.setEvidName(jObj.getString("webUrl"));
                                break;
                            case 4:
                                // e.g. calledNumber 123 and calledName "客服" give "拨号:123(客服)"; an
                                // empty or "null" calledName leaves just "拨号:123".
                                String callNumber = "拨号:" + jObj.getString("calledNumber");

                                // 说明有备注姓名
                                if (!TextChecker.isEmpty(calledName) && !"null".equals(calledName)) {
                                    callNumber += "(" + calledName + ")";
                                }

                                evid.setEvidName(callNumber);
                                evid.setDuration(jObj.getString("duration"));
                                break;
                            // With no break, type 8 sets the duration and then falls into default
                            // for its name.
                            case 8:
                                evid.setDuration(jObj.getString("duration"));
                            default:
                                // optString returns "" when the key is absent, so a missing
                                // remarkName falls back to evidName.
                                String remarkName = jObj.optString("remarkName");
                                if (TextChecker.isEmpty(remarkName)
                                        || remarkName.equals("null"))
                                    evid.setEvidName(evidName);
                                else
                                    evid.setEvidName(remarkName);
                                break;
                        }

                        // A non-empty remarkName overrides whatever name the switch chose,
                        // including the URL and the call number.
                        if (!jObj.isNull("remarkName")
                                && !TextChecker.isEmpty(jObj.getString("remarkName"))
                                && !"null".equals(jObj.getString("remarkName")))
                            evid.setEvidName(jObj.getString("remarkName"));

                        // Matched by ItemEntityCloudEvid.equals. Known items are replaced in place
                        // so they keep their position, and new ones are appended. Items the server
                        // no longer returns are removed after the loop.
                        if (mListEvidence.contains(evid)) {
                            int index = mListEvidence.indexOf(evid);
                            mListEvidence.set(index, evid);
                        } else
                            mListEvidence.add(evid);
                        received.add(evid);
                    }
                    // After retainAll the list holds only items equal to one in received; entries
                    // equal to each other within one response share a single slot, and the later
                    // one replaces the earlier.
                    mListEvidence.retainAll(received);
                    mEvidenceListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            // Items parsed before the error are already in the list, so the adapter is told.
            mEvidenceListAdapter.notifyDataSetChanged();
            ActUtils.showToast(this, "数据异常,请重试!");
        }
    }

}
