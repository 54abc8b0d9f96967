/*
 * Builds the menu rows of the Me tab. The constructor calls init, which inflates
 * layout_user_info_base into this frame and keeps the nine protected rows and panels that
 * subclasses show, hide or wire. It then attaches to eight fixed rows a click listener that opens
 * one screen each. The protected fields are assigned only in init. Because the super constructor
 * has finished before a subclass constructor body runs, those bodies can already use the fields.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.account.activity.FunListActivity;
import com.soldelio.pocket.ui.account.activity.TeamJoinedListActivity;
import com.soldelio.pocket.ui.account.activity.TeamListActivity;
import com.soldelio.pocket.ui.setting.activity.ParameterSettingActivity;
import com.soldelio.pocket.ui.setting.activity.SystemSettingActivity;
import com.soldelio.pocket.widget.BaseFrameLayout;
import com.soldelio.pocket.widget.SettingItemView;

/**
 * The menu below the user header on the "Me" tab. The flavour layouts (standard, CKI, LDDC, TBM)
 * extend it and show, hide or wire its rows.
 */
public class BaseUserInfoLayout extends BaseFrameLayout {
    protected SettingItemView buyerOrderView;
    protected SettingItemView switchTenantView;
    protected SettingItemView deptSyncView;
    protected View extraEntry;
    protected View extraMenu;
    protected View optionalHeader;
    protected View optionalEntry;
    protected View optionalPanel;
    protected View optionalBar;

    /**
     * Passes null to init, so no XML attributes reach it.
     */
    public BaseUserInfoLayout(Context context) {
        super(context);
        init(null);
    }

    /**
     * Runs inside the constructor, so subclass field initializers have not run yet.
     */
    public void init(AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's views as children of this frame,
        // which is what lets the findViewById calls below find them.
        inflate(getContext(), R.layout.layout_user_info_base, this);
        // findViewById returns null for an id the inflated layout lacks, and the field then stays
        // null.
        buyerOrderView = findViewById(R.id.item_buyer_order);
        switchTenantView = findViewById(R.id.item_switch_tenant);
        deptSyncView = findViewById(R.id.item_dept_sync);
        extraEntry = findViewById(R.id.layout_extra_entry);
        extraMenu = findViewById(R.id.layout_extra_menu);
        optionalHeader = findViewById(R.id.layout_optional_header);
        optionalEntry = findViewById(R.id.layout_optional_entry);
        optionalPanel = findViewById(R.id.layout_optional_panel);
        optionalBar = findViewById(R.id.layout_optional_bar);
        // These rows are looked up and dereferenced at once. Each of these ids must therefore be
        // in the layout, or init throws a NullPointerException.
        findViewById(R.id.item_my_data).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is read at click time, so each screen is started from the context
                // this view was built with.
                MyDataActivity.start(getContext());
            }
        });
        findViewById(R.id.item_address_manager).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row builds its Intent directly, where the other rows call a static start
                // helper.
                getContext().startActivity(new Intent(getContext(), DeliverAddressManagerActivity.class));
            }
        });
        findViewById(R.id.item_fun_list).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FunListActivity.start(getContext());
            }
        });
        findViewById(R.id.item_message).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMessageActivity.start(getContext());
            }
        });
        findViewById(R.id.item_team_manage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamListActivity.start(getContext());
            }
        });
        findViewById(R.id.item_team_joined).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamJoinedListActivity.start(getContext());
            }
        });
        findViewById(R.id.item_parameter_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ParameterSettingActivity.start(getContext());
            }
        });
        findViewById(R.id.item_system_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemSettingActivity.start(getContext());
            }
        });
    }

    /**
     * Declared final, so subclasses cannot override it. It resolves the id through the view's
     * context, so the text follows that context's resources and locale.
     */
    public final String getString(int res) {
        return getContext().getString(res);
    }
}
