/*
 * Product card with a cover image, title, stock, price, an action button and a service row.
 * initAttributes inflates the layout returned by getLayoutResource, so a subclass can supply a
 * different layout that has the same ids. The view is then reset to a default image and empty
 * texts, with stock and service hidden. The setProduct overloads take either goods or a product
 * summary, format the price with PriceFormatter and fill the cover through setPicture. Neither
 * overload sets the title.
 */
package com.soldelio.pocket.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.pocket.R;
import com.soldelio.pocket.model.Goods;
import com.soldelio.pocket.util.PriceFormatter;
import com.soldelio.pocket.widget.BaseFrameLayout;
import com.soldelio.web.sdk.model.order.ProductSummary;
import com.google.common.base.Strings;

public class ProductLayout extends BaseFrameLayout {

    private TextView stock, title, price;
    private ImageView cover;
    private LinearLayout service;
    private Button actionButton;

    public ProductLayout(Context context) {
        super(context);
    }

    public ProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);

        inflate(getContext(), getLayoutResource(), this);
        cover = (ImageView) findViewById(R.id.iv_product_pic);
        title = (TextView) findViewById(R.id.tv_product_title);
        stock = (TextView) findViewById(R.id.tv_product_stock);
        service = (LinearLayout) findViewById(R.id.layout_product_service);
        price = (TextView) findViewById(R.id.tv_product_price);
        actionButton = (Button) findViewById(R.id.btn_product_right);

        setCover(null);
        setProductTitle("");
        setProductStock("");
        setProductPrice("");

        // Stock and service stay hidden after this, because the setters below change only text and
        // never visibility.
        stock.setVisibility(GONE);
        service.setVisibility(GONE);
        // The service row is emptied, and nothing else in this class adds children to it.
        service.removeAllViews();
    }


    public void setCover(String url) {
        if (Strings.isNullOrEmpty(url)) {
            cover.setImageResource(R.drawable.ic_default);
        } else {
            try {
                // Any exception while starting the load is swallowed and the old image stays. A
                // failed download falls back to the default drawable.
                Glide.with(getContext()).load(url).apply(new RequestOptions().error(R.drawable.ic_default)).into(cover);
            } catch (Exception e) {
            }
        }
    }

    public void setProduct(Goods product) {
        if (product != null) {
            String picture = product.getImageUrl();
            String stock = String.valueOf(product.getStock());
            String price = PriceFormatter.format(product.getPrice());

            // The stock text is set here, but the stock view remains GONE from initialization
            // unless a caller shows it.
            setPicture(picture);
            setStock(stock);
            setPrice(price);
        }
    }

    public void setProduct(ProductSummary product) {
        if (product != null) {
            String picture = product.cover;
            // The summary carries no stock, so the stock text keeps whatever was last set.
            String price = PriceFormatter.format(product.price);
            setPicture(picture);
            setPrice(price);
        }
    }


    protected void setStock(String stock) {
        if (Strings.isNullOrEmpty(stock)) {
            this.stock.setText("");
        } else {
            // The stock value is wrapped in a format resource, so "12" is shown through
            // text_product_stock_value, unlike setProductStock, which shows "12" as it is.
            this.stock.setText(getContext().getString(R.string.text_product_stock_value, stock));
        }
    }

    /*
     *	产品图片
     */
    protected void setPicture(String picture) {
        // Follows the same rules as setCover: empty input shows the default image, and failures
        // are swallowed.
        if (Strings.isNullOrEmpty(picture)) {
            cover.setImageResource(R.drawable.ic_default);
        } else {
            try {
                Glide.with(getContext()).load(picture).apply(new RequestOptions().error(R.drawable.ic_default)).into(cover);
            } catch (Exception e) {
            }
        }
    }

    protected void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * 设置价格
     *
     * @param price 已经过格式化的价格
     */
    protected void setPrice(String price) {
        // Null or empty prices show as blank text, not as "null".
        if (Strings.isNullOrEmpty(price)) {
            this.price.setText("");
        } else {
            this.price.setText(price);
        }
    }


    public void setProductTitle(String title) {
        this.title.setText(title);
    }


    public void setProductStock(String stock) {
        if (Strings.isNullOrEmpty(stock)) {
            this.stock.setText("");
        } else {
            this.stock.setText(stock);
        }
    }

    public void setProductPrice(String price) {
        if (Strings.isNullOrEmpty(price)) {
            this.price.setText("");
        } else {
            this.price.setText(price);
        }

    }

    /**
     * 返回布局layout
     */
    protected int getLayoutResource() {
        // Subclasses override this to use another layout. That layout needs every id looked up in
        // initAttributes, or the later setters would hit null views.
        return R.layout.widgets_product_layout;
    }


}
