/*
 * Presenter for the apply list. It holds the view, the model, a timestamp and the search keywords,
 * and constructing it registers it with the view through setPresenter.
 */
package com.soldelio.pocket.ui.event.apply;

import android.text.TextUtils;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.bean.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

final class ApplyPresenterImpl implements ApplyContract.ApplyPresenter {
    private final ApplyContract.ApplyListView view;
    private final long timestamp;
    private final ApplyContract.ApplyModel model;
    private final Type responseType;
    private String keyword;
    private String searchKeyword;

    ApplyPresenterImpl(ApplyContract.ApplyListView view, ApplyContract.ApplyModel model, long timestamp) {
        this.view = view;
        this.timestamp = timestamp;
        this.model = model;
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<PageResult<UserInfo>> at runtime, which Gson needs to parse nested generics.
        responseType = new TypeToken<ApiResponse<PageResult<UserInfo>>>() {
        }.getType();
        view.setPresenter(this);
    }

    final void setKeyword(String keyword) {
        this.keyword = keyword;
        // TextUtils.isEmpty is true for null and for a zero-length string, so either one clears
        // searchKeyword; a non-empty keyword leaves searchKeyword unchanged.
        if (TextUtils.isEmpty(this.keyword))
            this.searchKeyword = null;
    }

}
