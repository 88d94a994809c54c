/*
 * Runnable that captures an InstanceManager at construction and, each time it runs, passes that
 * instance to the static InstanceManager.a.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.InstanceManager;

public final class InstanceManagerTask implements Runnable {
  public final InstanceManager instanceManager;

  public InstanceManagerTask(InstanceManager instanceManager) {
    this.instanceManager = instanceManager;
  }

  @Override
  public final void run() {
      InstanceManager.a(this.instanceManager);
  }
}
