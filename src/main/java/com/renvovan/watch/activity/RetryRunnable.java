package com.renvovan.watch.activity;

/**
 * Runs only to clear the owning activity's progress indicator.
 */
final class RetryRunnable implements Runnable
{
	final InputVerifyCallback owner;
	
	RetryRunnable(InputVerifyCallback owner)
	{
		this.owner = owner;
	}
	
    /**
     * Its only effect is to dismiss the progress shown by the owning activity.
     */
    public final void run()
    {
        owner.activity.startCountdown();
    }
    
}
