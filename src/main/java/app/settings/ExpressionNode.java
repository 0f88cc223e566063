/*
 * Immutable link in the undo chain; each node holds the full text, its open-bracket count and its
 * parent. The path methods walk up through the parents recursively and join the values oldest
 * first with ';', so nodes "1" then "1+" give "1;1+".
 */
package app.settings;

public class ExpressionNode {
    private final ExpressionNode parent;
    private final String text;
    private final int openBrackets;

    public ExpressionNode(ExpressionNode parent, String text, int openBrackets) {
        this.parent = parent;
        this.text = text;
        this.openBrackets = openBrackets;
    }

    public int getOpenBrackets() {
        return this.openBrackets;
    }

    public String getText() {
        return this.text;
    }

    public ExpressionNode getParent() {
        return this.parent;
    }

    public String getOpenBracketsPath() {
        return this.parent != null ? this.parent.getOpenBracketsPath() + ";" + this.openBrackets : Integer.toString(this.openBrackets);
    }

    public String getTextPath() {
        return this.parent != null ? this.parent.getTextPath() + ";" + this.text : this.text;
    }
}
