package idl.tmt.documentparsing.filters;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Drops the words listed in a stop word file, one word a line.
 *
 */
public class StopWordFilter implements Filter {

    private String stopWordsFile;

    private Set stopWords = new HashSet();

    /**
     * With no file set, the set is empty and every word passes.
     */
    public StopWordFilter() {
    }

    /**
     * @param  stopWordsFile  file holding the stop words, one a line
     */
    public StopWordFilter(String stopWordsFile) throws IOException {
        setStopWordsFile(stopWordsFile);
    }

    public String filter(String word) {
        // Matching is exact and case-sensitive, and lines are not trimmed, so a trailing space
        // makes a different word.
        return stopWords.contains(word) ? null : word;
    }

    /**
     * Reads the stop words, replacing any read before; blank lines are skipped.
     */
    public void setStopWordsFile(String stopWordsFile) throws IOException {
        this.stopWordsFile = stopWordsFile;
        // The set is cleared before reading, so a read that throws leaves it empty or partly
        // filled.
        stopWords = new HashSet();
        BufferedReader reader = new BufferedReader(new FileReader(stopWordsFile));
        String nextWord;
        while ((nextWord = reader.readLine()) != null) {
            if (nextWord.length() > 0) {
                stopWords.add(nextWord);
            }
        }
        reader.close();
    }

    public String toString() {
        return "StopWordFilter stopWordsFile=" + stopWordsFile;
    }
}
