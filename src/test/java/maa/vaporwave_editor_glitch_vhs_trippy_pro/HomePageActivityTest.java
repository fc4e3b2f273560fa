/*
 * Drives the app's start screens under Robolectric. One test follows the launcher intent from the
 * splash screen to the home page; two tap the start button with storage and camera permissions
 * either granted or denied. Each screen is built through Screens.start, which also runs the main
 * looper on. The next started intent is read from the shadow of the activity or the application.
 * In the denied case the request goes to the permission library's own screen, which is fed denied
 * results, so the home page's callback shows its settings dialog.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.HomePageActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.SplashScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start chain, and the start button's permission check. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    /**
     * The three permissions the start button asks for. Both permission tests grant or deny all of
     * them at once, and the denied result array below has one entry for each name, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherReachesHomeWhoseStartTextShowsAfterItsAnimation() throws Exception {
        // The launcher intent must name the splash screen; starting it and letting the looper
        // settle makes the splash finish itself and start the home page.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        Activity splash = Screens.start(launch).get();
        assertTrue(splash.isFinishing());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());

        // The start text is checked only after Screens.start has run five seconds of looper clock,
        // which is enough for the home page's animation to end.
        Activity homePage = Screens.start(home).get();
        assertEquals(View.VISIBLE, homePage.findViewById(R.id.textStart).getVisibility());
    }

    @Test
    public void startWithPermissionsGrantedOpensMainWithTheBackgroundUrl() throws Exception {
        // With everything granted up front, the click passes the check without opening a request
        // screen, so the next started activity is the main menu.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity homePage = Screens.start(new Intent(app, HomePageActivity.class)).get();
        homePage.findViewById(R.id.startEditing).performClick();
        Screens.settle();
        Intent main = shadowOf(homePage).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The extra must be a link ending in a two-digit name and .gif; any number from 00 to 99
        // matches.
        assertTrue(main.getStringExtra("gifUrl").matches("https://plaza.one/img/backs/\\d\\d.gif"));
    }

    @Test
    public void startWithPermissionsDeniedShowsTheGoToSettingsDialog() throws Exception {
        shadowOf(app).denyPermissions(PERMISSIONS);
        Activity homePage = Screens.start(new Intent(app, HomePageActivity.class)).get();
        homePage.findViewById(R.id.startEditing).performClick();
        // Dexter asks through its own screen; the user denies there.
        Intent ask = shadowOf(app).getNextStartedActivity();
        // The request intent is run as a real activity so that its permission result callback can
        // be called directly.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        // One DENIED code for each entry in PERMISSIONS, so the library reports every permission
        // as refused.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        dexter.onRequestPermissionsResult(42, PERMISSIONS, denied);
        // Settling lets the denial reach the home page, and lets its dialog be shown, before the
        // latest dialog is read.
        Screens.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message and the yes label are compared against the app's string resources, not
        // literal text.
        assertEquals(app.getString(R.string.permission), ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        Button yes = dialog.findViewById(R.id.yes);
        assertEquals(app.getString(R.string.go_setting), yes.getText().toString());
        // Tapping yes must start the system's application details settings, which is checked by
        // the intent's action alone.
        yes.performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(homePage).getNextStartedActivity().getAction());
    }
}
