/*
 * Shows each evidence record from the caller's list as a row with a type icon, name and time, and
 * opens a detail screen for the record. getView binds a new or recycled row through a ViewHolder
 * and gets the icon from getLogoDrawable, which loads each type's drawable once and then reuses
 * it. Tapping the row or its detail icon calls detailClick. detailClick starts the detail activity
 * for a result that goes back to the hosting activity.
 */
package com.galsavan.cloud.adp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavan.cloud.R;
import com.galsavan.cloud.act.EvidenceDetailAct;
import com.galsavan.cloud.entity.ItemEntityCloudEvid;
import com.galsavan.cloud.util.CommonUtils;
import com.galsavan.cloud.util.ViewUtils;

import java.util.List;

/**
 * 数字证据保全适配器
 */
public class EvidenceMgrAdapter extends BaseAdapter
{
    /**
     * -1 is the only value this class writes here; clearSelected restores it and then redraws the
     * list.
     */
    private int expandPosition = -1;

    /**
     * Per instance, so each adapter reads the list and activity passed to its own constructor.
     */
    private List<ItemEntityCloudEvid> list;
    /**
     * Used to inflate rows, load icon drawables and start the detail activity; while it is null,
     * getCount reports no rows.
     */
    Activity act;

    /**
     * Icon cache with one drawable per evidence type. getLogoDrawable fills each field on first
     * use and then reuses it for every row of that type.
     */
    private Drawable logoDefault;
    private Drawable logoCopyRight;// 版权证
    private Drawable logoWebShot;// 网页快照
    private Drawable logoPhoneRecord;// 录音取证
    private Drawable logoTakePhoto;// 拍照取证
    private Drawable logoDoc;// word电子保全
    private Drawable logoImage;// 图片存证
    private Drawable logoLiveRecord;//实时录音

    /**
     * Sets the list and activity for this instance. elist is kept as the same object,
     * so later changes to it show after notifyDataSetChanged.
     */
    public EvidenceMgrAdapter(Activity context, List<ItemEntityCloudEvid> elist)
    {
        super();
        context.getApplicationContext();
        act = context;
        list = elist;
    }

    @Override
    public int getCount()
    {
        // With no activity there is nothing to inflate or start, so the list shows no rows.
        return act == null ? 0 : CommonUtils.getListSize(list);
    }

    @Override
    public Object getItem(int position)
    {
        // Rows are read from list by position directly, so no item object or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Holder pattern: a new row is inflated once and its child views are cached in its tag, so
        // a recycled row reuses them without calling findViewById again.
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(act).inflate(R.layout.gzysdk_listview_evidence_cloud_mgr_layout, null);
            viewHolder = new ViewHolder();

            viewHolder.imgLogo = (ImageView) convertView.findViewById(R.id.image_view_img);
            viewHolder.tvShowName = (TextView) convertView.findViewById(R.id.text_view_file_name);
            viewHolder.tvOrgName = (TextView) convertView.findViewById(R.id.text_view_notar_locate);
            viewHolder.tvDuration = (TextView) convertView.findViewById(R.id.text_view_duration);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.text_view_time);

            viewHolder.imgDetail = (ImageView) convertView.findViewById(R.id.image_view_detail);
            viewHolder.imgApply = (ImageView) convertView.findViewById(R.id.image_view_apply);

            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Records which position the recycled row now shows.
        viewHolder.position = position;

        // List.get throws for a position outside the list, so the list must not shrink without a
        // refresh through notifyDataSetChanged.
        final ItemEntityCloudEvid entityCloudEvid = list.get(position);

        Drawable drawable = getLogoDrawable(entityCloudEvid.getType());
        viewHolder.imgLogo.setImageDrawable(drawable);

        ViewUtils.addClickColorFilter(viewHolder.imgDetail);
        // Listeners are replaced on every bind because each one captures this call's position; an
        // older listener left on a recycled row would open the wrong record.
        viewHolder.imgDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                detailClick(position);
            }
        });

        ViewUtils.addClickColorFilter(viewHolder.imgApply);
        viewHolder.imgApply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CommonUtils.isAppInstalled(act, "com.enotary.cloud");
            }
        });

        ViewUtils.addClickColorFilter(convertView);
        // The whole row also opens the detail screen, the same way the detail icon does.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                detailClick(position);
            }
        });

        String showName = entityCloudEvid.getEvidName();
        viewHolder.tvShowName.setText(showName);
        viewHolder.tvTime.setText(entityCloudEvid.getTime());

        return convertView;
    }

    /**
     * Passes the record's type, id, detail URL and row position to EvidenceDetailAct. The result
     * comes back to the hosting activity's onActivityResult under CHANGE_EVIDENT_NAME, and the
     * position lets the receiver tell which row was opened.
     */
    protected void detailClick(final int position)
    {
        final ItemEntityCloudEvid entityCloudEvid = list.get(position);

        Intent intent = new Intent();
        intent.setClass(act, EvidenceDetailAct.class);
        intent.putExtra("key_evidence_type", entityCloudEvid.getType());
        intent.putExtra("key_file_id", entityCloudEvid.getEvidId());
        intent.putExtra("detailUrl", entityCloudEvid.getDetailUrl());
        intent.putExtra("position", position);
        act.startActivityForResult(intent, CHANGE_EVIDENT_NAME);
    }

    /**
     * Request code for the detail screen; the hosting activity must compare against this value to
     * pick out that result.
     */
    private static final int CHANGE_EVIDENT_NAME = 10000;
    private int mOperateEvidType;

    /**
     * Child views of one row, cached on the row's tag so recycled rows skip the view lookups.
     */
    class ViewHolder
    {
        ImageView imgLogo;
        TextView tvShowName;
        TextView tvOrgName;
        TextView tvDuration;
        TextView tvTime;

        ImageView imgDetail;
        ImageView imgApply;

        int position;
    }

    /**
     * Maps an evidence type code to its icon and caches each drawable in its field on first
     * request. For example, type 4 loads file_logo_record into logoPhoneRecord and returns that
     * same instance on later calls, while an unlisted type such as 3 falls to the default icon.
     * Every row of one type shares one drawable instance.
     */
    private Drawable getLogoDrawable(int evidenceType)
    {
        Drawable drawable = null;

        switch (evidenceType)
        {
            case 5:// 拍照取证
                if (null == logoTakePhoto)
                {
                    logoTakePhoto = act.getResources().getDrawable(R.drawable.file_logo_picture);
                }
                drawable = logoTakePhoto;
                break;
            case 4:// 电话录音取证
                if (null == logoPhoneRecord)
                {
                    logoPhoneRecord = act.getResources().getDrawable(R.drawable.file_logo_record);
                }
                drawable = logoPhoneRecord;
                break;
            case 8:// 实时录音取证
                if (null == logoLiveRecord)
                {
                    logoLiveRecord = act.getResources().getDrawable(R.drawable.file_logo_record_live);
                }
                drawable = logoLiveRecord;
                break;
            case 1:// 网页取证
                if (null == logoWebShot)
                {
                    logoWebShot = act.getResources().getDrawable(R.drawable.file_logo_web_shot);
                }
                drawable = logoWebShot;
                break;
            case 2:// 版权取证
                if (null == logoCopyRight)
                {
                    logoCopyRight = act.getResources().getDrawable(R.drawable.file_logo_copy_right);
                }
                drawable = logoCopyRight;
                break;
            case 9:// word电子保全
                if (null == logoDoc)
                {
                    logoDoc = act.getResources().getDrawable(R.drawable.img_task_detail_icon_file);
                }
                drawable = logoDoc;
                break;

            case 11:// image图片存证
                if (null == logoImage)
                {
                    logoImage = act.getResources().getDrawable(R.drawable.img_task_detail_icon_image);
                }
                drawable = logoImage;
                break;

            default:
                if (null == logoDefault)
                {
                    logoDefault = act.getResources().getDrawable(R.drawable.file_logo_default_evidence);
                }
                drawable = logoDefault;
                break;
        }
        return drawable;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    /**
     * Drops any selection and redraws the rows.
     */
    public void clearSelected()
    {
        expandPosition = -1;
        notifyDataSetChanged();
    }
}
