package idl.tmt.documentparsing.filters;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Runs a list of filters in the order they were added, each on the output of the
 * previous one, and drops the word as soon as one of them drops it.
 *
 */
public class ChainedFilter implements Filter {

    private LinkedList filters = new LinkedList();

    /**
     * @param  filter  the filter to add at the end of the chain
     */
    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    public String filter(String word) {
        Iterator it = filters.iterator();
        // Stops at the first null or empty result, so a later filter never sees one. An empty
        // chain returns the word unchanged.
        while (it.hasNext() && word != null && word.length() > 0) {
            word = ((Filter) it.next()).filter(word);
        }
        // An empty result is turned into null, so callers need only test for null.
        return (word == null || word.length() == 0) ? null : word;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        Iterator it = filters.iterator();
        while (it.hasNext()) {
            sb.append("\t").append(it.next().toString()).append("\n");
        }
        return sb.toString();
    }
}
