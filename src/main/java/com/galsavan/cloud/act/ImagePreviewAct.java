/*
 * Shows a full-screen, swipeable preview of one or more images given as path strings and can hand
 * the chosen page back to the caller. Callers use one of the two static starters, which pack the
 * paths, the start index and a mode flag into the Intent. onCreate reads these back, builds the
 * pager adapter and jumps to the start page. Tapping the action bar's operate button returns the
 * current page index as the result. finish clears the adapter's images and releases the bitmaps
 * held by the shared native loader.
 */
package com.galsavan.cloud.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.Manager.NativeBitmapLoaderManager;
import com.galsavan.cloud.UserControl.IClick;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.adp.ApplyFileSelectAdapter;
import com.galsavan.cloud.adp.ImagePreviewAdapter;
import com.galsavan.cloud.R;

/**
 * 用于图片浏览的活动（使用了缓存当前看到的图片和相邻图片的加载方案）
 */
public class ImagePreviewAct extends BaseActivity implements View.OnClickListener {

    /**
     * These are the values of the "startType" extra. onCreate treats any value other than
     * PREVIEW_ONE, including the -1 default, as the many-images mode.
     */
    private static final int START_TYPE_PREVIEW_MANY = 1;  // 开始活动的类型-浏览多张图片
    private static final int START_TYPE_PREVIEW_ONE = 2;   // 开始活动的类型-浏览一张图片

    private ViewPager viewPager;
    private Button buttonBack;
    private Button buttonSelect;
    private TextView textViewPreviewNumber;
    private uc_top actionBar;
    private ImagePreviewAdapter mAdapter;
    private int mStartType;     // 开始活动的类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);    // 全屏模式
        setContentView(R.layout.gzysdk_act_image_preview);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // 初始化ActionBar
        actionBar = (uc_top) findViewById(R.id.uctop1);
        actionBar.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_HAD_OPERATE);
        actionBar.setTitle("图片预览");
        buttonBack = actionBar.getBackButton();
        // The title view is kept as textViewPreviewNumber and is passed to the adapter below.
        textViewPreviewNumber = actionBar.getTitleView();
        buttonSelect = actionBar.getOperateButton();
        actionBar.setOnOperateClickListener(new IClick() {
            @Override
            public void onClick() {
                selectImage();
            }
        });
        actionBar.setOperateTitle("选择");

        int selectionIndex = 0;
        String[] imagePathArray;

        Intent intent = getIntent();
        mStartType = intent.getIntExtra("startType", -1);
        // Single-image mode stores one String under "patchArray", so it is wrapped in a
        // one-element array. selectionIndex stays 0, and the select button is hidden because this
        // mode is started without a request for a result.
        if (mStartType == START_TYPE_PREVIEW_ONE) {
            imagePathArray = new String[]{intent.getStringExtra("patchArray")};
            buttonSelect.setVisibility(View.GONE);
        } else {
            imagePathArray = intent.getStringArrayExtra("patchArray");
            selectionIndex = intent.getIntExtra("selectionIndex", 0);
        }

        mAdapter = new ImagePreviewAdapter(this, imagePathArray, viewPager, textViewPreviewNumber, actionBar);   // 初始化PagerAdapter
        viewPager.setAdapter(mAdapter);
        // This has to come after setAdapter so that the page exists. For example, a selectionIndex
        // of 3 opens on the fourth path in the array.
        viewPager.setCurrentItem(selectionIndex);   // 显示图片号
        // At index 0 only page 1 is kept as a neighbour, since there is no page -1.
        viewPager.setOffscreenPageLimit(1);     // 保留相邻编号为 selectionIndex-1和selectionIndex+1 的图片

        // An alpha of 220 out of 255 leaves the bar and back button slightly see-through over the
        // image.
        actionBar.getActionBarBackground().setAlpha(220);
        buttonBack.getBackground().setAlpha(220);

        actionBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 提交图片，并退出当前活动
     */
    final void selectImage(){
        // The result is the zero-based page index, which the caller maps back into the array it
        // passed to startActivityForResult.
        Intent intent = new Intent();
        // 把返回数据存入Intent
        intent.putExtra("data_return", viewPager.getCurrentItem());
        // 设置返回数据
        ImagePreviewAct.this.setResult(RESULT_OK, intent);
        // 关闭Activity
        ImagePreviewAct.this.finish();
    }

    /**
     * 开始浏览多张图片-使用startActivityForResult方式启动活动
     */
    public static void startActivityForResult(Activity activity, String[] imagePathArray, int selectionIndex, int requestCode) {
        // The extra keys must match the ones onCreate reads exactly, or it falls back to its
        // defaults.
        Intent intent = new Intent(activity, ImagePreviewAct.class);
        intent.putExtra("patchArray", imagePathArray);
        intent.putExtra("selectionIndex", selectionIndex);
        intent.putExtra("startType", START_TYPE_PREVIEW_MANY);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始浏览一张图片
     */
    public static void startActivity(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, ImagePreviewAct.class);
        // A plain String goes under the same key as the array, so onCreate must read it with
        // getStringExtra, which it does when startType is PREVIEW_ONE.
        intent.putExtra("patchArray", imagePath);
        intent.putExtra("startType", START_TYPE_PREVIEW_ONE);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        // The adapter's images are cleared before the activity finishes. The static flag reset and
        // the loader release follow, so they run on every call to finish, including the one from
        // selectImage.
        mAdapter.clearAllImage();
        super.finish();
        // 及时释放空间
        ApplyFileSelectAdapter.isUseDefaultBitmap = false;
        NativeBitmapLoaderManager.getInstance().releaseAllBitmap();
    }

}
