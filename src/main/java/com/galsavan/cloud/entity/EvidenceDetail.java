package com.galsavan.cloud.entity;

import com.galsavan.cloud.BaseClass.BaseEntity;
import com.galsavan.cloud.constant.EvidenceType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One evidence record read from a detail response. String fields start as "" so getters give
 * non-null values until a setter is passed null.
 */
public class EvidenceDetail extends BaseEntity {
	private String voucherUrl = "";
	private String userCard = "";
	private String createTime = "";
	private String storageNo = "";
	private String evidId = "";
	private String source = "";
	private String fileLength = "";
	private String letterOfCreditUrl = "";
	private String evidName = "";
	private String orgInfo = "";
	private String evidType = "";
	private String userRealName = "";
	private String comments = "";
	private List<Task> task = null;

	/**
	 * Fills fields only when returnCode is 0; otherwise nothing changes. Any exception ends
	 * parsing silently, leaving fields above the failing one set and the rest as they were.
	 */
	public void setJson(String response) {
		try {

			JSONObject jResult = new JSONObject(response);
			int code = jResult.getInt("returnCode");
			if (code == 0) {
				// Each field maps a JSON null or a missing key to "".
				setVoucherUrl(jResult.isNull("voucherUrl") ? ""
						: jResult.getString("voucherUrl"));
				setUserCard(jResult.isNull("userCard") ? "" : jResult
						.getString("userCard"));
				setCreateTime(jResult.isNull("createTime") ? "" : jResult
						.getString("createTime"));
				setStorageNo(jResult.isNull("storageNo") ? "" : jResult
						.getString("storageNo"));
				setEvidId(jResult.isNull("evidId") ? "" : jResult
						.getString("evidId"));
				setSource(jResult.isNull("source") ? "" : jResult
						.getString("source"));
				setFileLength(jResult.isNull("fileLength") ? "" : jResult
						.getString("fileLength"));
				setLetterOfCreditUrl(jResult.isNull("letterOfCreditUrl") ? ""
						: jResult.getString("letterOfCreditUrl"));
				setEvidName(jResult.isNull("evidName") ? "" : jResult
						.getString("evidName"));
				// orgInfo is itself a JSON object, and only its orgName is kept. A null orgInfo
				// makes this parse "" and throw, so the fields after it are not set.
				JSONObject jo = new JSONObject(jResult.isNull("orgInfo") ? ""
						: jResult.getString("orgInfo"));
				setOrgInfo(jo.isNull("orgName") ? "" : jo.getString("orgName"));
				// A null evidType is passed to EvidenceType as 0.
				setEvidType(EvidenceType.getEvidenceType(jResult
						.isNull("evidType") ? 0 : jResult.getInt("evidType")));
				setUserRealName(jResult.isNull("userRealName") ? "" : jResult
						.getString("userRealName"));
				setComments(jResult.isNull("comments") ? "" : jResult
						.getString("comments"));
				// taskMessage is JSON array text. A null value becomes "", which setTask cannot
				// parse, so task keeps its current value.
				setTask(jResult.isNull("taskMessage") ? "" : jResult
						.getString("taskMessage"));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * @return the voucherUrl
	 */
	public String getVoucherUrl() {
		return voucherUrl;
	}

	/**
	 * @param voucherUrl
	 *            the voucherUrl to set
	 */
	public void setVoucherUrl(String voucherUrl) {
		this.voucherUrl = voucherUrl;
	}

	/**
	 * @return the userCard
	 */
	public String getUserCard() {
		return userCard;
	}

	/**
	 * @param userCard
	 *            the userCard to set
	 */
	public void setUserCard(String userCard) {
		this.userCard = userCard;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the storageNo
	 */
	public String getStorageNo() {
		return storageNo;
	}

	/**
	 * @param storageNo
	 *            the storageNo to set
	 */
	public void setStorageNo(String storageNo) {
		this.storageNo = storageNo;
	}

	/**
	 * @return the evidId
	 */
	public String getEvidId() {
		return evidId;
	}

	/**
	 * @param evidId
	 *            the evidId to set
	 */
	public void setEvidId(String evidId) {
		this.evidId = evidId;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return the fileLength
	 */
	public String getFileLength() {
		// Null or empty reads as "0"; the stored field itself is left unchanged.
		if (fileLength != null && !fileLength.isEmpty()) {
			return fileLength;
		} else {
			return "0";
		}
	}

	/**
	 * @param fileLength
	 *            the fileLength to set
	 */
	public void setFileLength(String fileLength) {
		this.fileLength = fileLength;
	}

	/**
	 * @return the letterOfCreditUrl
	 */
	public String getLetterOfCreditUrl() {
		return letterOfCreditUrl;
	}

	/**
	 * @param letterOfCreditUrl
	 *            the letterOfCreditUrl to set
	 */
	public void setLetterOfCreditUrl(String letterOfCreditUrl) {
		this.letterOfCreditUrl = letterOfCreditUrl;
	}

	/**
	 * @return the evidName
	 */
	public String getEvidName() {
		return evidName;
	}

	/**
	 * @param evidName
	 *            the evidName to set
	 */
	public void setEvidName(String evidName) {
		this.evidName = evidName;
	}

	/**
	 * @return the orgInfo
	 */
	public String getOrgInfo() {
		return orgInfo;
	}

	/**
	 * @param orgInfo
	 *            the orgInfo to set
	 */
	public void setOrgInfo(String orgInfo) {
		this.orgInfo = orgInfo;
	}

	/**
	 * @return the evidType
	 */
	public String getEvidType() {
		return evidType;
	}

	/**
	 * @param evidType
	 *            the evidType to set
	 */
	public void setEvidType(String evidType) {
		this.evidType = evidType;
	}

	/**
	 * @return the userRealName
	 */
	public String getUserRealName() {
		return userRealName;
	}

	/**
	 * @param userRealName
	 *            the userRealName to set
	 */
	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * @param comments
	 *            the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * @return the task
	 */
	public List<Task> getTask() {
		// Null until setTask parses an array.
		return task;
	}

	/**
	 * @param response
	 *            JSON array of tasks to parse
	 */
	public void setTask(String response) {
		// A null response leaves task unchanged. The list is replaced before the loop, so an error
		// partway keeps only the tasks read so far.
		try {
			if (response != null) {
				JSONArray jsonArray = new JSONArray(response);
				task = new ArrayList<EvidenceDetail.Task>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element goes to Task as text and is parsed again there.
					Task t = new Task(jsonArray.getString(i));
					task.add(t);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-static inner class, so each Task holds a reference to its EvidenceDetail.
	 */
	public class Task {
		public String id;
		public String name;

		Task(String response) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// If taskId is missing, the exception also skips taskName, leaving both null.
				id = jsonObject.getString("taskId");
				name = jsonObject.getString("taskName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
