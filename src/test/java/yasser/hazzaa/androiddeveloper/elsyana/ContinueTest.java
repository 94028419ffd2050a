package yasser.hazzaa.androiddeveloper.elsyana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContinueTest {

    private final Continue screen = Robolectric.buildActivity(Continue.class).setup().get();

    private EditText submit(String phone) {
        EditText field = screen.findViewById(R.id.phone);
        field.setText(phone);
        screen.findViewById(R.id.Submit).performClick();
        return field;
    }

    @Test
    public void fieldCheckSetsItsOwnMessageAndSendsNothing() throws Exception {
        assertEquals("قم بكتابة رقم جوالك", submit("  ").getError().toString());
        assertEquals("رقم جوال خاطئ", submit("050000000").getError().toString());
        Thread.sleep(500);
        shadowOf(screen.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void numberOpensTheDialer() {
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
