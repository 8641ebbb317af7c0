/*
 * Checks the ad, analytics and background-service wiring of MainActivity and GoogleAnalyticsApp.
 * The interstitial is read from AdManager's private field by reflection, and its listener is
 * called directly to see AppState change. The tracker cache is checked by object identity. The
 * service test closes the activity, runs the SooWaitService that closing started, and inspects its
 * foreground notification; a later launch must stop that service.
 */
package apk.delete.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import soo.android.modul.SooWaitService;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsServiceTest {

	@Before
	public void setUp() {
		HostDevice.newProcess();
	}

	@Test
	public void interstitialIsRequestedAndItsListenerKeepsLoading() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// interstitialAd is private in AdManager, so the test reads it by reflection and fails if
		// the field is renamed.
		Field field = AdManager.class.getDeclaredField("interstitialAd");
		field.setAccessible(true);
		InterstitialAd interstitial = (InterstitialAd) field.get(controller.get().adManager);
		assertEquals(controller.get().getString(R.string.ad_key_inter), interstitial.getAdUnitId());
		// The ads library logs each request it starts: the banner's and the interstitial's.
		int requests = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
			if (item.msg.equals("Starting ad request."))
				requests++;
		assertEquals(2, requests);
		// Calling the listener directly drives AppState.interstitialLoaded: a load sets it and a
		// failure, whatever its error code, clears it again.
		interstitial.getAdListener().onAdLoaded();
		assertTrue(AppState.interstitialLoaded);
		interstitial.getAdListener().onAdFailedToLoad(2);
		assertFalse(AppState.interstitialLoaded);

		// These lifecycle steps run the activity's pause, resume and destroy code with the ad
		// objects in place; the test only requires that none of it throws.
		controller.pause();
		controller.resume();
		controller.pause().stop().destroy();
	}

	@Test
	public void trackerIsMadeOncePerType() {
		// getTracker caches one Tracker per TrackerType: the same type returns the same object,
		// different types return distinct ones.
		GoogleAnalyticsApp app = (GoogleAnalyticsApp) RuntimeEnvironment.getApplication();
		Tracker appTracker = app.getTracker(TrackerType.APP_TRACKER);
		assertSame(appTracker, app.getTracker(TrackerType.APP_TRACKER));
		Tracker global = app.getTracker(TrackerType.GLOBAL_TRACKER);
		assertNotSame(appTracker, global);
		assertNotSame(global, app.getTracker(TrackerType.ECOMMERCE_TRACKER));
		// The global tracker's tracking id is read back through its &tid parameter.
		assertEquals("INSERT_YOUR_GA_ACCOUNT_HERE", global.get("&tid"));
	}

	/**
	 * The caller must have closed the activity first, since closing is what queues the service's
	 * start intent read here.
	 */
	Notification runService(MainActivity activity) {
		// Analytics starts its own service too; the app's is the one with a component.
		Intent start = shadowOf(activity).getNextStartedService();
		// Intents without a component are skipped until the app's own start intent is reached.
		while (start.getComponent() == null)
			start = shadowOf(activity).getNextStartedService();
		assertEquals(SooWaitService.class.getName(), start.getComponent().getClassName());
		// startCommand(0, 1) delivers the start intent with no flags and start id 1, which is when
		// the service posts its foreground notification.
		ServiceController<SooWaitService> service = Robolectric.buildService(SooWaitService.class, start)
				.create().startCommand(0, 1);
		return shadowOf(service.get()).getLastForegroundNotification();
	}

	@Test
	public void closingStartsServiceWithNotificationAndLaunchStopsIt() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Destroying the activity is what starts SooWaitService; the activity object stays usable
		// for reading its shadow afterwards.
		controller.pause().stop().destroy();
		Notification notification = runService(activity);
		assertEquals(activity.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals(activity.getString(R.string.msg_noti), shadowOf(notification).getContentText());
		assertEquals(R.drawable.icon, notification.icon);
		assertEquals(Notification.PRIORITY_MIN, notification.priority);
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Launching again must stop the waiting service, seen as a stopped-service intent on the
		// new activity.
		MainActivity next = Robolectric.setupActivity(MainActivity.class);
		assertEquals(SooWaitService.class.getName(),
				shadowOf(next).getNextStoppedService().getComponent().getClassName());

		// With is_noti_icon true the notification uses default priority instead of minimum; the
		// preference is committed before the next activity is built so it is already set when that
		// activity closes.
		RuntimeEnvironment.getApplication().getSharedPreferences("state", 0).edit()
				.putBoolean("is_noti_icon", true).commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause().stop().destroy();
		assertEquals(Notification.PRIORITY_DEFAULT, runService(controller.get()).priority);
	}
}
