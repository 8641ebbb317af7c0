/*
 * Builds the simulated device that the tests and Start run on: installed packages with APK files
 * of a chosen size and bitmap icons, external storage figures, and the reset of AppState's static
 * flags. Robolectric's package manager and StatFs shadows hold these values for MainActivity to
 * read when it starts. Install and storage calls must come before the activity is built, and
 * newProcess before either, so no flags are left over from a previous test.
 */
package apk.delete.pro;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Does the device's part for the tests and Start: installed apps and the storage figures. */
class HostDevice {

	static void install(String label, String version, String packageName, long sizeBytes,
			long updateTime) throws IOException {
		// Flags 0 leave out FLAG_SYSTEM, so the app counts as a user app and is listed.
		install(label, version, packageName, sizeBytes, updateTime, 0);
	}

	/** Installs an app whose APK file is sizeBytes long and whose icon is a plain bitmap. */
	static void install(String label, String version, String packageName, long sizeBytes,
			long updateTime, int flags) throws IOException {
		// The APK's length on disk is the size the list shows, e.g. 2000000 bytes shows as 2.00
		// MB; setLength sets that length without writing content.
		File apk = File.createTempFile(packageName, ".apk");
		apk.deleteOnExit();
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
			file.setLength(sizeBytes);
		}
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = packageName;
		app.nonLocalizedLabel = label;
		app.flags = flags;
		// Icon id 1 is the key addDrawableResolution uses below; ActionsTest uses the same id to
		// replace the icon of a package.
		app.icon = 1;
		app.sourceDir = app.publicSourceDir = apk.getPath();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		// Install and update time are set alike, so the date shown does not depend on which of
		// them is read.
		info.firstInstallTime = info.lastUpdateTime = updateTime;
		info.applicationInfo = app;
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(info);
		Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		icon.eraseColor(0xFF607D8B);
		shadowOf(pm).addDrawableResolution(packageName, app.icon,
				new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), icon));
	}

	/** Gives AppState the values that a new process starts with. */
	static void newProcess() {
		// Every AppState flag goes back to false, the value a new process starts with.
		AppState.interstitialLoaded = false;
		AppState.searching = false;
		AppState.removedWhileSearching = false;
		AppState.sortedWhileSearching = false;
		AppState.dirty = false;
		AppState.batchRemovedApp = false;
	}

	/** Sets the total and available bytes of the external storage, in 4 KiB blocks. */
	static void storage(long totalBytes, long availableBytes) {
		// StatFs counts in blocks of BLOCK_SIZE, so byte figures are divided down and any
		// remainder below one block is dropped; e.g. 32000000000 bytes gives 7812500 blocks. Free
		// and available blocks are both set to availableBytes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(),
				(int) (totalBytes / ShadowStatFs.BLOCK_SIZE), (int) (availableBytes / ShadowStatFs.BLOCK_SIZE),
				(int) (availableBytes / ShadowStatFs.BLOCK_SIZE));
	}
}
