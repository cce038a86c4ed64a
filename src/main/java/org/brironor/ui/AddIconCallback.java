package org.brironor.ui;

import android.widget.ImageView;

import com.songbai.online.R;

final class AddIconCallback implements b.a.a.g {
    final PeriodicTimer owner;
    final ImageView imageView;

    AddIconCallback(PeriodicTimer adv, ImageView imageView) {
        this.owner = adv;
        this.imageView = imageView;
    }

    @Override
    public void a() {
        // Sets the image to the add_icon drawable. owner is stored but not read.
        imageView.setImageResource(R.drawable.add_icon);
    }
}
