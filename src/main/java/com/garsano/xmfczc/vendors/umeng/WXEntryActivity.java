package com.garsano.xmfczc.vendors.umeng;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调 Activity
 */
public class WXEntryActivity extends WXCallbackActivity {}
