/*
 * Runnable that captures a JavaScriptChannel and a message string when it is built, then delivers
 * that message to the channel's c method when run.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.JavaScriptChannel;

public final class JavaScriptChannelPostTask implements Runnable {
  public final JavaScriptChannel channel;
  public final String message;

  public JavaScriptChannelPostTask(JavaScriptChannel javaScriptChannel, String message) {
    this.channel = javaScriptChannel;
    this.message = message;
  }

  @Override
  public final void run() {
      // The message is fixed at construction, so running the task again resends the same string.
      this.channel.c(this.message);
  }
}
