/*
 * Shows the introduction screen. initUi resizes six images to equal squares, each half of the
 * screen width after 22dp of margins and gaps is taken off. The back button closes the screen.
 */
package com.garsano.xmfczc.section.home;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.ScreenUtils;

public class IntroduceActivity extends BaseActivity implements OnClickListener {

    ImageView img_introduce_one;
    ImageView img_introduce_two;
    ImageView img_introduce_three;
    ImageView img_introduce_four;
    ImageView img_introduce_five;
    ImageView img_introduce_six;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		initUi();
	}

	private void initUi(){
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.tv_setting_introduce));
        img_introduce_one = (ImageView) findViewById(R.id.img_introduce_one);
        img_introduce_two = (ImageView) findViewById(R.id.img_introduce_two);
        img_introduce_three = (ImageView) findViewById(R.id.img_introduce_three);
        img_introduce_four = (ImageView) findViewById(R.id.img_introduce_four);
        img_introduce_five = (ImageView) findViewById(R.id.img_introduce_five);
        img_introduce_six = (ImageView) findViewById(R.id.img_introduce_six);
        
        // Example: a 1080 px wide screen on which 22dp converts to 66 px gives (1080 - 66) * 1 / 2
        // = 507 px; integer division drops any half pixel, so an odd remainder of 1013 gives 506.
        int int_width= (ScreenUtils.getScreenWidth(IntroduceActivity.this)-CommonUtils.convertDipToPx(IntroduceActivity.this, 22))*1/2; //减去左右两边的间距+线距
        
        // The cast needs each image's layout params to be LinearLayout.LayoutParams, so each
        // parent must be a LinearLayout. The params are changed in place with no requestLayout
        // call, which is enough here because onCreate runs before the first layout pass.
        LinearLayout.LayoutParams linearone = (LinearLayout.LayoutParams)img_introduce_one.getLayoutParams();
        linearone.height = int_width;
        linearone.width = int_width;
        
        LinearLayout.LayoutParams lineartwo = (LinearLayout.LayoutParams)img_introduce_two.getLayoutParams();
        lineartwo.height = int_width;
        lineartwo.width = int_width;
        
        LinearLayout.LayoutParams linearthree = (LinearLayout.LayoutParams)img_introduce_three.getLayoutParams();
        linearthree.height = int_width;
        linearthree.width = int_width;
        
        LinearLayout.LayoutParams linearfour = (LinearLayout.LayoutParams)img_introduce_four.getLayoutParams();
        linearfour.height = int_width;
        linearfour.width = int_width;
        
        LinearLayout.LayoutParams linearfive = (LinearLayout.LayoutParams)img_introduce_five.getLayoutParams();
        linearfive.height = int_width;
        linearfive.width = int_width;
        
        LinearLayout.LayoutParams linearsix = (LinearLayout.LayoutParams)img_introduce_six.getLayoutParams();
        linearsix.height = int_width;
        linearsix.width = int_width;
        
        
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view given this listener, so it is the only case handled.
		switch (v.getId()) {
		case R.id.btn_head_back:
			finish();
			break;
		default:
			break;
		}
	}
}
