package com.soldelio.web.sdk.goods;

import java.io.Serializable;

/**
 * 商品规格
 */
public final class GoodsSpec implements Serializable {

}
