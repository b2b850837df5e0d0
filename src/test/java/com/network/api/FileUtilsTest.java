/*
 * Checks FileUtils path and deletion edge cases in throwaway folders that the TemporaryFolder rule
 * removes after each test.
 */
package com.network.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aBareFileNameKeepsItsNameAndLiesInTheCurrentDirectory() {
        // A name with no separator splits into an empty directory part and the name itself;
        // createDirs then has nothing to create yet still reports true.
        assertArrayEquals(new String[]{"", "report.txt"}, FileUtils.parseFilePathAndName("report.txt"));
        assertTrue(FileUtils.createDirs("report.txt"));
    }

    @Test
    public void wildcardsMatchNamesWithRegexCharactersAndAMissingDirectoryDeletesNothing() throws Exception {
        File dir = folder.newFolder("logs");
        assertTrue(new File(dir, "log(1)+.txt").createNewFile());
        assertTrue(new File(dir, "log1.txt").createNewFile());
        // The pattern mixes regex characters with a * wildcard; exactly one of the two files may
        // match it.
        assertEquals(1, FileUtils.findFiles(dir.getPath(), "log(1)+.*", false).size());
        // Both delete calls must return false when the directory does not exist.
        assertFalse(FileUtils.deleteMatchFiles(new File(dir, "none").getPath(), "*"));
        assertFalse(FileUtils.deleteMatchThoroFiles(new File(dir, "none").getPath(), "*"));
    }

    @Test
    public void deletingATreeLeavesWhatALinkInItPointsTo() throws Exception {
        File outside = folder.newFolder("outside");
        File kept = new File(outside, "kept.txt");
        assertTrue(kept.createNewFile());
        File tree = folder.newFolder("tree");
        // deleteDir must remove the link itself without following it, so the file in the linked
        // folder survives.
        Files.createSymbolicLink(new File(tree, "link").toPath(), outside.toPath());
        assertTrue(FileUtils.deleteDir(tree.getPath()));
        assertFalse(tree.exists());
        assertTrue(kept.exists());
    }
}
