package idl.tmt.representation.matrix;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/***
 * A filereader class useful for reading through large files line by line.
 *
 */
public class GenericFileReader {
    
    RandomAccessFile file;
    long pos;
    String line;

    public GenericFileReader(String fileName) throws FileNotFoundException {
        
        try {
            file = new RandomAccessFile(fileName,"r");
            
        } catch (FileNotFoundException e) {
            System.out.println(e.toString());
            // An open failure is passed on to the caller.
            throw e;
        }
        
        pos = 0;
    }
    
    /**
     * Checks if there is another line in the file to be read in.
     */
    public boolean hasNext() {
        
        try {
            // Seeks to the saved offset each time, so every call to hasNext consumes a line;
            // calling it twice skips one.
            file.seek(pos);
            line = file.readLine();
            if (line == null){
                // The file is closed at end of input, so no further calls may be made.
                file.close();
                return false;
            }
            pos = file.getFilePointer();
        } catch (Exception e) {
            // Prints an I/O error and still returns true, leaving line as it was.
            System.out.println(e.toString());
        }
        return true;
    }
    
    /**
     * Retrieves the next line in the file for an object to handle as desired.
     */
    public String next() {
        // Only returns the line read by the last hasNext, and never advances by itself.
        return line;
    }

}
