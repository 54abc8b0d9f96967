/*
 * Builds a Gson with IntegerAdapter, DoubleAdapter and StringAdapter registered for int, Integer,
 * double and String. It parses rows whose numbers arrive as quoted text, blanks, non-numeric text
 * or a different JSON type.
 */
package com.soldelio.pocket.base.serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class NumberAdaptersTest {

    static class Row {
        int count;
        Integer total;
        double height;
        String name;
    }

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(int.class, new IntegerAdapter())
            .registerTypeAdapter(Integer.class, new IntegerAdapter())
            .registerTypeAdapter(double.class, new DoubleAdapter())
            .registerTypeAdapter(String.class, new StringAdapter())
            .create();

    @Test
    public void numbersAreReadFromTextAndBlanksLeaveDefaults() {
        // Quoted numbers are parsed, an empty string gives null for the Integer field, and the
        // JSON number 7 for name becomes the text 7.
        Row row = gson.fromJson("{\"count\":\"12\",\"total\":\"\",\"height\":\"1.25\",\"name\":7}", Row.class);
        assertEquals(12, row.count);
        assertNull(row.total);
        assertEquals(1.25, row.height, 0);
        assertEquals("7", row.name);

        // Empty text and unparsable text leave the primitive defaults 0 and 0.0, while 3.0 given
        // for an Integer field is read as 3.
        Row blank = gson.fromJson("{\"count\":\"\",\"height\":\"n/a\",\"total\":3.0}", Row.class);
        assertEquals(0, blank.count);
        assertEquals(0.0, blank.height, 0);
        assertEquals(Integer.valueOf(3), blank.total);
    }
}
