/*
 * Lets the user pick a house-list sort order, a room count and a listing-state filter, then hands
 * the picks back to the activity that started it. onCreate reads the current values from the
 * launching Intent, and initUi binds views, wires every clickable row to onClick and marks the row
 * matching each current value. Tapping a header tab collapses all three option panels before
 * opening its own. Tapping an option clears its group's marks, marks the tapped row and stores its
 * code. The confirm button returns classify, types, order, roomNum and isList as RESULT_OK extras,
 * while classify and types only pass through unchanged.
 */
package com.garsano.xmfczc.section.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;

public class ChooseActivity extends BaseActivity implements View.OnClickListener {
    ImageView img_sort_default, img_sort_input, img_sort_time, img_sort_heigh,
            img_sort_low; // 排序选中状态
    ImageView img_type_all, img_type_one, img_type_two, img_type_three,
            img_type_four, img_type_up; // 户型选中状态
    ImageView img_choose_allhouse, img_choose_valid, img_choose_invalid; // 隐藏失效房源选中状态
    LinearLayout ly_sort_choose, ly_type_choose, ly_all_house;// 排序，户型，隐藏失效房源选中显示

    TextView tv_choose_sort, tv_choose_type, tv_choose_state;// 请选择典种类
    TextView tv_sort_hint, tv_sort_type, tv_sort_state;// 请选择底部选中
    /**
     * Kept as a field, unlike the other tabs, because initUi hides it when types is not 1.
     */
    RelativeLayout ly_choose_type;

    /**
     * The initializer of 1 for classify never takes effect, since onCreate always overwrites it
     * with the extra, which defaults to 0. classify and types are only echoed back on confirm.
     */
    int classify = 1, types;
    // roomNum 0:户型不限 1：一室 2：两室 3：三室 4：四室 5：五室及以上
    // isList 2: 显示全部 1：显示有效；0显示失效
    int order, roomNum, isList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);

        // With no extras, types 0 hides the room tab, order 1 marks the input row, roomNum 2 marks
        // the two-room row, and isList 3 matches no state row, so no state mark shows.
        classify = getIntent().getIntExtra("classify", 0);
        types = getIntent().getIntExtra("types", 0);
        order = getIntent().getIntExtra("order", 1);
        roomNum = getIntent().getIntExtra("roomNum", 2);
        isList = getIntent().getIntExtra("isList", 3);

        // Must run after the extras are read, because initUi picks visibilities from types, order,
        // roomNum and isList.
        initUi();

    }

    /**
     * Binds every view used later and registers this activity as the click listener for the back
     * button, the three tabs, each option row and the confirm button. It then shows the mark for
     * each incoming value.
     */
    private void initUi() {

        this.ly_sort_choose = (LinearLayout) findViewById(R.id.ly_sort_choose);
        this.ly_type_choose = (LinearLayout) findViewById(R.id.ly_type_choose);
        this.ly_all_house = (LinearLayout) findViewById(R.id.ly_all_house);
        img_sort_default = (ImageView) findViewById(R.id.img_sort_default);
        img_sort_input = (ImageView) findViewById(R.id.img_sort_input);
        img_sort_time = (ImageView) findViewById(R.id.img_sort_time);
        img_sort_heigh = (ImageView) findViewById(R.id.img_sort_heigh);
        img_sort_low = (ImageView) findViewById(R.id.img_sort_low);
        img_type_all = (ImageView) findViewById(R.id.img_type_all);
        img_type_one = (ImageView) findViewById(R.id.img_type_one);
        img_type_two = (ImageView) findViewById(R.id.img_type_two);
        img_type_three = (ImageView) findViewById(R.id.img_type_three);
        img_type_four = (ImageView) findViewById(R.id.img_type_four);
        img_type_up = (ImageView) findViewById(R.id.img_type_up);
        img_choose_allhouse = (ImageView) findViewById(R.id.img_choose_allhouse);
        img_choose_valid = (ImageView) findViewById(R.id.img_choose_valid);
        img_choose_invalid = (ImageView) findViewById(R.id.img_choose_invalid);

        tv_choose_sort = (TextView) findViewById(R.id.tv_choose_sort);
        tv_choose_type = (TextView) findViewById(R.id.tv_choose_type);
        tv_choose_state = (TextView) findViewById(R.id.tv_choose_state);

        tv_sort_hint = (TextView) findViewById(R.id.tv_sort_hint);
        tv_sort_type = (TextView) findViewById(R.id.tv_sort_type);
        tv_sort_state = (TextView) findViewById(R.id.tv_sort_state);

        // Every listener here is onClick, which dispatches on the view id, so a row registered
        // here but absent from its switch falls to default and does nothing.
        this.findViewById(R.id.btn_head_back).setOnClickListener(this);
        this.findViewById(R.id.ly_choose_sort).setOnClickListener(this);
        ly_choose_type = (RelativeLayout) findViewById(R.id.ly_choose_type);
        ly_choose_type.setOnClickListener(this);
        this.findViewById(R.id.ly_choose_state).setOnClickListener(this);

        this.findViewById(R.id.ly_sort_default).setOnClickListener(this);
        this.findViewById(R.id.ly_sort_input).setOnClickListener(this);
        this.findViewById(R.id.ly_sort_time).setOnClickListener(this);
        this.findViewById(R.id.rl_sort_heigh).setOnClickListener(this);
        this.findViewById(R.id.rl_sort_low).setOnClickListener(this);

        this.findViewById(R.id.rl_type_all).setOnClickListener(this);
        this.findViewById(R.id.rl_type_one).setOnClickListener(this);
        this.findViewById(R.id.rl_type_two).setOnClickListener(this);
        this.findViewById(R.id.rl_type_three).setOnClickListener(this);
        this.findViewById(R.id.rl_type_four).setOnClickListener(this);
        this.findViewById(R.id.rl_type_up).setOnClickListener(this);

        this.findViewById(R.id.rl_choose_allhouse).setOnClickListener(this);
        this.findViewById(R.id.rl_choose_valid).setOnClickListener(this);
        this.findViewById(R.id.rl_choose_invalid).setOnClickListener(this);

        this.findViewById(R.id.but_choose_sure).setOnClickListener(this);

        TextView tv_home_head = (TextView) findViewById(R.id.tv_home_head);
        tv_home_head.setText(getResources().getString(R.string.title_house_choose));

        // The room-count tab only appears when types is 1, and with the tab gone its panel cannot
        // be opened, although the room mark below is still set.
        if (types != 1) {
            ly_choose_type.setVisibility(View.GONE);
        }
        // For the incoming order, 2 shows the default row's mark, 1 the input row's, and 3 and 4
        // the heigh and low rows'. Any other value shows no sort mark here.
        if (order == 2) {
            img_sort_default.setVisibility(View.VISIBLE);
        } else if (order == 1) {
            img_sort_input.setVisibility(View.VISIBLE);
        } else if (order == 3) {
            img_sort_heigh.setVisibility(View.VISIBLE);
        } else if (order == 4) {
            img_sort_low.setVisibility(View.VISIBLE);
        }
        // roomNum 0 to 5 maps in order to the all, one, two, three, four and up rows, and a value
        // outside that range marks nothing.
        if (roomNum == 0) {
            img_type_all.setVisibility(View.VISIBLE);
        } else if (roomNum == 1) {
            img_type_one.setVisibility(View.VISIBLE);
        } else if (roomNum == 2) {
            img_type_two.setVisibility(View.VISIBLE);
        } else if (roomNum == 3) {
            img_type_three.setVisibility(View.VISIBLE);
        } else if (roomNum == 4) {
            img_type_four.setVisibility(View.VISIBLE);
        } else if (roomNum == 5) {
            img_type_up.setVisibility(View.VISIBLE);
        }

        // isList 0, 1 and 2 mark the invalid, valid and allhouse rows, and the default 3 matches
        // none of them.
        if (isList == 0) {
            img_choose_invalid.setVisibility(View.VISIBLE);
        } else if (isList == 1) {
            img_choose_valid.setVisibility(View.VISIBLE);
        } else if (isList == 2) {
            img_choose_allhouse.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tab cases change which option panel is open, option cases change one stored code, and only
     * the confirm case reports a result. Back finishes without setResult, so the caller gets
     * RESULT_CANCELED and no extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_head_back:
            finish();
            break;
        case R.id.ly_choose_sort:
            // Collapses all panels and resets every tab's color and hint first, so that only one
            // panel is open and highlighted at a time.
            initViews();
            ly_sort_choose.setVisibility(View.VISIBLE);
            tv_choose_sort
                    .setTextColor(getResources().getColor(R.color.title_bg));
            tv_sort_hint.setVisibility(View.VISIBLE);
            break;
        case R.id.ly_choose_type:
            initViews();
            ly_type_choose.setVisibility(View.VISIBLE);
            tv_choose_type
                    .setTextColor(getResources().getColor(R.color.title_bg));
            tv_sort_type.setVisibility(View.VISIBLE);
            break;
        case R.id.ly_choose_state:
            initViews();
            ly_all_house.setVisibility(View.VISIBLE);
            tv_choose_state
                    .setTextColor(getResources().getColor(R.color.title_bg));
            tv_sort_state.setVisibility(View.VISIBLE);
            break;
        case R.id.ly_sort_default:
            // Clearing the whole sort group before showing one mark keeps a single sort row
            // marked. Without it the previously marked row would stay visible too.
            initSort();
            img_sort_default.setVisibility(View.VISIBLE);
            order = 2;
            break;
        case R.id.ly_sort_input:
            initSort();
            img_sort_input.setVisibility(View.VISIBLE);
            order = 1;
            break;
        // Stores order 2, the same code the default row stores.
        case R.id.ly_sort_time:
            initSort();
            img_sort_time.setVisibility(View.VISIBLE);
            order = 2;
            break;
        // The codes 3 and 4 for the heigh and low rows are the same ones initUi maps back to these
        // rows on reopening.
        case R.id.rl_sort_heigh:
            initSort();
            img_sort_heigh.setVisibility(View.VISIBLE);
            order = 3;
            break;
        case R.id.rl_sort_low:
            initSort();
            img_sort_low.setVisibility(View.VISIBLE);
            order = 4;
            break;
        // Uses the same clear-then-mark pattern for room count, where roomNum is the room count, 0
        // is the all row and 5 is the up row.
        case R.id.rl_type_all:
            initType();
            img_type_all.setVisibility(View.VISIBLE);
            roomNum = 0;
            break;
        case R.id.rl_type_one:
            initType();
            img_type_one.setVisibility(View.VISIBLE);
            roomNum = 1;
            break;
        case R.id.rl_type_two:
            initType();
            img_type_two.setVisibility(View.VISIBLE);
            roomNum = 2;
            break;
        case R.id.rl_type_three:
            initType();
            img_type_three.setVisibility(View.VISIBLE);
            roomNum = 3;
            break;
        case R.id.rl_type_four:
            initType();
            img_type_four.setVisibility(View.VISIBLE);
            roomNum = 4;
            break;
        case R.id.rl_type_up:
            initType();
            img_type_up.setVisibility(View.VISIBLE);
            roomNum = 5;
            break;
        // isList takes 2 for the allhouse row, 1 for valid and 0 for invalid, matching the marks
        // initUi restores.
        case R.id.rl_choose_allhouse:
            initState();
            img_choose_allhouse.setVisibility(View.VISIBLE);
            isList = 2;
            break;
        case R.id.rl_choose_valid:
            initState();
            img_choose_valid.setVisibility(View.VISIBLE);
            isList = 1;
            break;
        case R.id.rl_choose_invalid:
            initState();
            img_choose_invalid.setVisibility(View.VISIBLE);
            isList = 0;
            break;
        // Returns all five values, untouched ones included. For example, opened with no extras and
        // confirmed at once, the result carries classify 0, types 0, order 1, roomNum 2 and isList
        // 3.
        case R.id.but_choose_sure:
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();

            bundle.putInt("classify", classify);
            bundle.putInt("types", types);
            bundle.putInt("order", order);
            bundle.putInt("roomNum", roomNum);
            bundle.putInt("isList", isList);
            resultIntent.putExtras(bundle);
            // The result must be set before finish so that the caller receives this intent with
            // RESULT_OK.
            setResult(RESULT_OK, resultIntent);// 返回结果码
            finish();
            break;

        default:
            break;
        }
    }

    /**
     * Hides all three option panels and, through initChoose, resets the tabs. Each tab click calls
     * it before opening its own panel.
     */
    private void initViews() {
        ly_sort_choose.setVisibility(View.GONE);
        ly_type_choose.setVisibility(View.GONE);
        ly_all_house.setVisibility(View.GONE);
        initChoose();
    }

    /**
     * Returns every tab label to txt_black and hides every hint, undoing the title_bg highlight
     * that a tab click applies.
     */
    void initChoose() {
        tv_choose_sort.setTextColor(getResources().getColor(R.color.txt_black));
        tv_choose_type.setTextColor(getResources().getColor(R.color.txt_black));
        tv_choose_state
                .setTextColor(getResources().getColor(R.color.txt_black));

        tv_sort_hint.setVisibility(View.GONE);
        tv_sort_type.setVisibility(View.GONE);
        tv_sort_state.setVisibility(View.GONE);
    }

    /**
     * Hides all five sort marks, and each sort option click calls it before showing its own mark,
     * so the marks act as a single-choice group.
     */
    void initSort() {
        img_sort_default.setVisibility(View.GONE);
        img_sort_input.setVisibility(View.GONE);
        img_sort_time.setVisibility(View.GONE);
        img_sort_heigh.setVisibility(View.GONE);
        img_sort_low.setVisibility(View.GONE);

    }

    /**
     * Hides all six room marks, the room-count counterpart of initSort.
     */
    void initType() {
        img_type_all.setVisibility(View.GONE);
        img_type_one.setVisibility(View.GONE);
        img_type_two.setVisibility(View.GONE);
        img_type_three.setVisibility(View.GONE);
        img_type_four.setVisibility(View.GONE);
        img_type_up.setVisibility(View.GONE);
    }

    /**
     * Hides the three state marks before a state row shows its own.
     */
    void initState() {
        img_choose_allhouse.setVisibility(View.GONE);
        img_choose_valid.setVisibility(View.GONE);
        img_choose_invalid.setVisibility(View.GONE);
    }
}
