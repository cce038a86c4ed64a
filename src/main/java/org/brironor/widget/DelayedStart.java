package org.brironor.widget;

/**
 * Starts a counter's coin animation after the delay it was posted with.
 */
final class DelayedStart implements Runnable
{
	final CoinCounter counter;
	final MoveAnimation animation;

	DelayedStart(CoinCounter counter, MoveAnimation animation)
	{
		this.counter = counter;
		this.animation = animation;
	}

	@Override
	public void run()
	{
		// As with an immediate start, a failure to start is ignored.
		try
		{
			animation.start();
		}
		catch (Exception e)
		{
		}
	}
}
