/*
 * Provides a form for adding route points to a route and category, or for changing the coordinates
 * of one existing point. The caller sets route, pointCategory, creating and (in edit mode)
 * editingPoint before the views are built, and initArguments supplies the DAO. In create mode,
 * "next" validates, inserts a new RoutePoint, posts event 168 and clears the form for another
 * entry, while "exit" does the same and then closes. In edit mode the name is locked, only the
 * confirm button is shown, and it writes the parsed coordinates back into editingPoint with
 * insertOrReplace. Every closing path reports RESULT_OK to the activity.
 */
package com.soldelio.pocket.ui.business.point.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.util.EditTextUtil;
import com.soldelio.pocket.util.EmptyHolder;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.util.ViewUtils2;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.UUID;

public final class PointCreateFragment extends TitleBackFragment {

    private LinearLayout xyzLayout;
    private EditText pointNameEdit;
    private EditText xEdit;
    private EditText yEdit;
    private EditText zEdit;
    private Button complexButton;
    private Button nextButton;
    private Button exitButton;
    private Button sureButton;

    private RoutePointDao routePointDao;

    /**
     * Its clientId scopes the duplicate-name check and the sort-order count, and it is also stored
     * as the new point's location and code.
     */
    public Route route;

    /**
     * Together with route.clientId, this selects which existing points count as duplicates or
     * siblings, and it is saved in extraFive.
     */
    public String pointCategory;

    @Override
    public final void initArguments(Bundle bundle) {
        // The DAO is taken here so that the validation and save steps in the click handlers can
        // query and write route points.
        this.routePointDao = PocketHub.getEntityDao(context).routePointDao;
        super.initArguments(bundle);
    }

    EmptyHolder helper = new EmptyHolder();

    /**
     * This is read in initViews, so when it is false, editingPoint must already be set or the
     * field fill-in fails.
     */
    public boolean creating = true;
    /**
     * In edit mode, this holds the point being changed. In create mode, each successful
     * createEditingPoint call replaces it with the newly inserted point.
     */
    public RoutePoint editingPoint;

    @Override
    public final void initViews(View rootView) {
        super.initViews(rootView);

        this.xyzLayout = findChildView(R.id.ll_xyz);
        this.pointNameEdit = findChildView(R.id.et_point_name);
        this.xEdit = findChildView(R.id.et_x_value);
        this.yEdit = findChildView(R.id.et_y_value);
        this.zEdit = findChildView(R.id.et_z_value);

        this.complexButton = findChildView(R.id.btn_complex);
        this.nextButton = findChildView(R.id.btn_sure_next);
        this.exitButton = findChildView(R.id.btn_sure_exit);

        this.sureButton = findChildView(R.id.btn_sure);


        EditTextUtil.makeUppercaseInput(pointNameEdit);

        this.nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                try {
                    // validatePointName also runs validateCoordinates, so any failure leaves the
                    // form as it was. Clearing the fields only after a successful insert lets the
                    // user go straight on to the next point.
                    if (!validatePointName()) return;
                    createEditingPoint();
                    EventPoster.postCode(168);
                    pointNameEdit.setText("");
                    xEdit.setText("");
                    yEdit.setText("");
                    zEdit.setText("");
                } catch (Exception e) {
                    Log2.logException(e);
                }
            }
        });

        this.sureButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // In create mode the other buttons have already saved the point, so this only
                // signals and closes. In edit mode, a blank field clears the stored coordinate and
                // a non-blank one is parsed, which validateCoordinates has just shown cannot
                // throw.
                if (!creating) {
                    if (!validateCoordinates()) {
                        return;
                    }

                    if (xEdit.getText().toString().trim().equals(""))
                        editingPoint.longitude = null;
                    else
                        editingPoint.longitude = Double.parseDouble(xEdit.getText().toString().trim());

                    if (yEdit.getText().toString().trim().equals(""))
                        editingPoint.latitude = null;
                    else
                        editingPoint.latitude = Double.parseDouble(yEdit.getText().toString().trim());

                    if (zEdit.getText().toString().trim().equals(""))
                        editingPoint.altitude = null;
                    else
                        editingPoint.altitude = Double.parseDouble(zEdit.getText().toString().trim());

                    // insertOrReplace overwrites the row with the same key, and the returned row
                    // id is kept on the entity.
                    editingPoint.id = routePointDao.insertOrReplace(editingPoint);
                }

                EventPoster.postCode(168);
                finishWithResult();
            }
        });

        this.exitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                try {
                    // The guard keeps edit mode from inserting a second point, even though this
                    // button is hidden there.
                    if (creating) {
                        if (!validatePointName()) {
                            return;
                        }
                        createEditingPoint();
                    }

                    EventPoster.postCode(168);
                    finishWithResult();
                } catch (Exception e) {
                    Log2.logException(e);
                }
            }
        });

        this.complexButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                EventPoster.postCode(29);
            }
        });


        // Back leaves without saving, yet still reports RESULT_OK through finishWithResult.
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                finishWithResult();
            }
        });
        titleBar.getCenterTextView().setText(title);
        titleBar.getCenterSubTextView().setVisibility(View.GONE);

        // Edit mode shows the stored values and disables the name field. Focus moves to X only
        // when the point has no longitude yet.
        if (!creating) {
            pointNameEdit.setText(editingPoint.type);
            xEdit.setText(NumberFormatter.format(editingPoint.longitude));
            yEdit.setText(NumberFormatter.format(editingPoint.latitude));
            zEdit.setText(NumberFormatter.format(editingPoint.altitude));

            pointNameEdit.setEnabled(false);
            sureButton.setVisibility(View.VISIBLE);
            if (editingPoint.longitude == null) {
                xEdit.requestFocus();
            }

            ButterKnife.apply(Lists.newArrayList(new Button[]{nextButton, exitButton, complexButton}), ViewUtils2.HIDE);
        } else {
            sureButton.setVisibility(View.GONE);
        }
    }


    /**
     * This always sets RESULT_OK and finishes the host activity, whether or not anything was
     * saved. The handlers here ignore the returned true.
     */
    public final boolean finishWithResult() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        return true;
    }

    /**
     * Blank fields pass because a blank coordinate is stored as null. The first non-blank field
     * that Double.parseDouble rejects shows its own message and ends the check. For example, X
     * "12.5", Y "" and Z "abc" fails at Z with the Z message.
     */
    private Boolean validateCoordinates() {
        if (!xEdit.getText().toString().trim().equals("")) {
            try {
                Double.parseDouble(xEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtils.showLong(R.string.message_x_not_correct_value);
                return false;
            }
        }

        if (!yEdit.getText().toString().trim().equals("")) {
            try {
                Double.parseDouble(yEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtils.showLong(R.string.message_y_not_correct_value);
                return false;
            }
        }

        if (!zEdit.getText().toString().trim().equals("")) {
            try {
                Double.parseDouble(zEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtils.showLong(R.string.message_z_not_correct_value);
                return false;
            }
        }

        return true;
    }

    /**
     * This rejects a blank name or one longer than 15 characters, then rejects a name already
     * present for this route and category, and finally defers to validateCoordinates. For example,
     * "A1" with no matching row and valid or blank coordinates returns true.
     */
    private Boolean validatePointName() {
        String name = pointNameEdit.getText().toString().trim();

        if (name.equals("")) {
            ToastUtils.showLong("点名不能为空");
            return false;
        }

        if (name.length() > 15) {
            ToastUtils.showLong("点名长度不能大于15");
            return false;
        }

        if (name.length() <= 0) {
            ToastUtils.showLong("点名长度不能小于1");
            return false;
        }

        // Any matching row for the route clientId, category and name counts as a clash, whatever
        // its coordinates.
        long existing = RoutePointHelper.countRoutePointsByTriple(routePointDao, route.clientId, pointCategory, name);
        if (existing > 0) {
            ToastUtils.showLong("点已存在");
            return false;
        }

        return validateCoordinates();
    }

    /**
     * This builds and inserts a new point from the form. name gets a random UUID so each row
     * differs, while the user's point name goes into type in upper case. The owner is the current
     * user.
     */
    private void createEditingPoint() {
        this.editingPoint = new RoutePoint();
        this.editingPoint.name = UUID.randomUUID().toString();
        this.editingPoint.type = pointNameEdit.getText().toString().trim().toUpperCase();
        this.editingPoint.location = route.clientId;
        this.editingPoint.code = route.clientId;

        this.editingPoint.owner = AccountHelper.getUser().getId();
        this.editingPoint.recordTime = new Date();
        this.editingPoint.extraFive = pointCategory;
        this.editingPoint.visible = true;

        if (xEdit.getText().toString().trim().equals(""))
            editingPoint.longitude = null;
        else
            editingPoint.longitude = Double.parseDouble(xEdit.getText().toString().trim());

        if (yEdit.getText().toString().trim().equals(""))
            editingPoint.latitude = null;
        else
            editingPoint.latitude = Double.parseDouble(yEdit.getText().toString().trim());

        if (zEdit.getText().toString().trim().equals(""))
            editingPoint.altitude = null;
        else
            editingPoint.altitude = Double.parseDouble(zEdit.getText().toString().trim());

        // The count is taken before the insert, so if 3 points already exist for this route and
        // category, the new one gets sortOrder 4.
        long count = RoutePointHelper.countRoutePointsByPair(routePointDao, route.clientId, pointCategory);

        editingPoint.sortOrder = (int) (count + 1);
        editingPoint.id = routePointDao.insertOrReplace(editingPoint);
    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.fragment_simple_create_point;
    }


}
