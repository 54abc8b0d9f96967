/*
 * Builds a route point from a name made of prefix, sequence number and postfix, plus optional X, Y
 * and Z coordinates, and stores it through the greenDAO point DAO. The prefix, sequence and
 * postfix fields are shared state. Text watchers on the three inputs update them and redraw the
 * disabled name view. Each save button reads that view, checks it with validateInput, inserts the
 * point and writes the three values to default shared preferences, which initArguments reads back
 * first so initViews can seed the inputs. The save buttons differ only after the insert: stay,
 * move to the next number, or return the new id and finish.
 */
package com.soldelio.pocket.ui.business.point.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.soldelio.pocket.util.ParseUtils;
import com.google.common.collect.Iterables;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class CreatePointFragment extends TitleBackFragment {

    /**
     * Assigned in initArguments; every save, the duplicate check and the prefix lookup go through
     * it, so it must be set before initViews wires the listeners.
     */
    RoutePointDao pointDao;

    /**
     * Each save and the prefix lookup read route.clientId, so this must be set before the user
     * types a prefix or presses a save button; a null route throws, and the exception is only
     * logged.
     */
    public Route route;

    /**
     * Stored on each new point as extraFive and used as the group key in the duplicate count, the
     * sort-order count and the prefix lookup.
     */
    public String groupId;

    /**
     * Holds the most recently inserted point; sureExitButton reads its id after the insert to
     * return it to the calling activity.
     */
    RoutePoint point;

    List<RoutePoint> existingPoints;

    /**
     * Shared by the prefix watcher, the name builders and the save buttons; persisted under
     * "point_prefix" after each save.
     */
    String prefix = "";

    String postfix = "";

    /**
     * Current number in the name. The sequence watcher replaces it when the field parses, and
     * sureNextButton and sureExitButton increment it after a save; persisted under
     * "point_sequence".
     */
    Integer sequence = 1;

    EmptyHolder helper = new EmptyHolder();

    SharedPreferences prefs;

    private LinearLayout xyzLayout;

    TextView pointNameView;

    EditText prefixEdit;

    EditText sequenceEdit;

    private EditText postfixEdit;

    EditText xEdit;

    EditText yEdit;

    EditText zEdit;

    private Button simpleButton;

    private Button importButton;

    private Button sureNextButton;

    private Button sureExitButton;

    private Button sureButton;

    /**
     * Restores the last saved naming parts, with defaults of "P", 1 and an empty postfix. Prefix
     * and postfix are uppercased on load, so a postfix stored in lower case still shows in upper
     * case here.
     */
    @Override
    public final void initArguments(Bundle bundle) {
        pointDao = PocketHub.getEntityDao(context).routePointDao;
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefix = prefs.getString("point_prefix", "P").toUpperCase();
        sequence = prefs.getInt("point_sequence", 1);
        postfix = prefs.getString("point_postfix", "").toUpperCase();
        super.initArguments(bundle);

    }

    @Override
    public final void initViews(View view) {
        // Any exception during setup is logged and the rest of the wiring is skipped, which can
        // leave later buttons without listeners.
        try {

            super.initViews(view);
            xyzLayout = findChildView(R.id.ll_xyz);
            pointNameView = findChildView(R.id.tv_point_name);

            prefixEdit = findChildView(R.id.et_prefix);
            sequenceEdit = findChildView(R.id.et_sequence);
            postfixEdit = findChildView(R.id.et_postfix);

            xEdit = findChildView(R.id.et_x_value);
            yEdit = findChildView(R.id.et_y_value);
            zEdit = findChildView(R.id.et_z_value);

            simpleButton = findChildView(R.id.btn_simple);
            importButton = findChildView(R.id.btn_import);

            sureNextButton = findChildView(R.id.btn_sure_next);
            sureExitButton = findChildView(R.id.btn_sure_exit);
            sureButton = findChildView(R.id.btn_sure);

            EditTextUtil.makeUppercaseInputs(prefixEdit, postfixEdit, sequenceEdit);

            // Saves the point but keeps the same number. Clearing sequenceEdit fires the sequence
            // watcher's empty branch, which shows only prefix and postfix; the name is then
            // rebuilt from the unchanged sequence. For example, P3 is saved and P3 is shown again.
            sureButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    try {
                        if (!validateInput()) {
                            return;
                        }
                        // The UUID fills name; the visible point name goes into type, uppercased.
                        // The coordinate parses below cannot throw once validateInput has passed,
                        // and a blank field stores null.
                        point = new RoutePoint();
                        point.name = UUID.randomUUID().toString();
                        point.type = pointNameView.getText().toString().trim().toUpperCase();
                        point.location = route.clientId;
                        point.code = route.clientId;
                        point.owner = AccountHelper.getUser().getId();
                        point.recordTime = new Date();
                        point.extraFive = groupId;
                        point.visible = true;

                        if(xEdit.getText().toString().trim().equals("")) {
                            point.longitude = null;
                        } else {
                            point.longitude = Double.parseDouble(xEdit.getText().toString().trim());
                        }

                        if(yEdit.getText().toString().trim().equals("")) {
                            point.latitude = null;
                        } else {
                            point.latitude = Double.parseDouble(yEdit.getText().toString().trim());
                        }

                        if(zEdit.getText().toString().trim().equals("")) {
                            point.altitude = null;
                        } else {
                            point.altitude = Double.parseDouble(zEdit.getText().toString().trim());
                        }

                        // The new point goes to the end of its route and group. For example, 4
                        // stored points give a sortOrder of 5.
                        long count = RoutePointHelper.countRoutePointsByPair(
                                pointDao, route.clientId, groupId);
                        point.sortOrder = (int) (count + 1);
                        // greenDAO's insertOrReplace returns the row id, which is copied into
                        // point.id so later readers of point see it.
                        point.id = pointDao.insertOrReplace(point);

                        xEdit.setText("");
                        yEdit.setText("");
                        zEdit.setText("");
                        sequenceEdit.setText("");
                        // 保存
                        prefs.edit().putString("point_prefix", prefix).apply();
                        prefs.edit().putString("point_postfix", postfix).apply();
                        prefs.edit().putInt("point_sequence", sequence).apply();

                        pointNameView.setText(prefix + String.valueOf(sequence) + postfix);
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            });
            // Saves the point and moves to the next number. For example, with prefix P and
            // sequence 3, P3 is stored, sequence becomes 4 and is persisted. Setting sequenceEdit
            // to "4" then fires the sequence watcher, which redraws the name as P4.
            sureNextButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    try {
                        if (!validateInput()) {
                            return;
                        }
                        point = new RoutePoint();
                        point.name = UUID.randomUUID().toString();
                        point.type = pointNameView.getText().toString().trim().toUpperCase();
                        point.location = route.clientId;
                        point.code = route.clientId;
                        point.owner = AccountHelper.getUser().getId();
                        point.recordTime = new Date();
                        point.extraFive = groupId;
                        point.visible = true;

                        if(xEdit.getText().toString().trim().equals("")) {
                            point.longitude = null;
                        } else {
                            point.longitude = Double.parseDouble(xEdit.getText().toString().trim());
                        }

                        if(yEdit.getText().toString().trim().equals("")) {
                            point.latitude = null;
                        } else {
                            point.latitude = Double.parseDouble(yEdit.getText().toString().trim());
                        }

                        if(zEdit.getText().toString().trim().equals("")) {
                            point.altitude = null;
                        } else {
                            point.altitude = Double.parseDouble(zEdit.getText().toString().trim());
                        }

                        long count = RoutePointHelper.countRoutePointsByPair(
                                pointDao, route.clientId, groupId);
                        point.sortOrder = (int) (count + 1);
                        point.id = pointDao.insertOrReplace(point);

                        // The name view is cleared before sequenceEdit is set, so the sequence
                        // watcher's redraw is what fills it again.
                        pointNameView.setText("");
                        xEdit.setText("");
                        yEdit.setText("");
                        zEdit.setText("");
                        sequence++;
                        // 保存
                        prefs.edit().putString("point_prefix", prefix).apply();
                        prefs.edit().putString("point_postfix", postfix).apply();
                        prefs.edit().putInt("point_sequence", sequence).apply();

                        sequenceEdit.setText(sequence.toString());
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            });
            // Saves the point, moves to the next number in the preferences, and hands the new row
            // id back to the calling activity under "POINT_CREATED_ID" before closing it. No
            // fields are cleared because the screen closes.
            sureExitButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    try {
                        if (!validateInput()) {
                            return;
                        }
                        point = new RoutePoint();
                        point.name = UUID.randomUUID().toString();
                        point.type = pointNameView.getText().toString().trim().toUpperCase();
                        point.location = route.clientId;
                        point.code = route.clientId;
                        point.owner = AccountHelper.getUser().getId();
                        point.recordTime = new Date();
                        point.extraFive = groupId;
                        point.visible = true;

                        if(xEdit.getText().toString().trim().equals("")) {
                            point.longitude = null;
                        } else {
                            point.longitude = Double.parseDouble(xEdit.getText().toString().trim());
                        }

                        if(yEdit.getText().toString().trim().equals("")) {
                            point.latitude = null;
                        } else {
                            point.latitude = Double.parseDouble(yEdit.getText().toString().trim());
                        }

                        if(zEdit.getText().toString().trim().equals("")) {
                            point.altitude = null;
                        } else {
                            point.altitude = Double.parseDouble(zEdit.getText().toString().trim());
                        }

                        long count = RoutePointHelper.countRoutePointsByPair(
                                pointDao, route.clientId, groupId);
                        point.sortOrder = (int) (count + 1);
                        point.id = pointDao.insertOrReplace(point);

                        sequence++;
                        // 保存
                        prefs.edit().putString("point_prefix", prefix).apply();
                        prefs.edit().putString("point_postfix", postfix).apply();
                        prefs.edit().putInt("point_sequence", sequence).apply();

                        // 提供点ID
                        Intent intent = new Intent();
                        intent.putExtra("POINT_CREATED_ID", point.id);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            });

            // Only posts event code 28; whatever reacts to it lives outside this fragment. The
            // import button below does the same with code 177.
            simpleButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    EventPoster.postCode(28);
                }
            });
            importButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    EventPoster.postCode(177);
                }
            });


            // 前缀默认采用上次的
            prefixEdit.setText(prefix);
            // The prefix is set before this watcher is added, so the initial text does not trigger
            // a point lookup.
            prefixEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The watcher is removed while the text is rewritten in upper case, so that
                    // setText does not call this same watcher again and loop. The cursor is moved
                    // to the end after the rewrite.
                    prefixEdit.removeTextChangedListener(this);
                    prefixEdit.setText(s.toString().toUpperCase());
                    prefixEdit.setSelection(s.toString().length());
                    prefixEdit.addTextChangedListener(this);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // 禁止输入特殊字符
                        if (s.length() > 0) {
                            // Only the last character is checked, so a punctuation mark typed at
                            // the end is removed, but one inside pasted text stays.
                            int position = s.length() - 1;
                            char input = s.charAt(position); //获取当前输入的字符
                            if (Character.UnicodeBlock.of(input) == Character.UnicodeBlock.GENERAL_PUNCTUATION ||  // 判断字符的范围
                                    Character.UnicodeBlock.of(input) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                                    Character.UnicodeBlock.of(input) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                                    Character.UnicodeBlock.of(input) == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS ||
                                    Character.UnicodeBlock.of(input) == Character.UnicodeBlock.VERTICAL_FORMS) {
                                // 删除刚输入的特殊字符
                                s.delete(position, position + 1);
                            }
                        }
                        // 前缀长度超过8时不处理
                        if (s.length() > 8) {
                            return;
                        }

                        // 根据输入的前缀查询已有的点，得到可以连续的序号
                        prefix = s.toString().toUpperCase();
                        // Finds points in this route and group whose name starts with the prefix,
                        // ordered by name from highest to lowest as strings, so the first result
                        // is the highest in text order.
                        existingPoints = pointDao.queryBuilder()
                                .where(RoutePointDao.Properties.routeClientId.eq(route.clientId),
                                        RoutePointDao.Properties.monitorItemType.eq(groupId),
                                        RoutePointDao.Properties.name.like(prefix + "%"))
                                .orderDesc(RoutePointDao.Properties.name)
                                .build()
                                .list();
                        RoutePoint lastPoint = Iterables.getFirst(existingPoints, null);
                        if (lastPoint != null) {
                            // Every occurrence of prefix is removed. For example, prefix "P" and a
                            // last name "P12" leave "12", so 13 is suggested. A remainder that is
                            // not numeric, or too large for an int, falls back to 1.
                            String middleNumber = lastPoint.type.replace(prefix, "");
                            if (ParseUtils.isNumeric(middleNumber) && com.google.common.primitives.Ints.tryParse(middleNumber) != null) {
                                // Setting the sequence text fires the sequence watcher, which
                                // updates the sequence field before the name is redrawn below.
                                sequenceEdit.setText(String.valueOf(com.google.common.primitives.Ints.tryParse(middleNumber).intValue() + 1));
                            } else {
                                sequenceEdit.setText("1");
                            }
                        } else {
                            sequenceEdit.setText("1");
                        }
                        // Reads sequence after the sequence watcher has run on the value set
                        // above, so the name shows the suggested number.
                        pointNameView.setText((prefix + String.valueOf(sequence) + postfix).toUpperCase());
                    } catch (NumberFormatException exception) {
                        Log2.logException(exception);
                    }
                }
            });

            // 后缀默认采用上次的
            postfixEdit.setText(postfix);
            // Postfix text is stored as typed; only the name view uppercases it. Text longer than
            // 8 characters is ignored and the last accepted postfix stays in use.
            postfixEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (s.length() > 8) {
                            return;
                        }
                        postfix = s.toString();
                        pointNameView.setText((prefix + String.valueOf(sequence) + postfix).toUpperCase());
                    } catch (NumberFormatException exception) {
                        Log2.logException(exception);
                    }
                }
            });

            // The stored sequence is shown before the watcher is attached, so this first setText
            // does not run it.
            sequenceEdit.setText(sequence.toString());
            sequenceEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // An empty field keeps sequence at its previous value, and the name shows
                        // only prefix and postfix. If the parse yields null, sequence and the name
                        // view are left unchanged.
                        if (s.length() > 0) {
                            // tryParse returns null for text that is not a plain integer or that
                            // overflows an int, so a value such as "99999999999" leaves sequence
                            // unchanged.
                            Integer parsed = com.google.common.primitives.Ints.tryParse(s.toString());
                            if (parsed != null) {
                                sequence = parsed;
                                pointNameView.setText((prefix + String.valueOf(sequence) + postfix).toUpperCase());

                            }
                        } else {
                            // 这样子避免空
                            pointNameView.setText((prefix + postfix).toUpperCase());
                        }
                    } catch (NumberFormatException exception) {
                        Log2.logException(exception);
                    }
                }

            });
            // The name view is disabled, so the name can only change through the prefix, sequence
            // and postfix inputs.
            pointNameView.setText(prefix + sequence.toString() + postfix);
            pointNameView.setEnabled(false);
            // The back arrow reports RESULT_OK with no intent data, so the caller gets no
            // "POINT_CREATED_ID" extra on this path.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            });
            titleBar.getCenterSubTextView().setVisibility(View.GONE);

            prefixEdit.requestFocus();
        } catch (Exception e) {
            Log2.logException(e);
        }

    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_complex_create_point;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    /**
     * Every name check runs and each failure shows its own toast. An empty name fails both the
     * empty check and the minimum length check, so it shows two toasts. A name is rejected if it
     * is longer than 15 characters or if a point with that name already exists in the same route
     * and group. The coordinate checks run only while result is still true, so at most one
     * coordinate toast appears, and none when the name has already failed. A blank coordinate is
     * allowed.
     */
    final Boolean validateInput() {
        Boolean result = true;
        // 判断编号长度以及是否重合
        String pointName = pointNameView.getText().toString().trim();

        if (pointName.equals("")) {
            ToastUtils.showLong("点名不能为空");
            result = false;
        }

        // 此处使用了15位长度验证
        if (pointName.length() > 15) {
            ToastUtils.showLong("点名长度不能大于15");
            result = false;
        }

        if (pointName.length() <= 0) {
            ToastUtils.showLong("点名长度不能小于1");
            result = false;
        }

        long existing = RoutePointHelper.countRoutePointsByTriple(pointDao, route.clientId, groupId, pointName);
        if (existing > 0) {
            ToastUtils.showLong("点已存在");
            result = false;
        }

        // 判断当前输入的点坐标是否合规
        if (xEdit.getText().toString().trim().length() > 0 && result) {
            try {
                Double.parseDouble(xEdit.getText().toString().trim());
            } catch (NumberFormatException nfe) {
                ToastUtils.showLong(R.string.message_x_not_correct_value);
                result = false;
            }
        }
        if (yEdit.getText().toString().trim().length() > 0 && result) {
            try {
                Double.parseDouble(yEdit.getText().toString().trim());
            } catch (NumberFormatException nfe) {
                ToastUtils.showLong(R.string.message_y_not_correct_value);
                result = false;
            }
        }

        if (zEdit.getText().toString().trim().length() > 0 && result) {
            try {
                Double.parseDouble(zEdit.getText().toString().trim());
            } catch (NumberFormatException nfe) {
                ToastUtils.showLong(R.string.message_z_not_correct_value);
                result = false;
            }
        }
        return result;
    }
}
