/*
 * Checks ListHelper's two ways of turning local data into a successful ApiResponse holding a
 * PageResult: wrap on a list of items, and toPage on null.
 */
package com.soldelio.pocket.base.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ListHelperTest {

    @Test
    public void localListBecomesOneSuccessfulLastPage() {
        List<String> rows = new ArrayList<>(Arrays.asList("a", "b"));
        ApiResponse<PageResult<String>> page = ListHelper.wrap(rows);
        // Clearing the source after wrapping shows the page does not share the caller's list,
        // since the items must still be a and b.
        rows.clear();

        assertTrue(page.isSuccess());
        assertEquals(Arrays.asList("a", "b"), page.data.items);
        assertEquals(2, page.data.totalResults);
        // The NO_MORE token is what marks this page as the last one.
        assertEquals(ListHelper.NO_MORE, page.data.nextPageToken);
    }

    @Test
    public void nullListGivesAnEmptyPage() {
        ApiResponse<PageResult<Object>> page = ListHelper.toPage(null);
        assertTrue(page.isSuccess());
        assertEquals(0, page.data.items.size());
    }
}
