/*
 * Holds one colour theme fixed at construction: a style resource, a name resource, a list of
 * colour ids, a border colour and a level. The colour getters count back from the end of the list,
 * and each of hasSecondColor to hasFifthColor reports whether the matching getter's index is in
 * range.
 */
package appearance;

import java.util.List;

public class ColorTheme {
    private final List<Integer> colors;
    private final int colorCount;
    private final int borderColor;
    private final int styleRes;
    private final int nameRes;
    private final int level;

    public ColorTheme(int styleRes ,
                      int nameRes ,
                      List<Integer> mainColors ,
                      int borderColor ,
                      int level) {
        this.colors = mainColors;
        this.borderColor = borderColor;
        // Taken once from the list here; an empty list gives 0, and then getLastColor asks for
        // index -1.
        this.colorCount = colors.size();
        this.nameRes = nameRes;
        this.level = level;
        this.styleRes = styleRes;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public Integer getLastColor() {
        // Example: with three colours, getLastColor reads index 2, getSecondLastColor index 1 and
        // getThirdLastColor index 0.
        return colors.get(colorCount - 1);
    }

    public Integer getSecondLastColor() {
        return colors.get(colorCount - 2);
    }

    public Integer getThirdLastColor() {
        return colors.get(colorCount - 3);
    }

    public Integer getFourthLastColor() {
        return colors.get(colorCount - 4);
    }

    public Integer getFifthLastColor() {
        return colors.get(colorCount - 5);
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getStyleRes() {
        return styleRes;
    }

    public boolean hasSecondColor() {
        return colorCount > 1;
    }

    public boolean hasThirdColor() {
        return colorCount > 2;
    }

    public boolean hasFourthColor() {
        return colorCount > 3;
    }

    public boolean hasFifthColor() {
        return colorCount > 4;
    }
}
