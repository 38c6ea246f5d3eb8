package idl.tmt.documentparsing.filters;

/**
 * Drops words shorter than a minimum length.
 *
 */
public class LengthFilter implements Filter {

    private int minLength;

    /**
     * minLength starts at 0, which keeps every word until setMinLength is called.
     */
    public LengthFilter() {
    }

    /**
     * @param  minLength  the shortest length kept
     */
    public LengthFilter(int minLength) {
        this.minLength = minLength;
    }

    public String filter(String word) {
        // A word of exactly minLength is kept.
        return word.length() < minLength ? null : word;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public String toString() {
        return "LengthFilter minLength=" + minLength;
    }
}
