/*
 * Declares empty contracts linking the sign-up host activity, the sign-up view and its presenter.
 */
package com.soldelio.pocket.ui.user.sign.up;

import com.soldelio.pocket.base.PresenterAware;

interface SignUpContract {

    interface ActivityView {

    }

    /**
     * The view receives its presenter through PresenterAware.
     */
    interface SignUpView extends PresenterAware<Presenter> {

    }

    interface Presenter extends com.soldelio.pocket.base.Presenter {

    }

}
