/*
 * Lower-cases each word under the default locale and never drops one; a null word throws.
 */
package idl.tmt.documentparsing.filters;

/**
 * Lower-cases each word.
 *
 */
public class LowerCaseFilter implements Filter {

    public String filter(String word) {
        return word.toLowerCase();
    }

    public String toString() {
        return "LowerCaseFilter";
    }
}
