/*
 * Reads the indexed collection saved under the fixed prefix "out", prints its term and document
 * counts, and then prints each document's file and terms.
 */
package idl.tmt.testing;

import idl.tmt.representation.IndexedCollection;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Test harness for the indexed collection object
 */
public class IndexedCollectionTest {

  public static void main(String[] args) throws FileNotFoundException, IOException, ClassNotFoundException {

    String collectionName = "out";

    IndexedCollection c = new IndexedCollection(collectionName);

    System.out.println("read collection...");
    System.out.println("terms: "+c.getNumTerms());
    System.out.println("docs:  "+c.getNumDocs());

    System.out.println("DOCUMENTS...");
    // Document ids are walked as the dense range 0 to getNumDocs()-1.
    for(int i=0; i<c.getNumDocs();i++) {
      System.out.println("document "+i+" is: "+c.getDocFile(i).toString());
      System.out.println("it contains terms: "+c.getDocTerms(i).toString());
      System.out.print("\n");
    }


  }


}
