package idl.tmt.documentparsing;

import idl.tmt.documentparsing.filters.Filter;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>A Text Document parser parses the text of a document. This implementation
 * is for<i>extremely</i> unformatted text documents, i.e. documents whose words are
 * separated by delimiters (whitespace by default); adjacent delimiters are skipped.</p>
 * <p>A TextDocumentParser notifies its ParsingListeners to the events that occur while it
 * parses. It notifies that a new Document is about to be parsed, a word or characters are
 * encountered, and the document is complete.</p>
 *
 */
public class TextDocumentParser implements DocumentParser {

    /**
     * Parameter property for setting the word filter.
     */
    public static final String WORD_FILTER_PROP = "setFilter";

    /**
     * Parameter property for setting the delimiters.
     */
    public static final String DELIMITERS_PROP = "setDelimeters";

    /**
     * Size of read buffer for reader on documents
     */
    private static final int READ_BUFFER_SIZE = 128;

    /**
     * string of delimeters between each word, defaults to whitespace
     */
    private String delimiters = " \t\n\r\f";

    /**
     * character used in quick check of delimeters param
     */
    private char maxDelimChar;

    /**
     * Filter containing the word filter
     */
    private Filter filter;

    /**
     * True if any listeners are interested in words
     */
    private boolean isParsingWords = false;

    /**
     * True if any listeners are interested in characters
     */
    private boolean isParsingCharacters = false;

    /**
     * List of parsing listeners
     */
    private List listeners = new LinkedList();


/**
 * Instantiate a TextDocumentParser
 */
    public TextDocumentParser() {
        // Must run before any parsing, since the word loop relies on maxDelimChar.
        setMaxDelimChar();
    }


/**
 * DocumentParser interface method.  
 * @param  name                                    as above
 * @param  value                                   as above
 * @exception  InvalidParameterException           as above
 */
    public void setParameter(String name, Object value) throws InvalidParameterException {
        if (WORD_FILTER_PROP.equals(name)) {
            filter = (Filter) value;
        } else if (DELIMITERS_PROP.equals(name)) {
            // A null value is allowed by setMaxDelimChar, but parseText calls indexOf on
            // delimiters, so a null here fails once word parsing runs.
            delimiters = (String) value;
            setMaxDelimChar();
        } else {
            throw new InvalidParameterException(
                            new StringBuffer("Parameter not supported: ").append(name).toString());
        }
    }


/**
 * DocumentParser interface method.  
 *
 * @param  listener  as above.
 */
    public void addParsingListener(ParsingListener listener) {

        listeners.add(listener);
        if (listener instanceof WordParsingListener) {
            isParsingWords = true;
        }
        if (listener instanceof CharacterParsingListener) {
            isParsingCharacters = true;
        }

    }

    /**
     * DocumentParser interface method.  
     * @param  listener as above.
     */
    public void removeParsingListener(ParsingListener listener) {
        listeners.remove(listener);
    }


    /**
     * DocumentParser interface method.  
     * @param  docID what the name says.
     * @param  documentReader  Reader containing the document
     * @exception  IOException as above
     */
    public void parseDocument(int docID, Reader documentReader) throws IOException {
        notifyListenersNewDoc(docID);

        StringBuffer sb = new StringBuffer();
        char[] readBuffer = new char[READ_BUFFER_SIZE];
        int charsRead;
        // The whole document is buffered first, so memory grows with document size.
        while ((charsRead = documentReader.read(readBuffer, 0, READ_BUFFER_SIZE)) != -1) {
            sb.append(readBuffer, 0, charsRead);
        }
        int length = sb.length();
        char[] text = new char[length];
        sb.getChars(0, length, text, 0);

        // parseText also notifies character listeners, so the text goes to them here only when
        // no word listener is registered.
        if(isParsingWords)
        {
            parseText(0, text, 0, length);
        }
        else if(isParsingCharacters)
        {
            notifyListenersOfCharacters(text, 0);
        }
        notifyListenersDocumentComplete();
    }


    /**
     * Parse a string of text by breaking it up by whitespace and calling the word() method
     * of a WordParsingListener as it encounters each word in text.   This method is used by
     * job-specific parsers to delegate parsing
     *
     * @param  startPosition  The positon in bytes from the beginning of the document that the start
     *                        of this text is
     * @param  text           the array of characters to be parsed.
     */
    public void parseText(int startPosition, char[] text) {
        parseText(startPosition, text, 0, text.length);
    }


    /**
     * Parse a string of text by breaking it up by whitespace and calling the word() method
     * of a WordParsingListener as it encounters each word in text.  This method is used by
     * job-specific parsers to delegate parsing
     *
     * @param  startPosition  The positon in bytes from the beginning of the document that the start
     *                        of this text is
     * @param  text           the array of characters to be parsed.
     * @param  offset         starting char in text
     * @param  length         index in text at which parsing stops
     */
    public void parseText(int startPosition, char[] text, int offset, int length) {
        // Only text[offset] up to text[length] is passed, at its position in the document.
        if (isParsingCharacters) {
            notifyListenersOfCharacters(Arrays.copyOfRange(text, offset, length),
                            startPosition + offset);
        }

        if (isParsingWords) {
            int stringStart = offset;
            int stringEnd = offset;

            // length is an end index, not a count; parsing covers text[offset] up to but not
            // including text[length].
            for (int i = offset; i < length; i++) {
                char ch = text[i];


                // Checking against the largest delimiter first skips the indexOf search for most
                // characters above it.
                if (ch <= maxDelimChar && delimiters.indexOf(ch) >= 0) {
                    // Equal markers mean nothing lay between two delimiters, so runs of delimiters
                    // give no empty words.
                    if (!(stringStart == stringEnd))	//condition to check if nothing between delims
                    {
                        String thisWord = new String(text, stringStart, stringEnd - stringStart);
                        if (filter != null) {
                            thisWord = filter.filter(thisWord);
                        }
                        notifyListenersOfWord(thisWord, stringStart + startPosition);
                    }
                    // Just encountered a delimiter; advance
                    // past adjacent delimiters, so bump up stringStart an end to the next char.

                    stringStart = i + 1;
                    // Both markers jump past the delimiter, which starts the next word at the
                    // following character.
                    stringEnd = i + 1;
                } else {
                    // bump up string end if not a delimiter
                    stringEnd = i + 1;
                }
            }
            // A word that runs to the end of the text with no closing delimiter is still reported.
            if (!(stringStart == stringEnd))	//condition to check if end of text
            {
                String thisWord = new String(text, stringStart, stringEnd - stringStart);
                if (filter != null) {
                    thisWord = filter.filter(thisWord);
                }
                notifyListenersOfWord(thisWord, stringStart + startPosition);
            }
        }
    }


    /**
     * Notify all the listeners of this document's ID
     *
     * @param  docID  the document's ID
     */
    private void notifyListenersNewDoc(int docID) {
        Iterator listIt = listeners.iterator();
        while (listIt.hasNext()) {
            ((ParsingListener) listIt.next()).newDocument(docID);
        }
    }


    /**
     * Notify all the listeners that this document has been completely parsed
     *
     */
    private void notifyListenersDocumentComplete() {
        Iterator listIt = listeners.iterator();
        while (listIt.hasNext()) {
            ((ParsingListener) listIt.next()).documentComplete();
        }
    }


    /**
     * Notify all listeners of the new word and its position
     *
     * @param  word  String of the actual word in the document -
     * @param  pos   int with the position (in bytes) of the word from the beginning of the doc
     */
    private void notifyListenersOfWord(String word, int pos) {
        // Null or empty words, for example ones a filter blanked out, are dropped here.
        if (word != null && !(word.length() == 0)) {
            Iterator listIt = listeners.iterator();

            while (listIt.hasNext()) {
                ParsingListener next = (ParsingListener) listIt.next();
                if (next instanceof WordParsingListener) {
                    ((WordParsingListener) next).word(word, pos);
                }
            }
        }
    }


    /**
     * Notify all listeners of the new character list and its position
     *
     * @param  chars  string of characters which may contain whitespace
     * @param  pos    starting position in bytes of the incoming string from the beginning of the document
     */
    private void notifyListenersOfCharacters(char[] chars, int pos) {
        // An empty array sends no character event.
        if (chars != null && !(chars.length == 0)) {
            Iterator listIt = listeners.iterator();

            while (listIt.hasNext()) {
                ParsingListener next = (ParsingListener) listIt.next();
                if (next instanceof CharacterParsingListener) {
                    ((CharacterParsingListener) next).characters(chars, pos);
                }
            }
        }
    }


    /**
     * Set a word Filter for this parser.  This method is really just a short-hand for calling
     * {@link #setParameter(String,Object)} with the {@link #WORD_FILTER_PROP} constant.
     *
     * @param f  a Filter.
     *
     */
    public void setFilter(Filter f) {
        this.filter = f;
    }


    /**
     * Return the currently set filter for this parser.
     *
     * @return    The filter value
     */
    public Filter getFilter() {
        return filter;
    }


    /**
     * Find the delimiter char with the largest value.  This is called when the parameters
     * are set and used by parseText() to quickly determine if
     * the char should be checked for containment in the delims string.
     */
    private void setMaxDelimChar() {
        if (this.delimiters == null) {
            // With no delimiters every character passes the quick check only if it is '\0'.
            this.maxDelimChar = '\0';

            return;
        }
        char m = '\0';

        for (int i = 0; i < this.delimiters.length(); i++) {
            char c = this.delimiters.charAt(i);

            if (m < c) {
                m = c;
            }
        }
        this.maxDelimChar = m;
    }
}
