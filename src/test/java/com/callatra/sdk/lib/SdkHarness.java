package com.callatra.sdk.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callatra.sdk.lib.core.transmit.TransmitRequest;
import com.callatra.sdk.lib.internal.PlatformSDK;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Starts the stub server once and the SDK as a game does; waits for background answers. */
public final class SdkHarness {
	public static StubServer server;

	/** A game activity with the SDK initialised against the stub server. */
	public static Activity startGame() throws Exception {
		if (server == null) server = StubServer.start();
		// as a game does: the SDK is started in the activity's onCreate
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
		Activity game = controller.get();
		PlatformSDK.getInstance().initSDK(game, new AppCenterSetting(APP_ID, server.callatra.appKey, server.host, "com.example.game"));
		controller.start().resume().visible();
		await(() -> PlatformSDK.getInstance().getInited());
		return game;
	}

	public static final String APP_ID = "8001";

	/** Points the SDK at a path that the stub server does not serve, so each request fails; startGame() mends it. */
	public static void serverDown() {
		try {
			TransmitRequest.getInstance().init(APP_ID, server.host + "/down", "i", "ip", "utf-8", server.callatra.appKey, 0);
		} catch (Exception expected) {
		}
	}

	/** Runs main-looper posts until the condition holds, at most 10 s. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean()) throw new AssertionError("timed out");
	}

	/** A callback that keeps its answer. */
	public static final class Answer implements IAppCenterCallback<String> {
		public Integer code;
		public String msg;

		@Override
		public void onFinished(int code, String msg) {
			this.code = code;
			this.msg = msg;
		}

		public Answer await() throws InterruptedException {
			SdkHarness.await(() -> code != null);
			return this;
		}
	}
}
