/*
 * Wraps an Android PopupWindow that subclasses fill with a layout. The constructor calls the
 * abstract findViewById(), where a subclass calls setContentView to build the popup. The show and
 * dismiss methods need that popup, so setContentView must run first. Building the popup dims the
 * host activity until the popup is dismissed.
 */
package com.obsavio.take.weight.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.brividor.BaseActivity2;

public abstract class BasePopupWindow {

    private BaseActivity2 context;  //初始上下文
    private View layout;
    private PopupWindow popupPindow;
    private int animStyle;  //动画


    /**
     * findViewById() runs inside this constructor, before any subclass field initializers run.
     */
    public BasePopupWindow(BaseActivity2 context, int animStyle) {
        this.context = context;
        this.animStyle=animStyle;
        findViewById();
    }

    protected abstract void findViewById();  //初始化view

    /**
     * Each call builds a new popup and replaces the previous one.
     */
    public void setContentView(int layoutResID){
        layout = LayoutInflater.from(context).inflate(layoutResID, null, false);
        popupPindow= createPopupWindow(context,layout);
    }

    public View findViewById(int id) {
        return layout.findViewById(id);
    }

    public void showAsDropDown(int id) {
        // The anchor is looked up in the activity's views, not in the popup layout.
        View anchor = context.findViewById(id);
        popupPindow.showAsDropDown(anchor);
    }

    public void showAtLocation(View anchor, int gravity, int x, int y){
        popupPindow.showAtLocation(anchor,gravity, x, y);

    }

    public void dismiss() {
        popupPindow.dismiss();
    }
    public BaseActivity2 getContext() {
        return context;
    }

    /**
     * Dimming starts here, when the popup is built, not when it is shown.
     */
    public PopupWindow createPopupWindow(final Activity context, View contentView) {
        final PopupWindow dialog = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setOutsideTouchable(true);
        dialog.setFocusable(true);
        dialog.setTouchable(true);
        // A transparent background lets outside touches dismiss the popup without drawing a
        // backdrop of its own.
        dialog.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setOutsideTouchable(true);
        dialog.setAnimationStyle(animStyle);
        dialog.update();//更新屏幕状态
        //获取当前activity的window
        final Window mWindow = context.getWindow();
        //获取当前activity的属性
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        //设置当前activity的透明度
        lp.alpha = 0.7f;   //0.0-1.0
        // Alpha 0.7 leaves the whole activity window 70% opaque behind the popup.
        mWindow.setAttributes(lp);
        //设置当前window的Flag
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Any dismissal, whether by dismiss() or an outside touch, restores alpha 1.0 and clears
        // the dim flag.
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetWindowAttribute(context);
            }
        });
        return dialog;



    }
    /**
     * 恢复Activity的透明度和Flag属性
     *
     * @param activity
     */
    private void resetWindowAttribute(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
