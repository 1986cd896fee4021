package com.ixvibex.pos.order;

/**
 * A bill or table that one operator can hold while working on it; the lock is kept in the
 * database (conto_lock, -1 when free) so the other terminals see it too.
 */
public interface Lockable {

    int NO_OPERATOR_LOCK = -1;

    int getLockerOperatorId();

    boolean unlock();

    boolean isLocked();
}
