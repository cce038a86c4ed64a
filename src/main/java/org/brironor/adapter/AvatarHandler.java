package org.brironor.adapter;

import android.os.Handler;
import android.os.Message;

import org.brironor.utils.ImageCache;

/** Avatar task. */
final class AvatarHandler extends Handler {
  // Fields.
  final FriendListAdapter adapter;

  /**
   * Construct.
   * 
   * @param adapter
   *          The adapter.
   */
  AvatarHandler(FriendListAdapter adapter) {
    // The no-argument Handler binds to the looper of the constructing thread.
    super();

    // Keep reference.
    this.adapter = adapter;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void handleMessage(Message msg) {
    // Load avatar.
    String url = (String)msg.obj;
    // Loads into the shared ImageCache. The adapter is not notified here.
    ImageCache.getInstance().load(url);
  }
}
