package com.pz.socket;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * The live-room chat connection to Const.SOCKET_SERVER:Const.SOCKET_PORT. Network work, so every
 * call that may connect runs off the main thread.
 */
public class TCPClient {

	public static TCPClient s_Tcp = null;

	private Socket socket;
	private InputStream in;
	private OutputStream out;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();
	private volatile boolean closed = false;

	/** The shared client, connected when it is created. */
	public static synchronized TCPClient instance() {
		if (s_Tcp == null) {
			s_Tcp = new TCPClient();
			s_Tcp.connect();
		}
		return s_Tcp;
	}

	private synchronized void connect() {
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(Const.SOCKET_SERVER, Const.SOCKET_PORT), Const.SOCKET_TIMOUT);
			s.setSoTimeout(Const.SOCKET_READ_TIMOUT);
			in = new BufferedInputStream(s.getInputStream());
			out = s.getOutputStream();
			line.reset();
			socket = s;
		} catch (Exception e) {
			socket = null;
		}
	}

	public boolean isConnect() {
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	/** Writes the bytes; false (and the connection counts as dropped) if that fails. */
	synchronized boolean send(byte[] data) {
		if (!isConnect()) {
			return false;
		}
		try {
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			drop();
			return false;
		}
	}

	/**
	 * The next line from the server (UTF-8, without its newline), or null if none came within
	 * Const.SOCKET_READ_TIMOUT. Throws once the connection is gone.
	 */
	String readLine() throws IOException {
		if (!isConnect()) {
			throw new IOException("not connected");
		}
		try {
			int b;
			while ((b = in.read()) != -1) {
				if (b == '\n') {
					String s = line.toString("UTF-8");
					line.reset();
					return s;
				}
				line.write(b);
			}
		} catch (SocketTimeoutException e) {
			return null;
		} catch (IOException e) {
			drop();
			throw e;
		}
		drop();
		throw new EOFException();
	}

	/** After a drop: waits Const.SOCKET_SLEEP_SECOND and connects again, unless closed meanwhile. */
	void reconnect() {
		drop();
		try {
			Thread.sleep(Const.SOCKET_SLEEP_SECOND * 1000L);
		} catch (InterruptedException e) {
			return;
		}
		if (!closed) {
			connect();
		}
	}

	private synchronized void drop() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	/** Closes the connection for good. */
	public void closeTCPSocket() {
		closed = true;
		drop();
	}
}
