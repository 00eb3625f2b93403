/*
 * Starts the app from its launch activity under Robolectric with native graphics and follows the
 * screens it opens. Each screen is drawn to a PNG, the main looper is advanced two seconds, and
 * the activity started next, if any, is built from its intent and followed, up to five screens. On
 * a first run the last screen reached must be HelpActivity.
 */
package com.prinotro.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.prinotro.www.act.Appstart;
import com.prinotro.www.act.HelpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a person meets it: PrinoTroApp and Appstart against the watch-cloud
 * stand-in, following each screen the app opens and saving a PNG of it under target/screens.
 * Also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void firstRunOpensTheGuide() throws Exception {
		// Resets the shared WatchCloudServer before the app starts.
		TestSupport.server();
		assertNotNull(PrinoTroApp.getInstance());
		Activity screen = Robolectric.buildActivity(Appstart.class).setup().get();
		Class<?> last = screen.getClass();
		// The walk stops once a screen starts nothing more, or after five screens, so a cycle of
		// activities cannot loop forever.
		for (int i = 0; screen != null && i < 5; i++) {
			save(screen, i);
			last = screen.getClass();
			// Two seconds of looper time let delayed start-up work run before the next started
			// activity is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Intent next = shadowOf(screen).getNextStartedActivity();
			// The next activity is built with the started intent, so its extras reach onCreate.
			screen = next == null ? null : (Activity) Robolectric
					.buildActivity(Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class), next).setup().get();
		}
		assertEquals(HelpActivity.class, last);
	}

	private static void save(Activity activity, int index) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Without a real window, the decor view is measured and laid out at a fixed 480x800 before
		// it is drawn into a bitmap of the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Names start with the screen's index so the PNGs sort in the order the screens were
		// visited.
		File file = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getAbsolutePath());
	}
}
