// Stand-in for the backend's database: the one in-memory state behind the v2 API
// (api.facecoin.example and its aliases) and the old chat-room API (a room per post).
// Tests seed and inspect it directly. Callers hold the Store's lock (StandInServer does).
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class Store {

	/** Coins credited to the referrer for each user who registers with the referrer's mobile. */
	public static final int INVITE_FM = 10;
	/** Coins credited by each daily sign-in. */
	public static final int SIGN_FM = 5;
	/** Trade row types: order payment (OrderActivity) and transfer (TradActivity) come from the app. */
	public static final String TYPE_ORDER = "1", TYPE_TRANSFER = "2";
	/** Rows the server writes itself: a referral credit (register) and a sign-in credit. */
	public static final String TYPE_INVITE = "3", TYPE_SIGN = "4";
	/** Where the server serves its files. */
	public static final String FILES_URL = "https://api.facecoin.example/files/";

	public static class Represent {
		public String name, desc, imgUrl;
		public long createTime;
	}

	public static class User {
		public String userId, mobile, password, realName, huanXinId, huanXinPwd, huanXinNickName;
		public String homeAddress = "", faceUrl = "";
		public int totalFm, signFm, inviteFm;
		/** Last location sent by the app; null until known. */
		public Double lat, lng;
		public Represent represent;
		/** Day (yyyyMMdd) of the last sign-in. */
		public String signDay;
		/** True between change-mobile step 4 and step 5. */
		public boolean oldMobileChecked;
	}

	public static class Post {
		public String informationId, type, title, desc, price, huanxinGroupId;
		public User owner;
		public List<String> imgUrls = new ArrayList<>();
		public Double lat, lng;
		public long createTime;
	}

	public static class Trade {
		/** from is null for credits the server makes (sign-in, referral). */
		public User from, to;
		public int count;
		public String id, type, comment;
		public long createTime;
	}

	private static Store instance;

	public static synchronized Store get() {
		if (instance == null) {
			instance = new Store();
		}
		return instance;
	}

	public final List<User> users = new ArrayList<>();
	public final List<Post> posts = new ArrayList<>();
	public final List<Trade> trades = new ArrayList<>();
	/** setting/feedback: {userId, mobile, content}. */
	public final List<Map<String, String>> feedbacks = new ArrayList<>();
	/** setting/member (join-in): {userId, mobile, brand, cardID, legal, taxNum}. */
	public final List<Map<String, String>> members = new ArrayList<>();
	/** CommentsCreate: {ToUserID, FromUserID, FeedbackMsg}. */
	public final List<Map<String, String>> comments = new ArrayList<>();
	/** Names (under /files/) of the files uploaded through image/upload and image/face. */
	public final List<String> uploads = new ArrayList<>();
	/** Every file served under /files/, by name. */
	public final Map<String, byte[]> files = new HashMap<>();
	/** Advertisement images (names under /files/). */
	public final List<String> ads = new ArrayList<>();

	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, User> tokens = new LinkedHashMap<>();
	private final Random random = new Random();
	private long seq = 10000;

	private Store() {
		int[] colours = { 0xE57373, 0x64B5F6, 0x81C784 };
		for (int i = 0; i < colours.length; i++) {
			String name = "ad" + (i + 1) + ".png";
			files.put(name, png(colours[i]));
			ads.add(name);
		}
		files.put("facemoney.apk", "facemoney update package (stand-in)\n".getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] png(int rgb) {
		BufferedImage image = new BufferedImage(138, 78, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	public String nextId() {
		return String.valueOf(++seq);
	}

	public String randomHex(int digits) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < digits) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		return sb.toString();
	}

	public User createUser(String mobile, String realName, String password) {
		User u = new User();
		u.userId = nextId();
		u.mobile = mobile;
		u.realName = realName;
		u.password = password;
		u.huanXinId = "hx" + u.userId;
		u.huanXinPwd = randomHex(8);
		u.huanXinNickName = realName;
		users.add(u);
		return u;
	}

	public String tokenFor(User u) {
		for (Map.Entry<String, User> e : tokens.entrySet()) {
			if (e.getValue() == u) {
				return e.getKey();
			}
		}
		String token = randomHex(32);
		tokens.put(token, u);
		return token;
	}

	public User userForToken(String token) {
		return token == null ? null : tokens.get(token);
	}

	/** "Sends" a new random 6-digit code by SMS and keeps it for lastCode. */
	public String sendCode(String mobile, String type) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile + "/" + type, code);
		return code;
	}

	public String lastCode(String mobile, String type) {
		return codes.get(mobile + "/" + type);
	}

	public boolean codeMatches(String mobile, String type, String code) {
		return code != null && !code.isEmpty() && code.equals(lastCode(mobile, type));
	}

	public Post createPost(User owner, String type, String title, String desc, String price, List<String> imgUrls) {
		Post p = new Post();
		p.informationId = nextId();
		p.huanxinGroupId = nextId();
		p.owner = owner;
		p.type = type;
		p.title = title;
		p.desc = desc == null ? "" : desc;
		p.price = price == null ? "" : price;
		if (imgUrls != null) {
			p.imgUrls.addAll(imgUrls);
		}
		p.lat = owner.lat;
		p.lng = owner.lng;
		p.createTime = System.currentTimeMillis();
		posts.add(p);
		return p;
	}

	/** By userId, mobile or huanXinId. */
	public User findUser(String key) {
		for (User u : users) {
			if (key != null && (key.equals(u.userId) || key.equals(u.mobile) || key.equals(u.huanXinId))) {
				return u;
			}
		}
		return null;
	}

	public Post findPost(String informationId) {
		for (Post p : posts) {
			if (p.informationId.equals(informationId)) {
				return p;
			}
		}
		return null;
	}

	public Trade addTrade(User from, User to, int count, String type, String comment) {
		Trade t = new Trade();
		t.id = nextId();
		t.from = from;
		t.to = to;
		t.count = count;
		t.type = type;
		t.comment = comment == null ? "" : comment;
		t.createTime = System.currentTimeMillis();
		trades.add(t);
		return t;
	}

	/** Stores bytes as a served file and returns its name. */
	public String saveFile(byte[] data, String fileName) {
		String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
		String name = nextId() + ext;
		files.put(name, data);
		uploads.add(name);
		return name;
	}

	/** Great-circle distance in metres; null when either side has no location. */
	public static Double metres(Double lat1, Double lng1, Double lat2, Double lng2) {
		if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) {
			return null;
		}
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
