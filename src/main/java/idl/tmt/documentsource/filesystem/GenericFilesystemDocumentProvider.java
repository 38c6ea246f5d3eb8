/*
 * Walks a directory tree once, at construction, collecting each file whose name passes a filter
 * (by default an .htm/.html extension check), then hands those files out one at a time through a
 * cursor. The constructor checks the root, picks the filter and runs a breadth-first walk. After
 * that the file list never changes: getNextDocument, hasMoreDocuments and reset only read or move
 * the cursor over it. Files added to the tree later are not seen.
 */
package idl.tmt.documentsource.filesystem;

import idl.tmt.documentsource.DocumentProviderException;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * FilesystemDocumentProvider that collects all HTML files rooted at a given
 * directory.
 *
 *
 */
public class GenericFilesystemDocumentProvider implements FilesystemDocumentProvider {

    private File rootDir;

    /**
     * Files found by the walk, in visiting order; getNextDocument hands them out by position.
     */
    private ArrayList fileList = new ArrayList();

    /**
     * Index of the next file to hand out, from 0 up to fileList.size(); the upper value means
     * every file has been handed out.
     */
    private int fileListIndex = 0;

    private FilenameFilter filter;

    /**
     * 
     * @param rootDir
     * @param filter Optional FilenameFilter.  If null, HTMLFileFilter will be
     * used by default.
     */
    public GenericFilesystemDocumentProvider(File rootDir, FilenameFilter filter) throws DocumentProviderException {
        if (rootDir.isDirectory() && rootDir.exists()) {
            this.rootDir = rootDir;            
        } else {
            throw new DocumentProviderException("File must exist and be a directory: "+rootDir.getAbsolutePath());
        }
        
        if (filter != null) {
            this.filter = filter;
        } else {
            this.filter = new HTMLFileFilter();
        }
        
        // Must run after filter is set, because the walk lists files with it.
        traverseFilesystem();
    }

    /**
     * @see idl.tmt.documentsource.filesystem.FilesystemDocumentProvider#documentCount()
     */
    public int documentCount() {
        return fileList.size();
    }

    private void traverseFilesystem() {
        ArrayList directoryStack = new ArrayList();
        DirectoryFilter dirFilter = new DirectoryFilter();

        directoryStack.add(rootDir);
        while (directoryStack.size() > 0) {
            // Taking the oldest entry makes the walk breadth-first: the root's files come first,
            // then each deeper level in turn.
            File nextDir = (File) directoryStack.remove(0);

            // get and queue directories; a directory that cannot be read lists nothing and is
            // skipped
            File[] dirs = nextDir.listFiles(dirFilter);
            if (dirs == null) {
                continue;
            }
            for (int i=0; i<dirs.length; i++) {
                directoryStack.add(dirs[i]);
            }

            // get and list HTML files
            File[] files = nextDir.listFiles(filter);
            // The name filter also sees subdirectories, so a directory is added here only if its
            // own name passes the filter.
            for (int i=0; i<files.length; i++) {
                fileList.add(files[i]);
            }
        }
    }

    public File getRoot() {
        return rootDir;
    }


    public File getNextDocument() {
        // Returns null when the list is used up rather than throwing.
        if (fileListIndex >= fileList.size()) {
            return null;
        }
        File nextFile = (File) fileList.get(fileListIndex);

        fileListIndex++;

        return nextFile;
    }

    public boolean hasMoreDocuments() {
        if (fileListIndex < fileList.size()) {
            return true;
        }
        return false;
    }

    public void reset() {
        // Rewinds the cursor only; the tree is not walked again.
        fileListIndex = 0;
    }

    private class DirectoryFilter implements FileFilter {
        DirectoryFilter() {
        }
        public boolean accept(File pathname) {
            return pathname.isDirectory();
        }
    }

    private class HTMLFileFilter implements FilenameFilter {

        private static final String HTM = "htm";
        private static final String HTML = "html";

        HTMLFileFilter() {
        }

        public boolean accept(File dir, String name) {
            if (name == null) {
                return false;
            }
            // The extension is everything after the first dot, so "2.HTML" gives "HTML", which
            // passes the case-insensitive test; a name with no dot has indexOf -1 and is compared
            // whole.
            String extension = name.substring(name.indexOf('.')+1);                        
            if (!extension.equalsIgnoreCase(HTM) 
                    && !(extension.equalsIgnoreCase(HTML))) {
                return false;
            }
            return true;
        }
    }

}
