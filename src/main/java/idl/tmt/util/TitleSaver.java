/*
 * Writes one line per parsed document to a text file in the form docID|title, for example 7|Home.
 * For each document the parser must call newDocument, then the tag and character callbacks, then
 * documentComplete, and it must call documentCollectionComplete once at the end, which closes the
 * file.
 */
package idl.tmt.util;

import idl.tmt.documentparsing.CharacterParsingListener;
import idl.tmt.documentparsing.HTMLParsingListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

public class TitleSaver implements CharacterParsingListener, HTMLParsingListener
{
	private boolean inTitle = false;
	private Writer titleWriter;
	private int currentDocID;
	
	public TitleSaver(String fileName) throws IOException
	{
		titleWriter = new BufferedWriter(new FileWriter(new File(fileName)));
	}

    /*
     * @see CharacterParsingListener#characters(char[], int)
     */
	@Override
    public void characters(char[] characters, int pos)
	{
		// Only text between a TITLE start tag and its end tag is kept; the whole array is written,
		// and pos is not used.
		if (inTitle)
		{
			try
			{
				titleWriter.write(characters);
			}
			catch (IOException e)
			{
				// Write failures are printed and swallowed, so parsing continues.
				e.printStackTrace();
			}
		}
	}

    /*
     * @see CharacterParsingListener#newDocument(int)
     */
	@Override
    public void newDocument(int docID)
	{
		currentDocID = docID;
		try
		{
			titleWriter.write(Integer.toString(docID));
			titleWriter.write("|");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

    /*
     * @see CharacterParsingListener#documentComplete()
     */
	@Override
    public void documentComplete()
	{
		currentDocID = -1;
		try
		{
			titleWriter.write("\n");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

    /*
     * @see CharacterParsingListener#documentCollectionComplete()
     */
	@Override
    public void documentCollectionComplete()
	{
		try
		{
			// Nothing can be written after this call; the buffered text reaches the file here.
			titleWriter.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

    /*
     * @see HTMLParsingListener#startTag(Tag, MutableAttributeSet, int)
     */
	@Override
    public void startTag(HTML.Tag tag, MutableAttributeSet atts, int pos)
	{
		if (tag == HTML.Tag.TITLE)
		{
			inTitle = true;
		}
	}

    /*
     * @see HTMLParsingListener#endTag(Tag, int)
     */
	@Override
    public void endTag(HTML.Tag tag, int pos)
	{
		if (tag == HTML.Tag.TITLE)
		{
			inTitle = false;
		}
	}
}
