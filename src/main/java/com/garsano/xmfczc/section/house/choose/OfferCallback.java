package com.garsano.xmfczc.section.house.choose;

import android.app.Activity;

import com.garsano.xmfczc.section.house.OffHouseCallback;

/**
 * Reply of HouseService.requestOffer for OfferActivity, handled as OffHouseCallback handles its
 * form: on success the server msg is shown and the screen closes with RESULT_OK; otherwise the msg
 * (or the network error) is shown and the form stays.
 */
public class OfferCallback extends OffHouseCallback {

	public OfferCallback(Activity activity) {
		super(activity);
	}
}
