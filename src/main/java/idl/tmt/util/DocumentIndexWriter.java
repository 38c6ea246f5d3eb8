/*
 * Turns a document-by-term matrix into a sparse index of which term columns are nonzero in each
 * document row. writeIndex walks every cell once, printing each nonzero cell as a text line and
 * collecting its column numbers per row. It then serializes the row-to-columns map with Java
 * object serialization, and both file names are built by appending to the collection name.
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
 * Writes an index of which terms occur in which document
 */

public class DocumentIndexWriter {

	private String myCollectionName;
	private TmtMatrix myMatrix;
	
	public DocumentIndexWriter(String collectionName, TmtMatrix docTermMatrix){
		myCollectionName = collectionName;
		myMatrix = docTermMatrix;
	}
	
	public void writeIndex(){
		int docs = myMatrix.rowCount();
		int terms = myMatrix.columnCount();
		try{
			// No separator is added, so collection "news" gives "newsdocumentIndex.txt", while the
			// serialized file gets a dot: "news.documentIndex.dat".
			File theFile = new File(myCollectionName.concat("documentIndex.txt"));
			HashMap documentIndex = new HashMap();
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(theFile)));
			for (int i = 0; i < docs; i ++){
				ArrayList termVector = new ArrayList();
				Integer docID = new Integer(i);
				for (int j = 0; j < terms; j++){
					double value = myMatrix.getValue(i, j);
					// Only nonzero cells are kept; for a row with values 0, 3, 0, 1 this prints "i
					// 1 3.0" and "i 3 1.0", and the row's list becomes [1, 3].
					if (value != 0){
						writer.println(new StringBuffer().append(i).append(" ").append(j).append(" ").append(value).toString());
						termVector.add(new Integer(j));
					}
					// Sits inside the column loop, so a row with no nonzero cells still gets an
					// empty list, provided the matrix has at least one column.
					documentIndex.put(docID,termVector);
					
				}
			}
			writer.close();
			FileOutputStream fout = new FileOutputStream(myCollectionName.concat(".documentIndex.dat"));
			ObjectOutputStream oos = new ObjectOutputStream(fout);
			oos.writeObject(documentIndex);
			oos.close();
		} catch (Exception e){
			// Any failure is only printed; the method returns normally and the files may be partly
			// written.
			System.out.println(e);
		}

	}
	
}
