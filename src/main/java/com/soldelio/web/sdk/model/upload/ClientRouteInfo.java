/*
 * Describes an upload tied to a route: its own client ID, the route and round, an attachment file,
 * a level survey line, the monitor item type, the creator and the creation time. Callers get a
 * Builder from newBuilder(), set its public fields and call build(). The private fields have no
 * setters, so outside code cannot change an instance afterwards. Gson writes the fields under
 * snake_case keys, and any builder field left unset stays null.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 附加的路测相关信息
 */
public final class ClientRouteInfo {
    /**
     * 数据交换ID
     */
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("route_client_id")
    private String routeClientId;
    @SerializedName("route_data_round_client_id")
    private String routeDataRoundClientId;
    @SerializedName("attachment_file_client_id")
    private String attachmentFileClientId;
    @SerializedName("level_survey_line_client_id")
    private String levelSurveyLineClientId;
    @SerializedName("monitor_item_type")
    private String monitorItemType;
    @SerializedName("cjr")
    private String creator;
    @SerializedName("create_time")
    private String createTime;

    private ClientRouteInfo(Builder builder) {
        clientId = builder.clientId;
        routeClientId = builder.routeClientId;
        routeDataRoundClientId = builder.routeDataRoundClientId;
        attachmentFileClientId = builder.attachmentFileClientId;
        levelSurveyLineClientId = builder.levelSurveyLineClientId;
        monitorItemType = builder.monitorItemType;
        creator = builder.creator;
        createTime = builder.createTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public String clientId;
        public String routeClientId;
        public String routeDataRoundClientId;
        public String attachmentFileClientId;
        public String levelSurveyLineClientId;
        public String monitorItemType;
        public String creator;
        public String createTime;

        private Builder() {
        }

        /**
         * Copies the eight builder fields as they are now; the builder can be changed and built
         * again to make another instance.
         */
        public final ClientRouteInfo build() {
            return new ClientRouteInfo(this);
        }
    }
}
