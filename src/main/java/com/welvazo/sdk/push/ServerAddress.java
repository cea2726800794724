/*
 * Holds a host and port and resolves them into a socket address through SocketHelper.
 */
package com.welvazo.sdk.push;

import com.welvazo.sdk.socket.SocketHelper;

import java.net.InetSocketAddress;

public final class ServerAddress
{
  private String host = null;
  private int port = -1;
  private InetSocketAddress address = null;

  public ServerAddress(String host, int port)
  {
    this.host = host;
    this.port = port;
  }

  /**
   * Each call resolves again and overwrites the stored address.
   */
  public final InetSocketAddress resolveAddress() {
    this.address = SocketHelper.resolveAddress(this.host, this.port);
    return this.address;
  }
}
