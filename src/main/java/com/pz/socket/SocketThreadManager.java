package com.pz.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pz.application.ZhiBoApplication;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The chat client's threads: one writes the queued messages, one sends a heartbeat every
 * Const.SOCKET_HEART_SECOND, one reads lines and hands each to the app as the broadcast
 * Const.BC with extra "response" (and re-connects after a drop).
 */
public class SocketThreadManager {

	private static final byte[] HEART = "\n".getBytes();
	private static SocketThreadManager s_manager;

	private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();
	private volatile boolean running = true;
	private final Thread[] threads;

	private SocketThreadManager() {
		threads = new Thread[] { new Thread(readLoop, "socket-read"), new Thread(writeLoop, "socket-write"),
				new Thread(heartLoop, "socket-heart") };
		for (Thread t : threads) {
			t.start();
		}
	}

	public static synchronized SocketThreadManager sharedInstance() {
		if (s_manager == null) {
			s_manager = new SocketThreadManager();
		}
		return s_manager;
	}

	/** Stops the threads; the next sharedInstance() starts new ones. */
	public static synchronized void releaseInstance() {
		if (s_manager != null) {
			s_manager.running = false;
			for (Thread t : s_manager.threads) {
				t.interrupt();
			}
			s_manager = null;
		}
	}

	/** Queues the bytes; once written, the handler gets a message with what == 1. */
	public void sendMsg(byte[] data, Handler handler) {
		queue.offer(new Object[] { data, handler });
	}

	private final Runnable writeLoop = new Runnable() {
		@Override
		public void run() {
			while (running) {
				try {
					Object[] msg = queue.poll(1, TimeUnit.SECONDS);
					if (msg != null && running && TCPClient.instance().send((byte[]) msg[0]) && msg[1] != null) {
						((Handler) msg[1]).sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	};

	private final Runnable heartLoop = new Runnable() {
		@Override
		public void run() {
			while (running) {
				try {
					Thread.sleep(Const.SOCKET_HEART_SECOND * 1000L);
				} catch (InterruptedException e) {
					return;
				}
				if (running) {
					TCPClient.instance().send(HEART);
				}
			}
		}
	};

	private final Runnable readLoop = new Runnable() {
		@Override
		public void run() {
			while (running) {
				TCPClient tcp = TCPClient.instance();
				try {
					String line = tcp.readLine();
					if (line != null && line.trim().length() > 0) {
						Context context = NetManager.instance().getContext();
						if (context == null) {
							context = ZhiBoApplication.getAppContext();
						}
						context.sendBroadcast(new Intent(Const.BC).setPackage(context.getPackageName())
								.putExtra("response", line));
					}
				} catch (IOException e) {
					if (running) {
						tcp.reconnect();
					}
				}
			}
		}
	};
}
