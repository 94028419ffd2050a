package yasser.hazzaa.androiddeveloper.elsyana;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Not a test: runs one screen as a user would, with Robolectric as the Android host, on the input
 * given as -D properties, and prints what the screen shows (see the README's "Run").
 */
@RunWith(RobolectricTestRunner.class)
public class UserRun {
    /**
     * Index of the first shown toast not yet printed. Both print methods share it, so each toast
     * is printed once.
     */
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        // A missing phone defaults to empty, which on Continue produces the empty-number error.
        String phone = System.getProperty("phone", "");
        if (!"SubMain".equals(System.getProperty("screen"))) {
            Continue screen = Robolectric.buildActivity(Continue.class).setup().get();
            EditText field = screen.findViewById(R.id.phone);
            View result = screen.findViewById(R.id.Linear);
            field.setText(phone);
            screen.findViewById(R.id.Submit).performClick();
            // Stops at whichever outcome comes first: a validation error, the result area shown,
            // or a dialog.
            WithBackendStub.waitFor(() -> field.getError() != null
                    || result.getVisibility() == View.VISIBLE
                    || ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println(field.getError() != null ? field.getError()
                    : dialog != null ? shadowOf(dialog).getMessage()
                    : ((TextView) screen.findViewById(R.id.status)).getText());
            return;
        }
        // Condition defaults to 0 when the property is absent or not an integer.
        SubMain screen = SubMainTest.open(phone, System.getProperty("code", ""),
                System.getProperty("notes", ""), Integer.getInteger("condition", 0));
        // Services is a comma-separated list of view id names such as Paint,Water. An empty
        // property or a trailing comma yields empty pieces, which are skipped.
        for (String service : System.getProperty("services", "").split(",")) {
            if (!service.isEmpty()) {
                SubMainTest.confirm(screen,
                        screen.getResources().getIdentifier(service, "id", screen.getPackageName()));
                // Waits for the toast the confirmed choice leads to. If none comes within ten
                // seconds, nothing is printed and the run goes on.
                printNextToast();
            }
        }
        // Remembers the latest dialog before Submit, so a dialog left over from a service choice
        // is not taken as the answer to Submit.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.Submit).performClick();
        WithBackendStub.waitFor(() -> screen.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != before);
        printShownToasts();
        if (ShadowAlertDialog.getLatestAlertDialog() != before) {
            System.out.println(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
    }

    /** Waits for a toast that is not printed yet, and prints each one shown since. */
    private void printNextToast() throws InterruptedException {
        // Takes the count before waiting, so only a toast shown after this call ends the wait.
        int seen = toastsSeen;
        WithBackendStub.waitFor(() -> ShadowToast.shownToastCount() > seen);
        printShownToasts();
    }

    /** Prints each toast shown since the last one printed. */
    private void printShownToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            // The toast's text is read from its shadow's text field. Each printed toast advances
            // toastsSeen.
            System.out.println((String) ReflectionHelpers.getField(shadowOf(shown.get(toastsSeen)), "text"));
        }
    }
}
