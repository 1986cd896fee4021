/*
 * Small interfaces for passing code as values; the binding's executeAsync takes an IFunc so the
 * blocking call runs inside a background task.
 */
package com.ixvibex.pos.skidata;

public class RNDFunctions {
    public interface IFunc<Res>
    {
        Res Func() throws Exception;
    }
    public interface IAction
    {
        void Action();
    }

    public interface IAction1<T>
    {
        void Action(T arg);
    }

    public interface IFunc1<T,Res>
    {
        Res Func(T arg);
    }

    public interface IFunc2<T1, T2, Res>
    {
        Res Func(T1 _arg1, T2 _arg2);
    }
}
