package idl.tmt.documentparsing;

import idl.tmt.documentsource.DocumentIDMapper;
import idl.tmt.representation.BagOfWordsRepresentationBuilder;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * A very simple HTML parser. This can parse HTML by
 * using TextDocumentParser as a delegate to parse the actual text in the document.
 *
 */
public class HTMLDocumentParser extends HTMLEditorKit.ParserCallback implements DocumentParser {
    /**
     * True if any listeners are interested in HTML tags
     */
    private boolean isParsingHTMLTags = false;

    /**
     * True if any listeners are interested in links and links can be resolved
     */
    private boolean isParsingLinks = false;

    /**
     * True if any listeners are interested in text, which is then passed to the TextDocumentParser
     */
    private boolean delegateToTextParser = false;

    /**
     * List of parsingListeners
     */
    private LinkedList parsingListeners = new LinkedList();

    /**
     * ParserDelegator that does all the nasty HTML parsing
     */
    private ParserDelegator pd = new ParserDelegator();

    /**
     * Flags that the parser should ignore the charsets specified for the docs and assume all are in the default one
     */
    private static final boolean IGNORE_CHAR_SET = true;

    /**
     * mapping of the urls we parse to document IDs, to resolve text links to IDs
     */
    private DocumentIDMapper docIDMap;

    /**
     * Parser that the text of the document is delegated to
     */
    private TextDocumentParser textParser;

    /**
     * current source doc's id
     */
    private int currentDocumentID;


/**
 * Constructor for the HTMLDocumentParser object
 *
 * @param  docIDMap  mapping used to resolve links to document IDs, may be null
 */
    public HTMLDocumentParser(DocumentIDMapper docIDMap) {
        // A null map switches link resolution off, since HypertextParsingListeners are then never
        // flagged as parsing links.
        this.docIDMap = docIDMap;
        textParser = new TextDocumentParser();
    }


/**
 * Constructor for the HTMLDocumentParser object
 */
    public HTMLDocumentParser() {
        this(null);
    }


/**
 * This passes on the parameter if it's either WORD_FILTER_PROP or DELIMITERS_PROP
 * to the TextDocumentParser.
 *
 * @param  name                                    parameter name
 * @param  value                                   parameter object
 * @exception  InvalidParameterException           The param isn't supported.
 */
    public void setParameter(String name, Object value) throws InvalidParameterException {
        if (TextDocumentParser.WORD_FILTER_PROP.equals(name) ||
                        TextDocumentParser.DELIMITERS_PROP.equals(name)) {
            textParser.setParameter(name, value);
        } else {
            throw new InvalidParameterException(
                            new StringBuffer("Parameter not supported: ").append(name).toString());
        }
    }


/**
 * Add a parsing listener.  Pass on text parsing listeners (e.g. word or
 * character parsing listeners) to our TextDocumentParser.
 *
 * @param  listener  listener to be added.
 */
    public void addParsingListener(ParsingListener listener) {
        parsingListeners.add(listener);
        // Text listeners go to both lists: the shared one for newDocument and documentComplete,
        // the text parser's for characters and words.
        if ((listener instanceof CharacterParsingListener) || (listener instanceof WordParsingListener)) {
            textParser.addParsingListener(listener);
            delegateToTextParser = true;
        }
        if (listener instanceof HTMLParsingListener) {
            isParsingHTMLTags = true;
        }
        // A HypertextParsingListener added with no map gets document events but never startLink or
        // endLink.
        if (listener instanceof HypertextParsingListener && docIDMap != null) {

            isParsingLinks = true;
        }
        // The builder is handed the same delegate parser, so it sees the filter and delimiters set
        // through this parser.
        if (listener instanceof BagOfWordsRepresentationBuilder) {
            ((BagOfWordsRepresentationBuilder) listener).setTextParser(textParser);
        }
    }


/**
 * Remove a parsing listener
 *
 * @param  listener  listener to be removed
 */
    public void removeParsingListener(ParsingListener listener) {
        // The flags stay set after removal, so events are still walked for listeners that are
        // gone; only the lists shrink.
        parsingListeners.remove(listener);
        textParser.removeParsingListener(listener);

    }



    /**
     * Parse a document from a Reader object
     *
     * @param  docID               an int containing the ID of the document to be parsed
     * @param  documentReader      Reader to read text from
     * @exception  IOException     for any I/O errors
     */
    public void parseDocument(int docID, Reader documentReader) throws IOException {
        // Kept so link references in tags can be resolved relative to the document being parsed.
        currentDocumentID = docID;

        Iterator listeners = parsingListeners.iterator();
        while (listeners.hasNext()) {
            ((ParsingListener) listeners.next()).newDocument(docID);
        }

        // The charset flag tells the delegator to ignore any charset the document declares.
        pd.parse(documentReader, this, IGNORE_CHAR_SET);
        listeners = parsingListeners.iterator();
        while (listeners.hasNext()) {
            ((ParsingListener) listeners.next()).documentComplete();
        }
    }


/**
 * text parsing callback from our HTML parser.  Delegate to our TextDocumentParser.
 *
 * @param  data  char list of incoming text.
 * @param  pos   location (in bytes) the beginning of the text from the beginning of the doc.
 */
    public void handleText(char[] data, int pos) {
        if (delegateToTextParser) {
            // The whole handed-in block is parsed, with pos as its starting position for word
            // offsets.
            textParser.parseText(pos, data, 0, data.length);
        }
    }


/**
 * HTML tag parsing callbacks from our HTML parser.  Notifies
 * HTMLParsingListener objects of the startTag and endTag events
 * of a tag without content.
 *
 * @param  t    Tag being parsed
 * @param  a    Attributes of the Tag
 * @param  pos  location in bytes of the tag from the beginning of the document
 */
    public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
        if (isParsingHTMLTags) {
            Iterator listeners = parsingListeners.iterator();
            while (listeners.hasNext()) {
                ParsingListener listener = (ParsingListener) listeners.next();
                if (listener instanceof HTMLParsingListener) {
                    HTMLParsingListener htmlPL = (HTMLParsingListener) listener;
                    htmlPL.startTag(t, a, pos);
                    // A tag without content is reported as a start immediately followed by its
                    // end, at the same position.
                    htmlPL.endTag(t, pos);
                }
            }
        }

    }


/**
 * HTML tag parsing callbacks from our HTML parser.  Notifies
 * HTMLParsingListener objects of the startTag event and
 * HypertextParsingListener objects of the start of a link.
 *
 * @param  t    Tag being parsed
 * @param  a    Attributes of the Tag
 * @param  pos  location in bytes of the tag from the beginning of the document
 */
    public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
        if (isParsingHTMLTags || isParsingLinks) {
            Iterator listeners = parsingListeners.iterator();

            while (listeners.hasNext()) {
                ParsingListener listener = (ParsingListener) listeners.next();
                if (listener instanceof HTMLParsingListener) {
                    HTMLParsingListener htmlPL = (HTMLParsingListener) listener;
                    htmlPL.startTag(t, a, pos);
                }

                // Only anchor tags give links; a missing href is passed to the map as null.
                if (isParsingLinks && listener instanceof HypertextParsingListener) {
                    if (t == HTML.Tag.A) {
                        HypertextParsingListener hypPL = (HypertextParsingListener) listener;
                        String urlString = (String) a.getAttribute(HTML.Attribute.HREF);
                        hypPL.startLink(docIDMap.resolveDocumentReference(currentDocumentID, urlString));
                    }
                }
            }
        }
    }


/**
 * HTML tag parsing callbacks from our HTML parser.  Notifies
 * HTMLParsingListener objects of the endTag event and
 * HypertextParsingListener objects of the end of a link.
 *
 * @param  t    Tag being parsed
 * @param  pos  location in bytes of the tag from the beginning of the document
 */
    public void handleEndTag(HTML.Tag t, int pos) {
        if (isParsingHTMLTags || isParsingLinks) {
            Iterator listeners = parsingListeners.iterator();
            while (listeners.hasNext()) {
                ParsingListener listener = (ParsingListener) listeners.next();
                if (listener instanceof HTMLParsingListener) {
                    HTMLParsingListener htmlPL = (HTMLParsingListener) listener;
                    htmlPL.endTag(t, pos);
                }

                if (isParsingLinks && listener instanceof HypertextParsingListener) {
                    if (t == HTML.Tag.A) {
                        HypertextParsingListener hypPL = (HypertextParsingListener) listener;
                        // Every closing anchor ends a link, whether or not a matching startLink
                        // was sent.
                        hypPL.endLink();
                    }
                }
            }
        }
    }
}
