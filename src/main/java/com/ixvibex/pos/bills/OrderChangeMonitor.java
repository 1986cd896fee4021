package com.ixvibex.pos.bills;

import com.ixvibex.pos.Injector;

import java.lang.reflect.Constructor;

/**
 * Records how the order of a bill changes: the state before, the state after, then the change is
 * saved. The actual implementation is resolved through the Injector (the German app signs each
 * order change); without one a no-op instance is used.
 */
public abstract class OrderChangeMonitor {

    protected final long contoId;
    protected final int operatorId;

    protected OrderChangeMonitor(long contoId, int operatorId) {
        this.contoId = contoId;
        this.operatorId = operatorId;
    }

    public static OrderChangeMonitor C(long contoId, int operatorId) {
        Class<?> clazz = Injector.I().getActualClass(OrderChangeMonitor.class);
        try {
            Constructor<?> ctor = clazz.getDeclaredConstructor(long.class, int.class);
            ctor.setAccessible(true);
            return (OrderChangeMonitor) ctor.newInstance(contoId, operatorId);
        } catch (Exception e) {
            // no implementation mapped (the base class is abstract): nothing to record
        }
        return new OrderChangeMonitor(contoId, operatorId) {
            @Override
            public void getOrderBeforeChange() {
            }

            @Override
            public void getOrderAfterChange() {
            }

            @Override
            public void saveChanges() {
            }
        };
    }

    public abstract void getOrderBeforeChange();

    public abstract void getOrderAfterChange();

    public abstract void saveChanges();
}
