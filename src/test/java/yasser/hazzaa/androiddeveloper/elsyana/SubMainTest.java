package yasser.hazzaa.androiddeveloper.elsyana;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubMainTest {

    static SubMain open(String phone, String code, int condition) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubMain.class)
                .putExtra("phone", phone).putExtra("name", "").putExtra("address", "")
                .putExtra("lat", "").putExtra("lon", "").putExtra("notes", "ملاحظة")
                .putExtra("code", code).putExtra("condition", condition);
        return Robolectric.buildActivity(SubMain.class, intent).setup().get();
    }

    static int picture(SubMain screen, int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Taps the icon and answers "نعم" in the dialog it opens. */
    static void confirm(SubMain screen, int id) {
        screen.findViewById(id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(screen.getMainLooper()).idle();
    }

    @Test
    public void openMarksTheRequestsServiceDone() {
        SubMain screen = open("0511111111", "A100", 1);
        assertEquals(R.drawable.done, picture(screen, R.id.AirCond));
        int[] others = {R.id.Paint, R.id.Water, R.id.Garden, R.id.Electric, R.id.Nell};
        int[] own = {R.drawable.paint, R.drawable.water, R.drawable.garden, R.drawable.elect, R.drawable.nell};
        for (int i = 0; i < others.length; i++) {
            assertEquals(own[i], picture(screen, others[i]));
        }
    }

    @Test
    public void droppingAChosenServiceBringsItsPictureBack() {
        SubMain screen = open("0511111111", "A100", 5);
        confirm(screen, R.id.Paint);
        assertEquals("ديكور", screen.sv1);
        confirm(screen, R.id.Paint);
        assertEquals(R.drawable.paint, picture(screen, R.id.Paint));
        assertEquals("", screen.sv1);
    }
}
