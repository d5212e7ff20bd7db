/*
 * Runs the resend countdown on ForgetPwAct's button: each run lowers the timer, shows it and
 * reposts itself a second later, until zero re-enables the button.
 */
package com.galsavan.cloud.act;

class CodeCountdown implements Runnable {

	private final int MAX_TIME = 60;
	final ForgetPwAct owner;
	
	CodeCountdown(ForgetPwAct act) {
		owner = act;
	}
	
	int timer = MAX_TIME;

	@Override
	public void run() {
		if (timer == 0) {
			timer = MAX_TIME;
			owner.getNumber.setTitle("重发");
			owner.getNumber.setEnabled(true);
		} else {
			timer--;
			owner.getNumber.setTitle("重发"+"("+timer+")");
			owner.getNumber.setEnabled(false);
			owner.getNumber.postDelayed(this, 1000);
		}
	}
}
