/*
 * AddressResolver built from one host given to the constructor, with the port fixed at 8000; each
 * resolve call ignores the connection, looks the host up again through SocketHelper.resolveAddress
 * and gets null on failure.
 */
package com.welvazo.sdk.socket.address;

import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.socket.SocketHelper;

import java.net.InetSocketAddress;

/**
 * @brief 直接获取IM服务器地址
 * 
 */
public final class DirectAddressResolver implements AddressResolver {

	private String host = null;
	private int port = -1;

	public DirectAddressResolver(String host) {
		this.host = host;
		this.port = 8000;
	}

	@Override
	public final InetSocketAddress resolve(IMConnection conn) {
		return SocketHelper.resolveAddress(host, port);
	}

	@Override
	public final String toString() {
		return String.format("IM服务器直接获取:%s:%d", host, port);
	}
}
