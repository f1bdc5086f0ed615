/*
 * Stand-in for the base screen of the outside z.com utility library (not served by any registry):
 * a title bar built in code (back button, title, right text) above the screen's own layout.
 */
package z.com.systemutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseActivity extends Activity {

    /** The application context that the static helpers (ShowToast, SpFile, PhoneUtils) use. */
    public static Context appContext;

    private Button btnBack;
    private TextView tvTitle;
    private TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
    }

    /** 标题栏在上，layout 在下 */
    public void setContent(int layout) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(33, 120, 220));
        btnBack = new Button(this);
        btnBack.setText("返回");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = new TextView(this);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(18);
        tvTitle.setGravity(Gravity.CENTER);
        tvRight = new TextView(this);
        tvRight.setTextColor(Color.WHITE);
        bar.addView(btnBack);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, 120, 1));
        bar.addView(tvRight);
        root.addView(bar);
        root.addView(getLayoutInflater().inflate(layout, root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    public void setBaseInfo(String title, boolean showBack, String rightText, View.OnClickListener rightListener) {
        tvTitle.setText(title);
        btnBack.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        tvRight.setText(rightText);
        tvRight.setOnClickListener(rightListener);
    }
}
