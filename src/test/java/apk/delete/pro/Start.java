/*
 * Launches MainActivity on a device built from a text file and reports what it shows: a PNG of the
 * window and printed lines for the action bar items, rows, count, storage and button. Lines
 * starting with # and blank lines are skipped. Other lines are either "storage, total, available"
 * in bytes or "label, version, package, size, date". Native graphics mode makes drawing the screen
 * produce real pixels.
 */
package apk.delete.pro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, as a launcher does, on a device holding the apps of the file given
 * by -Dapps (see the README), prints what the screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Without the apps system property the sample file under src/test/resources is read.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("apps", "src/test/resources/sample-apps.txt")))) {
			if (line.startsWith("#") || line.trim().isEmpty())
				continue;
			// Fields split on commas, with any surrounding whitespace dropped.
			String[] f = line.split("\\s*,\\s*");
			if (f[0].equals("storage"))
				HostDevice.storage(Long.parseLong(f[1]), Long.parseLong(f[2]));
			else
				HostDevice.install(f[0], f[1], f[2], Long.parseLong(f[3]), LocalDate.parse(f[4])
						.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		}
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Running the main looper's pending work lets the screen finish before it is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the whole window is captured.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create directories, so target must already exist.
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");

		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++)
			System.out.println("action bar: " + menu.getItem(i).getTitle());
		ListView list = activity.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++)
			System.out.println("row: " + LaunchTest.row(list, i).replace("|", "  "));
		System.out.println("count: " + activity.appCountView.getText());
		System.out.println("storage: " + activity.storageView.getText() + "  used bar "
				+ ((LinearLayout.LayoutParams) activity.usedButton.getLayoutParams()).weight + ", free bar "
				+ ((LinearLayout.LayoutParams) activity.availableButton.getLayoutParams()).weight);
		System.out.println("button: " + activity.uninstallButton.getText());

	}
}
