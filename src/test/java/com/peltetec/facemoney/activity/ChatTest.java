/*
 * Drives the chat screens end to end against the in-memory Store and the in-process EMChatManager.
 * It covers four flows: a coin transfer started from a single chat, text and an incoming file in a
 * group chat, consulting and then evaluating a peer, and the full-size image popup. Each test
 * signs in a fresh user, launches a screen with the same extras the app's callers pass, acts
 * through the views, and then checks the Store's state. It also checks the newest message of the
 * matching conversation. lastText looks conversations up by the peer's chat id or by the group id,
 * because those are the keys EMChatManager files messages under.
 */
package com.peltetec.facemoney.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.activity.Login;
import com.easemob.activity.SingleChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.secondview.SecondViewChatting;
import com.easemob.thirdview.ThirdViewEvaluate;
import com.peltetec.facemoney.AppTestSupport;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.widget.BigImagePopWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestSupport {

	/** Opens the single chat with peer as GoodDetailActivity and UserActivity open it. */
	private static SingleChatActivity singleChat(Store.User peer) {
		// chatType 1 selects a one-to-one chat. Both userId and id carry the peer's chat id, and
		// the toptitle extra makes the header show the peer's real name.
		Intent intent = new Intent().putExtra("chatType", 1).putExtra("userId", peer.huanXinId)
				.putExtra("id", peer.huanXinId).putExtra("toptitle", peer.realName).putExtra("userNcik", "");
		return launch(SingleChatActivity.class, intent);
	}

	/**
	 * Reads the newest message, at index count minus one, as text. It needs at least one message
	 * with a text body, so on an empty conversation it fails rather than returning null.
	 */
	private static String lastText(String conversationId) {
		EMConversation c = EMChatManager.getInstance().getConversation(conversationId);
		return ((TextMessageBody) c.getAllMessages().get(c.getMsgCount() - 1).getBody()).getMessage();
	}

	@Test
	public void transferMovesCoinsAndPostsTheAmount() {
		Store.User me = newUser("转出"), peer = newUser("收款");
		me.totalFm = 100;
		signIn(me);
		SingleChatActivity chat = singleChat(peer);
		click(chat, R.id.chat_transfer);
		// Waits until the transfer button has actually started TradActivity before the request
		// intent is read.
		await(() -> shadowOf(chat).peekNextStartedActivity().getComponent().getClassName().endsWith("TradActivity"));
		// The request is kept so that TradActivity's result can later be delivered to the chat as
		// the answer to this same start.
		Intent toTrad = shadowOf(chat).peekNextStartedActivity();
		TradActivity trad = follow(chat, TradActivity.class);

		// A zero amount is refused with a toast, and the transfer screen stays open.
		type(trad, R.id.count, "0");
		click(trad, R.id.right_text);
		assertEquals("数量不可以为0", toast());
		assertFalse(trad.isFinishing());
		// Eleven digits exceed int's maximum of 2,147,483,647; the screen must stay open for this
		// amount as well.
		type(trad, R.id.count, "99999999999");
		click(trad, R.id.right_text);
		assertFalse(trad.isFinishing());

		type(trad, R.id.count, "30");
		click(trad, R.id.right_text);
		// Transferring 30 of the sender's 100 coins leaves the sender with 100 - 30 = 70 and the
		// new peer with 30.
		await(trad::isFinishing);
		assertEquals(70, me.totalFm);
		assertEquals(30, peer.totalFm);
		// The transfer's result code and intent are handed back to the chat, which then sends the
		// amount as text into the peer's conversation.
		shadowOf(chat).receiveResult(toTrad, shadowOf(trad).getResultCode(), shadowOf(trad).getResultIntent());
		idle(50);
		assertEquals("转账30脸币", lastText(peer.huanXinId));
	}

	@Test
	public void groupChatSendsTextAndOpensAnIncomingFile() throws Exception {
		Store.User me = newUser("群友"), owner = newUser("群主");
		signIn(me);
		Store.Post post = Store.get().createPost(owner, "2", "修车", "", "10", null);
		// chatType 2 opens a group chat keyed by the post's chat group id, with the owner's name
		// as its title.
		Intent intent = new Intent().putExtra("chatType", 2).putExtra("groupId", post.huanxinGroupId)
				.putExtra("toptitle", owner.realName);
		ChatActivity chat = launch(ChatActivity.class, intent);
		assertEquals("群主", text(chat.getWindow().getDecorView(), R.id.middl_text));
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		EMConversation conversation = EMChatManager.getInstance().getConversation(post.huanxinGroupId);

		// Input made only of spaces is not sent, so the group conversation stays at zero messages.
		type(chat, R.id.chat_input, "  ");
		click(chat, R.id.chat_send);
		idle(50);
		assertEquals(0, conversation.getMsgCount());
		type(chat, R.id.chat_input, "在吗");
		click(chat, R.id.chat_send);
		idle(50);
		assertEquals("在吗", lastText(post.huanxinGroupId));
		assertEquals(1, list.getAdapter().getCount());

		// ads.get(0) is a file name that the Store serves under FILES_URL; the cache path is where
		// the download must land.
		String name = Store.get().ads.get(0);
		File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat/" + name);
		EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.FILE);
		in.setChatType(EMMessage.ChatType.GroupChat);
		// Using the group id as receipt makes receiveMessage file the message under the group's
		// conversation, so the open list grows from one row to two.
		in.setReceipt(post.huanxinGroupId);
		in.setFrom(owner.huanXinId);
		in.addBody(new FileMessageBody(name, Store.FILES_URL + name, "", local.getPath()));
		EMChatManager.getInstance().receiveMessage(in);
		idle(50);
		assertEquals(2, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(1, null, list);
		// An incoming file row reads as the sender's chat id, a file tag, then the file name.
		assertEquals(owner.huanXinId + ": [文件] " + name, row.getText().toString());

		// Tapping the row opens ShowNormalFileActivity, which downloads and then finishes. The
		// bytes on disk must equal what the Store serves, and the screen then asks to view the
		// local file.
		list.performItemClick(row, 1, 1);
		ShowNormalFileActivity show = follow(chat, ShowNormalFileActivity.class);
		await(show::isFinishing);
		assertArrayEquals(Store.get().files.get(name), Files.readAllBytes(local.toPath()));
		Intent view = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(local), view.getData());
	}

	@Test
	public void singleChatConsultAndEvaluate() {
		Store.User me = newUser("顾客"), peer = newUser("代言人");
		signIn(me);
		SingleChatActivity chat = singleChat(peer);
		assertEquals("代言人", text(chat.getWindow().getDecorView(), R.id.middl_text));
		type(chat, R.id.chat_input, "你好");
		click(chat, R.id.chat_send);
		idle(50);
		assertEquals("你好", lastText(peer.huanXinId));

		click(chat, R.id.chat_consult);
		SecondViewChatting consult = follow(chat, SecondViewChatting.class);
		consult.findViewById(R.id.img_command_evaluate).performClick();
		ThirdViewEvaluate evaluate = follow(consult, ThirdViewEvaluate.class);
		// The comment count is taken before saving, so the new entry is found at exactly this
		// index.
		int before = Store.get().comments.size();
		// Saving an empty evaluation shows a toast, stores nothing and keeps the screen open.
		evaluate.findViewById(R.id.img_evaluate_save).performClick();
		assertEquals("评价内容不能为空!", toast());
		assertFalse(evaluate.isFinishing());

		((TextView) evaluate.findViewById(R.id.et_evaluate)).setText("很专业");
		evaluate.findViewById(R.id.img_evaluate_save).performClick();
		await(() -> Store.get().comments.size() > before);
		// The stored comment names the peer as recipient and the signed-in user as author.
		Map<String, String> comment = Store.get().comments.get(before);
		assertEquals(peer.huanXinId, comment.get("ToUserID"));
		assertEquals(me.huanXinId, comment.get("FromUserID"));
		assertEquals("很专业", comment.get("FeedbackMsg"));
	}

	@Test
	public void bigImageShowsAndClosesOnATap() {
		// The login screen only serves as a host for the popup; it needs no sign-in.
		Login screen = launch(Login.class, null);
		BigImagePopWindow pop = new BigImagePopWindow(screen, Store.FILES_URL + Store.get().ads.get(1));
		pop.show();
		assertTrue(pop.isShowing());
		ImageView image = (ImageView) pop.getContentView().findViewById(R.id.big_imageview);
		// The image arrives asynchronously from FILES_URL, so the test waits for a real bitmap
		// rather than a placeholder drawable.
		await(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
		assertEquals(138, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// A tap on the popup's root view dismisses it.
		pop.getContentView().findViewById(R.id.big_img_pop).performClick();
		assertFalse(pop.isShowing());
	}
}
