package org.brironor.adapter;

import org.brironor.model.SeatInfo;

/**
 * Callback that receives the seat entry chosen in AvatarPagerAdapter.
 */
public interface AvatarSelectListener {
    void onSelect(SeatInfo item);
}
