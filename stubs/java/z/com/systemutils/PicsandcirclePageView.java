/*
 * Stand-in for the banner view of the outside z.com utility library (not served by any registry):
 * one page per image, loaded off the UI thread, with a row of dots; pages move by swiping and, when
 * asked, by themselves; a tap reports the page shown.
 */
package z.com.systemutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import java.io.InputStream;
import java.net.URL;

public class PicsandcirclePageView extends FrameLayout {

    private ViewAnimator pages;
    private LinearLayout dots;
    private int dotNormal, dotSelect;
    private ViewpageLookfunClickinterface click;
    private final Handler handler = new Handler();
    private final GestureDetector detector;

    public PicsandcirclePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (click != null) {
                    click.returnclick(pages.getDisplayedChild());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                show(pages.getDisplayedChild() + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    void setPages(String[] urls, boolean autoPlay, boolean showDots, int dotNormal, int dotSelect, int dotWidth,
                  int dotHeight, int dotSpacing, final int seconds, ViewpageLookfunClickinterface click, int id) {
        removeAllViews();
        this.dotNormal = dotNormal;
        this.dotSelect = dotSelect;
        this.click = click;
        pages = new ViewAnimator(getContext());
        pages.setId(id);
        dots = new LinearLayout(getContext());
        dots.setVisibility(showDots ? VISIBLE : GONE);
        for (String url : urls) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pages.addView(image);
            load(image, url);
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            params.setMargins(dotSpacing / 2, 0, dotSpacing / 2, dotSpacing / 2);
            dots.addView(dot, params);
        }
        addView(pages);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        show(0);
        if (autoPlay) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(pages.getDisplayedChild() + 1);
                    handler.postDelayed(this, seconds * 1000L);
                }
            }, seconds * 1000L);
        }
    }

    private void show(int position) {
        int count = pages.getChildCount();
        pages.setDisplayedChild((position + count) % count);
        for (int i = 0; i < count; i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == pages.getDisplayedChild() ? dotSelect : dotNormal);
        }
    }

    private void load(final ImageView image, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return detector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
