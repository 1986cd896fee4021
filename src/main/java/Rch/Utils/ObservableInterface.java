package Rch.Utils;

/** ObservableInterface().
 *  Class specification based on java.util.Observable (see also GenericObservable)
 */
public interface ObservableInterface<T> {	
	/**
	 * Only the registration and notification subset; deleteObservers and countObservers exist on
	 * the implementation alone.
	 */
	public void addObserver(final GenericObserverInterface<T> goi);
	public void deleteObserver(final GenericObserverInterface<T> goi);
	public void notifyObservers(final T t);
}
