package com.garsano.xmfczc.section.customer;

import com.garsano.xmfczc.section.Jobs;

import standin.AgentBackend;

/** The customer tests' own start: the stand-in with the broker's leave state changed in its seed. */
final class CustomerTestSupport {

	private CustomerTestSupport() {
	}

	/**
	 * Resets the stand-in with the broker's leave state in its seed set to leaveState ("0" = still
	 * employed), points the app at it and logs the seeded broker in.
	 */
	static AgentBackend resetAndLogin(String leaveState) {
		AgentBackend b = Jobs.backend(Jobs.seedFile(Jobs.seed(leaveState)));
		Jobs.login();
		return b;
	}
}
