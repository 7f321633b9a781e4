/*
 * Tests ImageLoader against a local HTTP server that answers every path under /img with the same
 * 3×2 PNG and counts those requests; any other path gets the server's default not-found reply.
 * load builds one ImageHolder per URL and starts the loader. It then alternates sleeping with
 * idling the main looper until the ViewListener reports completion or an error, or until 100
 * rounds have passed. The tests cover a first load, a repeated URL served without a new request, a
 * failing second URL that fails the whole load, and an ImageHolder's extensions and serializable
 * model surviving a Gson round trip.
 */
package com.calletro.loader.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.calletro.app.CustomApplication;
import com.calletro.loader.image.ImageLoader.APImageListener;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.model.APModel;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ImageLoaderTest {

	private HttpServer server;
	/**
	 * Counts only /img requests for the current test, since every test gets a new instance.
	 */
	private final AtomicInteger requests = new AtomicInteger();

	/** Records the callbacks and shows the image in a view, as the app's listeners do. */
	static class ViewListener implements APImageListener {
		final ImageView view = new ImageView(CustomApplication.getAppContext());
		boolean sent, completed;
		Exception error;

		public void onTaskStart() {}
		public void onRequestSent(ImageHolder holder) { sent = true; }
		public void onTaskComplete(ImageHolder[] holders) {
			completed = true;
			// Only the first holder's drawable is shown, and that is all the tests check.
			view.setImageDrawable(holders[0].getDrawable());
		}
		public void handleException(Exception e) { error = e; }
	}

	@Before
	public void startServer() throws Exception {
		// A 3×2 image, so the width of 3 asserted later shows that the downloaded bytes were
		// decoded.
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] bytes = png.toByteArray();
		// Port 0 lets the system pick a free port, which url reads back from the server's address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/img", exchange -> {
			requests.incrementAndGet();
			// Every /img path gets the same bytes, so the tests tell loads apart only by URL, and
			// the counter shows whether the network was used.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private ViewListener load(String... urls) throws InterruptedException {
		ViewListener listener = new ViewListener();
		ImageHolder[] holders = new ImageHolder[urls.length];
		for (int i = 0; i < urls.length; i++) {
			holders[i] = new ImageHolder(urls[i]);
		}
		new ImageLoader(listener, holders).loadImages();
		// Up to 100 rounds, each a 50 ms real sleep for the background download followed by 100 ms
		// of looper time for the callbacks posted to the main thread; the loop stops early once
		// there is a completion or an error.
		for (int i = 0; i < 100 && !listener.completed && listener.error == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return listener;
	}

	@Test
	public void loadsTheImageOfAUrlIntoTheView() throws Exception {
		// Each test uses its own path under /img, so one test's load never shares a URL with
		// another's.
		ViewListener listener = load(url("/img/a.png"));

		assertTrue(listener.sent);
		assertTrue(listener.completed);
		assertEquals(3, ((BitmapDrawable) listener.view.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aCachedImageIsNotFetchedAgain() throws Exception {
		load(url("/img/b.png"));
		ViewListener again = load(url("/img/b.png"));

		// Two loads of one URL reach the server once: the second is served without a request, and
		// onRequestSent is not called for it.
		assertEquals(1, requests.get());
		assertTrue(again.completed);
		assertEquals(false, again.sent);
		assertNotNull(again.view.getDrawable());
	}

	@Test
	public void oneFailedImageFailsTheWholeLoad() throws Exception {
		// c.png would load, but /missing.png gets a not-found reply.
		ViewListener listener = load(url("/img/c.png"), url("/missing.png"));

		assertNotNull(listener.error);
		assertEquals(false, listener.completed);
		// The failing URL means no completion is reported, so nothing is ever set on the view.
		assertNull(listener.view.getDrawable());
	}

	@Test
	public void aHolderKeepsItsExtensionsAndModelThroughJson() {
		ImageHolder holder = new ImageHolder("Title", "7", "http://host/7.png");
		holder.setExtension("cell type", "VOD_ITEM");
		APModel model = new APModel();
		model.setName("Show");
		holder.setSerializable("model_key", model);

		// Serializes the holder to JSON and reads it back with plain Gson instances.
		ImageHolder read = new Gson().fromJson(new Gson().toJson(holder), ImageHolder.class);

		assertEquals("7", read.getImageId());
		assertEquals("VOD_ITEM", read.getExtension("cell type"));
		// The model comes back as an APModel with its name, so serializable entries keep their
		// type through JSON.
		assertEquals("Show", ((APModel) read.getSerializable("model_key")).getName());
	}
}
