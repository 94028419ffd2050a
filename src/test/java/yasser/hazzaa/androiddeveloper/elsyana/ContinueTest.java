package yasser.hazzaa.androiddeveloper.elsyana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContinueTest extends WithBackendStub {

    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly created and
     * resumed screen.
     */
    private final Continue screen = Robolectric.buildActivity(Continue.class).setup().get();

    /**
     * Returns the field so that a caller can read the validation error the click set on it.
     */
    private EditText submit(String phone) {
        EditText field = screen.findViewById(R.id.phone);
        field.setText(phone);
        screen.findViewById(R.id.Submit).performClick();
        return field;
    }

    @Test
    public void lookupShowsTheCodeAndTheStatusOfItsCond() throws Exception {
        TextView status = screen.findViewById(R.id.status);
        // Each row holds the phone to submit, the code expected back, and the status text expected
        // for that request's cond. The last row expects an empty status.
        String[][] phoneCodeStatus = {
                {"0511111111", "A100", "تم قبول طلبك"},
                {"0522222222", "A101", "تم إرسال فني صيانة"},
                {"0533333333", "A102", "تم إنهاء طلبك"},
                {"0544444444", "A103", "تم رفض طلبك"},
                {"0555555555", "A104", ""}};
        // The result area stays hidden until a lookup succeeds.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.Linear).getVisibility());
        for (String[] request : phoneCodeStatus) {
            // The expected text runs the code straight into the second label with no space between
            // them, exactly as the screen is asserted to show it.
            String shown = "رقم طلبك هو: " + request[1] + "وحالة الطلب: " + request[2];
            submit(request[0]);
            // waitFor returns quietly after ten seconds even when the text never matches, so the
            // assertEquals below is what reports a failure.
            waitFor(() -> status.getText().toString().equals(shown));
            assertEquals(shown, status.getText().toString());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.Linear).getVisibility());
        }
    }

    @Test
    public void unknownNumberSaysNoDataExists() throws Exception {
        submit("0599999999");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("عفوا لا توجد أي بيانات لهذا الرقم !!", shadowOf(dialog).getMessage().toString());
        // The same message is expected both in the dialog and in a toast.
        assertEquals("عفوا لا توجد أي بيانات لهذا الرقم !!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.Linear).getVisibility());
    }

    @Test
    public void fieldCheckSetsItsOwnMessageAndSendsNothing() throws Exception {
        // A value of only spaces counts as empty. The second number has nine digits, so it gets
        // the wrong-number message instead.
        assertEquals("قم بكتابة رقم جوالك", submit("  ").getError().toString());
        assertEquals("رقم جوال خاطئ", submit("051111111").getError().toString());
        // The backend knows neither, so a request sent would bring its no-data dialog.
        Thread.sleep(1000);
        shadowOf(screen.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void numberOpensTheDialer() {
        // Robolectric records the dial intent instead of starting it, so the test reads it back
        // and checks its action and tel: data.
        screen.findViewById(R.id.num1).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:0500000001"), dial.getData());
    }

    @Test
    public void backClosesTheScreen() {
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
