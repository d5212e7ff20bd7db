package com.garsano.xmfczc.general.base;

/**
 * Base for screens that host support fragments. Its name says swipe-back, which nothing calls and
 * is not built, so it is the plain base: no title bar, registered with XmfczcApplication.
 */
public class BaseFragmentActivity extends BaseFragmentActivityNoSwipe {
}
