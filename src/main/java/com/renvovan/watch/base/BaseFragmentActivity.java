/*
 * Base for the drawer screens. Like BaseActivity, it registers in ActivityStack, runs
 * onFirstResume once, and sends toast and progress requests through its own handler; it also wires
 * a TestDrawerLayout with a left and a right menu. initDrawer must run after setContentView has
 * placed the drawer views and before either toggle, since both use drawerLayout. Menu clicks come
 * to onClick for subclasses to tell apart by id, and DrawerAnimationListener moves the content as
 * a drawer slides and calls the close hooks.
 */
package com.renvovan.watch.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renvovan.watch.R;
import com.renvovan.watch.view.TestDrawerLayout;

public class BaseFragmentActivity extends FragmentActivity
        implements
        View.OnClickListener {
    protected Handler handler = new BaseFragmentActivityHandler(this);
    /**
     * These are null until initDrawer runs.
     */
    protected TestDrawerLayout drawerLayout;
    protected View drawerContent;
    protected View leftMenu;
    protected View rightMenu;
    ProgressDialog progressDialog;
    private int leftMenuWidth;
    private boolean needsInit;

    protected final void initDrawer() {
        drawerLayout = (TestDrawerLayout) findViewById(R.id.drawerLayout);
        // A transparent scrim keeps the content undimmed while a menu slides in, so the scaling
        // done by the listener stays visible.
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
        drawerContent = drawerLayout.findViewById(R.id.drawer_content);
        leftMenu = drawerLayout.findViewById(R.id.menu_left);
        rightMenu = drawerLayout.findViewById(R.id.menu_right);
        // Five left rows and four right rows all report to this activity's onClick.
        leftMenu.findViewById(R.id.layout_babyinfo).setOnClickListener(this);
        leftMenu.findViewById(R.id.layout_contact).setOnClickListener(this);
        leftMenu.findViewById(R.id.layout_watchabout).setOnClickListener(this);
        leftMenu.findViewById(R.id.layout_watchsetting).setOnClickListener(this);
        leftMenu.findViewById(R.id.layout_authmanage).setOnClickListener(this);
        rightMenu.findViewById(R.id.layout_msg).setOnClickListener(this);
        rightMenu.findViewById(R.id.layout_help).setOnClickListener(this);
        rightMenu.findViewById(R.id.layout_feedback).setOnClickListener(this);
        rightMenu.findViewById(R.id.layout_setting).setOnClickListener(this);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutparams = leftMenu.getLayoutParams();
        // Worked example on a 1080-pixel-wide screen: the left menu gets 864 pixels and the right
        // menu 432; the int cast drops any fraction.
        leftMenuWidth = (int) (screenWidth * 0.8F);
        layoutparams.width = leftMenuWidth;
        leftMenu.setLayoutParams(layoutparams);
        layoutparams = rightMenu.getLayoutParams();
        layoutparams.width = (int) (screenWidth * 0.4F);
        rightMenu.setLayoutParams(layoutparams);
        drawerLayout.setDrawingCacheEnabled(true);
        // The listener reads drawerContent, so it is installed only after that field is set above.
        drawerLayout.setDrawerListener(new DrawerAnimationListener(this));
    }

    protected final void toggleRightDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);
        else
            drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView, so it stays right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityStack.push(this);
        needsInit = true;
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
        ActivityStack.remove(this);
    }


    public void onFirstResume() {
    }

    /**
     * Called by DrawerAnimationListener when the drawer tagged "LEFT" closes; empty by default.
     */
    protected void onLeftDrawerClosed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsInit) {
            needsInit = false;
            onFirstResume();
        }
    }

    protected final void showProgress(String text) {
        handler.sendMessage(handler.obtainMessage(BaseFragmentActivityHandler.MSG_SHOW_PROGRESS, text));
    }

    public final void showToast(String msg) {
        handler.sendMessage(handler.obtainMessage(BaseFragmentActivityHandler.MSG_SHOW_TOAST, msg));
    }

    public final void hideProgress() {
        handler.sendEmptyMessage(BaseFragmentActivityHandler.MSG_HIDE_PROGRESS);
    }

    public final void showNoLocationToast() {
        // The text is looked up now, and only the toast waits for the handler.
        handler.sendMessage(handler.obtainMessage(BaseFragmentActivityHandler.MSG_SHOW_TOAST, getString(R.string.no_location)));
    }

    protected final int getLeftMenuWidth() {
        // Stays 0 until initDrawer has run.
        return leftMenuWidth;
    }

    protected final void toggleLeftDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT))
            drawerLayout.closeDrawer(Gravity.LEFT);
        else
            drawerLayout.openDrawer(Gravity.LEFT);
    }


    /**
     * Static no-op that the handler calls for codes it does not know; the message itself is not
     * passed in.
     */
    public static void onUnknownMessage() {
    }

    /**
     * Because it is static, a subclass method with the same signature hides it instead of
     * overriding it, so the listener always runs this empty body.
     */
    protected static void onRightDrawerClosed() {
    }

}
