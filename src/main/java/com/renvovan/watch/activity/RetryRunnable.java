package com.renvovan.watch.activity;

/**
 * Runs only to restart the owning activity's countdown.
 */
final class RetryRunnable implements Runnable
{
	final InputVerifyCallback owner;
	
	RetryRunnable(InputVerifyCallback owner)
	{
		this.owner = owner;
	}
	
    /**
     * Its only effect is to restart the countdown shown by the owning activity.
     */
    public final void run()
    {
        owner.activity.startCountdown();
    }
    
}
