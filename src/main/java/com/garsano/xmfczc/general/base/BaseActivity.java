package com.garsano.xmfczc.general.base;

/**
 * Base for the app's screens. Its name says swipe-back, which nothing calls and is not built, so it
 * is the plain base: no title bar, registered with XmfczcApplication so exit() can close it.
 */
public class BaseActivity extends BaseActivityNoSwipe {
}
