package com.ixvibex.pos;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide registry that maps a requested type to the class actually built, and builds
 * instances by reflection.
 */
public class Injector {

    /**
     * Created eagerly when the class loads; I() always returns this one instance.
     */
    private static Injector m_Instance = new Injector();

    private Map< Class<?>, Class<?> > m_ClassesMapping;

    private Injector() {
        m_ClassesMapping = new HashMap< Class<?>, Class<?> >();
    }

    public static Injector I() {
        return m_Instance;
    }

    /**
     *
     * Maps a class or interface to another class, so that when an interface is
     * queried to be instantiated, the mapped class is instantiated instead.
     * An existing mapping is never replaced.
     *
     * @param fromClass The class to be instantiated
     * @param toClass The class to instantiate instead
     * @return {@code false} if a previous mapping already existed, {@code true} if the mapping was added
     */
    public <T, K extends T> boolean mapClassTo(Class<T> fromClass, Class<K> toClass) {
        // The first mapping wins; later calls for the same key leave it unchanged.
        if (m_ClassesMapping.containsKey(fromClass)) {
            return false;
        }

        m_ClassesMapping.put(fromClass, toClass);

        return true;
    }

    /**
     * Returns the mapped class, or fromClass itself when nothing is mapped. The cast to Class<K>
     * is unchecked, so K is whatever the caller infers.
     */
    @SuppressWarnings("unchecked")
    public <T, K extends T> Class<K> getActualClass(Class<T> fromClass) {
        Class<K> retval;

        Class<T> mappedClass = (Class<T>)m_ClassesMapping.get(fromClass);
        if(mappedClass != null) {
            retval = (Class<K>) mappedClass;
        }
        else {
            retval = (Class<K>) fromClass;
        }

        return retval;
    }

    /**
     * Argument types come from each argument's runtime class, so a null cannot be typed and is
     * rejected. The explicit-types overload does not inspect the arguments.
     */
    public < T, K extends T > K getInstance(Class<T> cls, Object... ctorArgs) {

        List<Class<?>> parTypes = new ArrayList<Class<?>>( ctorArgs.length );
        for ( int i = 0; i < ctorArgs.length; ++i ) {
            Object param = ctorArgs[i];

            if ( param == null ) {
                throw new IllegalArgumentException( String.format( "Cannot handle null parameters (parameter at position %1$d is null)", i ) );
            }

            // Passing an ArrayList yields ArrayList.class, which still matches a List parameter
            // because matching uses assignability.
            parTypes.add( param.getClass() );
        }

        return internalGetInstance( cls, parTypes, ctorArgs );
    }

    public <T, K extends T> K getInstance( Class<T> cls, Class<?>[] parTypes, Object[] ctorArgs ) {
        if ( parTypes.length != ctorArgs.length ) {
            throw new IllegalArgumentException( "Parameters number does not match types number" );
        }

        return internalGetInstance( cls, Arrays.asList( parTypes ), ctorArgs );
    }

    /**
     * Internal method that instantiates the specified class
     * @param cls The class to instantiate
     * @param parTypes The types of the parameters required by the constructor
     * @param ctorArgs The parameters for the constructor
     */
    @SuppressWarnings("unchecked")
    private <T, K extends T> K internalGetInstance( Class<T> cls, List<Class<?>> parTypes, Object[] ctorArgs ) {
        K retval = null;
        // The mapping is applied first, so constructors are searched on the mapped class, not on
        // cls.
        Class<K> concreteClass = getActualClass(cls);
        try {
            Constructor<K> ctor = getPossibleConstructor(concreteClass, parTypes);

            if (ctor != null) {
                // In case the ctor is private
                ctor.setAccessible(true);

                retval = ctor.newInstance(ctorArgs);
            }
            else {
                // Thrown inside the try, so a missing constructor is wrapped in the same
                // RuntimeException as reflection failures.
                throw new NullPointerException("Constructor not found for class: " + cls.getName());
            }
        } catch (Exception ex) {
            throw new RuntimeException(
                    String.format("Cannot allocate object\n type: %s\n mapped to: %s\n with params: %s\n of types: %s",
                            cls, concreteClass,
                            Arrays.asList(ctorArgs).toString(),
                            parTypes.toString()),
                    ex);
        }
        return retval;
    }

    private <K> Constructor<K> getPossibleConstructor(Class<K> motherClass,
                             List<Class<?>> parsTypes) {
        Constructor<K> outctor = null;
        // Declared constructors include non-public ones and come in no particular order. If
        // several match, which one is used is not defined.
        for (@SuppressWarnings("unchecked") Constructor<K> ctor : (Constructor<K>[])motherClass.
                getDeclaredConstructors()) {
            Class<?>[] paramTypes = ctor.getParameterTypes();

            if(paramTypes.length==parsTypes.size()) {
                boolean match = true;
                for (int i = 0; i < paramTypes.length && match; ++i) {
                    // NOTE 1:
                    // the parameter matches if the constructor's parameter type
                    // is assignable from the given parameter type
                    // i.e. if the former is a superclass of the latter

                    // NOTE 2:
                    // isAssignableFrom does not account for autoboxing
                    // The following if covers the issue
                    match = paramTypes[i].isAssignableFrom(parsTypes.get(i));

                    // An int parameter accepts an Integer argument. Only a primitive and its own
                    // wrapper match; a long parameter rejects an Integer.
                    if (!match
                            && paramTypes[i].isPrimitive()
                            && isAssignablePrimitiveToBoxed(paramTypes[i], parsTypes.get(i))) {
                        match = true;
                    }
                }

                if (match) {
                    outctor = ctor;
                    break;
                }
            }
        }
        // Logs and returns null; the caller turns null into an exception.
        if(outctor==null)
            Log.e("Injector","Cannot find suitable constructor for " + motherClass + " args " + parsTypes);
        return outctor;
    }

    /**
     * from holds the constructor's primitive parameter type and to holds the argument's class. Any
     * other type, such as void, gives false.
     */
    private boolean isAssignablePrimitiveToBoxed( Class<?> from, Class<?> to ) {
        boolean retval = false;

        if ( from.equals( Boolean.TYPE ) ) {
            retval = to.equals( Boolean.class );
        }
        else if ( from.equals( Byte.TYPE ) ) {
            retval = to.equals( Byte.class );
        }
        else if ( from.equals( Character.TYPE ) ) {
            retval = to.equals( Character.class );
        }
        else if ( from.equals( Double.TYPE ) ) {
            retval = to.equals( Double.class );
        }
        else if ( from.equals( Float.TYPE ) ) {
            retval = to.equals( Float.class );
        }
        else if ( from.equals( Integer.TYPE ) ) {
            retval = to.equals( Integer.class );
        }
        else if ( from.equals( Long.TYPE ) ) {
            retval = to.equals( Long.class );
        }
        else if ( from.equals( Short.TYPE ) ) {
            retval = to.equals( Short.class );
        }

        return retval;
    }
}
