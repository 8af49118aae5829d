// Stand-in for the Play services task library's completion listener.
package app.tasks;

public interface OnCompleteListener {
    void onComplete(TaskCompletion task);
}
