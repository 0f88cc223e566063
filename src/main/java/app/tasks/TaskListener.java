/*
 * Callbacks a Task calls when it completes. Each is empty by default, so subclasses override only
 * the ones they need.
 */
package app.tasks;

public abstract class TaskListener<TResult> {
    public void onSuccess(TResult result) {}
    public void onFailure(Exception exc) {}
    public void onComplete(Task<TResult> task) {}
}
