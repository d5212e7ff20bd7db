/*
 * Runs the settings screen: a push-notification switch, an update check, links to the
 * change-password and introduction screens, and logout. initUi reads whether the JPush client is
 * stopped and sets the switch icon to match. onClick sends each tap to its action. Update shows a
 * loading dialog, asks InfoApi about the installed version code and answers in one of three
 * callbacks. Logout happens only after the user confirms in RemindShow. It then clears the push
 * alias and the saved login and restarts the app at the login screen in a new task.
 */
package com.garsano.xmfczc.section.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.AppHelper;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.account.ChangePwActivity;
import com.garsano.xmfczc.section.account.LoginActivity;
import com.garsano.xmfczc.section.account.SetAliasActivity;
import com.garsano.xmfczc.section.dialog.DownloadingSoftwareDialog;
import com.garsano.xmfczc.section.dialog.GeneralDialog;
import com.garsano.xmfczc.section.dialog.ProgressDialog;
import com.garsano.xmfczc.section.dialog.RemindDialog;
import com.garsano.xmfczc.section.home.entity.InfoVersionEntity;

import cn.jpush.android.api.JPushInterface;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created only when the user agrees to download a new version, so it stays null until then.
     */
    DownloadingSoftwareDialog mVersionUpdateDialog;
    /**
     * Replaced on each Update call, and every InfoApi callback dismisses it before showing
     * anything else.
     */
    ProgressDialog dialogs;// 加载提示框
    /**
     * These three values are passed unchanged to InfoApi.checkVersionUpdate.
     */
    int showLoading = 1;
    boolean type = false;
    boolean repeat = false;
    ImageView img_setting_remind;
    boolean update = true;

    boolean setting = true; // 推送通知

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUi looks up views, so it has to run after setContentView has inflated the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initUi();

    }

    private void initUi() {
        img_setting_remind = (ImageView) findViewById(R.id.img_setting_remind);
        // Read on every creation, so the switch matches the client even if push was stopped
        // elsewhere.
        setting = !JPushInterface.isPushStopped(this);
        if (!setting) {
            // Only the stopped case changes the icon; in the running case the layout's own icon is
            // kept.
            img_setting_remind.setImageDrawable(getResources().getDrawable(R.mipmap.setting_remind_norml));
        }
        findViewById(R.id.btn_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_setting));

        findViewById(R.id.layout_setting_update).setOnClickListener(this);
        findViewById(R.id.layout_setting_changepw).setOnClickListener(this);
        findViewById(R.id.layout_setting_introduce).setOnClickListener(this);
        findViewById(R.id.but_setting_exit).setOnClickListener(this);
        findViewById(R.id.btn_head_back).setOnClickListener(this);
        findViewById(R.id.layout_setting_remind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_setting_update:

                Update();

                break;
            case R.id.layout_setting_changepw:
                Intent intent = new Intent(SettingActivity.this, ChangePwActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_setting_introduce:
                Intent intent2 = new Intent(SettingActivity.this, IntroduceActivity.class);
                startActivity(intent2);
                break;
            case R.id.layout_setting_remind:
                // The flag, the icon and the push client are switched together so they stay in
                // step. The flag starts from the client's state, read in initUi.
                if (setting) {
                    setting = false;
                    JPushInterface.stopPush(this);
                    img_setting_remind.setImageDrawable(getResources().getDrawable(R.mipmap.setting_remind_norml));
                } else {
                    setting = true;
                    JPushInterface.resumePush(this);
                    img_setting_remind.setImageDrawable(getResources().getDrawable(R.mipmap.setting_remind_selected));
                }
                break;
            case R.id.but_setting_exit:
                // The alias is cleared only once the user confirms, in RemindShow.
                String strDelete = getResources().getString(R.string.tv_back_login);
                RemindShow(strDelete);
                break;
            case R.id.btn_head_back:
                finish();
                break;
        }

    }

    /**
     * Each call builds a new loading dialog and starts a new version check with the installed
     * version code.
     */
    void Update() {
        dialogs = new ProgressDialog();
        dialogs.createLoadingDialog(this);

        InfoApi.getInstance().checkVersionUpdate(SettingActivity.this, AppHelper.getVersionCode(this),
                showLoading, type, repeat, new InfoApi.VersionUpdateCallback() {

                    @Override
                    public void onUpdate(int code, final InfoVersionEntity infoVersionEntity, String msg) {

                        dialogs.dismissDialog();
                        // A non-null entity means a newer version exists; if it is null, only the
                        // loading dialog closes and the user sees nothing.
                        if (infoVersionEntity != null) { // 有新版本，提示用户更新
                            final RemindDialog dialog = new RemindDialog(SettingActivity.this,
                                    getResources().getString(R.string.version_is_update));

                            dialog.dialog_remind_sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    dialog.dismiss();
                                    // The download address comes from the entity's url through
                                    // ApiConfig.getDownUrl. The dialog cannot be cancelled, so
                                    // Back cannot close it during the download.
                                    mVersionUpdateDialog = new DownloadingSoftwareDialog(SettingActivity.this);
                                    mVersionUpdateDialog.setDownloadUrl(ApiConfig.getDownUrl(infoVersionEntity.url),
                                            1);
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
                            dialog.show();
                        }

                    }

                    @Override
                    public void onNetworkError() {

                        // Here and in onInUpdate the loading dialog closes first, so it never
                        // stays behind the message.
                        dialogs.dismissDialog();
                        ToastUtil.toastShow(SettingActivity.this, R.string.net_error);

                    }

                    @Override
                    public void onInUpdate(int code, String msg) {

                        dialogs.dismissDialog();
                        // Shown when the server reports no update: one button that only closes the
                        // dialog.
                        final GeneralDialog dialog = new GeneralDialog();
                        dialog.showDialog(SettingActivity.this, getResources().getString(R.string.version_newest));
                        dialog.setOneButton(getResources().getString(R.string.sure));
                        dialog.sure(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    }
                });

    }

    /**
     * Delegates to SetAliasActivity.loginOutAlias, built on this activity as its context, so the
     * alias this device registered for push is removed on logout.
     */
    private void setAlias() {

        SetAliasActivity alias = new SetAliasActivity(this);
        alias.loginOutAlias();
    }

    /**
     * Used only by the exit button. Cancel just closes the dialog, so nothing about the login
     * changes until the user confirms.
     */
    private void RemindShow(String strDelete) {

        final RemindDialog dialog = new RemindDialog(SettingActivity.this, strDelete);
        dialog.dialog_remind_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                setAlias();
                // Saves logged-out state (false, 0, nulls) before the login screen opens. The
                // task is cleared, so neither settings nor home stay under the login screen.
                AccountConfig.saveLoginData(SettingActivity.this, false, 0L, null, null, null);
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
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
