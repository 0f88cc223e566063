/*
 * A single fixed resource id constant, written as a literal.
 */
package app.resources;

public final class MiscResourceIds {
  public static final int MISC_ID = 2131296872;
}
