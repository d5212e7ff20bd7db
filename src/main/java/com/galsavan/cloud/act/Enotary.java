/*
 * Connects a host app to the notary backend. SaveEvidance sends partner registration data to the
 * server and, on success, opens either the login screen or the registration screen. SavePerson
 * asks the server whether the user is registered and stores the answer in isRegister, which
 * PartnerTask reads later. So SavePerson's response has to arrive before SaveEvidance's for the
 * right screen to open; until then isRegister stays true and the login screen is chosen. Both
 * requests run through CommonUtils.doTaskByWaiting with a waiting message and need the stored
 * Context to be an Activity.
 */
package com.galsavan.cloud.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galsavan.cloud.Task.HttpGetBaseTast;
import com.galsavan.cloud.constant.RegisterValue;
import com.galsavan.cloud.constant.SDKValue;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.util.CommonUtils;
import com.galsavan.cloud.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class Enotary {

    /**
     * Static, so it is shared by every instance: the last SaveEvidance call with a non-null
     * callback replaces it, and the handler reads it when the id message arrives.
     */
    static IGetEvid getNotaryEvid = null;

    /**
     * Messages whose what equals GET_NOTARY_EVID_ID carry the evidence id as obj and are passed to
     * the stored callback on the handler's thread; other messages are ignored.
     */
    protected static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GET_NOTARY_EVID_ID) {
                getNotaryEvid.GetEvidInfo(msg.obj.toString());
            }
        }
    };
    public static String APPID = null;
    private static final int GET_NOTARY_EVID_ID = 1000;
    private Context outContext = null;
    private boolean isRegister = true;

    /**
     * @param context 第三方程序软件使用SDK的activity的Context
     */
    public Enotary(Context context) {
        // Any exception is only logged through Log.UpError, and the instance keeps a null context.
        try {
            this.setOutContext(context);
        } catch (Exception ex) {
            Log.UpError("Enotary", "Enotary", "", ex.getMessage());
        }
    }

    /**
     * @param info          验证的Json信息
     * @param getNotaryEvid 验证后的回调办法
     */
    public void SaveEvidance(String info, IGetEvid getNotaryEvid) {
        try {
            byte[] bt = null;
            String RegisterInfo = "";
            try {
                // Encodes with the platform default charset and decodes as UTF-8; if the encoding
                // is unsupported, RegisterInfo stays empty and the request goes out with an empty
                // query.
                bt = info.getBytes();
                RegisterInfo = new String(bt, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // SDKValue is reset and refilled from the same string that is sent as the query below.
            SDKValue.clear();
            SDKValue.getSDKInfo(RegisterInfo);
            if (getNotaryEvid != null) {
                Enotary.getNotaryEvid = getNotaryEvid;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polls every 10 ms until SDKValue.notaryEvidId is non-empty; there is no
                        // timeout, so the thread keeps running until the id is filled.
                        while (SDKValue.notaryEvidId == null || SDKValue.notaryEvidId.length() == 0) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The callback is not called from this worker thread; the id is posted to
                        // handler, which invokes it.
                        Message msg = new Message();
                        msg.what = GET_NOTARY_EVID_ID;
                        //设置目标值
                        msg.obj = SDKValue.notaryEvidId;
                        //发起消息
                        handler.sendMessage(msg);
                    }
                }).start();
            }
            String url = UrlConsist.dao.getFullUrl("/mobile/partnerInfo.action");
            // The registration string is appended unchanged as the query, e.g. "a=1&b=2" gives
            // ".../mobile/partnerInfo.action?a=1&b=2".
            String fullUrl = url + "?" + RegisterInfo;
            String msg = "正在校验...";
            // Casting to Activity throws ClassCastException for a non-Activity context; the catch
            // below only logs it.
            CommonUtils.doTaskByWaiting(((Activity) this.getOutContext()), msg, fullUrl,
                    new PartnerTask(), null);
        } catch (Exception ex) {
            Log.UpError("Enotary", "SaveEvidance", info + "," + getNotaryEvid, ex.getMessage());
        }
    }

    /**
     * 校验用户信息
     *
     * @param info 校验的用户信息
     */
    public void SavePerson(String info) {
        try {
            byte[] bt = null;
            // Unlike SaveEvidance, the raw info is kept here if UTF-8 is unavailable.
            String RegisterInfo = info;
            try {
                bt = info.getBytes();
                RegisterInfo = new String(bt, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // RegisterValue is reset and refilled from the same string that is sent as the query.
            RegisterValue.clear();
            RegisterValue.getRegisterInfo(RegisterInfo);
            String url = UrlConsist.dao.getFullUrl("/mobile/isCheckRegister.action");
            String fullUrl = url + "?" + RegisterInfo;
            String msg = "正在校验...";
            // PersonTask stores the server's answer in isRegister, which decides the screen
            // PartnerTask opens after a later SaveEvidance succeeds.
            CommonUtils.doTaskByWaiting(((Activity) this.getOutContext()), msg, fullUrl,
                    new PersonTask(), null);
        } catch (Exception ex) {
            Log.UpError("Enotary", "SavePerson", info, ex.getMessage());
        }
    }

    public Context getOutContext() {
        return outContext;
    }

    public void setOutContext(Context outContext) {
        this.outContext = outContext;
    }

    // 简化Toast调用的方法
    private void showToast(String strTip) {
        // Needs a non-null stored context, since it calls getApplicationContext on it.
        Toast.makeText(getOutContext().getApplicationContext(), strTip,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Handles the partnerInfo.action response. A null result means the request failed; otherwise
     * the JSON returnCode decides whether the app is marked registered and the next screen is
     * opened.
     */
    private class PartnerTask extends HttpGetBaseTast {

        @Override
        protected void onPostExecute(Object result) {
            if (result == null) {
                // 网络异常
                cancelWaiting();
                showToast("登录服务异常,请重试!");
            } else {
                String jsonString = (String) result;
                try {
                    JSONObject object = new JSONObject(jsonString);
                    int returnCode = object.getInt("returnCode");
                    resultText = object.getString("message");
                    // Code 0 sets SDKValue.AppRegister and opens LoginAct when isRegister is true
                    // (its initial value, or PersonTask's result for code 0); otherwise it opens
                    // Regest1InputIDAndPwAct.
                    if (returnCode == 0) {
                        SDKValue.AppRegister = true;
                        Intent outInt;
                        if (isRegister) {
                            outInt = new Intent(getOutContext(), LoginAct.class);
                        } else {
                            outInt = new Intent(getOutContext(), Regest1InputIDAndPwAct.class);
                        }
                        getOutContext().startActivity(outInt);
                    } else {
                        // The return does not skip the finally block, so the waiting dialog still
                        // closes and the server message is shown after this toast.
                        showToast("第三方SDK校验失败!");
                        return;
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing returnCode or message ends here, yet finally
                    // still closes the waiting dialog and shows resultText.
                    return;
                } finally {
                    cancelWaiting();
                    showToast(""+resultText);
                }
            }
        }
    }

    /**
     * Handles the isCheckRegister.action response and only records whether returnCode was 0; it
     * starts no activity.
     */
    private class PersonTask extends HttpGetBaseTast {

        @Override
        protected void onPostExecute(Object result) {
            if (result == null) {
                // 网络异常
                cancelWaiting();
                showToast("用户信息校验,请重试!");
            } else {
                String jsonString = (String) result;
                try {
                    JSONObject object = new JSONObject(jsonString);
                    int returnCode = object.getInt("returnCode");
                    resultText = object.getString("message");
                    // Any nonzero code marks the user as unregistered.
                    if (returnCode == 0) {
                        isRegister = true;
                    } else {
                        isRegister = false;
                    }
                } catch (JSONException e) {
                    return;
                } finally {
                    cancelWaiting();
                    showToast(""+resultText);
                }
            }
        }
    }
}
