/*
 * Runs the live-room chat stack of TCPClient, NetManager and SocketThreadManager against a
 * ServerSocket on loopback, pointed at through the static Const fields. The single test connects
 * on a worker thread. It checks that a sent message reaches the server and the send Handler hears
 * what 1, and that a server line comes back as a Const.BC broadcast. It also checks that after the
 * server closes the connection the client connects again. tearDown releases the static singletons,
 * so later tests begin with no client.
 */
package com.pz.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live-room chat client against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

	private ServerSocket server;

	@After
	public void tearDown() throws Exception {
		// The singletons are static, so they must be released and s_Tcp nulled for instance() to
		// build a fresh client next time.
		SocketThreadManager.releaseInstance();
		if (TCPClient.s_Tcp != null) {
			TCPClient.s_Tcp.closeTCPSocket();
			TCPClient.s_Tcp = null;
		}
		server.close();
	}

	@Test
	public void sendsReceivesAndReconnects() throws Exception {
		// Port 0 picks any free port, with a backlog of 5, bound only to loopback.
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		// accept() gives up after 15 s with SocketTimeoutException instead of hanging the build.
		server.setSoTimeout(15000);
		// Set before the worker thread starts, so its connection goes to this server.
		Const.SOCKET_SERVER = "127.0.0.1";
		Const.SOCKET_PORT = server.getLocalPort();

		final Application app = RuntimeEnvironment.getApplication();
		final List<String> received = new ArrayList<>();
		// Collects the "response" extra of each Const.BC broadcast; delivery happens on the main
		// looper, which waitFor idles.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent.getStringExtra("response"));
			}
		}, new IntentFilter(Const.BC), Context.RECEIVER_NOT_EXPORTED);

		// As Player2 does it: connect on a worker thread.
		Thread net = new Thread(new Runnable() {
			@Override
			public void run() {
				TCPClient.instance();
				NetManager.instance().init(app);
				SocketThreadManager.sharedInstance();
			}
		});
		net.start();
		// Blocks until the client started on the worker thread connects.
		Socket peer = server.accept();
		net.join(5000);

		// A line sent reaches the server, and the handler hears what == 1.
		final List<Integer> whats = new ArrayList<>();
		// Messages to this handler are only delivered when waitFor idles the main looper.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				whats.add(msg.what);
			}
		};
		// The newline ends the line the server reads; nextLine returns it without the newline.
		SocketThreadManager.sharedInstance().sendMsg("{\"type\":\"like\",\"content\":\"1\"}\n".getBytes("UTF-8"), handler);
		assertEquals("{\"type\":\"like\",\"content\":\"1\"}", nextLine(peer));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return whats.contains(1);
			}
		});

		// A line from the server arrives as the "BC" broadcast.
		send(peer, "{\"type\":\"comment\",\"content\":\"你好\"}\n");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return received.contains("{\"type\":\"comment\",\"content\":\"你好\"}");
			}
		});

		// The server drops the connection; the client connects again by itself.
		peer.close();
		// A second accept only succeeds if the client reconnected by itself.
		Socket again = server.accept();
		send(again, "{\"type\":\"like\",\"content\":\"2\"}\n");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return received.contains("{\"type\":\"like\",\"content\":\"2\"}");
			}
		});
		assertTrue(TCPClient.instance().isConnect());
		again.close();
	}

	/** The next non-empty line (heartbeats are empty lines). */
	private static String nextLine(Socket socket) throws Exception {
		// A 5 s read timeout keeps a silent client from blocking the test.
		socket.setSoTimeout(5000);
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		String line;
		// Skips empty lines; returns null if the stream ends first.
		while ((line = reader.readLine()) != null && line.isEmpty()) {
		}
		return line;
	}

	private static void send(Socket socket, String text) throws Exception {
		OutputStream out = socket.getOutputStream();
		out.write(text.getBytes("UTF-8"));
		out.flush();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten seconds from now, after which the assertion fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling the main looper delivers broadcasts and handler messages; the sleep gives the
			// network threads time to run.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
