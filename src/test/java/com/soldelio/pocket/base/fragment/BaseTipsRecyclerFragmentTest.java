/*
 * Hosts a BaseTipsRecyclerFragment subclass in a themed activity. Its finishLoading counts each
 * call and feeds a fixed three-item list into onLoadSuccess as a refresh. After a refresh and a
 * load-more, the list must hold those three items once, finishLoading must have run twice in all,
 * and hasMore must be false.
 */
package com.soldelio.pocket.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseTipsRecyclerFragmentTest {

    public static class Host extends DialogFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme has to be set before super.onCreate, because the activity's
            // views are created from the theme in place at that point.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    /** A list read from the database, as the station and point lists load theirs. */
    public static class LocalList extends BaseTipsRecyclerFragment<String> {
        int loads;

        @Override
        protected BaseRecyclerAdapter<String> createAdapter() {
            // 2 is passed as the base adapter's second argument, and the item view holder is
            // overridden here rather than the default one.
            return new BaseRecyclerAdapter<String>(getContext(), 2) {
                @Override
                public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }
            };
        }

        @Override
        public void finishLoading() {
            super.finishLoading();
            loads++;
            // isRefresh is set before each onLoadSuccess, and three items are expected after two
            // loads, so each load must replace the list rather than add to it.
            isRefresh = true;
            onLoadSuccess(ListHelper.copyItems(Arrays.asList("P1", "P2", "P3")));
        }
    }

    @Test
    public void localListIsOnePageAndLoadMoreDoesNotLoadAgain() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LocalList list = new LocalList();
        // commitNow attaches the fragment at once; idling the main looper then runs anything the
        // fragment posted while starting.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ShadowLooper.idleMainLooper();

        list.onRefresh();
        list.onLoadMore();

        assertEquals(3, list.adapter2.getDataCount());
        assertEquals(2, list.loads);
        // hasMore false after a load-more means the single local page is treated as the last one.
        assertFalse(list.hasMore);
    }
}
