/*
 * Generic callback shapes: actions with zero or one argument and functions with zero to two; only
 * IFunc's Func declares Exception.
 */
package com.ixvibex.pos.check_vat_service;

public class IDHFunctions {

    public interface IAction {
        public void Action();
    }

    public interface IAction1<T> {
        public void Action(T val);
    }

    public interface IFunc<Res> {
        public Res Func() throws Exception;
    }

    public interface IFunc1<T, Res> {
        public Res Func(T val);
    }

    public interface IFunc2<T1, T2, Res> {
        public Res Func(T1 val1, T2 val2);
    }

}
