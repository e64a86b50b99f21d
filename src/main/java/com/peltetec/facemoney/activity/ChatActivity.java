/*
 * One chat screen for either a group or a single peer. onCreate reads the chat type, id and title
 * from the intent, builds a text list over the messages field, joins the group if needed, fills in
 * any draft and binds the conversation. refresh() always rebuilds the list from
 * conversation.getAllMessages(); it runs on create, on resume, on each chat event while resumed
 * and after each successful send. The event listener is registered in onResume and removed in
 * onPause, so events that arrive while paused are picked up by the refresh on the next resume.
 * Tapping a file message opens ShowNormalFileActivity with its body.
 */
package com.peltetec.facemoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.utils.MessageUtils;
import com.peltetec.facemoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天。Group chat ("chatType" 2, "groupId") or, through SingleChatActivity, one-to-one chat
 * ("chatType" 1, the peer's chat id under "userId" or "id"). The title comes from "toptitle".
 */
public class ChatActivity extends BaseActivity implements EMEventListener {

    /** Conversation id: the group id, or the peer's chat id. */
    protected String toChatId;
    /**
     * True unless chatType is something other than 2; a missing extra means group chat.
     */
    private boolean groupChat;
    private EMConversation conversation;
    /**
     * Backing list of the adapter; refresh clears and refills it in place so that
     * notifyDataSetChanged reflects the new contents.
     */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private ArrayAdapter<EMMessage> adapter;
    private ListView listView;
    private EditText input;

    /**
     * One Runnable, reused for every refresh posted from SDK callbacks, which arrive off the UI
     * thread.
     */
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    protected int getContnetLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Example: chatType 1 gives a single chat, while 2 or no extra gives a group chat.
        groupChat = intent.getIntExtra("chatType", 2) == 2;
        if (groupChat) {
            toChatId = intent.getStringExtra("groupId");
        } else {
            // Single chat tries userId first and falls back to id when userId is null or empty.
            toChatId = intent.getStringExtra("userId");
            if (TextUtils.isEmpty(toChatId)) {
                toChatId = intent.getStringExtra("id");
            }
        }
        String title = intent.getStringExtra("toptitle");
        if (TextUtils.isEmpty(title)) {
            title = groupChat ? "群聊" : "单聊";
        }
        ((TextView) findViewById(R.id.middl_text)).setText(title);
        findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.chat_list);
        input = (EditText) findViewById(R.id.chat_input);
        // Each row fills the layout's TextView. Sent messages are right-aligned with bare text;
        // received ones are left-aligned and prefixed with the sender id. File messages show their
        // file name after [文件], and all other messages are read as text bodies.
        adapter = new ArrayAdapter<EMMessage>(this, R.layout.item_chat_message, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                EMMessage msg = getItem(position);
                boolean send = msg.direct() == EMMessage.Direct.SEND;
                String text = msg.getType() == EMMessage.Type.FILE
                        ? "[文件] " + ((FileMessageBody) msg.getBody()).getFileName()
                        : ((TextMessageBody) msg.getBody()).getMessage();
                view.setText(send ? text : msg.getFrom() + ": " + text);
                view.setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
                return view;
            }
        };
        listView.setAdapter(adapter);

        // Without an id there is no conversation to show: finish() and return skip the rest of
        // setup, leaving conversation null so refresh does nothing.
        if (TextUtils.isEmpty(toChatId)) {
            Toast.makeText(this, "聊天对象不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (groupChat) {
            try {
                // A failed join only toasts; the screen still opens and reads the conversation.
                EMGroupManager.getInstance().joinGroup(toChatId);
            } catch (EaseMobException e) {
                Toast.makeText(this, "加入群聊失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // The group chat callers save "isNeed" just before, which picks the draft to offer.
            String content = MessageUtils.getMessage();
            if (!TextUtils.isEmpty(content)) {
                input.setText(content);
            }
        }
        conversation = EMChatManager.getInstance().getConversation(toChatId);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into messages because the adapter is built on that list.
                EMMessage msg = messages.get(position);
                if (msg.getType() == EMMessage.Type.FILE) {
                    Intent file = new Intent(ChatActivity.this, ShowNormalFileActivity.class);
                    file.putExtra("msgbody", msg.getBody());
                    startActivity(file);
                }
            }
        });
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Blank or spaces-only input sends nothing and leaves the field as it is.
                if (!TextUtils.isEmpty(text)) {
                    sendText(text);
                    input.setText("");
                }
            }
        });
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; the refresh here picks up messages that arrived
        // while the listener was off.
        EMChatManager.getInstance().registerEventListener(this);
        refresh();
    }

    @Override
    protected void onPause() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onPause();
    }

    /** An incoming message: the list is reread from this conversation only. */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // SDK events arrive off the UI thread, so the refresh is posted to it; the event itself is
        // never inspected.
        runOnUiThread(refresher);
    }

    /** Sends a text message to this conversation; the list shows it once sent. */
    protected void sendText(String text) {
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
        msg.setChatType(groupChat ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        // toChatId is the recipient in both chat types; setChatType above tells the SDK which kind
        // it is.
        msg.setReceipt(toChatId);
        msg.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().sendMessage(msg, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(refresher);
            }

            @Override
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatActivity.this, "发送失败: " + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Rebuilds the whole list from the conversation on every call instead of appending, then
     * scrolls to the last row.
     */
    private void refresh() {
        if (conversation == null) {
            return;
        }
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }
}
