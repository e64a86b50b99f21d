// Stand-in for the old encrypted chat-room API (api.service.example, api.app-host.example,
// api.example, api.appservice.example, api.chatrooms.example): POST bodies are one nameless form
// parameter holding AES (com.easemob.utils.AESOperator) of a JSON text, replies the AES of a JSON
// text with StatusCode "1" = ok. Its rooms are the v2 posts in Store (a room per post).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.utils.AESOperator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import standin.StandInServer.Request;
import standin.Store.Post;
import standin.Store.User;

class ChatRoomApi {

	private static final int PAGE_SIZE = 10;
	private static final List<String> NAMES = List.of("MyChatRoom", "ChatRoomList", "ChatRoomSearch", "ChatRoomDelete",
			"CommentsCreate", "InviteFMCount", "FMCount");

	private final Store store = Store.get();

	/** The encrypted reply, or null when the path is none of this API's. */
	String handle(Request r) {
		String name = r.path.substring(1);
		if (!NAMES.contains(name)) {
			return null;
		}
		String cipher = r.params.containsKey("") ? r.params.get("") : r.body;
		JSONObject in;
		try {
			// Base64 has no spaces: a '+' sent unencoded comes back as ' ' from form decoding.
			in = JSON.parseObject(AESOperator.getInstance().decrypt(cipher.trim().replace(' ', '+')));
		} catch (Exception e) {
			in = null;
		}
		JSONObject out = in == null ? status("0", "请求无法解密") : answer(name, in);
		try {
			return AESOperator.getInstance().encrypt(out.toJSONString());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject answer(String name, JSONObject in) {
		User user = store.findUser(in.getString("UserID"));
		switch (name) {
		case "MyChatRoom": {
			List<Post> mine = new ArrayList<>();
			for (Post p : store.posts) {
				if (p.owner == user && p.type.equals(in.getString("MessageType"))) {
					mine.add(p);
				}
			}
			if (mine.isEmpty()) {
				return status("0", "还没有聊天室");
			}
			mine.sort(Comparator.comparingLong((Post p) -> p.createTime).reversed());
			return rooms(mine, 1, null, null);
		}
		case "ChatRoomList":
		case "ChatRoomSearch": {
			String text = in.getString("SearchTxt");
			List<Post> found = new ArrayList<>();
			for (Post p : store.posts) {
				if (p.type.equals(in.getString("MessageType"))
						&& (text == null || p.title.contains(text) || p.desc.contains(text))) {
					found.add(p);
				}
			}
			Double lat = in.getDouble("Lat"), lng = in.getDouble("Lng");
			// Nearest first; rooms without a location last, newest first among equals.
			found.sort(Comparator.comparingLong((Post p) -> -p.createTime));
			found.sort(Comparator.comparingDouble(p -> {
				Double m = Store.metres(lat, lng, p.lat, p.lng);
				return m == null ? Double.MAX_VALUE : m;
			}));
			int page = in.getString("PageIndex") == null ? 1 : Math.max(1, Integer.parseInt(in.getString("PageIndex")));
			return rooms(found, page, lat, lng);
		}
		case "ChatRoomDelete": {
			Post p = store.findPost(in.getString("ChatRoomID"));
			if (p == null) {
				return status("0", "聊天室不存在");
			}
			// The caller is who the Token names; UserID is the row's owner, as the app sends it.
			if (p.owner != store.userForToken(in.getString("Token"))) {
				return status("0", "只能删除自己的聊天室");
			}
			store.posts.remove(p);
			return status("1", "删除成功");
		}
		case "CommentsCreate": {
			String msg = in.getString("FeedbackMsg");
			if (msg == null || msg.trim().isEmpty()) {
				return status("0", "评价内容不能为空");
			}
			Map<String, String> row = new TreeMap<>();
			row.put("ToUserID", in.getString("ToUserID"));
			row.put("FromUserID", in.getString("FromUserID"));
			row.put("FeedbackMsg", msg);
			store.comments.add(row);
			return status("1", "评价成功");
		}
		default: // InviteFMCount, FMCount: UserID is the chat id (huanXinId)
			if (user == null) {
				return status("0", "用户不存在");
			}
			JSONObject out = status("1", "成功");
			if (name.equals("InviteFMCount")) {
				out.put("FMCount", String.valueOf(user.inviteFm));
			} else {
				out.put("ExFM", String.valueOf(user.totalFm - user.inviteFm - user.signFm));
				out.put("InviteFM", String.valueOf(user.inviteFm));
				out.put("LoanFM", String.valueOf(user.signFm));
			}
			return out;
		}
	}

	/** Page (1-based, PAGE_SIZE rooms) of the given posts as rooms, with the totals. */
	private JSONObject rooms(List<Post> posts, int page, Double lat, Double lng) {
		List<JSONObject> rooms = new ArrayList<>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		for (int i = (page - 1) * PAGE_SIZE; i < posts.size() && i < page * PAGE_SIZE; i++) {
			Post p = posts.get(i);
			Double m = Store.metres(lat, lng, p.lat, p.lng);
			JSONObject room = V2Api.obj("ChatRoomID", p.informationId, "ChatRoomMsg", p.title,
					"CreateTime", format.format(new Date(p.createTime)),
					"Distance", m == null ? "" : String.format(Locale.ROOT, "%.2f", m / 1000),
					"HuanXin_GroupID", p.huanxinGroupId, "ImageUrl", p.imgUrls.isEmpty() ? "" : p.imgUrls.get(0),
					"RealName", p.owner.realName, "UserID", p.owner.huanXinId);
			room.put("Lat", p.lat == null ? 0 : p.lat);
			room.put("Lng", p.lng == null ? 0 : p.lng);
			rooms.add(room);
		}
		JSONObject out = status("1", "成功");
		out.put("TotalCount", String.valueOf(posts.size()));
		out.put("TotalPageCount", String.valueOf((posts.size() + PAGE_SIZE - 1) / PAGE_SIZE));
		out.put("ChatRooms", rooms);
		return out;
	}

	private static JSONObject status(String code, String message) {
		return V2Api.obj("StatusCode", code, "StatusMsg", message);
	}
}
