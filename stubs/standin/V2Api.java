// Stand-in for the app's own backend, the v2 JSON API (api.facecoin.example, apiv2.example,
// apiv2.app-host.example, apiv2.appservice.example): /v2/... answered from Store, in the envelope
// {status, message, data}; status 0 = ok, 912 = sign in again, anything else refused with a message.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

import standin.StandInServer.Request;
import standin.Store.Post;
import standin.Store.Trade;
import standin.Store.User;

class V2Api {

	/** A refusal: the envelope's status and message. */
	static class Refused extends RuntimeException {
		final int status;

		Refused(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final Store store = Store.get();

	String handle(Request r) {
		JSONObject envelope = new JSONObject();
		try {
			envelope.put("data", answer(r, r.path.substring("/v2/".length())));
			envelope.put("status", 0);
			envelope.put("message", "成功");
		} catch (Refused e) {
			envelope.put("data", new JSONObject());
			envelope.put("status", e.status);
			envelope.put("message", e.getMessage());
		}
		return envelope.toJSONString();
	}

	private JSONObject answer(Request r, String path) {
		switch (path) {
		case "user/verify": return verify(r);
		case "user/login": return login(r);
		case "user/register": return register(r);
		case "user/exist": {
			User u = byMobile(r.param("mobile"));
			check(u != null, "该推荐人不存在");
			return obj("userId", u.userId, "realName", u.realName);
		}
		case "user/password": {
			User u = byMobile(r.param("mobile"));
			check(u != null, "该手机号未注册");
			check(store.codeMatches(u.mobile, "3", r.param("code")), "验证码错误");
			check(!r.param("password").isEmpty(), "请输入新密码");
			u.password = r.param("password");
			return new JSONObject();
		}
		case "user/mobile": return changeMobile(r);
		case "user/detail": return userReply(user(r.param("userId")), viewer(r));
		case "user/info": return userReply(user(r.param("huanxinId")), viewer(r));
		case "user/location": {
			User u = r.param("userId").isEmpty() ? caller(r) : user(r.param("userId"));
			u.lat = coordinate(r.param("lat"));
			u.lng = coordinate(r.param("lng"));
			return obj("lat", text(u.lat), "lng", text(u.lng));
		}
		case "setting/address": {
			User u = caller(r);
			check(!r.param("address").isEmpty(), "地址不能为空");
			u.homeAddress = r.param("address");
			return obj("homeAddress", u.homeAddress);
		}
		case "setting/member": return record(r, store.members, "请填写完整的加盟信息", "mobile", "brand", "cardID", "legal", "taxNum");
		case "setting/feedback": return record(r, store.feedbacks, "反馈内容不能为空", "content", "mobile");
		case "gongqiu/information":
			return "POST".equals(r.method) ? publish(r) : information(post(r.param("informationId")), viewer(r));
		case "gongqiu/informations": return postPage(r, p -> true);
		case "gongqiu/history": {
			User u = user(r.param("userId"));
			return postPage(r, p -> p.owner == u);
		}
		case "gongqiu/delete": {
			Post p = post(r.param("informationId"));
			check(p.owner == caller(r), "只能删除自己发布的信息");
			store.posts.remove(p);
			return obj("informationId", p.informationId);
		}
		case "search/information": {
			String k = r.param("keyword");
			return postPage(r, p -> p.title.contains(k) || p.desc.contains(k));
		}
		case "search/user": {
			String k = r.param("keyword");
			List<User> found = new ArrayList<>();
			for (User u : store.users) {
				if (u.realName.contains(k) || u.mobile.contains(k)) {
					found.add(u);
				}
			}
			return page(r, "users", found, u -> profile(u, viewer(r)));
		}
		case "represent/apply": {
			User u = r.param("userId").isEmpty() ? caller(r) : user(r.param("userId"));
			check(!r.param("content").isEmpty(), "代言名称不能为空");
			u.represent = new Store.Represent();
			u.represent.name = r.param("content");
			u.represent.desc = "";
			u.represent.imgUrl = u.faceUrl;
			u.represent.createTime = System.currentTimeMillis();
			return represent(u);
		}
		case "represent/representatives": {
			List<User> found = new ArrayList<>();
			for (User u : store.users) {
				if (u.represent != null) {
					found.add(u);
				}
			}
			found.sort(Comparator.comparingLong((User u) -> u.represent.createTime).reversed());
			return page(r, "representatives", found, u -> profile(u, viewer(r)));
		}
		case "represent/detail": {
			User u = store.findUser(r.param("representId"));
			check(u != null && u.represent != null, "代言不存在");
			JSONObject d = represent(u);
			d.put("users", List.of(profile(u, viewer(r))));
			return d;
		}
		case "account/detail": {
			User u = r.param("userId").isEmpty() ? caller(r) : user(r.param("userId"));
			return obj("userId", u.userId, "totalFm", u.totalFm, "signFm", u.signFm, "inviteFm", u.inviteFm);
		}
		case "account/sign": {
			User u = caller(r);
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
			check(!today.equals(u.signDay), "今天已签到");
			u.signDay = today;
			u.signFm += Store.SIGN_FM;
			u.totalFm += Store.SIGN_FM;
			store.addTrade(null, u, Store.SIGN_FM, Store.TYPE_SIGN, "签到");
			return obj("count", Store.SIGN_FM, "signFm", u.signFm, "totalFm", u.totalFm);
		}
		case "account/trade": return trade(r);
		case "account/history": return history(r);
		case "image/upload": {
			String name = saveFile(r, "photo1");
			return obj("url", Store.FILES_URL + name, "key", name);
		}
		case "image/face": {
			User u = user(r.param("userId"));
			String name = saveFile(r, "face1");
			u.faceUrl = Store.FILES_URL + name;
			return obj("url", u.faceUrl, "key", name, "index", r.param("index"), "userId", u.userId);
		}
		case "service/ad": {
			List<String> urls = new ArrayList<>();
			for (String name : store.ads) {
				urls.add(Store.FILES_URL + name);
			}
			return obj("ads", urls);
		}
		default:
			throw new Refused(404, "接口不存在: " + r.path);
		}
	}

	// ---- users

	private JSONObject verify(Request r) {
		String mobile = r.param("mobile"), type = r.param("type");
		check(!mobile.isEmpty(), "请输入手机号");
		check(type.matches("[1-5]"), "验证码类型错误");
		boolean known = byMobile(mobile) != null;
		if (type.equals("1") || type.equals("5")) {
			check(!known, "该手机号已注册");
		} else {
			check(known, "该手机号未注册");
		}
		String code = store.sendCode(mobile, type);
		// No SMS is actually sent: the code is only printed to standard output, so a test must
		// read it from there or from Store.lastCode to complete a sign-in or registration.
		System.out.println("SMS to " + mobile + " (type " + type + "): " + code);
		return new JSONObject();
	}

	/** Type "2": the password, or the last type-2 code sent to that mobile. */
	private JSONObject login(Request r) {
		User u = byMobile(r.param("mobile"));
		check(u != null, "该手机号未注册");
		boolean byPassword = u.password != null && u.password.equals(r.param("password"));
		check(byPassword || store.codeMatches(u.mobile, "2", r.param("code")), "密码错误");
		return obj("token", store.tokenFor(u), "userId", u.userId);
	}

	/** The referrer (inviterMobile) must be a user; it gets INVITE_FM coins and a history row. */
	private JSONObject register(Request r) {
		String mobile = r.param("mobile"), name = r.param("name");
		check(!mobile.isEmpty(), "请输入手机号");
		check(byMobile(mobile) == null, "该手机号已注册");
		check(store.codeMatches(mobile, "1", r.param("code")), "验证码错误");
		check(!name.isEmpty(), "请输入姓名");
		User inviter = byMobile(r.param("inviterMobile"));
		check(inviter != null, "该推荐人不存在");
		User u = store.createUser(mobile, name, null);
		inviter.inviteFm += Store.INVITE_FM;
		inviter.totalFm += Store.INVITE_FM;
		store.addTrade(null, inviter, Store.INVITE_FM, Store.TYPE_INVITE, "邀请" + name + "注册");
		return obj("userId", u.userId, "token", store.tokenFor(u));
	}

	/** Step 4 checks the caller's current mobile with a type-4 code; step 5 sets newMobile (type-5 code). */
	private JSONObject changeMobile(Request r) {
		User u = caller(r);
		String code = r.param("code");
		if (r.param("step").equals("4")) {
			check(u.mobile.equals(r.param("mobile")), "请输入当前绑定的手机号");
			check(store.codeMatches(u.mobile, "4", code), "验证码错误");
			u.oldMobileChecked = true;
		} else if (r.param("step").equals("5")) {
			String mobile = r.param("newMobile");
			check(u.oldMobileChecked, "请先验证原手机号");
			check(!mobile.isEmpty(), "请输入新手机号");
			check(byMobile(mobile) == null, "该手机号已注册");
			check(store.codeMatches(mobile, "5", code), "验证码错误");
			u.mobile = mobile;
			u.oldMobileChecked = false;
		} else {
			throw new Refused(1, "步骤错误");
		}
		return obj("mobile", u.mobile);
	}

	/** A record of the named fields (all required) plus the caller's userId. */
	private JSONObject record(Request r, List<Map<String, String>> into, String missing, String... fields) {
		Map<String, String> row = new TreeMap<>();
		for (String f : fields) {
			check(!r.param(f).isEmpty(), missing);
			row.put(f, r.param(f));
		}
		User u = viewer(r);
		row.put("userId", u == null ? "" : u.userId);
		into.add(row);
		return new JSONObject();
	}

	/** data = {userId, ...profile..., user: {...profile...}}: the app reads both levels. */
	private JSONObject userReply(User u, User viewer) {
		JSONObject d = profile(u, viewer);
		d.put("user", profile(u, viewer));
		return d;
	}

	private JSONObject profile(User u, User viewer) {
		JSONObject o = obj("userId", u.userId, "mobile", u.mobile, "realName", u.realName, "huanXinId", u.huanXinId,
				"huanXinPwd", u.huanXinPwd, "huanXinNickName", u.huanXinNickName, "homeAddress", u.homeAddress);
		o.put("totalFm", u.totalFm);
		o.put("lat", text(u.lat));
		o.put("lng", text(u.lng));
		o.put("distance", distance(viewer, u.lat, u.lng));
		o.put("represent", represent(u));
		return o;
	}

	private JSONObject represent(User u) {
		if (u.represent == null) {
			return null;
		}
		return obj("representId", u.userId, "id", u.userId, "name", u.represent.name, "desc", u.represent.desc,
				"imgUrl", u.represent.imgUrl, "createTime", String.valueOf(u.represent.createTime));
	}

	// ---- posts

	private JSONObject publish(Request r) {
		JSONObject b = JSON.parseObject(r.body);
		check(b != null, "参数错误");
		User owner = b.getString("userId") == null ? caller(r) : user(b.getString("userId"));
		String type = b.getString("type"), title = b.getString("title");
		check("1".equals(type) || "2".equals(type), "类型错误");
		check(title != null && !title.trim().isEmpty(), "标题不能为空");
		List<String> pictures = new ArrayList<>();
		JSONArray array = b.getJSONArray("pictures");
		if (array != null) {
			pictures.addAll(array.toJavaList(String.class));
		}
		Post p = store.createPost(owner, type, title.trim(), b.getString("desc"), b.getString("price"), pictures);
		if (b.getString("lat") != null && b.getString("lng") != null) {
			p.lat = coordinate(b.getString("lat"));
			p.lng = coordinate(b.getString("lng"));
		}
		return obj("informationId", p.informationId, "huanxinGroupId", p.huanxinGroupId, "createTime",
				String.valueOf(p.createTime));
	}

	/** Newest first, paged by start/limit, under "informations". */
	private JSONObject postPage(Request r, Predicate<Post> filter) {
		List<Post> found = new ArrayList<>();
		for (Post p : store.posts) {
			if (filter.test(p)) {
				found.add(p);
			}
		}
		found.sort(Comparator.comparingLong((Post p) -> p.createTime)
				.thenComparingLong(p -> Long.parseLong(p.informationId)).reversed());
		User viewer = viewer(r);
		return page(r, "informations", found, p -> information(p, viewer));
	}

	private JSONObject information(Post p, User viewer) {
		JSONObject o = obj("informationId", p.informationId, "type", p.type, "title", p.title, "desc", p.desc,
				"price", p.price, "huanxinGroupId", p.huanxinGroupId, "ownerName", p.owner.realName);
		o.put("imgUrls", p.imgUrls);
		o.put("createTime", String.valueOf(p.createTime));
		o.put("distance", distance(viewer, p.lat, p.lng));
		o.put("lat", text(p.lat));
		o.put("lng", text(p.lng));
		JSONObject owner = obj("userId", p.owner.userId, "realName", p.owner.realName, "mobile", p.owner.mobile,
				"huanXinId", p.owner.huanXinId);
		owner.put("represent", represent(p.owner));
		o.put("owner", owner);
		return o;
	}

	// ---- coins

	private JSONObject trade(Request r) {
		User from = user(r.param("fromUserId")), to = user(r.param("toUserId"));
		check(caller(r) == from, "只能从自己的账户转出");
		check(from != to, "不能给自己转账");
		int count;
		try {
			count = Integer.parseInt(r.param("count"));
		} catch (NumberFormatException e) {
			count = 0;
		}
		check(count > 0, "脸币数量必须是正整数");
		check(count <= from.totalFm, "脸币余额不足");
		String type = r.param("type");
		check(type.equals(Store.TYPE_ORDER) || type.equals(Store.TYPE_TRANSFER), "交易类型错误");
		from.totalFm -= count;
		to.totalFm += count;
		Trade t = store.addTrade(from, to, count, type, r.param("comment"));
		return obj("tradeId", t.id, "count", count, "totalFm", from.totalFm);
	}

	/**
	 * Rows where the user is either side, newest first. type "" = all; "1" orders, "2" transfers;
	 * "3" (or "invite") = referral credits from register; "4" (or "loan") = sign-in credits, since
	 * SecondViewTotalCoin shows signFm as the "loan" figure.
	 */
	private JSONObject history(Request r) {
		User u = r.param("userId").isEmpty() ? caller(r) : user(r.param("userId"));
		String type = r.param("type");
		type = type.equals("invite") ? Store.TYPE_INVITE : type.equals("loan") ? Store.TYPE_SIGN : type;
		List<Trade> found = new ArrayList<>();
		for (int i = store.trades.size() - 1; i >= 0; i--) {
			Trade t = store.trades.get(i);
			if ((t.from == u || t.to == u) && (type.isEmpty() || type.equals(t.type))) {
				found.add(t);
			}
		}
		return page(r, "tradeRecords", found, t -> {
			JSONObject o = obj("id", t.id, "comment", t.comment, "type", t.type, "create_time",
					String.valueOf(t.createTime / 1000));
			o.put("count", t.count);
			o.put("fromUser", t.from == null ? obj("userId", "0", "realName", "脸币系统")
					: obj("userId", t.from.userId, "realName", t.from.realName));
			o.put("toUser", obj("userId", t.to.userId, "realName", t.to.realName));
			return o;
		});
	}

	// ---- helpers

	private String saveFile(Request r, String part) {
		byte[] data = r.files.get(part);
		check(data != null && data.length > 0, "请选择图片");
		return store.saveFile(data, r.fileNames.get(part));
	}

	/** start = rows already shown, limit = page size (20 when absent); also echoes start, limit, count. */
	private <T> JSONObject page(Request r, String key, List<T> rows, Function<T, JSONObject> toJson) {
		int start = number(r.param("start"), 0), limit = number(r.param("limit"), 20);
		List<JSONObject> items = new ArrayList<>();
		for (int i = Math.max(0, start); i < rows.size() && i < start + limit; i++) {
			items.add(toJson.apply(rows.get(i)));
		}
		JSONObject o = obj("start", String.valueOf(start), "limit", String.valueOf(limit), "count",
				String.valueOf(rows.size()));
		o.put(key, items);
		return o;
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Metres from the viewer's last location as digit text; "0" when either location is unknown. */
	private static String distance(User viewer, Double lat, Double lng) {
		Double m = viewer == null ? null : Store.metres(viewer.lat, viewer.lng, lat, lng);
		return m == null ? "0" : String.valueOf(Math.round(m));
	}

	private static Double coordinate(String s) {
		if (s == null || s.trim().isEmpty()) {
			return null;
		}
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			throw new Refused(1, "位置信息无效");
		}
	}

	private static String text(Double d) {
		return d == null ? "" : String.valueOf(d);
	}

	private User byMobile(String mobile) {
		for (User u : store.users) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private User user(String key) {
		User u = store.findUser(key);
		check(u != null, "用户不存在");
		return u;
	}

	private Post post(String informationId) {
		Post p = store.findPost(informationId);
		check(p != null, "信息不存在");
		return p;
	}

	/** The user the Token header names, or null. */
	private User viewer(Request r) {
		return store.userForToken(r.token);
	}

	/** The user the Token header names; 912 (the app goes back to Login) without one. */
	private User caller(Request r) {
		User u = viewer(r);
		if (u == null) {
			throw new Refused(912, "登录已失效，请重新登录");
		}
		return u;
	}

	private static void check(boolean ok, String message) {
		if (!ok) {
			throw new Refused(1, message);
		}
	}

	static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}
}
