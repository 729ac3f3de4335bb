// Stand-in for the Play services Task API (com.google.android.gms.tasks), used by the Firebase stand-in.
// Called when a task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
