package idl.tmt.documentparsing.filters;

/**
 * Removes every character that is not a letter, e.g. "galaxy;" gives "galaxy" and
 * "1999" gives an empty word, which is dropped.
 *
 */
public class WordFilter implements Filter {

    public String filter(String word) {
        StringBuffer sb = new StringBuffer(word.length());
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            // isLetter accepts letters of any script, so accents stay, while an apostrophe inside
            // a word goes: "don't" gives "dont".
            if (Character.isLetter(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public String toString() {
        return "WordFilter";
    }
}
