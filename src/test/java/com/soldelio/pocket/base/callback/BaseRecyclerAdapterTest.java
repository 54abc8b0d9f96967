/*
 * Checks a BaseRecyclerAdapter subclass that overrides only onCreateDefaultViewHolder and
 * onBindDefaultViewHolder. Its rows must still be made and bound when RecyclerView's public
 * createViewHolder and bindViewHolder are called, and setData must feed getDataSize.
 */
package com.soldelio.pocket.base.callback;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    /** Written the way the screens' adapters are: under the "default" names, not the base's. */
    static class NameAdapter extends BaseRecyclerAdapter<String> {
        NameAdapter(Context context) {
            // 0 goes to the base constructor's second argument; the view type passed to
            // createViewHolder below is also 0.
            super(context, 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, String item, int position) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    @Test
    public void rowsAreMadeAndBoundThroughTheSubclassNames() {
        Context context = RuntimeEnvironment.getApplication();
        NameAdapter adapter = new NameAdapter(context);
        adapter.setData(Arrays.asList("P1", "P2"));

        FrameLayout parent = new FrameLayout(context);
        // createViewHolder and bindViewHolder are the adapter entry points a RecyclerView itself
        // calls, so the rows go through the same path as on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        // Position 1 selects the second item, so the bound text must be P2.
        adapter.bindViewHolder(holder, 1);

        assertEquals("P2", ((TextView) holder.itemView).getText().toString());
        assertEquals(2, adapter.getDataSize());
    }
}
