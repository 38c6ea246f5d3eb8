package idl.tmt.testing;

import java.util.Random;

/**
 * Used to show that the seed on the Random object will indeed cause
 * repeat sequences to occur
 */
public class RandomTester {

    public static void main(String[] args) {

        // A fixed seed of 100 makes every run print the same 20 values.
        Random r = new Random(100);

        for(int i=0; i<20; i++) {
            System.out.println(""+ i +" "+r.nextDouble());
        }


    }

}
