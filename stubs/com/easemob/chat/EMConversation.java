// Stand-in for the Easemob chat SDK's EMConversation (not served by any registry here): the
// messages of one single chat (peer user id) or group chat (group id), in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String id;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String id) {
		this.id = id;
	}

	public String getUserName() {
		return id;
	}

	/** The conversation's own list (oldest first): it grows as messages are sent and received. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getMsgCount() {
		return messages.size();
	}

	void addMessage(EMMessage message) {
		messages.add(message);
	}
}
