/*
 * Checks where ExportPaths.createOutputFile puts a round's export. The test uses a temporary
 * folder as the output directory and walks up from the returned file.
 */
package com.soldelio.pocket.ui.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldelio.pocket.database.greendao.entity.RouteDataRound;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/**
 * The station export writes each round to its own folder: output directory / route / round start
 * time / a new JSON file.
 */
public class ExportPathsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void exportFileLiesInRouteAndRoundStartFolder() {
        RouteDataRound round = new RouteDataRound();
        round.startTime = new DateTime(2024, 3, 5, 14, 7, 9).toDate();
        String outdir = folder.getRoot().getAbsolutePath();

        // The round's start time becomes the folder name, written as fourteen digits from year to
        // second with no separators. The route name is used as given, space included.
        File file = ExportPaths.createOutputFile("Line A", outdir, round);

        File roundFolder = file.getParentFile();
        assertEquals("20240305140709", roundFolder.getName());
        assertEquals("Line A", roundFolder.getParentFile().getName());
        assertEquals(folder.getRoot().getAbsolutePath(), roundFolder.getParentFile().getParentFile().getAbsolutePath());
        assertTrue("the round folder is made before the file is written", roundFolder.isDirectory());
        // The file's own name only has to end in .json.
        assertTrue(file.getName().endsWith(".json"));
    }
}
