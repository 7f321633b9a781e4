package com.calletro.util.server;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The Class FileOnlyFilter.
 */
class FileOnlyFilter implements FilenameFilter {

    /** The server. */
    final InternalWebServer server;

    /**
     * Instantiates a new file only filter.
     *
     * @param server the server
     */
    FileOnlyFilter(InternalWebServer server) {
        this.server = server;
    }

    /* (non-Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public boolean accept(File dir, String name) {
        // The name is resolved against dir. Only regular files pass; missing entries and
        // directories are rejected.
        return new File(dir, name).isFile();
    }
}
