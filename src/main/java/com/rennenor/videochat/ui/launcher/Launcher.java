/*
 * Runs the launch screen: it lays the splash layout out edge to edge, binds the progress bar and
 * error text view, and builds a presenter that then receives this activity's lifecycle events. The
 * presenter gets the activity twice, as its view and as its permission checker. Its injected
 * fields are filled through the application component before it is registered as lifecycle
 * listener. Every resume makes the progress bar visible again.
 */
package com.rennenor.videochat.ui.launcher;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvilin.android.util.LogUtils;
import com.rennenor.videochat.R;
import com.rennenor.videochat.VideoChatApp;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.ui.AnonymousActivity;
import com.rennenor.videochat.ui.permission.PermissionCheckerBaseActivity;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class Launcher extends PermissionCheckerBaseActivity implements AnonymousActivity, LauncherContract.View {
    private static final String TAG = LogUtils.makeLogTag(Launcher.class);

    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.errorDetails) TextView errorDetails;

    private LauncherContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lay the content out behind the status and navigation bars
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.splash_launcher);
        // ButterKnife looks the views up in the content set just above, so this call must follow
        // setContentView; a missing progressBar or errorDetails id fails here rather than later.
        ButterKnife.bind(this);                 //INITIALISING BUTTERKNIFE JOB
        presenter = createPresenter();
        // The presenter must exist and be injected before it is registered, because from here on
        // it gets the lifecycle events it uses to join and leave the app bus.
        setLifecycleListener(presenter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.LOGD(TAG, "resume");
        progressBar.setVisibility(android.view.View.VISIBLE);
    }


    /*
    create a presenter to which update methods from UI interfaces will be transferred further,
    LauncherPresenter implements LauncherContract.Presenter
    */
    protected LauncherContract.Presenter createPresenter() {
        // The activity serves as both the view and the permission checker.
        LauncherPresenter presenter = new LauncherPresenter(this, this);
        ((VideoChatApp) getApplication()).component().inject(presenter); //<-injecting dependencies
        return presenter;
    }

    @Override
    @AfterPermissionGranted(124)
    public void afterPermissionGranted() {
        super.afterPermissionGranted();
    }

    @Override
    public StatsRegistrar getStatsRegistrar() {
        return presenter.getStatsRegistrar();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showAuthKeyReady() {
    }

    @Override
    public void showAuthKeyUnavailable(int tryCount) {
    }
}
