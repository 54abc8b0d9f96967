/*
 * A bottom bar that inflates a comment-and-praise layout and shows whether an object is praised as
 * the selected state of an image. It sends that state to and from a CommentService. Callers set
 * the object type, the id and the service, then call getPraiseStatus to load the current state.
 * Tapping the praise button sends togglePraise, updates the image from the returned Boolean and
 * posts an event code for the result. Both requests are queued with Retrofit's enqueue, so their
 * results arrive through callbacks, and a failed request leaves the image unchanged.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldelio.pocket.R;
import com.soldelio.pocket.trade.ContentType;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.web.sdk.service.CommentService;
import com.google.common.base.Strings;

import butterknife.internal.DebouncingOnClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BottomCommentPraiseSimpleLayout extends BaseFrameLayout {

    private LinearLayout simpleCommentLayout;
    private LinearLayout commentButtonLayout;

    private LinearLayout praiseButtonLayout;

    ImageView praiseImage;

    /**
     * Holds the Goods content type value until setPraiseObjectType replaces it.
     */
    int praiseObjectType = ContentType.Goods.value;
    String praiseObjectId;

    CommentService commentService;

    public BottomCommentPraiseSimpleLayout(Context context) {
        super(context);
    }

    public BottomCommentPraiseSimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPraiseObjectType(int praiseObjectType) {
        this.praiseObjectType = praiseObjectType;
    }

    public void setPraiseObjectId(String praiseObjectId) {
        this.praiseObjectId = praiseObjectId;
    }

    public void setCommentService(CommentService commentService) {
        this.commentService = commentService;
    }

    /**
     * Does nothing until a service is set and the id is non-empty. It then asks the server whether
     * the object is praised and mirrors the answer in the image, ignoring failures.
     */
    public void getPraiseStatus() {
        if (commentService != null && !Strings.isNullOrEmpty(praiseObjectId)) {
            commentService.checkPraise(praiseObjectType, praiseObjectId)
                    .enqueue(new Callback<Boolean>() {
                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            if (response.isSuccessful()) {
                                // The server's Boolean answer becomes the image's selected state.
                                praiseImage.setSelected(response.body());
                            }
                        }

                        @Override
                        public void onFailure(Call<Boolean> call, Throwable t) {

                        }
                    });
        }

    }

    @Override
    protected final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        // The layout is inflated into this view, so the findViewById lookups below search the
        // children just added and must come after this call.
        inflate(getContext(), R.layout.activity_product_bottom_simple_comment, this);
        simpleCommentLayout = (LinearLayout) findViewById(R.id.layout_bottom_comment_simple);
        commentButtonLayout = (LinearLayout) findViewById(R.id.layout_comment_button);
        praiseButtonLayout = (LinearLayout) findViewById(R.id.layout_button_praise);
        praiseImage = (ImageView) findViewById(R.id.layout_button_image_praise);

        // ButterKnife's DebouncingOnClickListener drops repeat clicks that arrive before the
        // previous one has been handled, which limits back-to-back toggle requests.
        praiseButtonLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Reads the type, the id and the service as they are at click time. The response
                // body is the praise state after the toggle.
                commentService.togglePraise(praiseObjectType, praiseObjectId).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        if (response.isSuccessful()) {
                            // A true result posts event code 129 with the id and a false result
                            // posts 130, so subscribers learn which way the toggle went.
                            if (response.body()) {
                                EventPoster.postBoundCodeWithData(129, praiseObjectId);
                            } else {
                                EventPoster.postBoundCodeWithData(130, praiseObjectId);
                            }
                            praiseImage.setSelected(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {

                    }
                });
            }
        });

    }

    /**
     * commentButtonLayout is assigned in initAttributes, so this must be called after that method
     * has run.
     */
    public void setLayoutCommentButtonOnClickListener(OnClickListener listener) {
        commentButtonLayout.setOnClickListener(listener);
    }
}
