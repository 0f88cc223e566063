/*
 * Keeps every colour theme in a static map keyed by integer id, built once during class
 * initialisation by the instance initializer of an anonymous Hashtable subclass. getTheme reads
 * from that map and falls back to the id 0 entry for any id it does not hold, and themeOrder gives
 * the sequence in which ids are listed. The map holds ids 0 to 27, inserted out of numeric order;
 * since Hashtable keeps no insertion order, only themeOrder fixes a listing sequence.
 */
package appearance;

import java.util.Collections;
import java.util.Hashtable;

import ru.almeto.modern.calculator.noads.R;

import static java.util.Arrays.asList;

public final class ThemeRegistry {
    /**
     * Declared above themes, but a static method only runs after class initialisation has filled
     * the map, so the textual order has no effect. Example: getTheme(9) returns the five-colour
     * entry, while getTheme(28) or getTheme(-1) returns the id 0 entry.
     */
    public static ColorTheme getTheme(int themeIndex) {
        // The containsKey check keeps Hashtable.get from returning null for a missing key; the
        // fallback relies on key 0 always being put below.
        if(!themes.containsKey(themeIndex)) {
            return themes.get(0);
        }
        return themes.get(themeIndex);
    }

    /**
     * Each key from 0 to 27 is put exactly once below; a repeated put would replace the earlier
     * ColorTheme for that key.
     */
    public static final Hashtable<Integer , ColorTheme> themes = new Hashtable<Integer , ColorTheme> () {
        {
           // Three colours, so hasThirdColor is true and getLastColor, getSecondLastColor and
           // getThirdLastColor return the third, second and first list entries; hasFourthColor is
           // false.
           put(0, new ColorTheme(  // default theme if there's no such one
                   R.style.Gray, R.string.col_gray ,
                   asList(
                           R.color.gray_primary_normal ,
                           R.color.gray_second_normal ,
                           R.color.gray_third_normal
                   ) ,
                   R.color.gray_border_color,
                   1
           ));

            // Ids 0, 1 and 2 are the only three-colour entries; the other themes hold one, two or
            // five colours.
            put(1, new ColorTheme(
                    R.style.Blue, R.string.col_blue,
                    asList(
                            R.color.blue_primary_normal,
                            R.color.blue_second_normal,
                            R.color.blue_third_normal
                    ),
                    R.color.blue_border,
                    1
           ));

            put(2, new ColorTheme(
                    R.style.Green, R.string.col_green,
                    asList(
                            R.color.green_primary_normal ,
                            R.color.green_second_normal ,
                            R.color.green_third_normal
                    ) ,
                    R.color.green_border ,
                    1
            ));

            // A one-entry list: hasSecondColor is false and getLastColor is the only colour getter
            // in range, since getSecondLastColor would ask for index -1.
            put(3, new ColorTheme(
                    R.style.White, R.string.col_white,
                    Collections.singletonList(R.color.white_primary_normal),
                    R.color.black ,
                    2
           ));

            // Same shape as id 3, with a black primary colour and a white border.
            put(4, new ColorTheme(
                    R.style.Black, R.string.col_black,
                    Collections.singletonList(R.color.black_primary_normal),
                    R.color.white ,
                    2
           ));

            // Two colours: getLastColor gives the second entry and getSecondLastColor the first.
            // The border is the shared white resource rather than one named for this theme.
            put(5, new ColorTheme(
                    R.style.Pink, R.string.col_pink,
                    asList(
                            R.color.pink_primary_normal,
                            R.color.pink_second_normal
                    ) ,
                    R.color.white,
                    2
           ));

            // hasThirdColor is false for this and every other two-colour entry, and
            // getThirdLastColor would ask for index -1 and throw.
            put(6, new ColorTheme(
                    R.style.Red, R.string.col_red,
                    asList(
                            R.color.red_primary_normal,
                            R.color.red_second_normal
                    ) ,
                    R.color.red_border,
                    2
           ));

            put(7, new ColorTheme(
                    R.style.Yellow, R.string.col_yellow,
                    asList(
                            R.color.yellow_primary_normal,
                            R.color.yellow_second_normal
                    ),
                    R.color.yellow_border,
                    2
           ));

            put(8, new ColorTheme(
                    R.style.Violet, R.string.col_violet,
                    asList(
                            R.color.violet_primary_normal,
                            R.color.violet_second_normal
                    ),
                    R.color.violet_border,
                    2
           ));

            // Ids 21 to 25 are put between 8 and 9; the put order does not affect lookup, and
            // themeOrder places these ids after 6, 7 and 8.
            put(21, new ColorTheme(
                    R.style.Azure, R.string.col_azure,
                    asList(
                            R.color.azure_primary_normal,
                            R.color.azure_second_normal
                    ) ,
                    R.color.azure_border,
                    2
            ));

            put(22, new ColorTheme(
                    R.style.Aquamarine, R.string.col_aquamarine,
                    asList(
                            R.color.aquamarine_primary_normal,
                            R.color.aquamarine_second_normal
                    ) ,
                    R.color.aquamarine_border,
                    2
            ));

            put(23, new ColorTheme(
                    R.style.Indigo, R.string.col_indigo,
                    asList(
                            R.color.indigo_primary_normal,
                            R.color.indigo_second_normal
                    ) ,
                    R.color.indigo_border,
                    2
            ));

            put(24, new ColorTheme(
                    R.style.Mojito, R.string.col_mojito,
                    asList(
                            R.color.mojito_primary_normal,
                            R.color.mojito_second_normal
                    ) ,
                    R.color.mojito_border,
                    2
            ));

            put(25, new ColorTheme(
                    R.style.Olive, R.string.col_olive,
                    asList(
                            R.color.olive_primary_normal,
                            R.color.olive_second_normal
                    ) ,
                    R.color.olive_border,
                    2
            ));


            // The only five-colour entry, so hasSecondColor through hasFifthColor are all true;
            // getFifthLastColor returns the first entry and getLastColor the fifth.
            put(9, new ColorTheme(
                    R.style.Rainbow, R.string.col_rainbow,
                    asList(
                            R.color.rainbow_red_normal,
                            R.color.rainbow_yellow_normal,
                            R.color.rainbow_green2_normal,
                            R.color.rainbow_blue2_normal,
                            R.color.rainbow_violet_normal
                    ) ,
                    R.color.rainbow_border,
                    4
           ));

            // The border reuses the second list colour instead of a separate border resource.
            put(10, new ColorTheme(
                    R.style.Checkers, R.string.col_checkers,
                    asList(
                            R.color.checkers_primary_normal,
                            R.color.checkers_second_normal
                    ) ,
                    R.color.checkers_second_normal,
                    3
           ));

            put(26, new ColorTheme(
                    R.style.Orange, R.string.col_orange,
                    asList(
                            R.color.orange_primary_normal,
                            R.color.orange_second_normal
                    ) ,
                    R.color.orange_border,
                    2
           ));

            put(27, new ColorTheme(
                    R.style.Brown, R.string.col_brown,
                    asList(
                            R.color.brown_primary_normal,
                            R.color.brown_second_normal
                    ) ,
                    R.color.brown_border,
                    2
           ));

            put(11, new ColorTheme(
                    R.style.Magnolia, R.string.col_magnolia,
                    asList(
                            R.color.magnolia_primary_normal,
                            R.color.magnolia_second_normal
                    ) ,
                    R.color.magnolia_border,
                    3
           ));

            // The border is the general black colour resource.
            put(12, new ColorTheme(
                    R.style.FleurDeLis, R.string.col_fleur_de_lis,
                    asList(
                            R.color.fleurdelis_primary_normal,
                            R.color.fleurdelis_second_normal
                    ) ,
                    R.color.black,
                    3
           ));

            // The border comes from a text colour resource rather than a border one.
            put(13, new ColorTheme(
                    R.style.Vintage, R.string.col_vintage,
                    asList(
                            R.color.vintage_primary_normal,
                            R.color.vintage_second_normal
                    ) ,
                    R.color.vintage_text_primary,
                    3
           ));

            put(14, new ColorTheme(
                    R.style.RespCalm, R.string.col_resp_calm,
                    asList(
                            R.color.resp_calm_primary_normal,
                            R.color.resp_calm_second_normal
                    ) ,
                    R.color.resp_calm_border,
                    3
           ));

            put(15, new ColorTheme(
                    R.style.Forest, R.string.col_forest,
                    asList(
                            R.color.forest_primary_normal,
                            R.color.forest_second_normal
                    ) ,
                    R.color.forest_border,
                    3
           ));

            put(16, new ColorTheme(
                    R.style.Ice, R.string.col_ice,
                    asList(
                            R.color.ice_primary_normal,
                            R.color.ice_second_normal
                    ) ,
                    R.color.ice_border,
                    3
           ));

            put(17, new ColorTheme(
                    R.style.Cappuccino, R.string.col_cappuccino,
                    asList(
                            R.color.cappuccino_primary_normal,
                            R.color.cappuccino_second_normal
                    ) ,
                    R.color.cappuccino_border,
                    3
           ));

            put(18, new ColorTheme(
                    R.style.Strawberry, R.string.col_strawberry,
                    asList(
                            R.color.strawberry_primary_normal,
                            R.color.strawberry_second_normal
                    ) ,
                    R.color.strawberry_border,
                    3
           ));

            // The black colour resource is first of two, so getLastColor gives the neon text
            // colour, which is also the border, and getSecondLastColor gives black.
            put(19, new ColorTheme(
                    R.style.NeonGreen, R.string.col_neon_green,
                    asList(
                            R.color.black,
                            R.color.neon_green_text
                    ) ,
                    R.color.neon_green_text,
                    4
           ));

            // Same layout as id 19, with the blue text colour in place of green.
            put(20, new ColorTheme(
                    R.style.NeonBlue, R.string.col_neon_blue,
                    asList(
                            R.color.black,
                            R.color.neon_blue_text
                    ) ,
                    R.color.neon_blue_text,
                    4
           ));
        }
    };

    /**
     * Lists all 28 ids from 0 to 27, each once, in a grouped sequence rather than numeric order:
     * for example 9 comes after 18, and 6, 7, 8 follow 20. A theme put into themes shows up in
     * this sequence only if its id is added here too.
     */
    public static final Integer[] themeOrder = new Integer[] {
            0 , 1 , 2,
            3 , 4 ,

            5 , 10, 13,
            11, 14, 12,
            15, 16, 17,
            18, 9, 19, 20,
            6, 7, 8,

            21, 22, 23,
            24, 25, 26, 27
    };
}
