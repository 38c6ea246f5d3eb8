package idl.tmt.documentparsing.filters;

/**
 * A word filter: transforms a word or drops it.
 *
 */
public interface Filter {

    /**
     * @param  word  the word to filter
     * @return       the word to pass on, or null or an empty string to drop it
     */
    public String filter(String word);
}
