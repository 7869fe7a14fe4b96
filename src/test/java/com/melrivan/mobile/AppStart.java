package com.melrivan.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: launches the manifest's launcher activity, prints the texts the
 * screen shows and writes a PNG screenshot (-Dstart.png, default target/start.png). With
 * -Dstart.login=username/password it logs in first and shows the screen that opens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Activity a = launch();
		String login = System.getProperty("start.login");
		if (login != null) {
			type(a, R.id.et_username, login.substring(0, login.indexOf('/')));
			type(a, R.id.et_password, login.substring(login.indexOf('/') + 1));
			click(a, R.id.btn_login);
			final Intent[] next = new Intent[1];
			waitFor(() -> (next[0] = nextStarted()) != null || toast() != null);
			if (toast() != null) System.out.println("toast: " + toast());
			if (next[0] != null) a = start(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
		}
		View decor = a.getWindow().getDecorView();
		System.out.println("== " + a.getClass().getSimpleName() + "\n" + texts(decor));
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		String png = System.getProperty("start.png", "target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png);
	}
}
