/*
 * Jumps the gauge bar to a preset stored in the clicked view's KeyedValue tag, passing true for
 * both extra flags. Views with any other tag are ignored.
 */
package org.brironor.widget;

import android.view.View;

import org.brironor.utils.model.KeyedValue;

final class ItemTagClickListener implements View.OnClickListener
{
    final GaugeBar gaugeBar;
    ItemTagClickListener( GaugeBar gaugeBar )
    {
        this.gaugeBar = gaugeBar;
    }

    @Override
    public final void onClick( View v )
    {
        if ( v.getTag() instanceof KeyedValue && v.getTag() != null )
        {
            KeyedValue kv = ( KeyedValue ) v.getTag();

            if ( !this.gaugeBar.presetMode )
            {
                // The code is an absolute amount offset by baseValue. For example, code 500 with
                // baseValue 100 gives progress 400. In preset mode, priority is used as is, and
                // Integer.MIN_VALUE means no preset.
                this.gaugeBar.setProgress( ( int ) ( kv.code - this.gaugeBar.baseValue ), true, true );
            }
            else
            {
                if ( kv.priority != Integer.MIN_VALUE )
                {
                    this.gaugeBar.setProgress( kv.priority, true, true );
                }
            }
        }
    }
}
