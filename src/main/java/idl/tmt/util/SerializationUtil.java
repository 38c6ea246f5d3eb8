/*
 * Writes one Serializable object to a named file through a buffered object stream and reads one
 * back through the matching input layers, so a file from writeObject can be read by readObject.
 */
package idl.tmt.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A utility class to simplify serialization.
 */
public class SerializationUtil {

    public static void writeObject(Serializable s, String filename) throws
	FileNotFoundException, IOException {
	ObjectOutputStream out =
	    new ObjectOutputStream(new BufferedOutputStream(
		new FileOutputStream(filename)));
	out.writeObject(s);
	out.close();
    }
    
    public static Object readObject(String filename) throws IOException,
	ClassNotFoundException {
	ObjectInputStream in =
	    new ObjectInputStream(new BufferedInputStream(
		new FileInputStream(filename)));
	// The caller must cast the result; a stored class missing at read time raises
	// ClassNotFoundException.
	Object ret = in.readObject();
	in.close();
	return ret;
    }
}
