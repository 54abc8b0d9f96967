package com.soldelio.pocket.ui.dialog;

import android.content.Context;
import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.soldelio.pocket.core.BackgroundTask;

/**
 * 显示异步任务消息对话框
 *
 */
public abstract class AsyncTaskDialog<E> extends BackgroundTask<E>{
    /**
     * At most one dialog is held at a time. Each showMessage replaces the current one.
     */
    protected MaterialDialog dialog;
    protected Context context;

    public static boolean enabled;

    protected AsyncTaskDialog(Context context){
        this.context = context;
    }

    /**
     * Clears the reference so a repeated call does nothing.
     */
    protected final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected final void showMessage(CharSequence text) {
        dismissDialog();
        dialog = new MaterialDialog.Builder(context).theme(Theme.LIGHT).content(text).progress(true, 0).build();
        dialog.show();
    }

    protected final void showMessage(@StringRes int id) {
        dismissDialog();
        dialog = new MaterialDialog.Builder(context).theme(Theme.LIGHT).content(id).progress(true, 0).build();
        dialog.show();
    }

    /**
     * Closes any message still shown once the task succeeds.
     */
    @Override
    public void onSuccess(E result) throws Exception {
        dismissDialog();
    }

    @Override
    public void onException(Exception e) throws RuntimeException {
        onError(e);
    }

    /**
     * The failure hook the tasks override. The message is closed on failure too, so it never
     * outlives the task.
     */
    public void onError(Exception e) throws RuntimeException {
        dismissDialog();
        onFailure(e);
    }

    /**
     * The failure hook of the screens that start a task, told after the task's own handling.
     */
    public void onFailure(Exception e) throws RuntimeException {
    }

    /**
     * Runs the task; start and show are the names the tasks and their screens call.
     */
    public AsyncTaskDialog<E> start() {
        execute();
        return this;
    }

    public AsyncTaskDialog<E> show() {
        execute();
        return this;
    }

    protected final String getString(int resId){
        return context.getString(resId);
    }

    public final  Context getContext(){
        return context;
    }
}
