/*
 * Checks what MapActivity's map view draws once the scenic spots arrive from the local server, and
 * that the screen switches to its second child when the server is down. drawn() renders the view
 * onto a new 600 by 800 bitmap canvas and returns Robolectric's shadow of it, which records
 * circles and text. Because each call uses a new canvas, the recorded counts are never added to
 * those of an earlier draw.
 */
package com.dravevel.android.emergentpro.map;

import static com.dravevel.android.emergentpro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ViewAnimator;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.splash();
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopServer();
    }

    /**
     * The test polls with this function, and a fresh canvas each time keeps the circle count at
     * what a single draw produced.
     */
    private static ShadowCanvas drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void mapDrawsOneLabelledDotPerScenicSpotWestLeftNorthUp() throws Exception {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        final View view = map.findViewById(R.id.map_view);
        // The layout matches the canvas size, so the view draws at 600 by 800 and the expected
        // pixel positions hold.
        view.layout(0, 0, 600, 800);
        // The spots load asynchronously, so the test redraws until exactly three dots appear.
        waitFor(() -> drawn(view).getCirclePaintHistoryCount() == 3);
        ShadowCanvas drawn = drawn(view);
        // Text event i and circle i are read as the same spot, so this relies on each spot's label
        // being drawn in the same order as its dot.
        assertEquals("西山风景区", drawn.getDrawnTextEvent(0).text);
        assertEquals("北湖湿地", drawn.getDrawnTextEvent(1).text);
        assertEquals("东岭古镇", drawn.getDrawnTextEvent(2).text);
        // 西山 is the westmost and southmost, 北湖 the northmost, 东岭 the eastmost.
        assertEquals(60f, drawn.getDrawnCircle(0).centerX, 0.01f);
        assertEquals(740f, drawn.getDrawnCircle(0).centerY, 0.01f);
        assertEquals(60f, drawn.getDrawnCircle(1).centerY, 0.01f);
        assertEquals(540f, drawn.getDrawnCircle(2).centerX, 0.01f);
        // 北湖 lies strictly between the other two in longitude, so only a range is checked for its
        // x.
        assertTrue(drawn.getDrawnCircle(1).centerX > 60f && drawn.getDrawnCircle(1).centerX < 540f);
    }

    @Test
    public void mapShowsTheNoDataTipWhenTheServerIsDown() throws Exception {
        AppTestSupport.stopServer();
        try {
            MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
            final ViewAnimator animator = (ViewAnimator) map.findViewById(R.id.animator_map);
            // Child index 1 of animator_map is the one this test expects when nothing can be
            // loaded.
            waitFor(() -> animator.getDisplayedChild() == 1);
        } finally {
            AppTestSupport.startServer();
        }
    }
}
