/*
 * A listener that keeps every do-nothing default of TaskListener, for any result type.
 */
package app.tasks;

class NoOpTaskListener extends TaskListener<Object> {
}
