/*
 * Plots scenic areas as dots with names. setScenics parses longitude and latitude from each row,
 * keeps the name and the pair, and tracks their bounds. onDraw then maps each pair into the view
 * through pointOf. The bounds are scaled linearly to the view size minus a margin. The east-west
 * and north-south extents are stretched independently, so the map is not kept to scale. Points are
 * recomputed on every draw from the current width and height, so resizing needs no extra step.
 */
package com.dravevel.android.emergentpro.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 景区地图：每个景区一个点和名称，经度向东往右、纬度向北往上，缩放到控件大小
 */
public class ScenicMapView extends View {

    /**
     * Margin in pixels on every side, so dots and labels at the bounds stay inside the view.
     */
    private static final float PADDING = 60;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * names and coordinates are parallel lists: entry i of each describes the same scenic area.
     */
    private List<String> names = new ArrayList<String>();
    private List<double[]> coordinates = new ArrayList<double[]>();
    private double minLon, maxLon, minLat, maxLat;

    public ScenicMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(32);
    }

    /**
     * 没有经纬度的景区不画
     */
    public void setScenics(List<Map<String, Object>> rows) {
        names.clear();
        coordinates.clear();
        for (Map<String, Object> row : rows) {
            try {
                // A missing value concatenates to "null", which fails to parse, so that row is
                // skipped along with any row whose text is not a number.
                double lon = Double.parseDouble(row.get("longitude") + "");
                double lat = Double.parseDouble(row.get("latitude") + "");
                // While no point has been kept yet, the first parsed row sets all four bounds.
                // Later rows only widen them. The bounds are written before the name is added, so
                // names.isEmpty() still means no point yet.
                minLon = names.isEmpty() ? lon : Math.min(minLon, lon);
                maxLon = names.isEmpty() ? lon : Math.max(maxLon, lon);
                minLat = names.isEmpty() ? lat : Math.min(minLat, lat);
                maxLat = names.isEmpty() ? lat : Math.max(maxLat, lat);
                names.add(row.get("name") + "");
                coordinates.add(new double[]{lon, lat});
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Asks for a redraw so the new points appear.
        invalidate();
    }

    /**
     * 第 index 个景区在控件中的位置；只有一个经度或纬度时居中
     */
    private PointF pointOf(int index) {
        double[] c = coordinates.get(index);
        float width = getWidth() - 2 * PADDING;
        float height = getHeight() - 2 * PADDING;
        // Example: a usable width of 480 (600 minus two 60-pixel margins) with longitudes 100 to
        // 104 puts longitude 101 at x = 0.25, which is 60 + 0.25 × 480 = 180. When all longitudes
        // are equal, x is 0.5, the center.
        float x = maxLon > minLon ? (float) ((c[0] - minLon) / (maxLon - minLon)) : 0.5f;
        // Measured down from maxLat, so north ends up at the top of the screen. Example: latitudes
        // 30 to 32 put 31.5 at y = 0.25 of the usable height.
        float y = maxLat > minLat ? (float) ((maxLat - c[1]) / (maxLat - minLat)) : 0.5f;
        return new PointF(PADDING + x * width, PADDING + y * height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < names.size(); i++) {
            PointF p = pointOf(i);
            paint.setColor(Color.rgb(220, 60, 40));
            canvas.drawCircle(p.x, p.y, 12, paint);
            paint.setColor(Color.BLACK);
            // The label starts 16 pixels right of the center, just past the 12-pixel dot, and its
            // baseline sits 10 pixels below the center.
            canvas.drawText(names.get(i), p.x + 16, p.y + 10, paint);
        }
    }
}
