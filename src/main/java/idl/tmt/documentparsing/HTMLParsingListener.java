package idl.tmt.documentparsing;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

/**
 * HTMLParsingListeners listen for the raw tags from a document
 *
 */
public interface HTMLParsingListener extends ParsingListener {

    /**
     * This is called when a start HTML tag is encountered. Since actual
     * beginings and endings are not always paired, startTag() can be called
     * followed by another startTag(). HTMLTags are, however
     * encountered in the order they appear, e.g. if &lt;table&gt; comes
     * before &lt;tr&gt;, then it will be passed in as a start tag to
     * startTag() before &lt;tr&gt;.
     *
     * @param  t    Tag that is being passed to this method.
     * @param  atts MutableAttributeSet which has the attributes associated with this tag
     * @param  pos  Position in bytes from the beginning of the document that this tag appears
     */
    public void startTag(HTML.Tag t, MutableAttributeSet atts, int pos);


    /**
     * This is called when an end HTML tag is encountered. Since actual
     * beginings and endings are not always paired, endTag() can be called
     * followed by another endTag(). HTMLTags are, however
     * encountered in the order they appear, e.g. if &lt;/table&gt; comes
     * before &lt;/tr&gt;, then it will be passed in as an end tag to
     * endTag() before &lt;/tr&gt;.
     *
     * @param  t    Tag that is being passed to this method.
     * @param  pos  Position in bytes from the beginning of the document that this tag appears
     */
    public void endTag(HTML.Tag t, int pos);

}
