/*
 * Tests GorselGosterici, a dialog that shows a thumbnail's image at full size. A local HTTP server
 * serves a 7x5 PNG at one path. Each test lays out a 100x100 thumbnail in a plain Activity and
 * opens the dialog on a URL to that server. AsyncTask work is captured rather than run, so load()
 * decides when the download happens relative to the opening animation. That animation is timed by
 * idling the main looper for set milliseconds. Checks cover the image swap, the thumbnail's alpha,
 * the back-key shrink, the grow animation's starting geometry and the long-press download request.
 */
package com.torvonex.araclar

import android.app.Activity
import android.app.DownloadManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration
import javax.imageio.ImageIO
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class GorselGostericiTest {
    /**
     * A 7 pixel wide image lets a loaded bitmap be told apart from the 10x10 thumbnail drawable by
     * its width alone.
     */
    private val png = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()
    /**
     * Binding to port 0 lets the OS pick a free port, which is read back later from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // any other path gets the server's own 404
        createContext("/p.png") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { b -> b.write(png) } }
    }
    private val loads = mutableListOf<Runnable>()

    @Before fun setUp() {
        server.start()
        // Every AsyncTask sent to this executor is queued in loads instead of run, so the test
        // controls when the image fetch happens.
        ShadowPausedAsyncTask.overrideExecutor { loads += it }
    }

    @After fun tearDown() = server.stop(0)

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the queued image loads on their own threads; their results wait on the main looper. */
    private fun load() {
        // join gives each load up to 5 seconds. A slower one is left running and the test
        // continues without its result.
        loads.map { thread { it.run() } }.forEach { it.join(5000) }
        // Cleared so a later load() call does not run the same tasks again.
        loads.clear()
    }

    /** Shows the dialog for a laid-out 100x100 thumbnail of a square image at (30, 60); returns it, the thumbnail and the dialog's image view. */
    private fun open(path: String): Triple<GorselGosterici, ImageView, ImageView> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val square = ShapeDrawable().apply { intrinsicWidth = 10; intrinsicHeight = 10; paint.color = Color.RED }
        val thumb = ImageView(activity).apply { setImageDrawable(square) }
        val at = FrameLayout.LayoutParams(100, 100).apply { leftMargin = 30; topMargin = 60 }
        activity.setContentView(FrameLayout(activity).apply { addView(thumb, at) })
        // Idling runs the layout pass so the thumbnail has its final position and size before the
        // dialog is built from it.
        idleFor(0)
        val dialog = GorselGosterici(activity, thumb, "http://127.0.0.1:${server.address.port}$path", "ayse")
        dialog.show()
        // The dialog's image view is taken as the first child of the root layout placed in its
        // content frame.
        val layout = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return Triple(dialog, thumb, layout.getChildAt(0) as ImageView)
    }

    private fun ImageView.bitmapWidth() = (drawable as BitmapDrawable).bitmap.width

    @Test fun growsShowsTheLoadedImageAfterTheOpeningAndShrinksAwayOnBack() {
        val (dialog, thumb, shown) = open("/p.png")
        load()
        var whileOpening: Drawable? = null
        Handler(Looper.getMainLooper()).post { whileOpening = shown.drawable } // right after the loaded image
        idleFor(200)
        // The loaded result was already delivered, yet the view still shows the thumbnail's
        // drawable during the opening. After 200 ms the 7-pixel-wide bitmap is shown and the
        // thumbnail is dimmed to alpha 0.2.
        assertSame(thumb.drawable, whileOpening)
        assertEquals(7, shown.bitmapWidth())
        assertEquals(0.2f, thumb.alpha, 0f)

        // Back starts a shrink instead of dismissing at once. The dialog stays up and the
        // thumbnail stays dim until 200 ms later, when the dialog is gone and the thumbnail's
        // alpha is back to 1.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(dialog.isShowing)
        assertEquals(0.2f, thumb.alpha, 0f)
        idleFor(200)
        assertFalse(dialog.isShowing)
        assertEquals(1f, thumb.alpha, 0f)
    }

    @Test fun theImageGrowsFromTheThumbnailWithItsShape() {
        val (_, _, shown) = open("/p.png")
        // Taken before idling. It is then reset and re-initialized at the view's laid-out size,
        // with start time 0, so its transformation at time 0 can be sampled directly.
        val opening = shown.animation
        idleFor(0)
        opening.reset()
        opening.initialize(shown.width, shown.height, shown.width, shown.height)
        opening.startTime = 0
        val start = Transformation().also { opening.getTransformation(0, it) }
        // The drawable bounds are mapped first through the image view's own matrix and then
        // through the animation's starting matrix, giving where the image sits at the first frame.
        val image = RectF(shown.drawable.bounds).also { shown.imageMatrix.mapRect(it); start.matrix.mapRect(it) }
        // the dialog's 320-wide screen gives a scale of 0.31, so the image starts within a pixel of the thumbnail
        listOf(30f to image.left, 60f to image.top, 130f to image.right, 160f to image.bottom)
            .forEach { (expected, actual) -> assertEquals(image.toString(), expected, actual, 1f) }
    }

    @Test fun longPressDownloadsTheImageUnderTheUsername() {
        val (_, _, shown) = open("/p.png")
        // performLongClick returns true only if a long-click listener handled the event.
        assertTrue(shown.performLongClick())
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        val deadline = System.currentTimeMillis() + 5000
        // Polls the shadow DownloadManager every 10 ms for up to 5 seconds, because the request is
        // not there as soon as the long press returns.
        while (downloads.requestCount == 0 && System.currentTimeMillis() < deadline) Thread.sleep(10)

        val request = shadowOf(downloads.getRequest(0))
        assertEquals("http://127.0.0.1:${server.address.port}/p.png", request.uri.toString())
        assertEquals("ayse", request.title)
        // The destination is passed as the failure message so a mismatch shows it. The file must
        // be named after the username given to the dialog, with a .png extension.
        assertTrue(request.destination.toString(), request.destination.toString().endsWith("/Pictures/ayse.png"))
    }

    @Test fun anImageLoadedAfterTheOpeningShowsAtOnceAndAFailedOneKeepsTheThumbnail() {
        // /missing.png gets the server's 404, so the load fails. The opening finishes first (200
        // ms), and the view keeps the thumbnail's drawable.
        val (_, thumb, failed) = open("/missing.png")
        idleFor(200)
        load()
        idleFor(0)
        assertSame(thumb.drawable, failed.drawable)

        // When the image loads only after the opening has finished, it is shown as soon as its
        // result is delivered, with no further wait.
        val (_, _, late) = open("/p.png")
        idleFor(200)
        load()
        idleFor(0)
        assertEquals(7, late.bitmapWidth())
    }
}
