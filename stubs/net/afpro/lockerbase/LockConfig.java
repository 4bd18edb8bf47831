/*
 * Stand-in for the lock-screen library, which no registry serves. Its settings live in memory;
 * hilocker is never set unless a test sets it, and the locker only counts its locks, as no
 * device is here to lock.
 */
package net.afpro.lockerbase;

public class LockConfig {
    public static final Locker locker = new Locker();
    private static boolean sLockerEnabled;
    private static boolean sHilockerSet;

    public static boolean isLockerEnabled() {
        return sLockerEnabled;
    }

    public static void setLockerEnabled(boolean enabled) {
        sLockerEnabled = enabled;
    }

    public static boolean isHilockerSet() {
        return sHilockerSet;
    }

    public static void setHilockerSet(boolean set) {
        sHilockerSet = set;
    }

    public static class Locker {
        private int mLockCount;

        public void lock() {
            mLockCount++;
        }

        public int getLockCount() {
            return mLockCount;
        }
    }
}
