package com.zennetra.youwo.school;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command (run by name only: mvn -B -q test -Dtest=StartApp): the app from
 * MyApplication and the launcher, each screen it opens by itself followed until one waits for the
 * user; prints that screen's class and texts and writes it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws IOException {
		Activity screen = launch();
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.println("Texts: " + texts());
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start-screen.png");
	}
}
