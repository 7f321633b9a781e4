package com.calletro.util.server;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The Class DirectoryOnlyFilter.
 */
class DirectoryOnlyFilter implements FilenameFilter {

    /** The server. */
    final InternalWebServer server;

    /**
     * Instantiates a new directory only filter.
     *
     * @param server the server
     */
    DirectoryOnlyFilter(InternalWebServer server) {
        this.server = server;
    }

    /* (non-Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public boolean accept(File dir, String name) {
        // The name is resolved against dir. Only existing directories pass; files and missing
        // entries are rejected.
        return new File(dir, name).isDirectory();
    }
};
