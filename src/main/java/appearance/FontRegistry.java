/*
 * Static lookup tables for font settings: fonts maps integer ids to FontInfo entries, fontSizes
 * maps ids to a scale with a label resource, and two arrays give listing orders.
 */
package appearance;

import java.util.Hashtable;

import ru.almeto.modern.calculator.noads.R;

public final class FontRegistry {
    /**
     * Filled by the instance initializer of an anonymous Hashtable subclass; keys run 1 to 13 with
     * no 0, so get(0) returns null.
     */
    public static final Hashtable<Integer , FontInfo> fonts = new Hashtable<Integer , FontInfo> () {
        {
            put(1 , new FontInfo("Arbutus" , "Arbutus.ttf") );
            put(2 , new FontInfo("Ceviche One" , "CevicheOne.ttf") );
            put(3 , new FontInfo("Headlandone" , "Headlandone.ttf"));
            put(4 , new FontInfo("Montserrat" , "MontserratRegular.ttf") );
            put(5 , new FontInfo("Our First Kiss" , "OurFirstKiss.otf") );
            put(6 , new FontInfo("Quando" , "Quando.ttf") );
            put(7 , new FontInfo("Snowburst One" , "SnowburstOne.ttf") );
            put(8 , new FontInfo("Burnstown Dam" , "BurnstownDam.ttf") );
            put(9 , new FontInfo("Chickweed Titling" , "ChickweedTitling.ttf"));
            put(10 , new FontInfo("Dentritic Voltage" , "DendriticVoltage.ttf"));
            put(11 , new FontInfo("Lionel Of Paris" , "LionelOfParis.ttf"));
            put(12 , new FontInfo("Pilo" , "Pilo.otf"));
            put(13 , new FontInfo("Sansita Swashed" , "SansitaSwashed.ttf"));
        }
    };

    public static final Hashtable<Integer , FontSize> fontSizes = new Hashtable<Integer , FontSize> () {
            {
                    put(0, new FontSize(0.6f, R.string.f_ex_small));
                    put(1, new FontSize(0.7f, R.string.f_small));
                    put(2, new FontSize(0.8f, R.string.f_normal));
                    put(3, new FontSize(0.9f, R.string.f_large));
                    put(4, new FontSize(1f, R.string.f_ex_large));
            }
    };

    /**
     * Holds each key of fonts exactly once, but not in numeric order: the sequence starts with 3,
     * then 1, then 8.
     */
    public static final Integer[] fontOrder = new Integer[] {
            3, 1, 8, 2, 9, 10, 11, 4, 5, 12, 6, 13, 7
    };

    /**
     * Lists every key of fontSizes in ascending order, from scale 0.6 to 1.0.
     */
    public static final int[] sizeOrder = { 0, 1, 2, 3, 4 };
}
