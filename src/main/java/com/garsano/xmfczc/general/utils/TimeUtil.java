/*
 * Drives a resend countdown on a TextView. start disables the view and runs the timer, and each
 * tick shows the remaining seconds. Finishing or cancelling re-enables the view and restores the
 * send label, and only finishing calls the optional listener.
 */
package com.garsano.xmfczc.general.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.garsano.xmfczc.R;

public class TimeUtil {
	
	private TextView tv;
	private CountDownTimer countDownTimer;
	private OnFinishListener listener;

	public interface OnFinishListener{
		void finish();
	}
	public TimeUtil(TextView tvSend,int max,int interval){
		this.tv=tvSend;
		// max and interval are in seconds; ticks come 10 ms early, and the +15 below lifts
		// readings just under a whole second, e.g. 58990 ms shows 59.
		countDownTimer = new CountDownTimer(max*1000, interval*1000-10) {
            @Override
            public void onTick(long millisUntilFinished) {
            	tv.setText((millisUntilFinished+15) / 1000+"秒后可重发");
            }
            @Override
            public void onFinish() {
            	tv.setEnabled(true);
            	tv.setText(R.string.register_send);
            	if (listener!=null) {
					listener.finish();
				}
            }
        };
	}
	
	public void start(){
		tv.setEnabled(false);
		countDownTimer.start();
	}
	
	public void setOnFinishListener(OnFinishListener l){
		this.listener=l;
	}
	
	/**
	 * Stops the timer without calling the listener.
	 */
	public void cancel(){
		countDownTimer.cancel();
		tv.setEnabled(true);
    	tv.setText(R.string.register_send);
	}
}
