/*
 * Two binding indexes; convertBrIdToString in the calculator mapper maps 28 to viewModel.
 */
package app.layouts;

public class BindingIndexIds {
  public static final int NO_BINDING_INDEX = 0;

  public static final int LAYOUT_BINDING_INDEX = 28;
}
