/*
 * Lets a fragment consume a back press; returning true stops further handling.
 */
package app.navigation;

public interface BackPressHandler {

	boolean handleBackPress();

}
