package com.welvazo.sdk.socket.address;

import com.welvazo.sdk.socket.IMConnection;

import java.net.InetSocketAddress;

/**
 * @brief IMConnection地址解析接口
 * 
 */
public interface AddressResolver {

	/**
	 * @brief 获取IM服务器地址
	 * @return IM服务器地址
	 */
	public InetSocketAddress resolve(IMConnection conn);
}
