/*
 * Passes each value given to a(Object), cast to Uri, to
 * FileMethodChannelHandler.forwardCopyFileToUri with the stored handler.
 */
package app.channel.handlers;

import android.net.Uri;

import com.weldano.initial.channel.FileMethodChannelHandler;

public final class FileUriConsumer implements c.a.o.b_2 {
  public final FileMethodChannelHandler handler;
  public FileUriConsumer(final FileMethodChannelHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void a(final Object uri) {
    // A non-Uri argument throws ClassCastException, and a null Uri is passed on as is.
    FileMethodChannelHandler.forwardCopyFileToUri(this.handler, (Uri) uri);
  }
}
