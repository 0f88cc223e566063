/*
 * Immutable pair of a display name and a font file name, set in the constructor and only read
 * afterwards.
 */
package appearance;

public class FontInfo {
    private final String name;
    private final String fileName;

    public FontInfo(String fontName, String fileName) {
        this.name = fontName;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }
}
