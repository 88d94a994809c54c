package apdu.guard;

public class LockGuard {

    public boolean isLocked() {
        throw null;
    }
}
