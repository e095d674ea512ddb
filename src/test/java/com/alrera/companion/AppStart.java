/*
 * The launcher class is looked up by name from the manifest's launch intent, so the run still
 * works if a different activity becomes the launcher. Text collection walks the view tree depth
 * first, skipping hidden views and anything covered by a later full-size sibling. The NATIVE
 * graphics mode on the class makes the drawn bitmap hold real pixels.
 */
package com.alrera.companion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric, its host here: the backend stand-in on 127.0.0.1, the manifest's
 * launcher activity, the 3-second welcome; then prints the texts on screen and saves it as
 * target/screen.png. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// start returns the server's base address, which is printed to the log.
		System.out.println("backend stand-in at " + backend.BackendServer.start());
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		// setup takes the activity through create, start, resume and visible, so its window is
		// laid out before the looper is advanced.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Runs the main-looper tasks that fall due within the next three seconds of simulated
		// time, including delayed posts.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getSimpleName());
		printTexts(root);
		// Width and height come from the layout that setup performed; a zero size would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// Quality 100 has no effect for PNG, which is lossless. The path is relative to the
			// working directory, which under Maven is the module root.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/screen.png");
	}

	private static void printTexts(View view) {
		// A hidden view hides its whole subtree, so the walk does not descend into it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int first = 0;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE && child.getWidth() == group.getWidth()
						&& child.getHeight() == group.getHeight()) {
					first = i; // a child filling its parent covers the ones below it
				}
			}
			// With three children where children 0 and 2 fill the group, first ends at 2 and only
			// child 2 is printed; if no child fills the group, first stays 0 and every child is
			// printed.
			for (int i = first; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
