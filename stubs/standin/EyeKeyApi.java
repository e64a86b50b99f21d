// Stand-in for the eyekey face API (api.eyekey.com, paths //face/..., //People/..., //Crowd/...,
// //FaceGather/..., //Info/...). No face recognition: any image javax.imageio can read is one face
// whose face_id is the MD5 of the image bytes; it keeps faces, people, crowds and face sets, and
// matching means "the same face_id". Replies are plain JSON with res_code "0000" = ok.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.StandInServer.Request;
import standin.V2Api.Refused;

class EyeKeyApi {

	/** A person (people_*), a crowd (person ids) or a face set (face ids). */
	static class Entry {
		String id, name, tip = "";
		final List<String> members = new ArrayList<>();
	}

	/** face_id -> {width, height} of its image. */
	private final Map<String, int[]> faces = new LinkedHashMap<>();
	private final List<Entry> people = new ArrayList<>();
	private final Map<String, Entry> crowds = new LinkedHashMap<>();
	private final Map<String, Entry> gathers = new LinkedHashMap<>();

	String handle(Request r) {
		JSONObject out;
		try {
			out = answer(r, r.path.substring(r.path.lastIndexOf('/') + 1));
			out.put("res_code", "0000");
			out.put("message", "成功");
		} catch (Refused e) {
			out = V2Api.obj("res_code", "1001", "message", e.getMessage());
		}
		return out.toJSONString();
	}

	private JSONObject answer(Request r, String op) {
		switch (op) {
		case "checking": {
			byte[] image = r.param("img").isEmpty() ? file(r.param("url")) : base64(r.param("img"));
			String id = detect(image);
			JSONObject out = new JSONObject(true);
			if (id != null) {
				out.put("face", List.of(face(id)));
			}
			return out;
		}
		case "check_mark":
			return V2Api.obj("face", List.of(face(knownFace(r.param("face_id")))));
		case "match_identify": {
			// Searches every person, whatever crowd_name says: the app registers people into one
			// crowd (CheckAPIRegister) and identifies against others (Constants.CROWD_LIST).
			String faceId = r.param("face_id");
			List<JSONObject> result = new ArrayList<>();
			for (Entry p : people) {
				if (p.members.contains(faceId)) {
					result.add(V2Api.obj("person_id", p.id, "person_name", p.name, "similarity", 100));
				}
			}
			return V2Api.obj("crowd_name", r.param("crowd_name"), "face",
					List.of(V2Api.obj("face_id", faceId, "result", result)));
		}
		case "match_verify": {
			Entry p = find(people, r.param("people_id"), "people");
			boolean same = p.members.contains(r.param("face_id1"));
			return V2Api.obj("person_id", p.id, "result", same, "similarity", same ? 100 : 0);
		}
		case "match_compare": {
			int similarity = knownFace(r.param("face_id1")).equals(knownFace(r.param("face_id2"))) ? 100 : 0;
			return V2Api.obj("similarity", similarity, "credibility", similarity);
		}
		case "match_search": {
			Entry g = find(gathers.values(), r.param("facegather_name"), "facegather");
			String faceId = r.param("face_id");
			List<JSONObject> result = new ArrayList<>();
			if (g.members.contains(faceId)) {
				result.add(V2Api.obj("face_id", faceId, "similarity", 100));
			}
			return V2Api.obj("face", List.of(V2Api.obj("face_id", faceId, "result", result)));
		}
		case "people_create": {
			Entry p = new Entry();
			p.id = Store.get().randomHex(32);
			p.name = r.param("people_name");
			p.tip = r.param("tip");
			if (!r.param("face_id").isEmpty()) {
				p.members.add(knownFace(r.param("face_id")));
			}
			people.add(p);
			if (!r.param("crowd_name").isEmpty()) {
				group(crowds, r.param("crowd_name")).members.add(p.id);
			}
			return V2Api.obj("person_id", p.id, "person_name", p.name, "tip", p.tip, "face_added", p.members.size(),
					"crowd_added", r.param("crowd_name").isEmpty() ? 0 : 1);
		}
		case "people_delete": {
			Entry p = find(people, r.param("people_name"), "people");
			people.remove(p);
			for (Entry c : crowds.values()) {
				c.members.remove(p.id);
			}
			return V2Api.obj("deleted", 1);
		}
		case "people_add":
			return addTo(find(people, r.param("people_name"), "people"), knownFace(r.param("face_id")));
		case "people_remove":
			return removeFrom(find(people, r.param("people_name"), "people"), r.param("face_id"));
		case "people_set":
			return set(find(people, r.param("people_name"), "people"), r);
		case "people_get": {
			Entry p = find(people, r.param("people_name"), "people");
			List<String> inCrowds = new ArrayList<>();
			for (Entry c : crowds.values()) {
				if (c.members.contains(p.id)) {
					inCrowds.add(c.name);
				}
			}
			return V2Api.obj("person_id", p.id, "person_name", p.name, "tip", p.tip, "face", ids("face_id", p.members),
					"crowd", ids("crowd_name", inCrowds));
		}
		case "crowd_create": {
			Entry c = group(crowds, r.param("crowd_name"));
			c.tip = r.param("tip");
			return r.param("people_name").isEmpty() ? crowd(c) : addTo(c, find(people, r.param("people_name"), "people").id);
		}
		case "crowd_add":
			return addTo(find(crowds.values(), r.param("crowd_name"), "crowd"), find(people, r.param("people_name"), "people").id);
		case "crowd_remove":
			return removeFrom(find(crowds.values(), r.param("crowd_name"), "crowd"), find(people, r.param("people_name"), "people").id);
		case "crowd_delete":
			crowds.values().remove(find(crowds.values(), r.param("crowd_name"), "crowd"));
			return V2Api.obj("deleted", 1);
		case "crowd_get":
			return crowd(find(crowds.values(), r.param("crowd_name"), "crowd"));
		case "facegather_create": {
			Entry g = group(gathers, r.param("facegather_name"));
			g.tip = r.param("tip");
			return r.param("face_id").isEmpty() ? gather(g) : addTo(g, knownFace(r.param("face_id")));
		}
		case "facegather_delete":
			gathers.values().remove(find(gathers.values(), r.param("facegather_name"), "facegather"));
			return V2Api.obj("deleted", 1);
		case "facegather_addface":
			return addTo(find(gathers.values(), r.param("facegather_name"), "facegather"), knownFace(r.param("face_id")));
		case "facegather_removeface":
			return removeFrom(find(gathers.values(), r.param("facegather_name"), "facegather"), r.param("face_id"));
		case "facegather_set":
			return set(find(gathers.values(), r.param("facegather_name"), "facegather"), r);
		case "facegather_get":
			return gather(find(gathers.values(), r.param("facegather_name"), "facegather"));
		case "get_appinfo":
			return V2Api.obj("app_id", r.param("app_id"), "face_count", faces.size(), "people_count", people.size(),
					"crowd_count", crowds.size(), "facegather_count", gathers.size());
		default:
			throw new Refused(1, "unknown api: " + r.path);
		}
	}

	/** Keeps the image as a face and returns its face_id; null when no image can be read. */
	private String detect(byte[] image) {
		BufferedImage decoded = null;
		try {
			decoded = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
		} catch (IOException e) {
			// not an image
		}
		if (decoded == null) {
			return null;
		}
		try {
			StringBuilder id = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(image)) {
				id.append(String.format("%02x", b));
			}
			faces.put(id.toString(), new int[] { decoded.getWidth(), decoded.getHeight() });
			return id.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The whole image is taken as the face; the eyes sit at 3/10 and 7/10 of its width. */
	private JSONObject face(String id) {
		int w = faces.get(id)[0], h = faces.get(id)[1];
		JSONObject position = V2Api.obj("center", point(w / 2, h / 2), "width", w, "height", h,
				"eye_left", point(w * 3 / 10, h * 2 / 5), "eye_right", point(w * 7 / 10, h * 2 / 5));
		return V2Api.obj("face_id", id, "attribute", V2Api.obj("width", w, "height", h), "position", position);
	}

	private static JSONObject point(int x, int y) {
		return V2Api.obj("x", x, "y", y);
	}

	private static byte[] base64(String text) {
		try {
			return Base64.getMimeDecoder().decode(text.replace(' ', '+'));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** An image the stand-in serves itself (…/files/<name>); nothing else is fetched. */
	private static byte[] file(String url) {
		int at = url.indexOf("/files/");
		return at < 0 ? null : Store.get().files.get(url.substring(at + "/files/".length()));
	}

	private String knownFace(String id) {
		if (!faces.containsKey(id)) {
			throw new Refused(1, "face_id not found: " + id);
		}
		return id;
	}

	/** By id, else by name. */
	private static Entry find(Iterable<Entry> entries, String key, String what) {
		for (Entry e : entries) {
			if (key.equals(e.id) || key.equals(e.name)) {
				return e;
			}
		}
		throw new Refused(1, what + " not found: " + key);
	}

	private static Entry group(Map<String, Entry> groups, String name) {
		return groups.computeIfAbsent(name, n -> {
			Entry e = new Entry();
			e.id = n;
			e.name = n;
			return e;
		});
	}

	private static JSONObject addTo(Entry e, String member) {
		if (!e.members.contains(member)) {
			e.members.add(member);
		}
		return V2Api.obj("added", 1, "count", e.members.size());
	}

	private static JSONObject removeFrom(Entry e, String member) {
		return V2Api.obj("removed", e.members.remove(member) ? 1 : 0, "count", e.members.size());
	}

	private static JSONObject set(Entry e, Request r) {
		if (!r.param("name").isEmpty()) {
			e.name = r.param("name");
		}
		if (!r.param("tip").isEmpty()) {
			e.tip = r.param("tip");
		}
		return V2Api.obj("id", e.id, "name", e.name, "tip", e.tip);
	}

	private JSONObject crowd(Entry c) {
		List<JSONObject> persons = new ArrayList<>();
		for (Entry p : people) {
			if (c.members.contains(p.id)) {
				persons.add(V2Api.obj("person_id", p.id, "person_name", p.name));
			}
		}
		return V2Api.obj("crowd_name", c.name, "tip", c.tip, "person", persons);
	}

	private static JSONObject gather(Entry g) {
		return V2Api.obj("facegather_name", g.name, "tip", g.tip, "face", ids("face_id", g.members));
	}

	private static List<JSONObject> ids(String key, List<String> values) {
		List<JSONObject> out = new ArrayList<>();
		for (String v : values) {
			out.add(V2Api.obj(key, v));
		}
		return out;
	}
}
