/*
 * Factory methods that turn service interfaces into Retrofit proxies, all on the shared API client
 * except AuthService, which uses the auth client. The first call builds the shared client it
 * needs. Each later call returns a new proxy from Retrofit.create over that same client, so
 * callers may keep and reuse the result.
 */
package com.soldelio.pocket.network;

import com.soldelio.web.sdk.service.AliyunOSSService;
import com.soldelio.web.sdk.service.AuthService;
import com.soldelio.web.sdk.service.EventService;
import com.soldelio.web.sdk.service.LddcDataService;
import com.soldelio.web.sdk.service.NotifyMsgService;
import com.soldelio.web.sdk.service.OrderService;
import com.soldelio.web.sdk.service.ShopService;
import com.soldelio.web.sdk.service.UserService;

public final class ApiServices {

    public static AliyunOSSService createOssService() {
        return ApiClient.getApiClient().retrofit.create(AliyunOSSService.class);
    }

    public static EventService createEventService() {
        return ApiClient.getApiClient().retrofit.create(EventService.class);
    }

    public static UserService createUserService() {
        return ApiClient.getApiClient().retrofit.create(UserService.class);
    }

    /**
     * Only this method uses the auth client, whose fallback base URL is AUTH_URL rather than
     * BASE_URL when ServiceHolder.service is unset.
     */
    public static AuthService createAuthService() {
        return ApiClient.getAuthClient().retrofit.create(AuthService.class);
    }

    public static NotifyMsgService createNotifyMsgService() {
        return ApiClient.getApiClient().retrofit.create(NotifyMsgService.class);
    }

    public static LddcDataService createLddcDataService() {
        return ApiClient.getApiClient().retrofit.create(LddcDataService.class);
    }

    public static OrderService createOrderService() {
        return ApiClient.getApiClient().retrofit.create(OrderService.class);
    }

    public static ShopService createShopService() {
        return ApiClient.getApiClient().retrofit.create(ShopService.class);
    }
}
