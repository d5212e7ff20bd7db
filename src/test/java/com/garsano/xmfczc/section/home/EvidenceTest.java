package com.garsano.xmfczc.section.home;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.galsavan.cloud.constant.SDKValue;
import com.galsavan.cloud.constant.UrlConsist;
import com.garsano.xmfczc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.CloudBackend;

/**
 * The evidence tile: the host hands the request to the notary library, whose partner check is
 * a licence check the stand-in refuses; the refusal is shown and nothing gets past it.
 */
@RunWith(RobolectricTestRunner.class)
public class EvidenceTest {

	static CloudBackend cloud;

	@Before
	public void setUp() {
		backend();
		login();
		synchronized (EvidenceTest.class) {
			if (cloud == null) {
				try {
					cloud = CloudBackend.start(18081);
				} catch (IllegalStateException portTaken) {
					// another run on this machine serves the cloud stand-in on 18081
				}
			}
		}
	}

	@Test
	public void partnerCheckIsRefusedAndNothingPassesIt() {
		EvidenceActivity evidence = Robolectric.buildActivity(EvidenceActivity.class).setup().get();
		assertEquals(evidence.getString(R.string.title_get_evidence), text(evidence, R.id.tv_home_head));
		assertEquals(evidence.getString(com.galsavan.cloud.R.string.gzysdk_domain_name) + "/x",
				UrlConsist.dao.getFullUrl("/x"));
		assertEquals(evidence.getPackageName(), SDKValue.appId);

		until("the partner check's answer", () -> ShadowToast.showedToast("第三方SDK校验失败!"));
		assertFalse(SDKValue.IsRegister());
		assertNull("the library's login is not opened", shadowOf(evidence).getNextStartedActivity());
	}
}
