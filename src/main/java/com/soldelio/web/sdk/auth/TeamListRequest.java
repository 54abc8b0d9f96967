/*
 * Fetches the team list from AuthService.teamList as a plain List of RangeEntry, with no
 * ApiResponse wrapper, through the AltStore base call.
 */
package com.soldelio.web.sdk.auth;

import io.reactivex.Observable;

import com.soldelio.web.sdk.base.BaseSdkCallAltStore;
import com.soldelio.web.sdk.model2.RangeEntry;
import com.soldelio.web.sdk.service.AuthService;

import java.util.List;

import retrofit2.Retrofit;

public final class TeamListRequest extends BaseSdkCallAltStore<List<RangeEntry>> {

    public TeamListRequest() {
        super();
    }

    @Override
    public final Observable<List<RangeEntry>> createCall(Retrofit retrofit) {
        AuthService authService = retrofit.create(AuthService.class);
        return authService.teamList();
    }

}
