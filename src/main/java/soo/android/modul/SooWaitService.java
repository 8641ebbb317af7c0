/*
 * Keeps a started service in the foreground with a notification that opens MainActivity, then
 * stops it after a long background wait. Each start request reposts the notification, but only the
 * first launches a thread running ServiceWaitTask, which sleeps hourly while running is true and
 * then calls stopSelf. onCreate sets running and onDestroy clears it, so the wait loop ends at its
 * next check after destruction.
 */
package soo.android.modul;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import apk.delete.pro.AppState;
import apk.delete.pro.MainActivity;
import apk.delete.pro.R;

////////////////////////////////////////////////////////////////////////
public class SooWaitService extends Service
{
	/**
	 * Written on the service's callbacks and read by the wait thread between sleeps; volatile
	 * makes the cleared value visible to that thread.
	 */
	volatile boolean running;

	private Resources resources;

	///////////////////////////////////////////////
	@Override
	public void onCreate()
	{
		super.onCreate();

		running = true;
		resources = getResources();
	}

	///////////////////////////////////////////////
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		running = false;
	}

	///////////////////////////////////////////////
	@Override
	public void onRebind(Intent intent)
	{
		super.onRebind(intent);
	}

	///////////////////////////////////////////////
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);

		showForegroundNotification();
		// Start ids begin at 1 for each created instance, so repeated start requests reuse the
		// existing wait thread instead of adding another timer.
		if (startId == 1)
			startWaitThread();
	}

	///////////////////////////////////////////////
	@Override
	public boolean onUnbind(Intent intent)
	{
		super.onUnbind(intent);

		// Returning true asks the system to call onRebind when clients bind again.
		return true;
	}

	///////////////////////////////////////////////
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	//////////////////////////
	private void startWaitThread()
	{
		ServiceWaitTask serviceWaitTask = new ServiceWaitTask(this);
		Thread waitThread = new Thread(serviceWaitTask);
		waitThread.start();
	}

	////////////////////////////////////////////////////
	private void showForegroundNotification()
	{
		Notification notification;
		if (AppState.notificationIcon)
			notification = new Notification();
		else
		{
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			// The minimum priority keeps the notification unobtrusive.
			builder.setPriority(NotificationCompat.PRIORITY_MIN);
			notification = builder.build();
		}
		notification.icon = R.drawable.icon;
		// 알림바 클릭시 이동할 Activity 를 지정한다.
		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		// resources is assigned in onCreate, which runs before onStart, so it is set here.
		notification.setLatestEventInfo(this, resources.getString(R.string.app_name), resources.getString(R.string.msg_noti), pendingIntent);
						// 알림 바에 Notigication 을 등록한다.
		startForeground(1, notification);
	}
}
