/*
 * Supplies TLS sockets for HttpClient's https scheme. They come from an SSLContext created on
 * first use with the platform's default key managers, trust managers and random source.
 * connectSocket binds if asked, connects with the connection timeout, sets the read timeout and
 * then checks the hostname with the browser-compatible verifier, which closes the socket on a
 * mismatch. createSocket(Socket, ...) puts TLS over an existing connection and makes the same
 * hostname check. equals and hashCode make every instance equal to every other.
 */
package com.welvazo.sdk.http.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory
{
	private SSLContext sslContext = null;

	private static final X509HostnameVerifier HOSTNAME_VERIFIER = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

	/**
	 * Closes the socket before rethrowing, so a failed check leaves no open connection behind.
	 */
	private static void verifyHost(String host, SSLSocket sock) throws IOException
	{
		try
		{
			HOSTNAME_VERIFIER.verify(host, sock);
		}
		catch (IOException e)
		{
			try
			{
				sock.close();
			}
			catch (Exception ignored)
			{
			}
			throw e;
		}
	}

	/**
	 * @throws java.io.IOException
	 * 
	 */
	private static SSLContext createSslContext() throws IOException
	{
		SSLContext context;
		try
		{
			context = SSLContext.getInstance("TLS");
			// 使用系统默认的证书校验
			context.init(null, null, null);
		}
		catch (Exception e)
		{
			throw new IOException(e.getMessage());
		}

		return context;
	}

	/**
	 * The context is built once on first use and then reused for every socket this instance makes.
	 */
	private SSLContext getSslContext() throws IOException
	{
		if (sslContext == null)
			sslContext = createSslContext();

		return sslContext;
	}

	/** 连接SSL */
	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
			int localPort, HttpParams params) throws IOException
	{

		// 连接超时
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		// Socket超时等待
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A socket passed in by the caller is reused; otherwise a new unconnected TLS socket is
		// made.
		SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

		// Binds only when a local address or a positive local port is given.
		if ((localAddress != null) || (localPort > 0))
		{
			// we need to bind explicitly
			if (localPort < 0)
			{
				localPort = 0; // indicates "any"
			}
			InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
			sslsock.bind(isa);
		}

		// 连接远程地址
		try
		{
			sslsock.connect(remoteAddress, connTimeout);
		}
		catch (IOException e)
		{
			// Closes only a socket made here; a socket passed in by the caller is left for the
			// caller to close.
			if (sock == null)
			{
				try
				{
					sslsock.close();
				}
				catch (Exception ignored)
				{
				}
			}
			throw e;
		}
		// 设置Socket超时等待
		sslsock.setSoTimeout(soTimeout);
		// The check runs after connect because the verifier needs the peer certificate from the
		// handshake.
		verifyHost(host, sslsock);

		return sslsock;
	}

	/**
	 * 创建Socket
	 */
	@Override
	public Socket createSocket() throws IOException
	{
		return getSslContext().getSocketFactory().createSocket();
	}

	@Override
	public boolean equals(Object other)
	{
		return ((other != null) && other.getClass().equals(TlsSocketFactory.class));
	}

	@Override
	public int hashCode()
	{
		return TlsSocketFactory.class.hashCode();
	}

	// SocketFactory interface

	/**
	 * 是否安全连接
	 */
	@Override
	public boolean isSecure(Socket sock)
	{
		return true;
	}

	/** 在已有Socket上叠加SSL */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException
	{
		// autoClose decides whether closing the TLS socket also closes the socket beneath it.
		SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket,
				host, port, autoClose);
		verifyHost(host, sslsock);
		return sslsock;
	}

}
