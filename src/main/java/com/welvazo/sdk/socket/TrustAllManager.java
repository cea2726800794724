/*
 * X509TrustManager whose client and server checks return without throwing for any chain and auth
 * type, and whose getAcceptedIssuers returns null rather than an array.
 */
package com.welvazo.sdk.socket;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {

	//
	// Implements X509TrustManager interface.
	//
	@Override
	public final void checkClientTrusted(X509Certificate chain[], String authType) {
	}

	@Override
	public final void checkServerTrusted(X509Certificate chain[], String authType) {
		// allow every certificate.
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
