package com.garlerio.photoboothsnapshoteditor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forward steps count toward an AdMob turn, back steps alternate Appache and AdMob. */
@RunWith(RobolectricTestRunner.class)
public class AdTurnsTest {

    @Test
    public void stepsTakeAdTurnsInAlternation() {
        MainActivity main = Screens.startMain(true);

        // No AdMob ad loads, so the forward step only counts.
        Screens.press(main.findViewById(R.id.imageView1));
        assertEquals(2, main.countADS);
        assertEquals(1, main.ads);

        // The back step takes the Appache turn.
        Screens.press(main.findViewById(R.id.imageViewBack));
        assertEquals(1, main.countADS);
        assertEquals(2, main.ads);

        // The next forward step counts again, so the back step takes the AdMob turn.
        Screens.press(main.findViewById(R.id.imageView1));
        main.onBackPressed();
        assertEquals(1, main.countADS);
        assertEquals(3, main.ads);
    }
}
