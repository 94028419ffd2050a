package yasser.hazzaa.androiddeveloper.elsyana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubMainTest extends WithBackendStub {

    /**
     * Every extra the screen reads is supplied. Name, address, lat and lon are empty because no
     * test looks at them. The integer condition decides which service icon starts marked done.
     */
    static SubMain open(String phone, String code, String notes, int condition) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubMain.class)
                .putExtra("phone", phone).putExtra("name", "").putExtra("address", "")
                .putExtra("lat", "").putExtra("lon", "").putExtra("notes", notes)
                .putExtra("code", code).putExtra("condition", condition);
        return Robolectric.buildActivity(SubMain.class, intent).setup().get();
    }

    /**
     * Returns the resource id the background drawable was created from, so icon states are
     * compared by resource rather than by pixels.
     */
    static int picture(SubMain screen, int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Taps the icon and answers "نعم" in the dialog it opens. */
    static void confirm(SubMain screen, int id) {
        screen.findViewById(id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that work posted by the positive button has run before the
        // caller asserts.
        shadowOf(screen.getMainLooper()).idle();
    }

    @Test
    public void openMarksTheRequestsServiceDone() {
        // With condition 1, AirCond shows the done picture and every other icon keeps its own.
        SubMain screen = open("0511111111", "A100", "ملاحظة", 1);
        assertEquals(R.drawable.done, picture(screen, R.id.AirCond));
        // The two arrays line up by index, so each view id is paired with the drawable it should
        // still show.
        int[] others = {R.id.Paint, R.id.Water, R.id.Garden, R.id.Electric, R.id.Nell};
        int[] own = {R.drawable.paint, R.drawable.water, R.drawable.garden, R.drawable.elect, R.drawable.nell};
        for (int i = 0; i < others.length; i++) {
            assertEquals(own[i], picture(screen, others[i]));
        }
    }

    @Test
    public void addingAServiceMarksTheRequest() throws Exception {
        SubMain screen = open("0522222222", "A101", "ملاحظة", 2);
        confirm(screen, R.id.Water);
        assertEquals(R.drawable.done, picture(screen, R.id.Water));
        // Choosing Water records its service name in sv2.
        assertEquals("سباكة", screen.sv2);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("تم طلب أكثر من خدمة بنجاح ..", ShadowToast.getTextOfLatestToast());
        assertEquals("A101\t0522222222\t2\t\t1", row("A101"));

        // An unknown phone makes update_more answer success false, which the screen turns into its
        // error dialog.
        SubMain unknown = open("0599999999", "A999", "ملاحظة", 0);
        confirm(unknown, R.id.Garden);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("حدث خطأ في إختيار اكثر من خدمة !!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void submitStoresTheNotesAndCloses() throws Exception {
        SubMain screen = open("0533333333", "A102", "ملاحظة", 3);
        confirm(screen, R.id.Paint);
        confirm(screen, R.id.Electric);
        screen.findViewById(R.id.Submit).performClick();
        // The stored notes are the intent's notes followed by the names of both confirmed
        // services, in exactly the spacing the screen sends. The last column is 1 because both
        // confirms posted update_more.
        String stored = "A102\t0533333333\t3\tملاحظة ديكور   كهرباء  \t1";
        waitFor(() -> row("A102").equals(stored));
        assertEquals(stored, row("A102"));
        // The screen closes only after the notes update succeeds.
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());

        // Code A999 has no row, so the update fails. The screen then shows a dialog and stays
        // open.
        SubMain unknown = open("0599999999", "A999", "ملاحظة", 0);
        unknown.findViewById(R.id.Submit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(unknown.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void droppingAChosenServiceBringsItsPictureBack() {
        // Tapping the same icon twice toggles it. The first confirm selects Paint and sets sv1,
        // and the second restores its own picture and empties sv1.
        SubMain screen = open("0511111111", "A100", "ملاحظة", 5);
        confirm(screen, R.id.Paint);
        assertEquals("ديكور", screen.sv1);
        confirm(screen, R.id.Paint);
        assertEquals(R.drawable.paint, picture(screen, R.id.Paint));
        assertEquals("", screen.sv1);
    }
}
