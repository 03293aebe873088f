/*
 * Common contract for request handlers: Execute performs the action and returns its result text.
 */
package lanriren;

public interface ProcessRequestType
{
	public String Execute();
}
