/*
 * Holds a thumbnail's screen position and scale, measured once in the constructor, and uses them
 * to run the opening animation in onCreate and the closing one in onKey. onAnimationEnd reads the
 * shared animate flag to tell which animation ended. An optional download runs on an AsyncTask and
 * reaches imageView either at once or through the image field. A long press starts a request on a
 * new thread.
 */
package com.torvonex.araclar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvonex.ResimDokunus;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Full-screen dialog that grows an image from the on-screen position of the ImageView thumbnail,
 * and shrinks it back on Back. The animate flag stays true only until the opening animation ends or
 * Back is pressed.
 */
public class GorselGosterici extends Dialog implements View.OnLongClickListener, DialogInterface.OnKeyListener, Animation.AnimationListener {

    public ImageView thumbnail;
    /**
     * A null url skips the download. username is only passed on to the long-press request.
     */
    public String url = null, username;
    Context ctx;
    private ResimDokunus imageView;
    public boolean animate = true;
    /**
     * Set when measureThumbnail throws. onCreate then shows the image without animating, and any
     * key dismisses the dialog.
     */
    private boolean error = false;
    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Offset in pixels from the image view's top-left corner to the thumbnail: the start of the
     * opening animation and the end of the closing one.
     */
    private float startX = 0, startY = 0;
    /**
     * Thumbnail size as a fraction of the screen width, used for both axes once measureThumbnail
     * has corrected it.
     */
    private double scaleX = 0, scaleY = 0;
    /**
     * Holds a download that finishes while the opening animation runs, until onAnimationEnd shows
     * it.
     */
    Bitmap image = null;

    /**
     * Static, so every instance reuses the first size read, even after the display changes.
     */
    static Point screenSize;

    public static Point getScreenSize(Context context) {
        // Cached after the first lookup
        if (screenSize == null) {
            WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = window.getDefaultDisplay();

            Point size = new Point();
            display.getSize(size);
            screenSize = size;
        }

        return screenSize;
    }

    public GorselGosterici(Context context, ImageView thumbnail) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.thumbnail = thumbnail;
        this.ctx = context;
        configureDialog();
    }

    public GorselGosterici(Context context, ImageView thumbnail, String url, String username) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.thumbnail = thumbnail;
        this.url = url;
        this.username = username;
        this.ctx = context;

        configureDialog();
    }

    public void configureDialog() {
        setOnKeyListener(this);
        setCancelable(false);

        // Runs from the constructor, so thumbnail must already be laid out. A null thumbnail or a
        // zero screen width ends with error set to true.
        measureThumbnail(ctx);
    }

    /**
     * Static, with an explicit owner reference rather than an inner-class link to the dialog.
     */
    private static class ImageLoader extends AsyncTask <String, Void, Bitmap> {

        private final GorselGosterici owner;

        private ImageLoader (GorselGosterici owner) {
            this.owner = owner;
        }

        @Override public Bitmap doInBackground (String... params) {
            String url = params[0];
            System.out.println(url);
            try {
                URLConnection connection = new URL( url ).openConnection();
                try ( InputStream input = connection.getInputStream() ) {
                    return BitmapFactory.decodeStream( input );
                }
            }

            catch ( Exception e ) {
                // Any failure returns null, which onPostExecute ignores, so the thumbnail's
                // drawable stays on screen.
                return null;
            }
        }

        @Override public void onPostExecute ( Bitmap result ) {
            super.onPostExecute( result );
            if ( result == null ) return;

            if ( owner.animate ) owner.image = result;
            else owner.imageView.setImageBitmap( result );
        }
    }

    @Override public void onAnimationEnd ( Animation animation ) {

        // While animate is true the end is the opening animation's. Any other end is the closing
        // one, which restores the thumbnail and dismisses.
        if ( animate ) {
            animate = false;
            // A null image here means the download has not finished. Because animate is now false,
            // a later result goes straight to imageView.
            if ( image != null ) imageView.setImageBitmap( image );
        }

        else {
            // Undoes the 0.2 alpha set in onCreate before the dialog goes away.
            thumbnail.setAlpha( 1f );
            dismiss();
        }
    }

    @Override public void onAnimationRepeat ( Animation animation ) {

    }

    @Override public void onAnimationStart ( Animation animation ) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Features must be requested before content is added, so this stays ahead of
        // setContentView.
        window.requestFeature( Window.FEATURE_NO_TITLE );

        window.clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
        window.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        window.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        // Load the image.
        if ( url != null ) new ImageLoader( this ).execute( url );

        ctx = getContext();

        RelativeLayout layout = new RelativeLayout( ctx );
        // Semi-transparent black behind the image, with alpha 0xbb out of 0xff.
        layout.setBackgroundColor(0xbb000000);
        layout.setLayoutParams(layoutParams);

        // It is created after the loader starts, which is fine: onPostExecute runs on the main
        // thread, so it comes only after onCreate returns.
        imageView = new ResimDokunus( ctx );
        imageView.setOnLongClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layout.addView(imageView, params);

        setContentView( layout );

        if ( thumbnail != null ) {
            // Shows the thumbnail's own drawable at once, so the animation has something to draw
            // before any download lands.
            imageView.setImageDrawable(thumbnail.getDrawable());

            if ( !error ) {
                AnimationSet set = new AnimationSet( true );
                // ScaleAnimation pivots on the view's top-left by default, so translating by
                // startX, startY puts the scaled image over the thumbnail.
                set.addAnimation( new ScaleAnimation( (float) scaleX, 1, (float) scaleY, 1 ) );
                set.addAnimation( new TranslateAnimation( startX, 0, startY, 0 ) );
                set.setDuration( 100 );
                set.setAnimationListener( this );
                imageView.startAnimation( set );
                // Dims the thumbnail while the enlarged copy covers it.
                thumbnail.setAlpha( 0.2f );
            }
            else {
                animate = false;
                if (image != null) imageView.setImageBitmap(image);
            }
        }
        else dismiss();
    }

    @Override public boolean onKey ( DialogInterface dialog, int key, KeyEvent event ) {
        // With error set, every key event dismisses at once, ACTION_DOWN included, since no
        // measured position exists to animate back to.
        if ( error ) dismiss();

        else if ( event.getAction() == KeyEvent.ACTION_UP) {
            if ( key == KeyEvent.KEYCODE_BACK ) {
                // Back during the opening replaces that animation, which then never ends, so the
                // next end is the closing one.
                animate = false;
                AnimationSet set = new AnimationSet( true );
                set.addAnimation( new ScaleAnimation( 1, (float)scaleX, 1, (float) scaleY ) );
                set.addAnimation( new TranslateAnimation( 0, startX, 0, startY ) );
                set.setDuration( 100 );
                set.setAnimationListener( this );
                set.setStartTime( 100 );
                imageView.startAnimation(set);
            }
        }

        // Consumes every key, so the dialog never handles Back by itself.
        return true;
    }

    @Override
    public boolean onLongClick(final View view) {
        // Each long press starts another thread with its own request.
        new Thread(new RequestRunnable(this)).start();

        return true;
    }

    public void measureThumbnail(Context context) {
        try {
            Point size = getScreenSize(context);
            int[] location = new int[2];
            thumbnail.getLocationInWindow(location);
            // Distance of the thumbnail's top from where a vertically centred box of its height
            // would sit. For example, with a 1080x1920 screen and a 540x540 thumbnail at y 400:
            // (1920-540)/2 = 690, and 400-690 gives -290.
            startY = (size.y - thumbnail.getHeight())/2;
            startY = location[1] - startY;
            startX = location[0];

            // Integer percentage of the screen width
            scaleX = thumbnail.getWidth() * 100 / size.x;
            // Both axes divide by the screen width, so in the example scaleX and scaleY are each
            // 540*100/1080 = 50, which becomes 0.5.
            scaleY = thumbnail.getHeight() * 100 / size.x;
            scaleX = scaleX / 100;
            scaleY = scaleY / 100;

            //Analiz ve duzeltme
            if(thumbnail.getWidth() == thumbnail.getHeight() && scaleX >= 0.99f) {
                scaleY = scaleX;

                if(scaleY < 1) {
                    startY = (float) (startY * scaleY);
                    startY = startY + location[1];
                }
                else if(scaleY > 1)scaleY = 1;
            }
            else if(scaleY >= 1) {
                // A non-square thumbnail at least as tall as the screen is wide, such as 540x1200,
                // gives scaleY 1200*100/1080 = 111, which becomes 1.11. That scales the offset and
                // adds back the top position.
                startY = (float) (startY * scaleY);
                startY = startY + location[1];
            }
            else if(scaleY <= 1) {
                // The same scale both ways keeps the image's shape. Scaling about the top lifts the
                // centre by (1 - scale) * height / 2, so move it back onto the thumbnail's centre.
                scaleY = scaleX;
                // In the example, -290 + 1920*(1-0.5)/2 = -290 + 480 = 190.
                startY = (float) (startY + size.y * (1 - scaleY) / 2);
            }
        }

        catch (Exception e) {
            error = true;
        }
    }
}
