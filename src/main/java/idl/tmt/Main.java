/*
 * Command-line entry point that requires exactly one config file argument, builds the TaskManager
 * from it, runs its tasks, and prints the result.
 */
package idl.tmt;

import idl.tmt.tasks.TaskManager;

public class Main {
	public static void main(String args[]) 
		throws Exception {

		if (args.length != 1) {
			System.err.println("Must specify a config file!");
			System.exit(1);
		}
		
		String configFile = args[0];

		TaskManager taskM = ConfigurationDigester.digestConfiguration(configFile);
		System.out.println("perfoming tasks...");
		taskM.performTasks();
		System.out.println("done!");
		System.out.println(taskM.toString());

	}


}
