/*
 * Screen where the user signs up for an event with a name and a mobile number. initViews sets the
 * title and the back action, reads the event id from the FIELD_ID intent extra and creates the
 * event service. confirmChange, bound to the confirm button, validates the input, builds an
 * Attendee and submits it asynchronously. On success it shows a toast, posts event type 66 and
 * closes the screen; on an error response or a failed call it only shows a toast.
 */
package com.soldelio.pocket.ui.event;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.remote.Attendee;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.web.sdk.service.EventService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventApplyActivity extends BaseBackActivity {

  @Override
  public final void initViews() {
    super.initViews();

    titleBar.getCenterTextView().setText(R.string.title_event_apply);

    titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        onBackPressed();
      }
    });
    // Must run before confirmChange: fieldId becomes the Attendee's eventId and is null if the
    // extra is missing.
    fieldId = getIntent().getStringExtra("FIELD_ID");
    eventService = ApiServices.createEventService();

  }

  private String fieldId;

  @BindView(R.id.et_apply_username)
  EditText etApplyUsername;
  @BindView(R.id.et_apply_mobile)
  EditText etApplyMobile;
  @BindView(R.id.tv_confirm_change)
  TextView tvConfirmChange;

  @OnClick(R.id.tv_confirm_change)
  void confirmChange() {
    String name = etApplyUsername.getText().toString();
    String mobile = etApplyMobile.getText().toString();
    // An empty name or mobile stops the submission with a prompt; text made only of spaces is not
    // empty and passes this check.
    if (TextUtils.isEmpty(name)) {
      ToastUtils.showLong(R.string.hint_input_name);
       return;
    }
    if (TextUtils.isEmpty(mobile)) {
      ToastUtils.showLong(R.string.hint_input_phone);
       return;
    }
    // Checked from the start with find(): 1, an allowed second-digit group, then exactly eight
    // digits to the end. 13812345678 and 13812345670 pass; longer input fails.
    Pattern pattern = Pattern.compile("^1(3[0-9]|4[57]|5[0-35-9]|7[01678]|8[0-9])[0-9]{8}$");
    Matcher matcher = pattern.matcher(mobile);
    if(!matcher.find()){
      ToastUtils.showLong(R.string.toast_input_right_phone);
      return;
    }
    // Fields the form does not collect are sent as empty strings.
    Attendee attendee = new Attendee();
    attendee.eventId = fieldId;
    attendee.name = name;
    attendee.gender = "";
    attendee.mobile = mobile;
    attendee.company = "";
    attendee.job = "";
    attendee.remark = "";
    eventService.apply(attendee).enqueue(new Callback<Void>() {
      @Override
      public void onResponse(Call<Void> call, Response<Void> response) {
        // Any non-2xx response counts as a failure; the body type is Void, so nothing is read from
        // it.
        if (response.isSuccessful()) {
          ToastUtils.showLong(R.string.toast_apply_success);
          // Posts event type 66 with no payload before finishing the screen.
          EventPoster.postTypedWithData(66, null);
          finish();
        } else {
          ToastUtils.showLong(R.string.toast_apply_failed);
        }

      }

      @Override
      public void onFailure(Call<Void> call, Throwable t) {
        ToastUtils.showLong(R.string.toast_apply_failed);
      }
    });
  }

  EventService eventService;

  @Override
  public final int getLayoutId() {
    return R.layout.activity_event_apply;
  }
}
