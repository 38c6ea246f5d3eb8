/*
 * Builds a bag-of-words matrix from the content of HTML meta tags whose name, compared
 * case-insensitively, is in allowMetaNames (by default keywords, subject and description).
 * Matching content goes to a second TextDocumentParser that shares the main parser's filter, and
 * that parser's words are added to the row of the current document. setTextParser must be called
 * before any meta tag arrives, because it creates the second parser. newDocument must come before
 * the tags so that currentDocID is set.
 */
package idl.tmt.representation;

import idl.tmt.documentparsing.HTMLParsingListener;
import idl.tmt.documentparsing.TextDocumentParser;
import idl.tmt.documentparsing.WordParsingListener;
import idl.tmt.documentparsing.filters.Filter;

import java.util.HashSet;
import java.util.Set;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

public class MetaTextRepresentationBuilder extends BagOfWordsRepresentationBuilder
	implements HTMLParsingListener {
	
	private static final String[] allowMetaNamesStrs = {
		"keywords", "subject", "description"
	};
	
	/**
	 * Names are stored in lowercase because startTag lowercases the attribute before the lookup,
	 * so a set passed to setAllowMetaNames needs lowercase entries to match anything.
	 */
	private Set allowMetaNames = new HashSet();

	private int currentDocID;
	
	// the TextDocumentParser for parsing the meta contents of the document.
	private TextDocumentParser privateTextParser;


	
	public MetaTextRepresentationBuilder(int numDocs) {
		this(numDocs, null, null);
	}
	
	/**
	 * Binarize is set to false through this constructor chain.
	 */
	public MetaTextRepresentationBuilder(int numDocs, TermList termList, Filter filter) {
		this(false, termList, filter);
		super.setNumDocuments(numDocs);
	}
	
	public MetaTextRepresentationBuilder(boolean binarize, TermList termList, Filter filter) {
		this();
		super.setBinarize(binarize);
		super.setTermList(termList);
	}
	
	public MetaTextRepresentationBuilder() {
		// create the default set for the allowMetaNames field
		for (int i=0;i<allowMetaNamesStrs.length;i++) {
			allowMetaNames.add(allowMetaNamesStrs[i].toLowerCase());
		}		
	}


	public void setTextParser(TextDocumentParser textParser) {
		super.setTextParser(textParser);
		
		// make a privateTextParse with the same filter as the textParser.
		privateTextParser = new TextDocumentParser();
		privateTextParser.setFilter(textParser.getFilter());
		
		// add a wordParsingListener to the privateTextParser
		privateTextParser.addParsingListener(new WordParsingListener() {
			public void word(String word, int pos) {
				// currentDocID is read as each word arrives, so the word goes to whichever
				// document newDocument last announced; after documentComplete it is -1.
				addTermToDocRepresentation(currentDocID, word);			
			}
			
			public void newDocument(int docID) {
				
			}
			
			public void documentComplete() {
				
			}
			
			public void documentCollectionComplete() {
				
			}
		});
		
	}
	
	public Set getAllowMetaNames() {
		return allowMetaNames;
	}
	
	public void setAllowMetaNames(Set metaNames) {
		this.allowMetaNames = metaNames;
	}


	public void startTag(HTML.Tag tag, MutableAttributeSet atts, int pos) {
		if (tag == HTML.Tag.META) {
			String name = (String) atts.getAttribute(HTML.Attribute.NAME);
			if (name != null && allowMetaNames.contains(name.toLowerCase())) {
				// we've got ourselves a meta that we want to hang on to.
				String content = (String) atts.getAttribute(HTML.Attribute.CONTENT);
				if (content != null) {
					// send this string off to our privateTextParser
					privateTextParser.parseText(0, content.toCharArray());
				}
			}
		}
	}

	public void endTag(HTML.Tag tag, int pos) {

	}


	public void newDocument(int docID) {
		this.currentDocID = docID;
	}

	public void documentComplete() {
		currentDocID = -1;		
	}

	public void documentCollectionComplete() {
		buildRepresentation();	
	}

}
