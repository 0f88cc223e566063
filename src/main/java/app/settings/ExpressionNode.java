package app.settings;

/**
 * One step in an undo chain: each node holds the full expression text and the open-bracket count
 * at that step.
 */
public class ExpressionNode {
    private final ExpressionNode parent;
    private final String text;
    private final int index;

    public ExpressionNode(ExpressionNode parent, String text, int index) {
        this.parent = parent;
        this.text = text;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public String getText() {
        return this.text;
    }

    public ExpressionNode getParent() {
        return this.parent;
    }

    public String getIndexPath() {
        // Joins root-first with ';', e.g. counts 0, 1, 1 give "0;1;1".
        return this.parent != null ? this.parent.getIndexPath() + ";" + this.index : Integer.toString(this.index);
    }

    public String getTextPath() {
        // Texts containing ';' would split into extra parts when restored.
        return this.parent != null ? this.parent.getTextPath() + ";" + this.text : this.text;
    }
}
