package agent.session;

import java.io.File;

/**
 * Runnable that routes a file and the session to routeDeleteBackup.
 */
public final class FileDeletionTask implements Runnable {
  public final File file;
  public final SsiActionHandler session;

  public FileDeletionTask(File file, SsiActionHandler session) {
    this.file = file;
    this.session = session;
  }

  @Override
  public final void run() {
    // run() declares no checked exceptions, so routeDeleteBackup cannot declare any either.
    SsiActionHandler.routeDeleteBackup(this.file, this.session);
  }
}
