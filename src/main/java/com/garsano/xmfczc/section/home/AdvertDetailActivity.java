/*
 * Displays one advertisement image: the "adUrl" extra is turned into an image address by
 * ApiConfig.getImageUrl and loaded asynchronously into the image view, and the back button closes
 * the screen.
 */
package com.garsano.xmfczc.section.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;

/**
 * 说明：广告详细
 */
public class AdvertDetailActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_advert_detail;
    String adUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_detail);
        // getStringExtra replaces the empty default and returns null if the caller sent no
        // "adUrl".
        adUrl = getIntent().getStringExtra("adUrl");
        initUi();
    }

    private void initUi() {
        img_advert_detail = (ImageView) findViewById(R.id.img_advert_detail);
        findViewById(R.id.btn_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_advert_detail));
        AsyncImageLoader.setAsynUploadImages(img_advert_detail, ApiConfig.getImageUrl(adUrl, 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_head_back:
                finish();
                break;
            default:
                break;
        }
    }
}
