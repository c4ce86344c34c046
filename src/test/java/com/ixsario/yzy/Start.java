/*
 * Walks the app from launch in Robolectric, starting from the splash activity. Each step prints
 * the visible texts of the current screen and renders the screen to a PNG. It then opens the
 * activity named by the next started intent. The walk ends after five screens, or sooner when a
 * screen starts nothing. On a welcome pager it jumps to the last page and clicks any page that has
 * a click listener, so the walk gets past the first-run pages.
 */
package com.ixsario.yzy;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsario.yzy.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as a person starts the app: the launcher screen, then every screen the app opens by itself.
 * Run with {@code mvn -q test -Dtest=Start}; each screen's texts are printed and its picture is saved
 * under target/screens/. On the first run the welcome pages show; the last page is tapped, as a person would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends Host {

	@Test
	public void start() throws IOException {
		Activity a = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
		// Once no intent is pending, a becomes null, so both the five-screen cap and the end of
		// the chain stop the loop.
		for (int n = 1; a != null && n <= 5; n++) {
			settle();
			show(n, a);
			wait(1500);
			if (a.findViewById(R.id.vp_welcome) != null) {
				ViewPager vp = (ViewPager) a.findViewById(R.id.vp_welcome);
				// Jumps straight to the last welcome page; settle() then lays it out, so its page
				// view is among the pager's children when they are scanned.
				vp.setCurrentItem(vp.getAdapter().getCount() - 1);
				settle();
				// Only children with a click listener are clicked, which finds the last page's tap
				// without knowing its view id.
				for (int i = 0; i < vp.getChildCount(); i++)
					if (vp.getChildAt(i).hasOnClickListeners())
						vp.getChildAt(i).performClick();
			}
			Intent next = nextIntent();
			a = next == null ? null : open(activityClass(next), next);
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent i) {
		try {
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("deprecation")
	private static void show(int n, Activity a) throws IOException {
		String name = a.getClass().getSimpleName();
		StringBuilder texts = new StringBuilder();
		View root = a.getWindow().getDecorView();
		collect(root, texts);
		// For an ActivityGroup, the embedded current activity is appended, as Outer+Inner, so tab
		// screens can be told apart.
		if (a instanceof ActivityGroup && ((ActivityGroup) a).getCurrentActivity() != null) {
			name += "+" + ((ActivityGroup) a).getCurrentActivity().getClass().getSimpleName();
		}
		System.out.println("== screen " + n + ": " + name + "\n" + texts);
		// 720 by 1280 pixels is the configured 360dp by 640dp screen at xhdpi, where one dp is two
		// pixels.
		root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		// The screen number prefix keeps files in visit order and keeps two visits to one class
		// apart, e.g. 1-SplashActivity.png.
		try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + name + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Depth-first walk: a view that is not VISIBLE is skipped along with its whole subtree, and
	 * each nonempty TextView adds one indented line.
	 */
	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append("  ").append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
