/*
 * Declares the account, login, SMS, team and user-profile endpoints as Retrofit methods, mixing
 * Call and Observable return types. Paths are relative, so they resolve under the base URL's path.
 * Several endpoints are overloaded: the longer variant adds a tenant_code field, a tenant field or
 * an https header on the same path. Retrofit omits null fields and headers, so passing null for
 * the extra argument sends the same request as the shorter variant.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.auth.model.PhoneToken;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.web.sdk.model.export.ClientRef;
import com.soldelio.web.sdk.model.export.RsaKey;
import com.soldelio.web.sdk.model.export.StatusResponse;
import com.soldelio.web.sdk.model.upload.DeviceInfo;
import com.soldelio.web.sdk.model.upload.LoginCredentials;
import com.soldelio.web.sdk.model.dto.upload.VerifyRequest;
import com.soldelio.web.sdk.model2.RangeEntry;
import com.soldelio.web.sdk.model2.TagList;
import com.soldelio.web.sdk.model2.UserRegister;
import com.soldelio.web.sdk.model2.IdName;
import com.soldelio.web.sdk.user.UserCard;
import com.soldelio.web.sdk.user.LoginRequest;
import com.soldelio.web.sdk.user.UserStats;
import com.soldelio.web.sdk.model.UserProfile;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface AuthService {
    /**
     * Sends the avatar value as a form field and returns a UserCard.
     */
    @FormUrlEncoded
    @POST("api/v1/user/avatar")
    Call<ApiResponse<UserCard>> avatar(@Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("api/v1/user/change_phone")
    Call<ApiResponse<Void>> changePhone(@Field("phone") String phone);

    /**
     * Asks whether a phone number may register; the result has no data, so the outcome is read
     * from the ApiResponse itself.
     */
    @FormUrlEncoded
    @POST("sso/app/check_phone")
    Call<ApiResponse<Void>> checkPhoneCanRegister(@Field("phone_number") String phoneNumber);

    /**
     * Same path as the one-argument version with tenant_code added; a null tenantCode drops the
     * field, so both calls then send identical requests.
     */
    @FormUrlEncoded
    @POST("sso/app/check_phone")
    Call<ApiResponse<Void>> checkPhoneCanRegister(@Field("phone_number") String phoneNumber, @Field("tenant_code") String tenantCode);

    /**
     * Checks an SMS code for a phone number and code type; the response body carries a PhoneToken.
     */
    @FormUrlEncoded
    @POST("sso/app/check_sms")
    Call<ApiResponse<PhoneToken>> checkSMS(@Field("phone_number") String phoneNumber, @Field("type") int type, @Field("code") String code);

    @FormUrlEncoded
    @POST("sso/app/check_sms")
    Call<ApiResponse<PhoneToken>> checkSMS(@Field("phone_number") String phoneNumber, @Field("type") int type, @Field("code") String code, @Field("tenant_code") String tenantCode);

    /**
     * Same fields as checkSMS, but posted to the separate check_sms_auth path.
     */
    @FormUrlEncoded
    @POST("sso/app/check_sms_auth")
    Call<ApiResponse<PhoneToken>> checkSMSWithAuth(@Field("phone_number") String phoneNumber, @Field("type") int type, @Field("code") String code);

    /**
     * createAccount returns an Observable while register returns a Call, and both take a
     * UserRegister body.
     */
    @POST("account/create")
    Observable<ApiResponse<User>> createAccount(@Body UserRegister userRegister);

    @FormUrlEncoded
    @POST("api/v1/team")
    Call<ApiResponse<Boolean>> createTeam(@Field("name") String name, @Field("description") String description);

    @FormUrlEncoded
    @POST("api/v1/team/member")
    Call<ApiResponse<Boolean>> createTeamMember(@Field("team_id") String teamId, @Field("user_id") String userId);

    /**
     * Deletes a team by id passed as a query parameter; DELETE requests here carry no body.
     */
    @DELETE("api/v1/team")
    Call<ApiResponse<Boolean>> deleteTeamList(@Query("team_id") String teamId);

    /**
     * Removes one user from one team, with both ids sent as query parameters.
     */
    @DELETE("api/v1/team/member")
    Call<ApiResponse<Boolean>> deleteTeamMemberList(@Query("team_id") String teamId, @Query("user_id") String userId);

    @GET("api/v1/user/fun")
    Observable<ApiResponse<TagList>> fun();

    /**
     * Asks whether the user holds the function with the given code.
     */
    @GET("api/v1/user/fun_auth")
    Observable<ApiResponse<Boolean>> funAuth(@Query("function_code") String functionCode);

    @GET("account/token")
    Observable<ApiResponse<String>> getAccountToken();

    @GET("sso/modulus")
    Observable<ApiResponse<RsaKey>> getApiAuthModulus();

    @GET("status")
    Observable<ApiResponse<StatusResponse>> getApiStatus();

    @GET("api/v1/user/status")
    Call<ApiResponse<UserStats>> getApiUserStatus();

    @GET("project/authorize")
    Observable<ApiResponse<Object>> getAuthorizeProjectType();

    @GET("api/v1/team")
    Call<ApiResponse<RangeEntry>> getTeam(@Query("team_id") String teamId);

    @GET("api/v1/dept/register/query")
    Call<ApiResponse<PageResult<IdName>>> getTenantRegisterDept(@Query("tenant_code") String tenantCode);

    @GET("api/v1/user/get_user")
    Call<ApiResponse<User>> getUser();

    @GET("api/v1/dept/user")
    Call<ApiResponse<IdName>> getUserDeptList();

    /**
     * Returns the raw ResponseBody with no converter applied; the caller must close it after
     * reading.
     */
    @GET("status/get")
    Call<ResponseBody> getapi();

    /**
     * Logs in with form fields; appId is a primitive int, so it is always sent.
     */
    @FormUrlEncoded
    @POST("sso/app/login")
    Observable<ApiResponse<User>> login(@Field("username") String username, @Field("password") String password, @Field("client_id") String clientId, @Field("app_id") int appId);

    /**
     * Adds an https request header to the same login request; a null value leaves the header out.
     */
    @FormUrlEncoded
    @POST("sso/app/login")
    Observable<ApiResponse<User>> login(@Field("username") String username, @Field("password") String password, @Field("client_id") String clientId, @Field("app_id") int appId, @Header("https") String https);

    /**
     * Tenant login sends an extra tenant form field on the same sso/app/login path.
     */
    @FormUrlEncoded
    @POST("sso/app/login")
    Observable<ApiResponse<User>> loginTenant(@Field("username") String username, @Field("password") String password, @Field("client_id") String clientId, @Field("app_id") int appId, @Field("tenant") String tenant);

    @FormUrlEncoded
    @POST("sso/app/login")
    Observable<ApiResponse<User>> loginTenant(@Field("username") String username, @Field("password") String password, @Field("client_id") String clientId, @Field("app_id") int appId, @Field("tenant") String tenant, @Header("https") String https);

    /**
     * Paired with the POST overload below: the GET reads the nickname, and the POST sets it and
     * expects no body.
     */
    @GET("api/v1/user/nickname")
    Call<ApiResponse<String>> nickname();

    @FormUrlEncoded
    @POST("api/v1/user/nickname")
    Call<Void> nickname(@Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("sso/app/account_open_login")
    Call<ApiResponse<User>> openLogin(@Field("catalog") String catalog, @Field("open_info") String openInfo);

    @POST("sso/authorize")
    Observable<ApiResponse<User>> postLogIn(@Body LoginCredentials loginCredentials);

    @POST("sso/client/register")
    Observable<ApiResponse<ClientRef>> postRegisterClient(@Body DeviceInfo deviceInfo);

    /**
     * Returns a bare List without the ApiResponse wrapper, unlike most methods here.
     */
    @GET("api/v1/team/create_user")
    Observable<List<RangeEntry>> queryByCreateUserId();

    /**
     * Searches users by content text and pages with the next-page-token header.
     */
    @GET("api/v1/user/query")
    Call<ApiResponse<PageResult<UserProfile>>> queryUser(@Header("next-page-token") String nextPageToken, @Query("content") String content);

    @POST("sso/app/register")
    Call<ApiResponse<User>> register(@Body UserRegister userRegister);

    /**
     * Sets a new password using a token in place of the old password.
     */
    @FormUrlEncoded
    @POST("sso/app/account_password_forgot")
    Call<ApiResponse<Void>> resetPwd(@Field("password") String password, @Field("token") String token);

    @FormUrlEncoded
    @POST("sso/app/account_password_forgot")
    Call<ApiResponse<Void>> resetPwd(@Field("password") String password, @Field("token") String token, @Field("tenant_code") String tenantCode);

    @FormUrlEncoded
    @POST("sso/app/send_sms")
    Call<ApiResponse<Void>> sendSMS(@Field("phone_number") String phoneNumber, @Field("type") int type);

    @FormUrlEncoded
    @POST("sso/app/send_sms")
    Call<ApiResponse<Void>> sendSMS(@Field("phone_number") String phoneNumber, @Field("type") int type, @Field("tenant_code") String tenantCode);

    @FormUrlEncoded
    @POST("api/v1/user/signature")
    Call<Void> signature(@Field("signature") String signature);

    @FormUrlEncoded
    @POST("api/v1/tenant/switch")
    Call<Void> switchTenant(@Field("tenant_code") String tenantCode);

    @GET("api/v1/team/joined")
    Call<ApiResponse<PageResult<RangeEntry>>> teamJoinedList(@Header("next-page-token") String nextPageToken);

    /**
     * The no-argument teamList returns a bare list from team/query, while the overload below pages
     * through team/list.
     */
    @GET("api/v1/team/query")
    Observable<List<RangeEntry>> teamList();

    @GET("api/v1/team/list")
    Call<ApiResponse<PageResult<RangeEntry>>> teamList(@Header("next-page-token") String nextPageToken);

    /**
     * Uses the model2 UserProfile, a different type from the imported model.UserProfile that
     * queryUser returns.
     */
    @GET("api/v1/team/member/list")
    Call<ApiResponse<PageResult<com.soldelio.web.sdk.model2.UserProfile>>> teamMemberList(@Header("next-page-token") String nextPageToken, @Query("team_id") String teamId);

    @FormUrlEncoded
    @POST("api/v1/team")
    Call<ApiResponse<Boolean>> updateTeam(@Field("team_id") String teamId, @Field("name") String name, @Field("description") String description);

    /**
     * The GET reads the phone binding as a LoginRequest; the PUT sends one back and gets a
     * Boolean.
     */
    @GET("api/v1/user/phone")
    Call<LoginRequest> userPhone();

    @PUT("api/v1/user/phone")
    Call<Boolean> userPhone(@Body LoginRequest loginRequest);

    /**
     * verify is overloaded: the POST sends a VerifyRequest body and gets a string, and the GET
     * checks a token query parameter and gets a Boolean.
     */
    @POST("sso/verify")
    Observable<ApiResponse<String>> verify(@Body VerifyRequest verifyRequest);

    @GET("sso/verify")
    Observable<ApiResponse<Boolean>> verify(@Query("token") String token);
}
