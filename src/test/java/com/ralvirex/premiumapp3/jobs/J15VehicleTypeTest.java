package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.utils.LocationClient;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * J15: the slider draws its bar of vehicle types; the pin over the map centre shows the nearest car's ETA for the
 * chosen vehicle type; choosing another type on the slider asks the server for that type's cars, and a type with no
 * car near shows the no-ETA (person) icon.
 */
public class J15VehicleTypeTest extends BookingScreenDriver {
    @Test
    public void pinShowsTheEtaOfTheChosenType() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        final int[] lines = {0};
        ((View) activity.findViewById(R.id.slVehicleSelector).getParent()).draw(new Canvas() {
            @Override public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines[0]++;
            }
        });
        assertEquals("the slider's bar drawn", 1, lines[0]);
        deviceAt(45.8150, 15.9819);
        waitForText("Kaptol 31");
        pin("an ETA", R.id.currentlocationgraphic2);

        chooseVehicle(3);   // Minivan, 7 seats: one car near
        assertEquals(3, LocationClient.getInstance().getSelectedVehicle());
        waitForText("7");
        pin("an ETA", R.id.currentlocationgraphic2);

        chooseVehicle(4);   // Accessible: no car
        pin("no ETA", R.id.taxiIcon);
        assertEquals(activity.getString(R.string.icon_ic_fa_user), ((TextView) activity.findViewById(R.id.taxiIcon)).getText().toString());
    }

    /** Waits until, of the pin's ETA picture, spinner and person icon, only the given one shows. */
    private void pin(String what, final int shown) throws Exception {
        runUntil("the pin showing " + what, new Callable<Boolean>() {
            @Override public Boolean call() {
                for (int id : new int[] {R.id.currentlocationgraphic2, R.id.spinnerGraphic, R.id.taxiIcon}) {
                    if ((activity.findViewById(id).getVisibility() == View.VISIBLE) != (id == shown)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
