/*
 * Checks that createPGNFILE makes a new, empty file in the relative directory pgns, with no colon
 * in its name.
 */
package com.dorvolio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

public class IODataTest {

    @Test
    public void createsANewEmptyFileUnderPgnsWithoutColonsInItsName() throws IOException {
        File file = IOData.createPGNFILE();
        try {
            assertEquals("pgns", file.getParent());
            assertFalse(file.getName().contains(":"));
            assertEquals(0, file.length());
        } finally {
            // Deleting in finally removes the file even when an assertion fails, and assertTrue
            // also confirms that the file existed.
            assertTrue(file.delete());
        }
    }
}
