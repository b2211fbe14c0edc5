/*
 * Creates a new, empty PGN file named after the current local date-time and returns it.
 */
package com.dorvolio.gui;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;

public class IOData {

    public static File createPGNFILE() throws IOException {

        // Colons in the timestamp become hyphens so it can serve as a file name; the path is
        // relative to the working directory.
        String relativePath = "pgns"+System.getProperty("file.separator")+LocalDateTime.now().toString().replace(':', '-')+".pgn";

        File file = new File(relativePath);
        // The file is returned whether or not createNewFile reports that it made a new file.
        if (file.createNewFile())
            System.out.print("Done\n");
        else
            System.out.print("Not done\n");
        return file;
    }
}
