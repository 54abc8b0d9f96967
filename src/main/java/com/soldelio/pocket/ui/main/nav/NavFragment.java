package com.soldelio.pocket.ui.main.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.tweet.function.MainFunctionFragment;
import com.soldelio.pocket.ui.user.fragments.UserInfoFragment;

/**
 * Bottom tab bar of the main screen. MainActivity hands it the host context, its fragment manager,
 * the container id and a listener before calling initViews. A tab's fragment is added to the
 * container on its first selection and then only shown or hidden, so each tab keeps its state.
 */
public class NavFragment extends Fragment implements View.OnClickListener {
    public Context context;
    public FragmentManager fragmentManager;
    public int containerId;
    public NavSelectionListener listener;
    public NavigationButton mNavMain;
    public NavigationButton mNavMe;
    private NavigationButton currentButton;

    public interface NavSelectionListener {
        void onNavButtonSelected(NavigationButton navigationButton);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav, container, false);
        mNavMain = view.findViewById(R.id.nav_item_main);
        mNavMe = view.findViewById(R.id.nav_item_me);
        mNavMain.init(MainFunctionFragment.class);
        mNavMe.init(UserInfoFragment.class);
        mNavMain.setOnClickListener(this);
        mNavMe.setOnClickListener(this);
        return view;
    }

    /**
     * Selects the first tab. The host fields must be set before this call.
     */
    public void initViews(NavigationButton first) {
        doSelect(first);
    }

    public void selectMeTab() {
        doSelect(mNavMe);
    }

    @Override
    public void onClick(View view) {
        if (view instanceof NavigationButton) {
            doSelect((NavigationButton) view);
        }
    }

    private void doSelect(NavigationButton button) {
        if (button == currentButton) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentButton != null) {
            currentButton.setSelected(false);
            if (currentButton.getFragment() != null) transaction.hide(currentButton.getFragment());
        }
        button.setSelected(true);
        Fragment fragment = button.getFragment();
        if (fragment == null) {
            fragment = Fragment.instantiate(context, button.getClx().getName());
            button.setFragment(fragment);
            transaction.add(containerId, fragment, button.getFragmentTag());
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        currentButton = button;
        if (listener != null) listener.onNavButtonSelected(button);
    }

    /**
     * Hands a result (174 login, 175 logout from MainActivity) to every tab fragment created so
     * far.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (NavigationButton button : new NavigationButton[]{mNavMain, mNavMe}) {
            if (button != null && button.getFragment() != null) {
                button.getFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void dispatchResult(int requestCode, int resultCode, Bundle data) {
        Intent intent = new Intent();
        if (data != null) intent.putExtras(data);
        onActivityResult(requestCode, resultCode, intent);
    }
}
