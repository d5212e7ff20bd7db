/*
 * Gives views press feedback by darkening a background drawable with a color-matrix filter while
 * touched, and shows alert and loading dialogs. Each addClickColorFilter overload picks a drawable
 * and a filter, then installs the listener built by getTouchListener. The loading dialog ties
 * cancellation to a BaseAsyncTask.
 */
package com.galsavan.cloud.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.galsavan.cloud.R;
import com.galsavan.cloud.BaseClass.BaseAsyncTask;

public class ViewUtils {

    private ViewUtils() {
        // nothing
    }

    /**
     * A 4x5 color matrix: identity on RGBA plus an offset of -50 at indices 4, 9 and 14 for red,
     * green and blue. A pixel (200, 120, 30) becomes (150, 70, 0) after clamping, and alpha is
     * unchanged.
     */
    private static float[] BT_SELECTED = new float[] { 1, 0, 0, 0, -50, 0, 1,
            0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0 };
    static ColorMatrixColorFilter cM_Selected = new ColorMatrixColorFilter(BT_SELECTED);

    /**
     * Uses the given resource drawable, not the view's background; nothing is installed if
     * activity is null or the drawable is null.
     */
    public static void addClickColorFilter(Activity activity, View v,
            int resource) {
        if (activity != null) {
            Drawable d = activity.getResources().getDrawable(resource);
            if (d != null) {
                OnTouchListener listener = ViewUtils.getTouchListener(v, d,null);
                if (listener != null)
                    v.setOnTouchListener(listener);
            }

        }
    }

    public static void addClickColorFilter(View vv) {
        if (vv != null) {
            Drawable d = vv.getBackground();
            if (d != null) {
                OnTouchListener listener = ViewUtils.getTouchListener(vv, d,null);
                if (listener != null)
                    vv.setOnTouchListener(listener);
            }
        }
    }

    /**
     * vv must be non-null. number replaces the -50 offsets in the shared array only long enough to
     * build this filter, then they are restored, so cM_Selected and later calls keep -50; calls
     * must not run concurrently. For example, number -20 darkens each channel by 20 instead of 50.
     */
    public static void addClickColorFilter(View vv,float number) {
        Drawable d = vv.getBackground();
        if (d != null) {
            BT_SELECTED[4] = number;
            BT_SELECTED[14] = number;
            BT_SELECTED[9] = number;
            ColorMatrixColorFilter cM_Selected_;
            cM_Selected_ = new ColorMatrixColorFilter(BT_SELECTED);
            BT_SELECTED[4] = -50;
            BT_SELECTED[14] = -50;
            BT_SELECTED[9] = -50;
            OnTouchListener listener = ViewUtils.getTouchListener(vv, d,cM_Selected_);
            if (listener != null)
                vv.setOnTouchListener(listener);
        }
    }

    public static OnTouchListener getTouchListener(final View view,
            final Drawable drawable,final ColorMatrixColorFilter colorMatrixColorFilter) {

        if (drawable == null) {
            return null;
        }
        OnTouchListener listener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // The filter is set on every touch event, so moves keep the view darkened; a null
               // argument falls back to cM_Selected.
               if(colorMatrixColorFilter == null){
                   drawable.setColorFilter(cM_Selected);
               }else{
                   drawable.setColorFilter(colorMatrixColorFilter);
               }

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reassigning the drawable makes it the view's background, which is how the
                    // resource overload replaces the original background.
                    v.setBackgroundDrawable(drawable);
                    break;
                // Cancel also removes focusability from the view; up does not.
                case MotionEvent.ACTION_CANCEL:
                    drawable.clearColorFilter();
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(false);
                    v.setBackgroundDrawable(drawable);
                    break;
                case MotionEvent.ACTION_UP:
                    drawable.clearColorFilter();
                    v.setBackgroundDrawable(drawable);
                    break;
                default:
                    break;
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        };

        return listener;
    }
    public static AlertDialog showDialog(Activity mContext, View view) {
    	AlertDialog alertDialog = null;
    	// Returns null without showing anything when either argument is null.
    	if(mContext!=null && view!=null) {
    	alertDialog = new AlertDialog.Builder(
    			mContext).setView(view).create();
    	alertDialog.show();
        }
        return alertDialog;
    }

    /**
     * Cancelling the dialog also cancels the task here, because isCanBack is passed as true.
     */
    public static Dialog showLoadingDialog(Context context,
               String strLoading, final BaseAsyncTask task) {
        return showLoadingDialog(context, strLoading, task, null, true);
    }

    public static Dialog showLoadingDialog(Activity activity,
               String strLoading, BaseAsyncTask task, boolean isCanBack) {
        return showLoadingDialog(activity, strLoading, task, null, isCanBack);
    }

    public static Dialog showLoadingDialog(Context context,
            String strLoading, final BaseAsyncTask asyncTask
            ,View view,final boolean isCanBack) {
    	Dialog mDialog = null;
    	if(context!=null) {
    		 mDialog = new Dialog(context,R.style.MyCustomDialog);
            View layout = LayoutInflater.from(context).inflate(
                    R.layout.gzysdk_dialog_loading_layout, null);
            ((TextView)layout.findViewById(R.id.tv_show_loading)).setText(strLoading);
            ((Dialog)mDialog).setContentView(layout);
            // Taps outside the dialog do not dismiss it, so they never reach the cancel listener.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnCancelListener(new OnCancelListener() {
    			@Override
    			public void onCancel(DialogInterface dialog) {
    				// cancelByDialog runs on every cancel; cancel(false) follows only when
    				// isCanBack is true.
    				if(asyncTask!=null){
    					asyncTask.cancelByDialog();
    					if(isCanBack)
    				    asyncTask.cancel(false);
    				}
    			}
    		});
            ((Dialog)mDialog).show();
        }
        // Null when context is null.
        return ((Dialog)mDialog);
    }
}
