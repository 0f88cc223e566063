/*
 * Immutable pair of a float scale factor and a label resource id, both fixed at construction.
 */
package appearance;

public class FontSize {
    private final float scale;
    private final int labelRes;

    public FontSize(float scale, int labelRes) {
        this.scale = scale;
        this.labelRes = labelRes;
    }

    public float getScale() {
        return scale;
    }

    public int getLabelRes() {
        return labelRes;
    }
}
