/*
 * Drives CollectActivity under Robolectric against the local server that AppTestSupport starts
 * after its splash step. setUp builds the screen and blocks until its message list holds exactly
 * one row, which every test takes as its starting state. report() types into et_content and clicks
 * btn_submit without waiting, so each test then waits for the row count or the toast itself.
 * content() reads the message text of one list position. A test that stops the server restarts it
 * in finally, so tearDown always runs against a started server.
 */
package com.dravevel.android.emergentpro.collect;

import static com.dravevel.android.emergentpro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /**
     * Rebuilt by setUp for each test, together with list, so no screen state carries from one test
     * to the next.
     */
    private CollectActivity collect;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.splash();
        AppTestSupport.startServer();
        collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        list = (ListView) collect.findViewById(R.id.lv_message);
        // The adapter can still be null while the first load is running, so the null check comes
        // before the count; a count other than 1 here means the server's starting data changed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopServer();
    }

    /**
     * Returns as soon as the click is made; the upload's result arrives later, so callers follow
     * this with waitFor.
     */
    private void report(String text) {
        ((EditText) collect.findViewById(R.id.et_content)).setText(text);
        collect.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Passing null as the recycled view makes the adapter build a fresh row, so a position can be
     * read without the ListView ever being laid out.
     */
    private String content(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_message_content))
                .getText().toString();
    }

    @Test
    public void twoReportsStandInTheListNewestFirst() throws Exception {
        report("北湖湿地木栈道积水");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // After a successful upload the field is emptied, unlike after a failed one, where the
        // typed text stays.
        assertEquals("", ((EditText) collect.findViewById(R.id.et_content)).getText().toString());
        report("东岭古镇停车场已满");
        waitFor(() -> list.getAdapter().getCount() == 3);
        // With three rows, the two reports take positions 0 and 1, newest first, which leaves the
        // row loaded in setUp at position 2.
        assertEquals("东岭古镇停车场已满", content(0));
        assertEquals("北湖湿地木栈道积水", content(1));
    }

    @Test
    public void anEmptyFieldPromptsAndSendsNothing() throws Exception {
        // Whitespace alone counts as empty: the prompt toast shows at once, with nothing to wait
        // for.
        report("  ");
        assertEquals("请输入应急信息", ShadowToast.getTextOfLatestToast());
        // A new screen asks the server again: it still holds its one row.
        CollectActivity again = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView reloaded = (ListView) again.findViewById(R.id.lv_message);
        // Had the blank report been posted, the reloaded list would hold two rows and this wait
        // would not be met.
        waitFor(() -> reloaded.getAdapter() != null && reloaded.getAdapter().getCount() == 1);
    }

    @Test
    public void aReportWithTheServerDownToastsTheFailure() throws Exception {
        AppTestSupport.stopServer();
        try {
            report("西山风景区索道停运");
            // The failure toast comes back asynchronously, so the test waits for it rather than
            // asserting straight after the click.
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
            // A failed upload leaves the text in the field, so it can be sent again.
            assertEquals("西山风景区索道停运", ((EditText) collect.findViewById(R.id.et_content)).getText().toString());
        } finally {
            AppTestSupport.startServer();
        }
    }
}
