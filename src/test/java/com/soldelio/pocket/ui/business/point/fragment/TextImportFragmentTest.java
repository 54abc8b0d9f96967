package com.soldelio.pocket.ui.business.point.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soldelio.web.sdk.model.upload.GroundwaterData.GroundwaterEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * How imported text becomes point entries: one per line, fields split on commas (also full-width
 * commas, semicolons and tabs), names trimmed, upper-cased, stripped of a web address prefix and
 * cut to 10 characters, and coordinates read only as a pair.
 */
@RunWith(RobolectricTestRunner.class)
public class TextImportFragmentTest {

    private static List<GroundwaterEntry> parse(String text) {
        TextImportFragment fragment = new TextImportFragment();
        fragment.filterText = text;
        return fragment.loadItems();
    }

    @Test
    public void linesBecomeNamedPointsWithTheirCoordinates() {
        List<GroundwaterEntry> entries = parse(" jc-1，10.5；20.25\t3\nhttp://www.code-0123456789,1\nbad,x,2\n");
        assertEquals(3, entries.size());
        assertEquals("JC-1", entries.get(0).sampleName);
        assertEquals(10.5, entries.get(0).valueTwo, 1e-9);
        assertEquals(20.25, entries.get(0).valueThree, 1e-9);
        assertEquals(3.0, entries.get(0).valueFour, 1e-9);
        // the address prefix goes, then the name is cut; a lone value after the name is dropped
        assertEquals("CODE-01234", entries.get(1).sampleName);
        assertNull(entries.get(1).valueTwo);
        // a value that is no number is left empty
        assertNull(entries.get(2).valueTwo);
        assertEquals(2.0, entries.get(2).valueThree, 1e-9);
        assertTrue(parse("   ").isEmpty());
    }
}
