/*
 * Groups the view, presenter and model types of the apply list; the view is tied to this presenter
 * type and to UserInfo items.
 */
package com.soldelio.pocket.ui.event.apply;

import com.soldelio.pocket.base.BasePresenter;
import com.soldelio.pocket.base.BaseView;
import com.soldelio.pocket.bean.UserInfo;

interface ApplyContract {

    interface ApplyListView extends BaseView<ApplyPresenter, UserInfo> {

    }

    interface ApplyPresenter extends BasePresenter {

    }

    interface ApplyModel {
    }
}
