/*
 * Starts the marquee's scroll animation on its content view, silently ignoring any exception that
 * this throws.
 */
package org.brironor.widget;

final class MarqueeStartRunnable implements Runnable
{
    final MarqueeTextView view;
    MarqueeStartRunnable( MarqueeTextView view )
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        try
        {
            this.view.contentView.startAnimation( this.view.scrollAnimation );
        }
        catch ( Exception e )
        {
        }
    }
}
