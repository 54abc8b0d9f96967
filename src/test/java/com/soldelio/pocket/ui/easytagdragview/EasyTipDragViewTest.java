/*
 * Checks EasyTipDragView's picking: taps pick tags in order up to the limit, a tap on a picked tag
 * puts it back, and a refused tap reports nothing.
 */
package com.soldelio.pocket.ui.easytagdragview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldelio.pocket.ui.easytagdragview.model.DefaultTagItem;
import com.soldelio.pocket.ui.easytagdragview.model.DragItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The station point pickers: tapping waiting tags picks them in tap order up to maxPick, and
 * tapping a picked tag puts it back; each change reaches the complete callback.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyTipDragViewTest {

    private static DefaultTagItem tag(String id) {
        DefaultTagItem item = new DefaultTagItem();
        item.tagId = id;
        return item;
    }

    @Test
    public void picksInTapOrderUpToMaxPickAndPutsBack() {
        EasyTipDragView view = new EasyTipDragView(RuntimeEnvironment.getApplication());
        DefaultTagItem a = tag("A"), b = tag("B"), c = tag("C");
        view.setAddData(new ArrayList<DragItem>(Arrays.asList(a, b, c)));
        view.setMaxPick(2);
        final List<List<DragItem>> completed = new ArrayList<>();
        // Each callback call receives the current picked list and is recorded.
        view.setOnCompleteCallback(picked -> completed.add(picked));
        view.refreshViews();

        view.toggle(c);
        view.toggle(a);
        // With c and a picked, the limit of 2 is reached, so the tap on b is refused.
        view.toggle(b);
        assertEquals(Arrays.asList(c, a), view.getPickedLists());

        // Tapping a picked tag again removes it and keeps the order of the rest.
        view.toggle(c);
        assertEquals(Arrays.<DragItem>asList(a), view.getPickedLists());
        assertTrue(a.isPicked());
        // There are three calls: c picked, a picked, c put back. The refused tap on b made none.
        assertEquals(3, completed.size());
    }
}
