/*
 * openSettings() taps the settings tab and waits 100 ms before the version views are read. With
 * the server's default version, the label shows only "1.0.0" and the update button is INVISIBLE.
 * With StubServer set to "1.2.0" before IntroActivity runs, the start shows an upgrade offer.
 * Declining it with "later" carries on into MainActivity, where the label shows both versions and
 * the button opens the store URI for this package.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.prilaro.tengo.dradezo.activity.IntroActivity;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.activity.MuseumDataManageActivity;
import stubs.StubServer;

/** The settings tab shows the version (and an update button when the server has a newer one) and opens the data screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    static void openSettings(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_setting).performClick();
        AppHarness.settle(100);
    }

    @Test
    public void showsCurrentVersionAndOpensDataScreen() throws Exception {
        MainActivity main = AppHarness.start();
        openSettings(main);
        TextView version = main.findViewById(R.id.text_version);
        assertEquals(main.getString(R.string.label_version_curr, "1.0.0"), version.getText().toString());
        // The button is INVISIBLE, not GONE, when there is no newer version.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_update).getVisibility());

        main.findViewById(R.id.btn_manage_museum_data).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MuseumDataManageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsBothAndUpdateOpensStore() throws Exception {
        AppHarness.phone();
        // The version has to be set before IntroActivity is built, because the comparison happens
        // during the start and its result carries into the settings tab.
        StubServer.setVersion("1.2.0", false);
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no upgrade offer", upgrade);
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // "later"
        // Continues the same IntroActivity run past the dismissed dialog into MainActivity.
        MainActivity main = AppHarness.start(intro);

        openSettings(main);
        TextView version = main.findViewById(R.id.text_version);
        assertEquals(main.getString(R.string.label_version_new, "1.0.0", "1.2.0"), version.getText().toString());
        View update = main.findViewById(R.id.btn_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }
}
