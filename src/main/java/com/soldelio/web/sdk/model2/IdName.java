package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

/**
 * @apiNote 只有 ID 和 Name 参数
 */
public class IdName {

    /**
     * Not final, unlike most models here, so subclasses inherit both keys.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;
}
