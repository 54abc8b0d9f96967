/*
 * Shows the signed-in user's addresses as a paged list loaded through AddressService, with caching
 * turned off, and handles row actions that ReceivingAddressAdapter reports through
 * AddressItemListener. initData reads the classify mode from the arguments and builds the service.
 * It must run before loadData or any row callback, since they all call that service. classify
 * decides whether tapping a row opens the editor and whether choosing an address posts it back and
 * closes the host. Deleting reloads the whole list, setting a default patches the adapter items in
 * place, and sticky events with code 60 or 61 also reload the list.
 */
package com.soldelio.pocket.ui.user.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.fragment.BaseRecyclerFragment2;
import com.soldelio.pocket.core.user.AddressItemListener;
import com.soldelio.pocket.core.user.ReceivingAddressAdapter;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.network.ApiClient;
import com.soldelio.pocket.ui.user.activities.AddressEditActivity;
import com.soldelio.pocket.util.BundleBuilder;
import com.soldelio.web.sdk.model.Address;
import com.soldelio.web.sdk.service.AddressService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 平台用户地址列表
 */
public final class AddressListFragment extends
        BaseRecyclerFragment2<Address> implements
        AddressItemListener {

    /**
     * Created in initData from the shared ApiClient Retrofit instance, so it stays null until
     * initData has run.
     */
    AddressService addressService;
    /**
     * Read back from the "classify" argument in initData. onItemClick and chooseAddress act only
     * on the values 0, 1, 3 and 4, and any other value makes both of them do nothing.
     */
    private int classify;

    public static Fragment newInstance(
            final int classify) {
        final AddressListFragment fragment = new AddressListFragment();
        // The mode is kept in the arguments Bundle instead of a field so that initData can still
        // read it after the fragment is recreated.
        final Bundle args = new BundleBuilder()
                .put("classify", classify)
                .bundle;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final boolean isCacheFirst() {
        // Both cache hooks return false, which tells the base class not to show or store cached
        // pages for this list.
        return false;
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final void loadData() {
        super.loadData();
        // A refresh sends an empty offset, while every other load continues from the token kept in
        // pageData.
        final String offset = refreshing ? "" : pageData.nextPageToken;
        // The result goes to the base class's responseCallback, which owns paging and adapter
        // updates.
        addressService.list(offset).enqueue(responseCallback);
    }

    @Override
    public final void initData() {
        super.initData();
        // Needs the arguments set by newInstance, because getArguments() returns null otherwise
        // and this line would throw.
        classify = getArguments().getInt("classify");
        addressService = ApiClient.getInstance().retrofit.create(AddressService.class);
    }

    @Override
    public final BaseRecyclerAdapter<Address> createAdapter() {
        return new ReceivingAddressAdapter(
                getContext(), this);
    }

    @Override
    public final void onItemClick(final Address data) {
        // Modes 0 and 3 open the editor with 1 and modes 1 and 4 open it with 3. For example,
        // classify 4 leads to startEdit(context, 3, data).
        if (classify == 3 ||
                classify == 0) {
            AddressEditActivity.startEdit(getContext(),
                    1, data);
        }else if (classify == 1 ||
                classify == 4) {
            AddressEditActivity.startEdit(getContext(),
                    3, data);
        }
    }

    @Override
    public final void showDeleteDialog(final Address data) {
        // The delete request is sent only from the positive button, and the negative button just
        // closes the dialog.
        new MaterialDialog.Builder(getContext())
                .title(R.string.tv_delete)
                .content(getString(R.string.tv_delete)
                        + getString(R.string.item_ship_address))
                .contentColor(Color.BLACK)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull
                                        final MaterialDialog dialog,
                                        @NonNull
                                        final DialogAction which) {
                        addressService.delete(data.addressId)
                                .enqueue(new Callback<Void>() {
                                    @Override
                                    public void onResponse(
                                            final Call<Void> call,
                                            final Response<Void> response) {
                                        // A non-successful response changes nothing and shows the
                                        // same error toast as onFailure.
                                        if (response.isSuccessful()) {
                                            // The local status is marked deleted first, and then
                                            // showRefreshing reloads the list from the server.
                                            data.status = Address.AddressStatus.DELETED
                                                    .value;
                                            showRefreshing();
                                        } else {
                                            ToastUtils.showLong(R.string.delete_failed);
                                        }
                                    }

                                    @Override
                                    public void onFailure(
                                            final Call<Void> call,
                                            final Throwable t) {
                                        ToastUtils.showLong(R.string.delete_failed);
                                    }
                                });
                    }
                })
                .show();
    }

    @Override
    public final void setDefaultAddress(final Address data) {
        // An address already flagged as default is skipped and no request is sent.
        if (!data.isDefault) {
            addressService.setDefault(data.addressId)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(
                                final Call<Void> call,
                                final Response<Void> response) {
                            if (response.isSuccessful()) {
                                // 修改指定地址为默认
                                // 删除其他已存在数据的默认状态
                                final List<Address> cache = adapter
                                        .getData();
                                // Clearing the flag on every loaded item first leaves at most one
                                // address flagged default in the adapter, without reloading the
                                // list.
                                for (final Address c : cache) {
                                    c.isDefault = false;
                                }
                                data.isDefault = true;
                                data.status = Address.AddressStatus.DEFAULT
                                        .value;
                                // One full notifyDataSetChanged redraws both the rows that were
                                // cleared and the row that was newly set.
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(
                                final Call<Void> call,
                                final Throwable t) {
                            ToastUtils.showLong(R.string.network_exception_hint);
                        }
                    });
        }
    }

    @Override
    public final void chooseAddress(final Address data) {
        // Modes 3 and 4 ignore choosing. Only mode 1 posts code 76 and mode 0 posts code 78 with
        // the picked address, and each then closes the host.
        if (classify == 3
                || classify == 4) {
            return;
        }
        if (classify == 1) {
            // 选择收货地址
            EventPoster.postCodeWithData(
                    76, data);
            // RESULT_OK carries no Intent data, because the address reaches the caller only
            // through the posted event.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (classify == 0) {
            // 选择用户地址
            EventPoster.postCodeWithData(
                    78, data);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public final void onShowMessageEvent(
            final EventMessages.StickyEvent event) {
        // Sticky events with code 60 or 61 reload the list, and every other code is ignored.
        if (event.code == 61 ||
                event.code == 60) {
            showRefreshing();
        }
    }
}
