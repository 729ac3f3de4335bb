/*
 * Contract for showing a message given as text or as a string resource id.
 */
package com.rennenor.videochat.ui;

public interface BaseView {
    void showMessage(String message);

	void showMessage(int resId);
}
