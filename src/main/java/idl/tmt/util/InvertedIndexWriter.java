/*
 * Builds the transpose of the document index: for each term column of a document-by-term matrix,
 * it lists the rows holding a nonzero value. Each nonzero cell becomes a text line "term doc
 * value". The term-to-documents map is then serialized with Java object serialization, and both
 * files are named by appending to the collection name.
 */
package idl.tmt.util;

import idl.tmt.representation.matrix.TmtMatrix;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * Writes an inverted index of which documents each term occurs in
 */

public class InvertedIndexWriter {

	private String myCollectionName;
	private TmtMatrix myMatrix;
	
	public InvertedIndexWriter(String collectionName, TmtMatrix docTermMatrix){
		myMatrix = docTermMatrix;
		myCollectionName = collectionName;
		
	}
	
	public void writeIndex(){
		int docs = myMatrix.rowCount();
		int terms = myMatrix.columnCount();
		try{
			// No separator is added, so collection "news" gives "newsinvertedIndex.txt", while the
			// data file gets ".invertedIndex.dat".
			File theFile = new File(myCollectionName.concat("invertedIndex.txt"));
			HashMap invertedIndex = new HashMap();
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(theFile)));
			for (int i = 0; i < terms; i ++){
				ArrayList docVector = new ArrayList();
				Integer termID = new Integer(i);
				for (int j = 0; j < docs; j++){
					// getValue takes (row, column), so j is the document and i is the term; a
					// column 0, 2, 0, 5 gives the list [1, 3].
					double value = myMatrix.getValue(j, i);
					if (value != 0){
						writer.println(new StringBuffer().append(i).append(" ").append(j).append(" ").append(value).toString());
						docVector.add(new Integer(j));
					}
					// Sits inside the document loop, so each term gets an entry, empty if no
					// document has it, provided there is at least one row.
					invertedIndex.put(termID,docVector);
					
				}
			}
			writer.close();
			FileOutputStream fout = new FileOutputStream(myCollectionName.concat(".invertedIndex.dat"));
			ObjectOutputStream oos = new ObjectOutputStream(fout);
			oos.writeObject(invertedIndex);
			oos.close();
		} catch (Exception e){
			// Errors are printed only; the method returns normally and the files may be partly
			// written.
			System.out.println(e);
		}

	}
}
