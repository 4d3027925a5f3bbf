/*
 * Robolectric test of the rental report, reached from the home screen after signing in. It checks
 * the per-network rental counts and their totals, then one network's counts per battery spec. The
 * text helper reads a TextView by id for the totals outside the rows, while AppDriver.rowText
 * reads a view within the row that carries a network or spec label.
 */
package com.xy.app.agent.report;

import android.view.View;
import android.widget.TextView;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.main.MainBottomDelegate;
import com.xy.app.agent.report.rental.RentalReportDelegate;
import com.xy.app.agent.report.rental.detail.RentalReportDetailDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RentalReportTest {

    /**
     * The cast requires the id to name a TextView, and an id absent from the root yields null and
     * a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void rentalsPerNetworkOpenANetworksRentalsPerSpec() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        // This test signs in itself and waits for the bottom-tab home before tapping the
        // today-rental tile.
        AppDriver.signIn(activity, "agent01", "123456");
        AppDriver.waitFor(activity, MainBottomDelegate.class);
        activity.findViewById(R.id.rl_today_rent).performClick();
        View report = AppDriver.waitFor(activity, RentalReportDelegate.class).getView();

        assertEquals("6", AppDriver.rowText(report, "人民路网点", R.id.text_accumulate_rental_num));
        assertEquals("0", AppDriver.rowText(report, "人民路网点", R.id.text_today_rental_num));
        assertEquals("1", AppDriver.rowText(report, "解放路网点", R.id.text_accumulate_rental_num));
        // The totals sum over the networks: 6 for 人民路网点 plus 1 for 解放路网点 gives 7 accumulated, and
        // today's total is 0, like each row.
        assertEquals("0", text(report, R.id.text_total_today_rental_num));
        assertEquals("7", text(report, R.id.text_total_accumulate_rental_num));

        AppDriver.clickRow(report, "人民路网点");
        View detail = AppDriver.waitFor(activity, RentalReportDetailDelegate.class).getView();
        assertEquals("2", AppDriver.rowText(detail, "48V | 20AH", R.id.text_number));
        assertEquals("0", AppDriver.rowText(detail, "60V | 20AH", R.id.text_now_rent));
        // The detail's total of 6 matches that network's accumulated count on the report.
        assertEquals("6", text(detail, R.id.text_total));
    }
}
