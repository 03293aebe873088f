/*
 * Starts the given Runnable on a new thread and returns without waiting for it.
 */
package lanriren;

class RunOnSeparateThread 
{
	public static void RunThread( Runnable pRunnable )
	{
            Thread tThread = new Thread( pRunnable );
            tThread.start();
	}
}
