// Stand-in for the Easemob chat SDK's EMChatManager (not served by any registry here): an
// in-process chat service. Sign-in, conversations and messages live in memory; receiveMessage is
// the stand-in's own hook for an incoming message; downloadFile really downloads over HTTP.
// Every callback and listener runs on the main looper.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String user, String pwd, final EMCallBack cb) {
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
			post(() -> cb.onError(1, "empty user name or password"));
			return;
		}
		currentUser = user;
		post(cb::onSuccess);
	}

	public void logout() {
		currentUser = null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public boolean isLoggedIn() {
		return currentUser != null;
	}

	/** The conversations live in memory only, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/** Nothing shows a user's chat nick here, so only the sign-in state decides the answer. */
	public boolean updateCurrentUserNick(String nick) {
		return isLoggedIn();
	}

	public synchronized EMConversation getConversation(String id) {
		EMConversation conversation = conversations.get(id);
		if (conversation == null) {
			conversation = new EMConversation(id);
			conversations.put(id, conversation);
		}
		return conversation;
	}

	public void sendMessage(EMMessage msg, final EMCallBack cb) {
		String user = currentUser;
		if (user == null) {
			if (cb != null) {
				post(() -> cb.onError(2, "not logged in"));
			}
			return;
		}
		msg.setFrom(user);
		getConversation(msg.getTo()).addMessage(msg);
		if (cb != null) {
			post(cb::onSuccess);
		}
	}

	public void receiveMessage(final EMMessage msg) {
		String id = msg.getChatType() == EMMessage.ChatType.GroupChat ? msg.getTo() : msg.getFrom();
		getConversation(id).addMessage(msg);
		post(() -> {
			for (EMEventListener l : listeners) {
				l.onEvent(new EMNotifierEvent(msg));
			}
		});
	}

	public void registerEventListener(EMEventListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void unregisterEventListener(EMEventListener l) {
		listeners.remove(l);
	}

	/** GETs remoteUrl with the headers into localPath; onError gets the HTTP status, or -1 on an I/O error. */
	public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
			final EMCallBack cb) {
		Thread thread = new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
				if (headers != null) {
					for (Map.Entry<String, String> h : headers.entrySet()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
				}
				int code = conn.getResponseCode();
				if (code / 100 != 2) {
					String message = conn.getResponseMessage();
					post(() -> cb.onError(code, message));
					return;
				}
				File file = new File(localPath);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				long total = conn.getContentLengthLong();
				long done = 0;
				int shown = -1;
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						done += n;
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						if (percent != shown) {
							shown = percent;
							post(() -> cb.onProgress(percent, null));
						}
					}
				}
				if (shown != 100) {
					post(() -> cb.onProgress(100, null));
				}
				post(cb::onSuccess);
			} catch (IOException e) {
				post(() -> cb.onError(-1, e.toString()));
			}
		}, "easemob-download");
		thread.setDaemon(true);
		thread.start();
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
