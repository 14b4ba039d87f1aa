/*
 * Shows the outcome of SDK test checks on one screen. onCreate loads the layout by resource name.
 * initView then binds the label and detail TextViews by id name, reads the shared Testbean and the
 * MyWindowManager instance, and calls showView. showView turns each passed row green and fills in
 * its text. Pressing back restores the floating control view and closes the screen.
 */
package com.mirorix.sj.pluginimpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.ResourceHelper;

public class SujieTestLog extends Activity {


    /**
     * Views come in pairs: the view with the plain id is the row label that gets coloured green,
     * and the view whose id ends in an underscore gets the detail text.
     */
    TextView tv_logout,tv_logouted,tv_swlogin,tv_swlogined,tv_sub,tv_subed,tv_pay,tv_payed,tv_life,tv_lifed;
    Testbean bean;
    MyWindowManager myWindowManager;
    /**
     * Resolved once when the activity object is constructed, so every ResourceHelper lookup goes
     * through the SDK's context rather than this activity.
     */
    Context context = SJSDK.getInstance().getContext();

    private void initView(){
        tv_logout = findViewById(ResourceHelper.getId(context, "sj_log_logout"));
        tv_logouted = findViewById(ResourceHelper.getId(context, "sj_log_logout_"));
        tv_swlogin = findViewById(ResourceHelper.getId(context, "sj_log_swlogin"));
        tv_swlogined = findViewById(ResourceHelper.getId(context, "sj_log_swlogin_"));
        tv_sub = findViewById(ResourceHelper.getId(context, "sj_log_sub"));
        tv_subed = findViewById(ResourceHelper.getId(context, "sj_log_sub_"));
        tv_pay = findViewById(ResourceHelper.getId(context, "sj_log_pay"));
        tv_payed = findViewById(ResourceHelper.getId(context, "sj_log_pay_"));
        tv_life = findViewById(ResourceHelper.getId(context, "sj_log_life"));
        tv_lifed = findViewById(ResourceHelper.getId(context, "sj_log_life_"));
        // The bean is read once per creation, so flags set later are only shown after the screen
        // is opened again.
        bean = SimpleDefaultSDK.getInstance().getBean();
        myWindowManager = MyWindowManager.getInstance();

        // showView dereferences the bean and all ten views, so it must run after they are assigned
        // above.
        showView();

    }

    private void showView(){
        int green_color = getResources().getColor(ResourceHelper.getColorId(context,"sj_green"));

        // Each row is only changed when its flag is true; otherwise it keeps whatever the layout
        // defines.
        if (bean.isLogouted()){
            tv_logout.setBackgroundColor(green_color);
            tv_logouted.setText(getResources().getString(ResourceHelper.getStringId(context,"sj_test_ok")));
        }
        if (bean.isIssubed()){
            tv_sub.setBackgroundColor(green_color);
            String str = SimpleDefaultSDK.getInstance().getSubStr();
            tv_subed.setText(str);
        }
        if (bean.isPayed()){
            String str = SimpleDefaultSDK.getInstance().getPayStr();
            tv_pay.setBackgroundColor(green_color);
            tv_payed.setText(str);
        }
        if (bean.isIsswitchLogined()) {
            tv_swlogin.setBackgroundColor(green_color);
            tv_swlogined.setText(getResources().getString(ResourceHelper.getStringId(context,"sj_test_ok")));
        }

        // The lifecycle row is always filled, printing each bean flag as true or false on its own
        // line.
        String life = "onActivityResult = "+bean.isOnActivityResult()+"\n"+
                " onCreate = "+bean.isOnCreate()+"\n"+
                " onStart = "+bean.isOnStart()+"\n"+
                " onPause = "+bean.isOnPause()+"\n"+
                " onResume = "+bean.isOnResume()+"\n"+
                " onNewIntent = "+bean.isOnNewIntent()+"\n"+
                " onStop = "+bean.isOnStop()+"\n"+
                " onDestroy = "+bean.isOnDestroy()+"\n"+
                " onRestart = "+bean.isOnRestart()+"\n"+
                " onBackPressed = "+bean.isOnBackPressed()+"\n"+
                " onConfigurationChanged = "+bean.isOnConfigurationChanged()+"\n"+
                " onRequestPermissionResult = "+bean.isOnRequestPermissionResult()+"\n"+
                " onSaveInstanceState(Bundle outState) = "+bean.isOnSaveInstanceState();

        // Unlike the other rows, the lifecycle row is coloured green without any condition.
        tv_life.setBackgroundColor(green_color);
        tv_lifed.setText(life);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks the layout up by name in this package instead of through a generated constant.
        int view = getResources().getIdentifier("sj_test_view", "layout", getPackageName());
        setContentView(view);
        // initView must follow setContentView because findViewById only searches the content view
        // that has been set.
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the control view is recreated on the application context before this activity
        // finishes, so the floating control is there again once the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myWindowManager.createControlView(SJSDK.getInstance().getApplication());
            finish();
        }
        // Returns false for every key, back included, so the event is always reported as not
        // consumed.
        return false;
    }
}
