package Rch.Utils;

/** GenericObserverInterface().
 *  Class specification based on java.util.Observable (see also GenericObservable)
 */
public interface GenericObserverInterface<T> {
	/**
	 * This method is called whenever the observed object is changed. 
	 * An application calls an <tt>GenericObservable</tt> object's 		 notifyObservers method to have all the object's 
 	 * observers notified of the change. 
	 * @param	o	the GenericObservable.
 	 * @param	t	an argument passed to the notifyObservers
 	 * 					 method.
	 **/
	public void update(GenericObservable<T> o, T t);	

}
