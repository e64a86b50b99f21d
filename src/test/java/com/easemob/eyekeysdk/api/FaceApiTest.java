/*
 * Exercises the CheckAPI classes against the face service from a ThirdViewRegister activity:
 * collecting a face and matching it elsewhere, removing people from a crowd, comparing faces,
 * creating a gather, and sending text intact. Replies are awaited through MatchFaceJson on the API
 * object or through its setOnNewJsonArray listener, depending on the class. matchCompare returns
 * its result directly and is run on a worker thread. Random colours and random crowd, gather and
 * person names keep one run's data apart from another's.
 */
package com.easemob.eyekeysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;

import com.easemob.eyekeysdk.conn.Constants;
import com.easemob.eyekeysdk.utils.SharedPreferenceUtil;
import com.easemob.thirdview.ThirdViewRegister;
import com.peltetec.facemoney.AppTestSupport;
import com.peltetec.facemoney.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class FaceApiTest extends AppTestSupport {

	/** A new image (so a new face for the stand-in), Base64 as the app sends it. */
	private static String newFace() {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// A random colour with alpha forced to 0xff, so each call yields a different opaque image.
		bitmap.eraseColor(new Random().nextInt() | 0xff000000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// NO_WRAP keeps the Base64 text on one line.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** Runs call and returns the next reply, which CheckAPIRegister's handler keeps whatever its shape. */
	private static JSONObject reply(CheckAPIRegister api, Runnable call) {
		// Identity, not equality, is compared, so any new reply object counts, even one equal to
		// the last.
		JSONObject before = api.MatchFaceJson();
		call.run();
		await(() -> api.MatchFaceJson() != before);
		return api.MatchFaceJson();
	}

	/** Runs a synchronous call off the main thread, as its callers must, and returns its result. */
	private static String offMain(Callable<String> call) throws Exception {
		FutureTask<String> task = new FutureTask<>(call);
		new Thread(task).start();
		// After the worker is done, idle(20) gives main-thread work posted by the call, such as
		// the toast the tests check next, a chance to run before the result is read.
		await(task::isDone);
		idle(20);
		return task.get();
	}

	/** A face collected by CheckAPIRegister is identified as the same person by the other three; a new face is not. */
	@Test
	public void collectedFaceIsIdentifiedBySecondMachAndTrade() throws Exception {
		Activity activity = launch(ThirdViewRegister.class, null);
		String face = newFace();
		CheckAPIRegister register = new CheckAPIRegister(activity);
		register.setAction("采集");
		register.checkingImageData(Constants.APP_ID, Constants.APP_KEY, face, null, null);
		// Waits for the collect reply; its person_id is the id the other three classes must
		// report.
		await(() -> register.MatchFaceJson() != null);
		String personId = register.MatchFaceJson().getString("person_id");
		// Collecting a new face on CheckAPIRegister also shows the prompt for a real name and
		// mobile number.
		assertEquals("请输入真实的姓名和手机号！", toast());

		// CheckAPISecond and CheckAPIRegisterMach report through setOnNewJsonArray, so these flags
		// mark their replies, while CheckAPITrade is awaited through MatchFaceJson.
		boolean[] answered = new boolean[2];
		CheckAPISecond second = new CheckAPISecond(activity);
		second.setOnNewJsonArray(update -> answered[0] = true);
		second.setAction("采集");
		second.checkingImageData(Constants.APP_ID, Constants.APP_KEY, face, null, null);
		CheckAPIRegisterMach mach = new CheckAPIRegisterMach(activity);
		mach.setOnNewJsonArray(update -> answered[1] = true);
		mach.setAction("采集");
		mach.checkingImageData(Constants.APP_ID, Constants.APP_KEY, face, null, null);
		CheckAPITrade trade = new CheckAPITrade(activity);
		trade.setAction("采集");
		trade.checkingImageData(Constants.APP_ID, Constants.APP_KEY, face, null, null);
		await(() -> answered[0] && answered[1] && trade.MatchFaceJson() != null);
		assertEquals(personId, second.MatchFaceJson().getString("person_id"));
		assertEquals(personId, mach.MatchFaceJson().getString("person_id"));
		assertEquals(personId, trade.MatchFaceJson().getString("person_id"));

		answered[0] = false;
		CheckAPISecond stranger = new CheckAPISecond(activity);
		stranger.setOnNewJsonArray(update -> answered[0] = true);
		stranger.setAction("采集");
		stranger.checkingImageData(Constants.APP_ID, Constants.APP_KEY, newFace(), null, null);
		await(() -> answered[0]);
		// A face never collected gets no match, so MatchFaceJson stays null even after the
		// listener has fired.
		assertNull(stranger.MatchFaceJson());
	}

	/** The photo is a new face: CheckAPIRegister collects it; an image without a face closes the screen. */
	@Test
	public void thirdViewRegisterHandsCameraPhotoToCheckApi() {
		ThirdViewRegister activity = launch(ThirdViewRegister.class, null);
		// The face_collect value before the scan; a change shows the photo went through
		// collection.
		String before = SharedPreferenceUtil.getInstance().getString("face_collect");
		click(activity, R.id.register_scan);
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		photo.eraseColor(new Random().nextInt() | 0xff000000);
		// Returns the photo as the "data" extra, the form in which ACTION_IMAGE_CAPTURE delivers a
		// thumbnail.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		await(() -> !Objects.equals(before, SharedPreferenceUtil.getInstance().getString("face_collect")));

		// Base64 of plain text rather than an image, so no face is found and the activity finishes
		// with the failure toast.
		new CheckAPIRegister(activity).checkingImageData(Constants.APP_ID, Constants.APP_KEY,
				Base64.encodeToString("no image".getBytes(), Base64.NO_WRAP), null, null);
		await(activity::isFinishing);
		assertEquals("扫脸失败，请将脸部对准相机！", toast());
	}

	/** crowdRemove of CheckAPIRegister, CheckAPISecond and CheckAPIRegisterMach takes out its one person; the crowd stays. */
	@Test
	public void crowdRemoveTakesOutOnlyThatPerson() throws Exception {
		Activity activity = launch(ThirdViewRegister.class, null);
		CheckAPIRegister register = new CheckAPIRegister(activity);
		// A random crowd name keeps this crowd's members apart from other runs.
		String crowd = "crowd" + new Random().nextInt(1000000);
		for (String name : new String[] { crowd + "a", crowd + "b", crowd + "c", crowd + "d" }) {
			// Each create is awaited before the next, so all four people exist before any removal.
			reply(register, () -> register.peopleCreate(Constants.APP_ID, Constants.APP_KEY, name, "", "", crowd));
		}
		// Removes a with CheckAPIRegister, b with CheckAPISecond and c with CheckAPIRegisterMach,
		// covering each class's crowdRemove; d must remain.
		reply(register, () -> register.crowdRemove(Constants.APP_ID, Constants.APP_KEY, crowd, crowd + "a"));
		boolean[] answered = new boolean[2];
		CheckAPISecond second = new CheckAPISecond(activity);
		second.setOnNewJsonArray(update -> answered[0] = true);
		second.crowdRemove(Constants.APP_ID, Constants.APP_KEY, crowd, crowd + "b");
		CheckAPIRegisterMach mach = new CheckAPIRegisterMach(activity);
		mach.setOnNewJsonArray(update -> answered[1] = true);
		mach.crowdRemove(Constants.APP_ID, Constants.APP_KEY, crowd, crowd + "c");
		await(() -> answered[0] && answered[1]);

		JSONArray persons = reply(register, () -> register.crowdGet(Constants.APP_ID, Constants.APP_KEY, crowd))
				.getJSONArray("person");
		// Only d is left, which shows each call removed one named person and none deleted the
		// crowd.
		assertEquals(1, persons.length());
		assertEquals(crowd + "d", persons.getJSONObject(0).getString("person_name"));
	}

	/** matchCompare returns the reply and shows the similarity; facegatherCreate without a tip creates the gather. */
	@Test
	public void collectedFacesAreComparedAndGathered() throws Exception {
		Activity activity = launch(ThirdViewRegister.class, null);
		CheckAPIRegister register = new CheckAPIRegister(activity);
		register.setAction("采集");
		String[] faces = new String[2];
		for (int i = 0; i < faces.length; i++) {
			// Each collect stores its face id under face_collect, which is read right after the
			// reply.
			reply(register, () -> register.checkingImageData(Constants.APP_ID, Constants.APP_KEY, newFace(), null, null));
			faces[i] = SharedPreferenceUtil.getInstance().getString("face_collect");
		}

		// The same face twice gives 100, and two different random faces compared by CheckAPISecond
		// give 0.
		String same = offMain(() -> register.matchCompare(Constants.APP_ID, Constants.APP_KEY, faces[0], faces[0]));
		assertEquals(100, new JSONObject(same).getInt("similarity"));
		assertEquals("相似度：100", toast());
		CheckAPISecond second = new CheckAPISecond(activity);
		String other = offMain(() -> second.matchCompare(Constants.APP_ID, Constants.APP_KEY, faces[0], faces[1]));
		assertEquals(0, new JSONObject(other).getInt("similarity"));
		assertEquals("相似度：0", toast());

		String gather = "gather" + new Random().nextInt(1000000);
		// Passing a null tip still creates the gather; facegatherGet then lists faces[1] as its
		// first face.
		reply(register, () -> register.facegatherCreate(Constants.APP_ID, Constants.APP_KEY, gather, faces[1], null));
		JSONObject got = reply(register, () -> register.facegatherGet(Constants.APP_ID, Constants.APP_KEY, gather));
		assertEquals(faces[1], got.getJSONArray("face").getJSONObject(0).getString("face_id"));
	}

	/** A name and a tip with spaces, '&' and Chinese reach the server as CheckAPITrade was given them. */
	@Test
	public void tradeSendsNameAndTipIntact() {
		Activity activity = launch(ThirdViewRegister.class, null);
		// The name carries a space, '&', Chinese and a random suffix, so peopleGet finds only this
		// person.
		String name = "李雷 & Han " + new Random().nextInt(1000000);
		new CheckAPITrade(activity).peopleCreate(Constants.APP_ID, Constants.APP_KEY, name, "", "tip & 备注", "");
		CheckAPIRegister register = new CheckAPIRegister(activity);
		// peopleCreate on CheckAPITrade gives nothing to wait on, so the test polls peopleGet
		// until the person exists.
		await(() -> reply(register, () -> register.peopleGet(Constants.APP_ID, Constants.APP_KEY, name)).has("person_id"));
		assertEquals("tip & 备注", register.MatchFaceJson().optString("tip"));
	}
}
