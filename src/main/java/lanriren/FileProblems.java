/*
 * Declares a boolean verify step paired with a getErrorMessage text accessor.
 */
package lanriren;

public interface FileProblems {
	
	boolean verify();
	
	String getErrorMessage();
}
