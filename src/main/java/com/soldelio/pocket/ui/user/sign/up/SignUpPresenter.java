/*
 * A sign-up presenter that keeps its view and host activity, and registers itself with the view
 * when it is constructed.
 */
package com.soldelio.pocket.ui.user.sign.up;

final class SignUpPresenter implements SignUpContract.Presenter{

    private final SignUpContract.SignUpView view;
    private final SignUpContract.ActivityView activityView;
    SignUpPresenter(SignUpContract.SignUpView view, SignUpContract.ActivityView activityView) {

        this.view = view;
        this.activityView = activityView;

        view.setPresenter(this);
    }
}
